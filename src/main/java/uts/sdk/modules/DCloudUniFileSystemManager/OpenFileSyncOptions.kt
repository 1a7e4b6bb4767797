/*
 * Holds a required file path and flag string, with no callback fields at all.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OpenFileSyncOptions(
    @JsonNotNull
    open var filePath: String,
    @JsonNotNull
    open var flag: String
) : UTSObject()
