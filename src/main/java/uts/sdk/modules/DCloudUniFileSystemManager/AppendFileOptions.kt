/*
 * Carries a required filePath and data value (data may be of any type), an optional encoding, and
 * optional success, fail and complete callbacks that default to null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class AppendFileOptions (
    @JsonNotNull
    open var filePath: String,

    open var encoding: String? = null,

    @JsonNotNull
    open var data: Any,

    open var success: ((FileManagerSuccessResult) -> Unit)? = null,

    open var fail: ((IFileSystemManagerFail) -> Unit)? = null,

    open var complete: ((result: Any) -> Unit)? = null

): io.dcloud.uts.UTSObject()
