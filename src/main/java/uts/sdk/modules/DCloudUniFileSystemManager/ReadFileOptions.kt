/*
 * Carries a file path and optional callbacks; encoding defaults to null but is the first
 * parameter, so positional calls must supply it before filePath.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadFileOptions(
    open var encoding: String? = null,
    @JsonNotNull
    open var filePath: String,
    open var success: ((res: ReadFileSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
