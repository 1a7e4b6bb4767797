/*
 * Exercises whole-file reading and writing: writeFile, readFile, appendFile, their Sync forms, and
 * access. Data is either text in a named encoding or raw bytes in an ArrayBuffer, and the tests
 * follow bytes through each encoding. The refusal tests show the order of checks: an unknown
 * encoding is reported before a bad path. Paths outside the sandbox, missing files and directories
 * each get their own code.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadWriteJobsTest {
    private val fs = getFileSystemManager()

    /**
     * The raw bytes behind an ArrayBuffer result, which is what a read returns when no encoding is
     * given.
     */
    private fun bytesOf(data: Any) = (data as ArrayBuffer).toByteBuffer().array()

    @Test
    fun writeFileThenReadFile() {
        // writeFile creates the missing folder a, and a utf-8 read returns the non-ASCII text
        // unchanged.
        assertEquals("writeFile:ok", okMsg { fs.writeFile(WriteFileOptions(filePath = userPath("a/b.txt"), data = "héllo", complete = it)) })
        val read = call { fs.readFile(ReadFileOptions(encoding = "utf-8", filePath = userPath("a/b.txt"), complete = it)) }
        assertEquals("héllo", (read as ReadFileSuccessResult).data)
    }

    @Test
    fun writeFileSyncThenReadFileSyncInEachEncoding() {
        // The base64 text "aGk=" is decoded before writing, so the file holds the bytes of "hi",
        // as the utf-8 read below shows.
        fs.writeFileSync(userPath("s.txt"), "aGk=", "base64")
        assertEquals("hi", fs.readFileSync(userPath("s.txt"), "utf-8"))
        // Encoding names are matched regardless of case, and reading as BASE64 encodes the bytes
        // back to "aGk=".
        assertEquals("aGk=", fs.readFileSync(userPath("s.txt"), "BASE64"))
        fs.writeFileSync(userPath("s.txt"), "é", "ascii")
        assertEquals("é", fs.readFileSync(userPath("s.txt"), "ascii"))
        // ascii writes é as the single byte 0xE9, and reading as ascii maps it back. With no
        // encoding, that byte comes back in an ArrayBuffer.
        assertArrayEquals(byteArrayOf(0xE9.toByte()), bytesOf(fs.readFileSync(userPath("s.txt"))))
        fs.writeFileSync(userPath("s.txt"), ArrayBuffer(byteArrayOf(1, 2)))
        // An ArrayBuffer is written as is and read back byte for byte by the async readFile.
        assertArrayEquals(byteArrayOf(1, 2), bytesOf(call { fs.readFile(ReadFileOptions(filePath = userPath("s.txt"), complete = it)) }.let { (it as ReadFileSuccessResult).data }))
    }

    @Test
    fun appendFileAndAppendFileSync() {
        fs.writeFileSync(userPath("log.txt"), "a")
        assertEquals("appendFile:ok", okMsg { fs.appendFile(AppendFileOptions(filePath = userPath("log.txt"), data = "b", complete = it)) })
        // Appending "b", then the base64 "Yw==", to "a" gives "abc", so the last one decodes to
        // "c".
        fs.appendFileSync(userPath("log.txt"), "Yw==", "base64")
        assertEquals("abc", fs.readFileSync(userPath("log.txt"), "utf-8"))
    }

    @Test
    fun undecodableDataIsReported() {
        // A single "A" is not decodable base64 and gives 1300201 in both jobs.
        assertEquals(1300201, failCode { fs.writeFile(WriteFileOptions(filePath = userPath("b64.txt"), data = "A", encoding = "base64", complete = it)) })
        assertEquals(1300201, failCode { fs.appendFile(AppendFileOptions(filePath = userPath("b64.txt"), data = "A", encoding = "base64", complete = it)) })
    }

    @Test
    fun access() {
        fs.writeFileSync(userPath("here.txt"), "x")
        assertEquals("access:ok", okMsg { fs.access(AccessOptions(path = userPath("here.txt"), complete = it)) })
        assertEquals(1300002, failCode { fs.access(AccessOptions(path = userPath("gone.txt"), complete = it)) })
        assertEquals(1300013, failCode { fs.access(AccessOptions(path = "/proc/version", complete = it)) })
    }

    @Test
    fun badEncodingIsRefusedFirst() {
        // The path /proc/x would give 1300013, but latin1 is an unknown encoding, so 1200002 comes
        // back first.
        assertEquals(1200002, failCode { fs.writeFile(WriteFileOptions(filePath = "/proc/x", data = "x", encoding = "latin1", complete = it)) })
        assertEquals(1200002, failCode { fs.appendFile(AppendFileOptions(filePath = userPath("x"), data = "x", encoding = "hex", complete = it)) })
        assertEquals(1200002, failCode { fs.readFile(ReadFileOptions(encoding = "utf-16", filePath = "/proc/x", complete = it)) })
        val err = syncError { fs.readFileSync(userPath("x"), "utf-16") }
        assertEquals(1200002, err.errCode)
        // The errMsg is the Sync name, then ":fail ", then the code's message.
        assertEquals("readFileSync:fail type error", err.errMsg)
        assertEquals(1200002, syncError { fs.writeFileSync(userPath("x"), "x", "hex") }.errCode)
    }

    @Test
    fun pathsOutsideTheSandboxAreRefused() {
        assertEquals(1300013, failCode { fs.writeFile(WriteFileOptions(filePath = "/proc/x", data = "x", complete = it)) })
        assertEquals(1300013, failCode { fs.readFile(ReadFileOptions(filePath = "/proc/version", complete = it)) })
        assertEquals(1300013, syncError { fs.appendFileSync("/proc/version", "x") }.errCode)
        // A path that climbs out of the user-data directory with .. steps is refused like any
        // other outside path.
        assertEquals(1300013, syncError { fs.readFileSync(userPath("../../../../../../proc/version")) }.errCode)
    }

    @Test
    fun missingFilesAndDirectoriesAreRefused() {
        assertEquals(1300002, failCode { fs.readFile(ReadFileOptions(filePath = userPath("none"), complete = it)) })
        // appendFile does not create a missing file; it gives 1300002 instead.
        assertEquals(1300002, failCode { fs.appendFile(AppendFileOptions(filePath = userPath("none"), data = "x", complete = it)) })
        assertEquals(1300002, syncError { fs.appendFileSync(userPath("none"), "x") }.errCode)
        fs.writeFileSync(userPath("dir/f"), "x")
        // dir is a folder made by the write above. Writing or reading it gives 1301003 in both the
        // async and Sync forms.
        assertEquals(1301003, failCode { fs.writeFile(WriteFileOptions(filePath = userPath("dir"), data = "x", complete = it)) })
        assertEquals(1301003, failCode { fs.readFile(ReadFileOptions(filePath = userPath("dir"), complete = it)) })
        assertEquals(1301003, syncError { fs.writeFileSync(userPath("dir"), "x") }.errCode)
        assertEquals(1301003, syncError { fs.readFileSync(userPath("dir")) }.errCode)
    }
}
