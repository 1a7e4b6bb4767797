package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Only path is required; the three callbacks default to null.
 */
open class AccessOptions(
    @JsonNotNull
    open var path: String,
    open var success: ((res: FileManagerSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
