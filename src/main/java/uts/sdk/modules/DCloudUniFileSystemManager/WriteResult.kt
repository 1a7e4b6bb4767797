/*
 * Reports a write outcome: the number of bytes written and a message.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class WriteResult(
    @JsonNotNull
    open var bytesWritten: Number,
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
