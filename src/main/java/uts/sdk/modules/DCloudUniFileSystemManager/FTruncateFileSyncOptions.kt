/*
 * Carries a required fd string and a required length Number, with no callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FTruncateFileSyncOptions (
    @JsonNotNull
    open var fd: String,

    @JsonNotNull
    open var length: Number

): io.dcloud.uts.UTSObject()
