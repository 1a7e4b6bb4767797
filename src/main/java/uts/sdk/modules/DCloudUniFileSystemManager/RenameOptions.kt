/*
 * Gives a source path, which may be a file or directory, and a target path for a rename, plus
 * optional success, fail and complete callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RenameOptions (
    /* 源文件路径，可以是普通文件或目录 */
    @JsonNotNull
    open var oldPath: String,
    /* 新文件路径 */
    @JsonNotNull
    open var newPath: String,
    /* 接口调用成功的回调函数 */
    open var success: ((result: FileManagerSuccessResult) -> Unit)? = null,
    /* 接口调用失败的回调函数 */
    open var fail: ((result: IFileSystemManagerFail) -> Unit)? = null,
    /* 接口调用结束的回调函数 */
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
