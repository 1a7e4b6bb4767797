/*
 * Carries a stat request's path, recursion flag and optional callbacks for success, failure and
 * completion.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * recursive defaults to false; success receives a StatSuccessResult.
 */
open class StatOptions(
    @JsonNotNull
    open var path: String,
    @JsonNotNull
    open var recursive: Boolean = false,
    open var success: ((res: StatSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
