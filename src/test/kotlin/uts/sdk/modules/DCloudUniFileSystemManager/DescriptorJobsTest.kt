/*
 * Exercises the descriptor jobs. open returns an fd string, which write, read, fstat, ftruncate
 * and close then take: the async forms run through call, the Sync forms are called directly. The
 * tests trace byte offsets through positioned reads and writes, check that long strings are
 * written whole, and match each refusal by its error code. An fd is usable only between open and
 * close. After close it is gone from fileDesUtil.openMap, and further use gives 1300009, bad file
 * descriptor.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import android.os.Looper
import io.dcloud.uts.ArrayBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DescriptorJobsTest {
    private val fs = getFileSystemManager()

    /**
     * Decodes the buffer's whole backing array with the platform's default charset, which is
     * enough for the ASCII contents used here.
     */
    private fun text(buffer: ArrayBuffer) = String(buffer.toByteBuffer().array())

    @Test
    fun openWriteReadFstatFtruncateClose() {
        val fd = (call { fs.open(OpenFileOptions(filePath = userPath("f.txt"), flag = "w+", complete = it)) } as OpenFileSuccessResult).fd
        // The fd is the decimal text of an integer: parsing it and printing it back gives the same
        // string.
        assertEquals(fd.toInt().toString(), fd)
        val written = call { fs.write(WriteOptions(fd = fd, data = "hello world", complete = it)) } as WriteResult
        assertEquals(11, written.bytesWritten.toInt())
        val buffer = ArrayBuffer(ByteArray(7) { '.'.code.toByte() })
        // With offset 1, length 5 and position 6, the file's bytes 6 to 10, "world", land in
        // buffer slots 1 to 5, and the dots stay at both ends: ".world.".
        val read = call { fs.read(ReadOption(arrayBuffer = buffer, fd = fd, offset = 1, length = 5, position = 6, complete = it)) }
        assertEquals(5, (read as ReadSuccessCallbackResult).bytesRead.toInt())
        assertEquals(".world.", text(buffer))
        assertEquals(11L, (call { fs.fstat(FStatOptions(fd = fd, complete = it)) } as FStatSuccessResult).stats.size.toLong())
        // Shrinks the 11-byte file to its first 5 bytes, "hello".
        assertEquals("ftruncate:ok", okMsg { fs.ftruncate(FTruncateFileOptions(fd = fd, length = 5, complete = it)) })
        assertEquals("hello", userFile("f.txt").readText())
        assertEquals("close:ok", okMsg { fs.close(CloseOptions(fd = fd, complete = it)) })
        // close also removes the fd from the manager's openMap.
        assertFalse(fs.fileDesUtil.openMap.has(fd))
    }

    @Test
    fun syncForms() {
        fs.writeFileSync(userPath("s.txt"), "abcdef")
        val fd = fs.openSync(OpenFileSyncOptions(filePath = userPath("s.txt"), flag = "r+"))
        val data = ArrayBuffer("0123456789".toByteArray())
        // offset 2 and length 3 pick "234" from the buffer, and position 1 writes it over "bcd",
        // so "abcdef" becomes "a234ef".
        assertEquals(3, fs.writeSync(WriteSyncOptions(fd = fd, data = data, offset = 2, length = 3, position = 1)).bytesWritten.toInt())
        assertEquals("a234ef", userFile("s.txt").readText())
        val buffer = ArrayBuffer(ByteArray(4))
        // With no position given, the read still returns the file's first four bytes, "a234", even
        // after the positioned write above.
        assertEquals(4, fs.readSync(ReadSyncOption(arrayBuffer = buffer, fd = fd)).bytesRead.toInt())
        assertEquals("a234", text(buffer))
        // ftruncate to 8 grows the 6-byte file, as fstat's size then shows.
        fs.ftruncateSync(FTruncateFileSyncOptions(fd = fd, length = 8))
        assertEquals(8L, fs.fstatSync(FStatSyncOptions(fd = fd)).size.toLong())
        fs.closeSync(CloseSyncOptions(fd = fd))
        // Closing the same fd a second time is refused with 1300009.
        assertEquals(1300009, syncError { fs.closeSync(CloseSyncOptions(fd = fd)) }.errCode)
    }

    @Test
    fun stringsLongerThan64BytesAreWrittenWhole() {
        val fd = fs.openSync(OpenFileSyncOptions(filePath = userPath("long.txt"), flag = "w"))
        val long = "x".repeat(100)
        assertEquals(100, (call { fs.write(WriteOptions(fd = fd, data = long, complete = it)) } as WriteResult).bytesWritten.toInt())
        // The file ends up 200 characters long, not 300. So this write, which gives no position,
        // started at offset 0 and not after the first 100.
        assertEquals(200, fs.writeSync(WriteSyncOptions(fd = fd, data = long + long)).bytesWritten.toInt())
        assertEquals(long + long, userFile("long.txt").readText())
    }

    @Test
    fun stringsAreWrittenAtTheirPosition() {
        val fd = fs.openSync(OpenFileSyncOptions(filePath = userPath("pos.txt"), flag = "w+"))
        call { fs.write(WriteOptions(fd = fd, data = "hello descriptor world", complete = it)) }
        // In "hello descriptor world", position 12 starts at "ptor", which "<12>" replaces. "[1]"
        // at position 1 then replaces "ell", giving the string asserted below.
        assertEquals(4, (call { fs.write(WriteOptions(fd = fd, data = "<12>", position = 12, complete = it)) } as WriteResult).bytesWritten.toInt())
        fs.writeSync(WriteSyncOptions(fd = fd, data = "[1]", position = 1))
        assertEquals("h[1]o descri<12> world", userFile("pos.txt").readText())
    }

    @Test
    fun descriptorRefusals() {
        assertEquals(1300009, failCode { fs.read(ReadOption(arrayBuffer = ArrayBuffer(ByteArray(1)), fd = "999", complete = it)) })
        assertEquals(1300009, failCode { fs.close(CloseOptions(fd = "999", complete = it)) })
        assertEquals(1300009, syncError { fs.fstatSync(FStatSyncOptions(fd = "999")) }.errCode)
        val err = syncError { fs.ftruncateSync(FTruncateFileSyncOptions(fd = "999", length = 1)) }
        assertEquals("ftruncateSync:fail bad file descriptor", err.errMsg)
        // The unknown encoding "hex" gives 1200002, type error, even with the bad fd 999, so the
        // encoding is checked before the fd.
        assertEquals(1200002, failCode { fs.write(WriteOptions(fd = "999", data = "x", encoding = "hex", complete = it)) })
        assertEquals(1200002, syncError { fs.writeSync(WriteSyncOptions(fd = "999", data = "x", encoding = "hex")) }.errCode)
        var onMain = false
        // The complete callback records whether it runs on the main looper, and the test expects
        // it does.
        assertEquals(1300009, failCode { done -> fs.write(WriteOptions(fd = "999", data = "x", complete = { onMain = Looper.myLooper() == Looper.getMainLooper(); done(it) })) })
        assertTrue(onMain)
        // A Sync error's errMsg is the Sync name, then ":fail ", then the code's message.
        assertEquals("writeSync:fail bad file descriptor", syncError { fs.writeSync(WriteSyncOptions(fd = "999", data = "x")) }.errMsg)
        // A non-numeric fd such as "abc" also counts as bad, in both forms.
        assertEquals(1300009, failCode { fs.write(WriteOptions(fd = "abc", data = "x", complete = it)) })
        assertEquals(1300009, syncError { fs.writeSync(WriteSyncOptions(fd = "abc", data = "x")) }.errCode)
        assertEquals(1300002, failCode { fs.open(OpenFileOptions(filePath = userPath("none"), flag = "r", complete = it)) })
        fs.writeFileSync(userPath("there"), "x")
        // Flag wx refuses a file that already exists with 1301005.
        assertEquals(1301005, syncError { fs.openSync(OpenFileSyncOptions(filePath = userPath("there"), flag = "wx")) }.errCode)
        val fd = fs.openSync(OpenFileSyncOptions(filePath = userPath("there"), flag = "r+"))
        // A lone "A" is not valid base64. On a good fd this gives 1300201, not a type error.
        assertEquals(1300201, failCode { fs.write(WriteOptions(fd = fd, data = "A", encoding = "base64", complete = it)) })
        assertEquals(1300013, syncError { fs.openSync(OpenFileSyncOptions(filePath = "/proc/version", flag = "r")) }.errCode)
    }
}
