/*
 * Carries required srcPath and destPath strings plus optional success, fail and complete
 * callbacks; success takes a FileManagerSuccessResult, fail an IFileSystemManagerFail.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class CopyFileOptions (
    @JsonNotNull
    open var srcPath: String,

    @JsonNotNull
    open var destPath: String,

    open var success: ((FileManagerSuccessResult) -> Unit)? = null,

    open var fail: ((IFileSystemManagerFail) -> Unit)? = null,

    open var complete: ((result: Any) -> Unit)? = null

): io.dcloud.uts.UTSObject()
