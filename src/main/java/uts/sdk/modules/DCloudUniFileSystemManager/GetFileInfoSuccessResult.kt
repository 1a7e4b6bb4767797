package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * digest is the file's hex digest and size its length in bytes.
 */
open class GetFileInfoSuccessResult(
    @JsonNotNull
    open var digest: String,
    @JsonNotNull
    open var size: Number,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
