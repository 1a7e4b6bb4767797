/*
 * Carries a write-file request's path, optional encoding, data and optional callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * data is typed Any, so the declaration itself places no limit on what is passed; only encoding
 * and the callbacks may be null.
 */
open class WriteFileOptions(
    @JsonNotNull
    open var filePath: String,
    open var encoding: String? = null,
    @JsonNotNull
    open var data: Any,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
