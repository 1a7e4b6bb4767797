/*
 * Carries a required fd string and optional callbacks; unlike the close options, success takes an
 * FStatSuccessResult holding a Stats value.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FStatOptions (
    @JsonNotNull
    open var fd: String,

    open var success: ((FStatSuccessResult) -> Unit)? = null,

    open var fail: ((IFileSystemManagerFail) -> Unit)? = null,

    open var complete: ((result: Any) -> Unit)? = null

): io.dcloud.uts.UTSObject()
