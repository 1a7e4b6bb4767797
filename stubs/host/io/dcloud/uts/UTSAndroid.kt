// Stand-in for the host runtime (io.dcloud.uts): only what the module calls, doing the real work.
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context
import android.os.Handler
import android.os.Looper
import io.dcloud.uniapp.extapi.env
import io.dcloud.uts.task.UTSTaskDispatcher
import java.io.File
import java.util.concurrent.Executors

object UTSAndroid {
    private const val IO_THREAD = "uts-io"

    private class LooperDispatcher(looper: Looper) : UTSTaskDispatcher {
        private val handler = Handler(looper)
        override fun async(task: (Any?) -> Unit, param: Any?) {
            handler.post { task(param) }
        }
    }

    private val io = object : UTSTaskDispatcher {
        private val executor = Executors.newSingleThreadExecutor { Thread(it, IO_THREAD).apply { isDaemon = true } }
        override fun async(task: (Any?) -> Unit, param: Any?) {
            executor.execute { task(param) }
        }
    }

    /** "main" runs on the main looper, "io" on a background thread, no name on the calling thread's own. */
    fun getDispatcher(name: String? = null): UTSTaskDispatcher = when {
        name == "io" -> io
        name == "main" -> LooperDispatcher(Looper.getMainLooper())
        Thread.currentThread().name == IO_THREAD -> io
        else -> LooperDispatcher(Looper.myLooper() ?: Looper.getMainLooper())
    }

    fun getAppContext(): Context? = ActivityThread.currentApplication()

    /**
     * env.USER_DATA_PATH and what lies below it become the app's files directory; absolute paths
     * stay; a relative path names one of the app's bundled assets.
     */
    fun convert2AbsFullPath(path: String): String {
        val userData = env.USER_DATA_PATH.trimEnd('/')
        return when {
            path.startsWith(userData) -> getAppContext()!!.filesDir.path + path.substring(userData.length)
            path.startsWith("/") -> path
            else -> "/android_asset/$path"
        }
    }
}
