/*
 * Carries the arguments of a request to unlink one file, plus optional callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Only filePath is required; each callback defaults to null.
 */
open class UnLinkOptions(
    @JsonNotNull
    open var filePath: String,
    open var success: ((result:FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
