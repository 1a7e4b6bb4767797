/*
 * Carries the directory path to read plus optional success, fail and complete callbacks, all three
 * null unless the caller sets them.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadDirOptions(
    @JsonNotNull
    open var dirPath: String,
    open var success: ((res: ReadDirSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
