/*
 * Exercises the archive jobs against a small zip that is rebuilt before each test: unzip,
 * readZipEntry with and without a chosen entry list, and readCompressedFile on brotli data. Each
 * async job runs through call, failCode or okMsg. These drive the io thread and the main looper
 * until complete fires, so each assertion sees the finished result or error code. Refusals are
 * matched by code: 1300002 for a missing source, 1300013 for a target under /proc, 1300201 for
 * data that does not decode and 1301111 for an unknown algorithm.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ArchiveJobsTest {
    private val fs = getFileSystemManager()

    /** An archive with a file, a folder and a file in it. */
    @Before
    fun makeArchive() {
        // Creates the user-data directory first, because opening an output stream on pack.zip
        // fails when its parent folder is absent.
        userFile("").mkdirs()
        ZipOutputStream(userFile("pack.zip").outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("a.txt"))
            zip.write("alpha".toByteArray())
            // A folder entry with no data of its own; the full readZipEntry map below has no key
            // for it.
            zip.putNextEntry(ZipEntry("dir/"))
            zip.putNextEntry(ZipEntry("dir/b.txt"))
            zip.write("beta".toByteArray())
        }
    }

    @Test
    fun unzipExtractsFilesAndFolders() {
        // Extraction keeps entry paths, so dir/b.txt lands in out/dir. Each refusal below repeats
        // the call with one argument changed.
        assertEquals("unzip:ok", okMsg { fs.unzip(UnzipFileOptions(zipFilePath = userPath("pack.zip"), targetPath = userPath("out"), complete = it)) })
        assertEquals("alpha", userFile("out/a.txt").readText())
        assertEquals("beta", userFile("out/dir/b.txt").readText())
        assertEquals(1300002, failCode { fs.unzip(UnzipFileOptions(zipFilePath = userPath("none.zip"), targetPath = userPath("out"), complete = it)) })
        // The archive is valid, but a target under /proc lies outside the sandbox, so unzip gives
        // 1300013, permission denied.
        assertEquals(1300013, failCode { fs.unzip(UnzipFileOptions(zipFilePath = userPath("pack.zip"), targetPath = "/proc/out", complete = it)) })
        fs.writeFileSync(userPath("bad.zip"), "not an archive")
        // This is plain text under a .zip name; unzip cannot open it as an archive and reports
        // 1300201, system error.
        assertEquals(1300201, failCode { fs.unzip(UnzipFileOptions(zipFilePath = userPath("bad.zip"), targetPath = userPath("out"), complete = it)) })
    }

    @Test
    fun readZipEntryReadsAllEntries() {
        val result = call { fs.readZipEntry(ReadZipEntryOptions(filePath = userPath("pack.zip"), encoding = "utf-8", complete = it)) } as EntriesResult
        assertEquals("readZipEntry:ok", result.errMsg)
        // With no entries list, every file entry is read, here as utf-8 text. mapValues keeps only
        // each entry's data for the comparison.
        assertEquals(mapOf("a.txt" to "alpha", "dir/b.txt" to "beta"), result.entries.mapValues { it.value.data })
        assertEquals(result.entries, result.result)
        // Gives the io thread up to ten seconds to finish the work it was given. The test then
        // expects no file with the readZipEntry- prefix left in the cache directory.
        awaitIo(10)
        assertEquals(emptyList<String>(), UTSAndroid.getAppContext()!!.cacheDir.list()!!.filter { it.startsWith("readZipEntry-") })
    }

    @Test
    fun readZipEntryReadsChosenEntriesInTheirEncodings() {
        // Each entry has its own encoding: base64 for a.txt, none for dir/b.txt, which then comes
        // back as an ArrayBuffer, and utf-8 for a name the archive lacks.
        val entries = UTSArray.fromNative(listOf(EntryItem("a.txt", "base64"), EntryItem("dir/b.txt"), EntryItem("dir/none.txt", "utf-8")))
        val result = call { fs.readZipEntry(ReadZipEntryOptions(filePath = userPath("pack.zip"), entries = entries, complete = it)) } as EntriesResult
        assertEquals("YWxwaGE=", result.entries.getValue("a.txt").data)
        assertArrayEquals("beta".toByteArray(), (result.entries.getValue("dir/b.txt").data as ArrayBuffer).toByteBuffer().array())
        // A missing entry fails on its own, with errMsg "no such file" and null data, while the
        // job as a whole still returns an EntriesResult.
        assertEquals("no such file", result.entries.getValue("dir/none.txt").errMsg)
        assertNull(result.entries.getValue("dir/none.txt").data)
        assertEquals(1300002, failCode { fs.readZipEntry(ReadZipEntryOptions(filePath = userPath("none.zip"), complete = it)) })
    }

    @Test
    fun readCompressedFileFromAFolderAndFromTheAssets() {
        // The brotli sample is read from the app's assets and copied into the user-data directory,
        // so the same bytes are decoded from both places.
        val brotli = UTSAndroid.getAppContext()!!.assets.open("hello.br").readBytes()
        fs.writeFileSync(userPath("hello.br"), ArrayBuffer(brotli))
        val fromFolder = call { fs.readCompressedFile(ReadCompressedFileOptions(filePath = userPath("hello.br"), compressionAlgorithm = "br", complete = it)) }
        assertEquals("compressed hello\n", (fromFolder as ReadCompressedFileResult).data)
        // A bare relative name such as hello.br is looked up in the assets, not under the
        // user-data directory.
        val fromAssets = call { fs.readCompressedFile(ReadCompressedFileOptions(filePath = "hello.br", compressionAlgorithm = "br", complete = it)) }
        assertEquals("compressed hello\n", (fromAssets as ReadCompressedFileResult).data)
    }

    @Test
    fun readCompressedFileRefusals() {
        fs.writeFileSync(userPath("plain.txt"), "not brotli")
        // gzip is refused with 1301111, and br on plain text gives 1300201. A missing file gives
        // 1300002 whether it is named by an absolute path or as an asset.
        assertEquals(1301111, failCode { fs.readCompressedFile(ReadCompressedFileOptions(filePath = userPath("plain.txt"), compressionAlgorithm = "gzip", complete = it)) })
        assertEquals(1300201, failCode { fs.readCompressedFile(ReadCompressedFileOptions(filePath = userPath("plain.txt"), compressionAlgorithm = "br", complete = it)) })
        assertEquals(1300002, failCode { fs.readCompressedFile(ReadCompressedFileOptions(filePath = userPath("none.br"), compressionAlgorithm = "br", complete = it)) })
        assertEquals(1300002, failCode { fs.readCompressedFile(ReadCompressedFileOptions(filePath = "none.br", compressionAlgorithm = "br", complete = it)) })
    }
}
