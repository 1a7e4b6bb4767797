/*
 * Holds an open-file result as two required strings, fd and errMsg.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class OpenFileSuccessResult(
    @JsonNotNull
    open var fd: String,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
