package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

/**
 * fileList holds the path of every file saved under the user-data directory.
 */
open class GetSavedFileListResult(
    @JsonNotNull
    open var fileList: UTSArray<String>
) : UTSObject()
