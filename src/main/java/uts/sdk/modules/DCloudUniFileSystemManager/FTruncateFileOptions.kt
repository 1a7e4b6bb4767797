/*
 * Carries a required fd string and a required length Number, plus optional success, fail and
 * complete callbacks that default to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FTruncateFileOptions (
    @JsonNotNull
    open var fd: String,

    @JsonNotNull
    open var length: Number,

    open var success: ((FileManagerSuccessResult) -> Unit)? = null,

    open var fail: ((IFileSystemManagerFail) -> Unit)? = null,

    open var complete: ((result: Any) -> Unit)? = null

): io.dcloud.uts.UTSObject()
