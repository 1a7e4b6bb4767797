/*
 * Wraps one required Stats value, the type FStatOptions.success receives.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull

open class FStatSuccessResult (
    @JsonNotNull
    open var stats: Stats

): io.dcloud.uts.UTSObject()
