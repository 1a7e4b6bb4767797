/*
 * Carries the arguments for opening a file: a path and a flag string, plus success, fail and
 * complete callbacks that default to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OpenFileOptions(
    @JsonNotNull
    open var filePath: String,
    @JsonNotNull
    open var flag: String,
    open var success: ((res: OpenFileSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
