/*
 * Carries the arguments for making a directory: a required path, a recursive flag defaulting to
 * false, and three optional callbacks that start null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class MkDirOptions(
    @JsonNotNull
    open var dirPath: String,
    @JsonNotNull
    open var recursive: Boolean = false,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
