/*
 * Holds the data read from a compressed file, typed as a non-null String.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadCompressedFileResult(
    @JsonNotNull
    open var data: String
) : UTSObject()
