/*
 * Carries two required maps, entries and result, from string keys to ZipFileItem values, plus a
 * required errMsg string.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.Map

open class EntriesResult (
    @JsonNotNull
    open var entries: Map<String, ZipFileItem>,

    @JsonNotNull
    open var result: Map<String, ZipFileItem>,

    @JsonNotNull
    open var errMsg: String

): io.dcloud.uts.UTSObject()
