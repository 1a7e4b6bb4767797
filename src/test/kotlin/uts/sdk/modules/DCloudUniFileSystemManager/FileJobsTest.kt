package uts.sdk.modules.DCloudUniFileSystemManager

import android.net.Uri
import io.dcloud.uts.UTSAndroid
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileJobsTest {
    private val fs = getFileSystemManager()
    private val context = UTSAndroid.getAppContext()!!

    /**
     * Runs copyFile to completion and returns whatever complete received, either a success result
     * or an error.
     */
    private fun copy(src: String, dest: String) = call { fs.copyFile(CopyFileOptions(srcPath = src, destPath = dest, complete = it)) }

    /**
     * Casts that result to the fail interface, so an unexpected success ends the test with a
     * ClassCastException.
     */
    private fun copyFails(src: String, dest: String) = (copy(src, dest) as IFileSystemManagerFail).errCode.toInt()

    @Test
    fun copyFileFromAPlainFile() {
        fs.writeFileSync(userPath("src.txt"), "plain")
        // Writing an empty file below dir makes the dir folder exist, so it can hold the copy and
        // also serve below as a directory destination.
        fs.writeFileSync(userPath("dir/x"), "")
        assertEquals("copyFile:ok", (copy(userPath("src.txt"), userPath("dir/copy.txt")) as FileManagerSuccessResult).errMsg)
        assertEquals("plain", userFile("dir/copy.txt").readText())
        assertEquals(1300013, copyFails("/proc/version", userPath("c.txt")))
        assertEquals(1300002, copyFails(userPath("none.txt"), userPath("c.txt")))
        assertEquals(1300013, copyFails(userPath("src.txt"), "/proc/c.txt"))
        assertEquals(1300002, copyFails(userPath("src.txt"), userPath("nodir/c.txt")))
        // Copying onto an existing directory gives 1300201, system error, not 1301003.
        assertEquals(1300201, copyFails(userPath("src.txt"), userPath("dir")))
    }

    @Test
    fun copyFileFromTheAppsAssets() {
        // docs/readme.txt has no leading slash, so it names a file inside the app's assets.
        assertEquals("copyFile:ok", (copy("docs/readme.txt", userPath("readme.txt")) as FileManagerSuccessResult).errMsg)
        assertEquals("bundled text\n", userFile("readme.txt").readText())
        // A missing asset gives 1300201, while a missing plain file gives 1300002.
        assertEquals(1300201, copyFails("docs/none.txt", userPath("c.txt")))
        assertEquals(1300013, copyFails("docs/readme.txt", "/proc/c.txt"))
        assertEquals(1300002, copyFails("docs/readme.txt", userPath("nodir/c.txt")))
        // userPath("") is the user-data directory itself, so this destination is a folder.
        assertEquals(1300201, copyFails("docs/readme.txt", userPath("")))
    }

    @Test
    fun copyFileFromAContentUri() {
        val uri = "content://media/picked/1"
        // The shadow resolver serves this text for this URI only; no stream is registered for any
        // other content URI.
        shadowOf(context.contentResolver).registerInputStream(Uri.parse(uri), "from a provider".byteInputStream())
        assertEquals("copyFile:ok", (copy(uri, userPath("picked.txt")) as FileManagerSuccessResult).errMsg)
        assertEquals("from a provider", userFile("picked.txt").readText())
        assertEquals(1300013, copyFails(uri, "/proc/c.txt"))
        assertEquals(1300002, copyFails(uri, userPath("nodir/c.txt")))
        // Copying from an unregistered URI fails and is reported as 1300201.
        assertEquals(1300201, copyFails("content://media/picked/2", userPath("c.txt")))
    }

    @Test
    fun renameAFileAndAFolder() {
        fs.writeFileSync(userPath("old/a.txt"), "a")
        assertEquals("rename:ok", okMsg { fs.rename(RenameOptions(oldPath = userPath("old/a.txt"), newPath = userPath("old/b.txt"), complete = it)) })
        // rename also moves whole folders: b.txt moves along with old into new.
        assertEquals("rename:ok", okMsg { fs.rename(RenameOptions(oldPath = userPath("old"), newPath = userPath("new"), complete = it)) })
        assertEquals("a", userFile("new/b.txt").readText())
        // old is gone after the second rename, so renaming it again gives 1300002.
        assertEquals(1300002, failCode { fs.rename(RenameOptions(oldPath = userPath("old"), newPath = userPath("x"), complete = it)) })
        // A target whose parent folder does not exist also gives 1300002.
        assertEquals(1300002, failCode { fs.rename(RenameOptions(oldPath = userPath("new"), newPath = userPath("no/x"), complete = it)) })
        assertEquals(1300013, failCode { fs.rename(RenameOptions(oldPath = userPath("new"), newPath = "/proc/x", complete = it)) })
    }

    @Test
    fun unlinkAndTruncate() {
        fs.writeFileSync(userPath("dir/t.txt"), "abcdef")
        // Truncating to length 2 keeps the first two bytes of "abcdef".
        assertEquals("truncate:ok", okMsg { fs.truncate(TruncateFileOptions(filePath = userPath("dir/t.txt"), length = 2, complete = it)) })
        assertEquals("ab", userFile("dir/t.txt").readText())
        assertEquals(1301003, failCode { fs.truncate(TruncateFileOptions(filePath = userPath("dir"), length = 2, complete = it)) })
        assertEquals("unlink:ok", okMsg { fs.unlink(UnLinkOptions(filePath = userPath("dir/t.txt"), complete = it)) })
        assertFalse(userFile("dir/t.txt").exists())
        assertEquals(1300002, failCode { fs.unlink(UnLinkOptions(filePath = userPath("dir/t.txt"), complete = it)) })
        // unlink and truncate both refuse a directory with 1301003, and a second unlink of the
        // same file gives 1300002.
        assertEquals(1301003, failCode { fs.unlink(UnLinkOptions(filePath = userPath("dir"), complete = it)) })
    }

    @Test
    fun getFileInfoGivesDigestAndSize() {
        fs.writeFileSync(userPath("abc.txt"), "abc")
        val md5 = call { fs.getFileInfo(GetFileInfoOptions(filePath = userPath("abc.txt"), complete = it)) } as GetFileInfoSuccessResult
        // With no digestAlgorithm the digest is md5, written as lower-case hex of the content
        // "abc"; size is its 3 bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5.digest)
        assertEquals(3L, md5.size.toLong())
        // The algorithm name is matched regardless of case, so "SHA1" is accepted.
        val sha1 = call { fs.getFileInfo(GetFileInfoOptions(filePath = userPath("abc.txt"), digestAlgorithm = "SHA1", complete = it)) }
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", (sha1 as GetFileInfoSuccessResult).digest)
    }

    @Test
    fun getFileInfoRefusals() {
        fs.writeFileSync(userPath("abc.txt"), "abc")
        // sha256 is refused with 1200002, type error. The user-data folder itself, being a
        // directory, is refused with 1301003.
        assertEquals(1200002, failCode { fs.getFileInfo(GetFileInfoOptions(filePath = userPath("abc.txt"), digestAlgorithm = "sha256", complete = it)) })
        assertEquals(1301003, failCode { fs.getFileInfo(GetFileInfoOptions(filePath = userPath(""), complete = it)) })
        assertEquals(1300002, failCode { fs.getFileInfo(GetFileInfoOptions(filePath = userPath("none"), complete = it)) })
        assertEquals(1300013, failCode { fs.getFileInfo(GetFileInfoOptions(filePath = "/proc/version", complete = it)) })
    }

    @Test
    fun saveListAndRemoveSavedFiles() {
        val temp = File(context.cacheDir, "upload.tmp").apply { writeText("t") }
        // With no filePath, saveFile keeps the temp file's name under the user-data directory and
        // moves the file, so the temp file no longer exists.
        val saved = call { fs.saveFile(SaveFileOptions(tempFilePath = temp.path, complete = it)) } as SaveFileSuccessResult
        assertEquals(userFile("upload.tmp").path, saved.savedFilePath)
        assertFalse(temp.exists())
        File(context.cacheDir, "b.tmp").writeText("b")
        // When filePath is given, the file is saved there, and the missing keep folder is created.
        call { fs.saveFile(SaveFileOptions(tempFilePath = File(context.cacheDir, "b.tmp").path, filePath = userPath("keep/b.txt"), complete = it)) }
        val list = call { fs.getSavedFileList(GetSavedFileListOptions(complete = it)) } as GetSavedFileListResult
        // The list holds both saved paths. It is sorted first so that the comparison does not
        // depend on listing order.
        assertEquals(listOf(userFile("keep/b.txt").path, saved.savedFilePath), list.fileList.sorted())
        assertEquals("removeSavedFile:ok", okMsg { fs.removeSavedFile(RemoveSavedFileOptions(filePath = saved.savedFilePath, complete = it)) })
        assertEquals(1300002, failCode { fs.removeSavedFile(RemoveSavedFileOptions(filePath = saved.savedFilePath, complete = it)) })
        // The temp file was moved away, so saving it again gives 1300002.
        assertEquals(1300002, failCode { fs.saveFile(SaveFileOptions(tempFilePath = temp.path, complete = it)) })
    }
}
