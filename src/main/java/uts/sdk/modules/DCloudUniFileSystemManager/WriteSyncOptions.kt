/*
 * A UTSObject holding the required fd and data, both marked JsonNotNull; encoding, length, offset
 * and position are optional and default to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class WriteSyncOptions(
    @JsonNotNull
    var fd: String,
    @JsonNotNull
    var data: Any,
    var encoding: String? = null,
    var length: Number? = null,
    var offset: Number? = null,
    var position: Number? = null
): UTSObject() {}
