/*
 * Describes removal of the directory at dirPath; recursive defaults to false unless the caller
 * sets it, and the success, fail and complete callbacks default to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RmDirOptions (
    /* 目录路径 */
    @JsonNotNull
    open var dirPath: String,
    /* 是否递归删除目录 */
    @JsonNotNull
    open var recursive: Boolean = false,
    /* 接口调用成功的回调函数 */
    open var success: ((result: FileManagerSuccessResult) -> Unit)? = null,
    /* 接口调用失败的回调函数 */
    open var fail: ((result: IFileSystemManagerFail) -> Unit)? = null,
    /* 接口调用结束的回调函数 */
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
