package uts.sdk.modules.DCloudUniFileSystemManager

import android.os.Looper
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.env
import io.dcloud.uts.UTSAndroid
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** A path below the user-data directory, and the file it stands for. */
fun userPath(name: String) = env.USER_DATA_PATH + name

fun userFile(name: String) = File(UTSAndroid.convert2AbsFullPath(userPath(name)))

/**
 * Starts a job with a complete callback and runs the io thread and the main looper, as the host
 * does, until complete has been called; returns what it got.
 */
fun call(job: (complete: (Any) -> Unit) -> Unit): Any {
    var result: Any? = null
    job { result = it }
    val deadline = System.currentTimeMillis() + 10_000
    while (result == null && System.currentTimeMillis() < deadline) {
        awaitIo(1)
        shadowOf(Looper.getMainLooper()).idle()
    }
    return result ?: throw AssertionError("complete was not called")
}

/** Waits, at most the given seconds, until the io thread has run all it was given before. */
fun awaitIo(seconds: Long) {
    val ioDone = CountDownLatch(1)
    UTSAndroid.getDispatcher("io").async { ioDone.countDown() }
    ioDone.await(seconds, TimeUnit.SECONDS)
}

/** The error code a job reported through fail and complete. */
fun failCode(job: (complete: (Any) -> Unit) -> Unit): Int = (call(job) as IFileSystemManagerFail).errCode.toInt()

/** The errMsg of a job's success result. */
fun okMsg(job: (complete: (Any) -> Unit) -> Unit): String = call(job).let {
    it as? FileManagerSuccessResult ?: throw AssertionError("expected success, got $it")
}.errMsg

/** The UniError a Sync form throws. */
fun syncError(work: () -> Unit): UniError = try {
    work()
    throw AssertionError("no UniError thrown")
} catch (e: UniError) {
    e
}
