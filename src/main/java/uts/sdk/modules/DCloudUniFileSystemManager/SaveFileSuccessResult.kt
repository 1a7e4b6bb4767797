/*
 * Result handed to a save-file success callback, carrying the saved file's path.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SaveFileSuccessResult(
    @JsonNotNull
    open var savedFilePath: String
) : UTSObject()
