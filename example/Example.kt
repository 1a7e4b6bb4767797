// The example: plays the host's part under Robolectric. It takes the manager from
// getFileSystemManager(), writes, appends and reads back a file and checks access to it, printing
// each callback's result. Run it with: mvn -q test -Dtest=Example
import android.os.Looper
import io.dcloud.uniapp.extapi.env
import io.dcloud.uts.UTSAndroid
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uts.sdk.modules.DCloudUniFileSystemManager.AccessOptions
import uts.sdk.modules.DCloudUniFileSystemManager.AppendFileOptions
import uts.sdk.modules.DCloudUniFileSystemManager.IFileSystemManagerFail
import uts.sdk.modules.DCloudUniFileSystemManager.ReadFileOptions
import uts.sdk.modules.DCloudUniFileSystemManager.WriteFileOptions
import uts.sdk.modules.DCloudUniFileSystemManager.getFileSystemManager
import java.util.concurrent.CountDownLatch

@RunWith(RobolectricTestRunner::class)
class Example {
    /** The host's loop: lets the io thread finish its work, then runs what it posted to the main looper. */
    private fun runLoop() {
        repeat(3) {
            val ioDone = CountDownLatch(1)
            UTSAndroid.getDispatcher("io").async { ioDone.countDown() }
            ioDone.await()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun fail(job: String) = { err: IFileSystemManagerFail -> println("$job fail: ${err.errCode}") }

    @Test
    fun run() {
        val fs = getFileSystemManager()
        val path = env.USER_DATA_PATH + "example/hello.txt"
        fs.writeFile(WriteFileOptions(filePath = path, data = "Hello", success = { println("writeFile: ${it.errMsg}") }, fail = fail("writeFile")))
        runLoop()
        fs.appendFile(AppendFileOptions(filePath = path, data = ", world", success = { println("appendFile: ${it.errMsg}") }, fail = fail("appendFile")))
        runLoop()
        fs.readFile(ReadFileOptions(encoding = "utf-8", filePath = path, success = { println("readFile: ${it.data}") }, fail = fail("readFile")))
        runLoop()
        fs.access(AccessOptions(path = path, success = { println("access: ${it.errMsg}") }, fail = fail("access")))
        fs.access(AccessOptions(path = env.USER_DATA_PATH + "example/missing.txt", success = { println("access: ${it.errMsg}") }, fail = fail("access (missing.txt)")))
        runLoop()
    }
}
