/*
 * Pairs a required errMsg with untyped data that defaults to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ZipFileItem(
    var data: Any? = null,
    @JsonNotNull
    var errMsg: String
) :
    UTSObject() {
}
