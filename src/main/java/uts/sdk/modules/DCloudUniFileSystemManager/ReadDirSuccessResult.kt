/*
 * Holds the directory read result as a required array of strings in files, together with an errMsg
 * string.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ReadDirSuccessResult(
    @JsonNotNull
    open var files: UTSArray<String>,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
