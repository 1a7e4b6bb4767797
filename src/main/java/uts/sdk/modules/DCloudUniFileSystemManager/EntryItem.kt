/*
 * Pairs a required path string with an optional encoding that defaults to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class EntryItem (
    @JsonNotNull
    open var path: String,

    open var encoding: String? = null

): io.dcloud.uts.UTSObject()
