/*
 * Carries a file path and a compression algorithm name, both strings, plus optional success, fail
 * and complete callbacks that default to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadCompressedFileOptions(
    @JsonNotNull
    open var filePath: String,
    @JsonNotNull
    open var compressionAlgorithm: String,
    open var success: ((res: ReadCompressedFileResult) -> Unit)? = null,
    open var fail: ((err: IFileSystemManagerFail) -> Unit)? = null,
    open var complete: ((res: Any) -> Unit)? = null
) : UTSObject()
