/*
 * Carries a required fd string plus optional success, fail and complete callbacks that default to
 * null; success takes a FileManagerSuccessResult.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class CloseOptions (
    @JsonNotNull
    open var fd: String,

    open var success: ((FileManagerSuccessResult) -> Unit)? = null,

    open var fail: ((IFileSystemManagerFail) -> Unit)? = null,

    open var complete: ((result: Any) -> Unit)? = null

): io.dcloud.uts.UTSObject()
