/*
 * Names a saved local file to delete and the optional callbacks; success receives a
 * FileManagerSuccessResult, fail an IFileSystemManagerFail, complete any result.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class RemoveSavedFileOptions (
    /* 需要删除的文件路径 (本地路径) */
    @JsonNotNull
    open var filePath: String,
    /* 接口调用成功的回调函数 */
    open var success: ((result: FileManagerSuccessResult) -> Unit)? = null,
    /* 接口调用失败的回调函数 */
    open var fail: ((result: IFileSystemManagerFail) -> Unit)? = null,
    /* 接口调用结束的回调函数 */
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
