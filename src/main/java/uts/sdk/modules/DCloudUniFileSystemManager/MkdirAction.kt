/*
 * Creates the directory named by options.dirPath, and each path through the code dispatches one
 * result action. The checks run in this order: empty path, isSandyBoxPath, already exists, then
 * creation, so an existing file or directory stops the call before anything is created.
 * MkdirSuccessAction is dispatched only after creation succeeds.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.task.UTSTaskDispatcher
import java.io.File
import kotlin.jvm.internal.Ref

class MkdirAction(
    private val options: MkDirOptions,
    private val currentDispatcher: Ref.ObjectRef<UTSTaskDispatcher>
) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = innerInvoke@{
        // This check runs on the raw string, before any path conversion.
        if (options.dirPath.isEmpty()) {
            // 参数错误
            currentDispatcher.element.async(MkdirEmptyPathAction(options))
            return@innerInvoke
        }
        var filePath = UTSAndroid.convert2AbsFullPath(options.dirPath)
        var isSandyBox = isSandyBoxPath(filePath, false)
        if (!isSandyBox) {
            currentDispatcher.element.async(MkdirInvalidPathAction(options))
            return@innerInvoke
        }
        var targetFile = File(filePath)
        if (targetFile.exists()) {
            currentDispatcher.element.async(MkdirExistsAction(options))
            return@innerInvoke
        }
        // For "a/b/c" where "a/b" is absent, recursive creates all three levels; without
        // recursive, the same path reports MkdirParentMissingAction.
        if (options.recursive) {
            var mkRet = targetFile.mkdirs()
            if (!mkRet) {
                currentDispatcher.element.async(MkdirsFailedAction(options))
                return@innerInvoke
            }
        } else {
            var parent = targetFile.getParentFile();
            // A null parent is handled the same way as a parent that does not exist.
            if (parent != null && parent.exists()) {
                // parent存在
                var mkRet = targetFile.mkdir()
                if (!mkRet) {
                    currentDispatcher.element.async(MkdirFailedAction(options))
                    return@innerInvoke
                }
            } else {
                //parent不存在
                currentDispatcher.element.async(MkdirParentMissingAction(options))
                return@innerInvoke
            }
        }
        currentDispatcher.element.async(MkdirSuccessAction(options))

    }
}
