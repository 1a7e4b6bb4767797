/*
 * Collects the path of every non-directory file in the tree at env.USER_DATA_PATH and hands them
 * to GetSavedFileListSuccessAction. When that path is missing or is not a directory, it dispatches
 * GetSavedFileListFailAction instead.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uniapp.extapi.env
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.task.UTSTaskDispatcher
import java.io.File
import kotlin.jvm.internal.Ref

internal class GetSavedFileListAction(
    private val currentDispatcher:Ref.ObjectRef<UTSTaskDispatcher>,
    private val options: GetSavedFileListOptions
) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        var filePath = UTSAndroid.convert2AbsFullPath(env.USER_DATA_PATH)
        var targetFile = File(filePath)
        if (targetFile.exists() && targetFile.isDirectory) {
            var res = UTSArray<String>()
            // The walk goes top-down from the root, GetSavedFileListFilter lets it enter every
            // subdirectory, and directories themselves are left out of res.
            targetFile.walk().onEnter(GetSavedFileListFilter).forEach { item ->
                if (!item.isDirectory) {
                    res.add(item.path)
                }
            }
            // The result is wrapped in a Ref that the success action reads only when it is
            // invoked.
            var success = Ref.ObjectRef<GetSavedFileListResult>()
            success.element = GetSavedFileListResult(UTSArray.fromNative(res))
            currentDispatcher.element.async(
                GetSavedFileListSuccessAction(
                    options, success
                ), null
            )
        } else {
            currentDispatcher.element.async(GetSavedFileListFailAction(options), null)
        }
    }
}
