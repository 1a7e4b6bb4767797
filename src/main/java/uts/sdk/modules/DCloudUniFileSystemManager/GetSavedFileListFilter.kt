/*
 * Predicate for File.walk().onEnter that returns true for every directory, so no subtree is
 * skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import java.io.File

internal val GetSavedFileListFilter = object : (File) -> Boolean {
    override fun invoke(file: File): Boolean {
        if (file.isDirectory) {
            return true
        }
        return false
    }
}
