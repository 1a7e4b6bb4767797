/*
 * Carries a truncate request's target file, desired length and optional callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Both filePath and length are required; success receives a FileManagerSuccessResult.
 */
open class TruncateFileOptions(
    @JsonNotNull
    open var filePath: String,
    @JsonNotNull
    open var length: Number,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
