/*
 * Exercises the folder jobs mkdir, rmdir, readdir and stat, each run through call until complete
 * fires. mkdir and rmdir results are cast straight to the success or fail type, so a wrong outcome
 * ends the test with a cast error. readdir returns bare names and recursive stat returns absolute
 * paths. The tests sort these or key them by path before comparing, so listing order does not
 * matter.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderJobsTest {
    private val fs = getFileSystemManager()

    private fun mkdir(path: String, recursive: Boolean = false) =
        call { fs.mkdir(MkDirOptions(dirPath = path, recursive = recursive, complete = it)) }

    /**
     * Error code of a mkdir that is expected to fail.
     */
    private fun mkdirFails(path: String, recursive: Boolean = false) = (mkdir(path, recursive) as IFileSystemManagerFail).errCode.toInt()

    private fun rmdir(path: String, recursive: Boolean = false) =
        call { fs.rmdir(RmDirOptions(dirPath = path, recursive = recursive, complete = it)) }

    @Test
    fun mkdirWithAndWithoutRecursive() {
        assertEquals("mkdir:ok", (mkdir(userPath("one")) as FileManagerSuccessResult).errMsg)
        // recursive=true creates the missing a and b folders along with c.
        assertEquals("mkdir:ok", (mkdir(userPath("a/b/c"), true) as FileManagerSuccessResult).errMsg)
        assertTrue(userFile("one").isDirectory && userFile("a/b/c").isDirectory)
    }

    @Test
    fun mkdirRefusals() {
        fs.writeFileSync(userPath("file"), "x")
        // An empty path is refused with 1300066.
        assertEquals(1300066, mkdirFails(""))
        assertEquals(1300013, mkdirFails("/proc/x"))
        // An existing file at the path gives 1301005. A missing parent without recursive gives
        // 1300002.
        assertEquals(1301005, mkdirFails(userPath("file")))
        assertEquals(1300002, mkdirFails(userPath("p/q")))
        // A parent that is a file gives 1300201, with or without recursive.
        assertEquals(1300201, mkdirFails(userPath("file/q")))
        assertEquals(1300201, mkdirFails(userPath("file/q/r"), true))
    }

    @Test
    fun rmdirOfAFullFolder() {
        fs.writeFileSync(userPath("full/sub/f.txt"), "x")
        // A non-recursive rmdir of a folder with content gives 1300066, directory not empty; the
        // recursive form removes the folder and everything below it.
        assertEquals(1300066, (rmdir(userPath("full")) as IFileSystemManagerFail).errCode)
        assertEquals("rmdir:ok", (rmdir(userPath("full"), true) as FileManagerSuccessResult).errMsg)
        assertFalse(userFile("full").exists())
        mkdir(userPath("empty"))
        assertEquals("rmdir:ok", (rmdir(userPath("empty")) as FileManagerSuccessResult).errMsg)
        // Removing the already deleted folder gives 1300002, and so does rmdir on a plain file.
        assertEquals(1300002, (rmdir(userPath("empty")) as IFileSystemManagerFail).errCode)
        fs.writeFileSync(userPath("file"), "x")
        assertEquals(1300002, (rmdir(userPath("file")) as IFileSystemManagerFail).errCode)
    }

    @Test
    fun readdirListsTheNames() {
        fs.writeFileSync(userPath("d/x.txt"), "x")
        fs.writeFileSync(userPath("d/y.txt"), "y")
        mkdir(userPath("d/sub"))
        val result = call { fs.readdir(ReadDirOptions(dirPath = userPath("d"), complete = it)) } as ReadDirSuccessResult
        assertEquals("readdir:ok", result.errMsg)
        // readdir returns names relative to the folder, the subfolder included; they are sorted so
        // that listing order does not matter.
        assertEquals(listOf("sub", "x.txt", "y.txt"), result.files.sorted())
        assertEquals(1300013, failCode { fs.readdir(ReadDirOptions(dirPath = "/proc", complete = it)) })
        assertEquals(1300002, failCode { fs.readdir(ReadDirOptions(dirPath = userPath("none"), complete = it)) })
        // A path to a file gives 1300002, the same code as a missing path.
        assertEquals(1300002, failCode { fs.readdir(ReadDirOptions(dirPath = userPath("d/x.txt"), complete = it)) })
    }

    @Test
    fun statOfAFileAndOfAFolderRecursively() {
        fs.writeFileSync(userPath("s/f.txt"), "12345")
        fs.writeFileSync(userPath("s/sub/g.txt"), "1")
        val file = call { fs.stat(StatOptions(path = userPath("s/f.txt"), complete = it)) } as StatSuccessResult
        assertEquals("stat:ok", file.errMsg)
        assertEquals(1, file.stats.size)
        assertEquals(5L, file.stats[0].stats.size.toLong())
        assertTrue(file.stats[0].stats.isFile() && !file.stats[0].stats.isDirectory())
        assertTrue(file.stats[0].stats.lastModifiedTime.toLong() > 0)
        // A recursive stat on s gives one entry for s itself and one for each file and folder
        // below it, each keyed by its absolute path.
        val folder = call { fs.stat(StatOptions(path = userPath("s"), recursive = true, complete = it)) } as StatSuccessResult
        val byPath = folder.stats.associate { it.path to it.stats }
        // The expected keys are s's absolute path followed by "", "/f.txt", "/sub" and
        // "/sub/g.txt".
        assertEquals(setOf("", "/f.txt", "/sub", "/sub/g.txt").map { userFile("s").path + it }.toSet(), byPath.keys)
        assertTrue(byPath.getValue(userFile("s/sub").path).isDirectory())
        assertEquals(1300002, failCode { fs.stat(StatOptions(path = userPath("none"), complete = it)) })
    }
}
