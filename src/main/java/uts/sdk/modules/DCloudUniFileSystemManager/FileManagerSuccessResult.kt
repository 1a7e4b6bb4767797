/*
 * Holds one required errMsg string, the parameter type of several options classes' success
 * callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FileManagerSuccessResult (
    @JsonNotNull
    open var errMsg: String

): io.dcloud.uts.UTSObject()
