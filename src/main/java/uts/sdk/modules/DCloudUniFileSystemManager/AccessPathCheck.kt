/*
 * Checks options.path and queues exactly one result callback on the shared dispatcher. The tests
 * run in order: the sandbox test, then existence, and success only if both pass. Each early return
 * keeps a later callback from also being queued.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.task.UTSTaskDispatcher
import java.io.File
import kotlin.jvm.internal.Ref

class AccessPathCheck(private val options: AccessOptions, private val currentDispatcher:Ref.ObjectRef<UTSTaskDispatcher> ): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        // Converting to an absolute path first means the sandbox test and the File existence test
        // both see the same full path.
        var filePath = UTSAndroid.convert2AbsFullPath(options.path)
        val file = File(filePath)
        var isSandBox = isSandyBoxPath(filePath,true)
        if (!isSandBox) {
            // currentDispatcher.element must be set before this runs, because the !! throws if it
            // is null.
            currentDispatcher.element!!.async(AccessInvalidPathCallback(options))
            return
        }

        if (!file.exists()) {
            currentDispatcher.element!!.async(AccessNotFoundCallback(options))
            return
        }

        currentDispatcher.element!!.async(AccessSuccessCallback(options))
    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
