package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Only filePath is required; digestAlgorithm (md5 or sha1) defaults to md5 when left null.
 */
open class GetFileInfoOptions(
    @JsonNotNull
    open var filePath: String,
    open var digestAlgorithm: String? = null,
    open var success: ((res: GetFileInfoSuccessResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
