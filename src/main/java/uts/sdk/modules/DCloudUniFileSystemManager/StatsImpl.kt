package uts.sdk.modules.DCloudUniFileSystemManager

import android.system.OsConstants
import android.system.StructStat

/**
 * Stats read from a file's stat: mode, size and times (seconds) as the system gives them.
 */
class StatsImpl(stat: StructStat) : Stats {
    override var mode: Number = stat.st_mode
    override var size: Number = stat.st_size
    override var lastAccessedTime: Number = stat.st_atime
    override var lastModifiedTime: Number = stat.st_mtime
    override var mIsFile: Boolean = OsConstants.S_ISREG(stat.st_mode)

    override fun isDirectory(): Boolean = OsConstants.S_ISDIR(mode.toInt())

    override fun isFile(): Boolean = mIsFile
}
