/*
 * Carries an unzip request: the archive path, the destination path and optional callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Both paths are required and marked JsonNotNull; all three callbacks default to null.
 */
open class UnzipFileOptions(
    @JsonNotNull
    open var zipFilePath: String,
    @JsonNotNull
    open var targetPath: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
