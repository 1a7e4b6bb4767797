package uts.sdk.modules.DCloudUniFileSystemManager

/**
 * mIsFile is a stored flag beside isFile(); this interface does not tie the two together.
 */
interface Stats {
    /**
     * 文件的类型和存取的权限
     */
    var mode: Number;
    /**
     * 文件大小
     */
    var size: Number;
    /**
     * 获取文件 Stats 对象的最近一次被读取的时间戳
     */
    var lastAccessedTime: Number;
    /**
     * 获取文件 Stats 对象的最近一次被修改的时间戳
     */
    var lastModifiedTime: Number;
    /**
     * 是否为一个目录类型的文件
     */
    fun isDirectory():Boolean;
    /**
     * 是否为一个文件类型的文件
     */
    fun isFile() :Boolean;
    /**
     * 是否为文件
     */
    var mIsFile: Boolean;
}
