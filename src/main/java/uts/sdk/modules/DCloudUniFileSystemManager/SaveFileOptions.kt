/*
 * Carries a save-file request's arguments and its optional success, fail and complete callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Only tempFilePath is required; filePath and all three callbacks default to null.
 */
open class SaveFileOptions(
    @JsonNotNull
    open var tempFilePath: String,
    open var filePath: String? = null,
    open var success: ((res: SaveFileSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
