/*
 * Pairs a required path string with a required Stats value.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FileStats (
    @JsonNotNull
    open var path: String,
    
    @JsonNotNull
    open var stats: Stats

): io.dcloud.uts.UTSObject()
