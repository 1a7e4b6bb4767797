/*
 * Result given to a stat success callback: a message plus an array of FileStats entries.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class StatSuccessResult(
    @JsonNotNull
    open var errMsg: String,
    @JsonNotNull
    open var stats: UTSArray<FileStats>
) : UTSObject()
