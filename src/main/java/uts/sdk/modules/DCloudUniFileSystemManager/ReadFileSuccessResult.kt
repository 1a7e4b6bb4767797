/*
 * Holds the read data typed as non-null Any, so callers must cast it before use.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadFileSuccessResult(
    @JsonNotNull
    open var data: Any
) : UTSObject()
