package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSObject

/**
 * Only callbacks, each defaulting to null.
 */
open class GetSavedFileListOptions(
    open var success: ((res: GetSavedFileListResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
