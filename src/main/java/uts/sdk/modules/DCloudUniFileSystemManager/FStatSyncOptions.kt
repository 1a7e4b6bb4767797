/*
 * Carries only a required fd string, with no callbacks or results.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FStatSyncOptions (
    @JsonNotNull
    open var fd: String

): io.dcloud.uts.UTSObject()
