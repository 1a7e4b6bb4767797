package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Asynchronous form of WriteSyncOptions: fd and data are required, the rest default to null.
 */
open class WriteOptions(
    @JsonNotNull
    open var fd: String,
    @JsonNotNull
    open var data: Any,
    open var encoding: String? = null,
    open var length: Number? = null,
    open var offset: Number? = null,
    open var position: Number? = null,
    open var success: ((res: WriteResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
