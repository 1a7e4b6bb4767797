/*
 * Carries only a required fd string, with no callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class CloseSyncOptions (
    @JsonNotNull
    open var fd: String

): io.dcloud.uts.UTSObject()
