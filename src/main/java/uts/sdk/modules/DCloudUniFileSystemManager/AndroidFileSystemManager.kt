/*
 * Implements a file system manager whose paths are converted to absolute form and confined to the
 * app's own directories. Each request either runs its work on the "io" dispatcher and posts the
 * outcome back to the dispatcher it was called from, or returns it directly as a Sync form that
 * throws UniError. Failures travel as FileSystemManagerFailImpl codes until they reach a callback
 * or a UniError. Descriptors handed out by open are kept in one shared FileDesUtil map keyed by fd
 * string, which read, fstat, ftruncate and close look up. Writes, appends and fd writes go to
 * WriteFileUtil, and several jobs (access, copyFile, readdir and others) pick a callback object
 * that carries the outcome.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import android.system.Os
import android.util.Base64
import io.dcloud.uniapp.UniError
import io.dcloud.uniapp.extapi.env
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.Map
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.util.zip.ZipFile
import kotlin.jvm.internal.Ref

/** The start: the host calls it and is handed a new manager. */
fun getFileSystemManager(): AndroidFileSystemManager = AndroidFileSystemManager()

/**
 * True for a path inside the app's own directories (its data directory, its external files and
 * cache directories). A read may also reach the app's bundled assets, "/android_asset/...".
 */
fun isSandyBoxPath(path: String, isRead: Boolean): Boolean {
    // The asset prefix is tested before any directory, so a read of "/android_asset/..." is
    // accepted without a canonical-path check, while a write to that prefix falls through and
    // fails the directory test.
    if (isRead && path.startsWith("/android_asset/")) {
        return true
    }
    val context = UTSAndroid.getAppContext()!!
    // canonicalPath resolves ".." and symbolic links first, so a path that only looks like it is
    // inside an app directory is judged by where it really points.
    val target = File(path).canonicalPath
    // getExternalFilesDir and externalCacheDir may be null when external storage is unavailable,
    // and listOfNotNull drops them so only the present roots count.
    return listOfNotNull(context.dataDir, context.getExternalFilesDir(null), context.externalCacheDir).any {
        // The appended separator keeps sibling names apart: with root "/data/app", "/data/app/x"
        // matches but "/data/app2/x" does not.
        target == it.canonicalPath || target.startsWith(it.canonicalPath + File.separator)
    }
}

/** The descriptors that open handed out, by their fd string. */
class FileDesUtil {
    /**
     * openFile adds an entry under the descriptor's decimal fd, and closeSync removes it; an fd
     * missing from the map yields 1300009 in openedFile.
     */
    val openMap = Map<String, ParcelFileDescriptor>()
}

/**
 * The file system manager. Each async job captures the caller's dispatcher, works on "io" and posts
 * fail then complete, or success then complete, back to it; each Sync form throws a UniError.
 */
class AndroidFileSystemManager {
    val writeFileUtil = WriteFileUtil()
    val fileDesUtil = FileDesUtil()

    /**
     * Wraps a value in a Ref.ObjectRef, the form the callback classes take their shared values in.
     */
    private fun <T> ref(value: T?) = Ref.ObjectRef<T>().apply { element = value }

    /**
     * Read on the calling thread, so the callback object posts its outcome back to the caller's
     * dispatcher rather than to "io".
     */
    private fun callerDispatcher() = ref(UTSAndroid.getDispatcher())

    /** An I/O or system call failure counts as 1300201; a FileSystemManagerFailImpl keeps its code. */
    private fun failOf(e: Exception): FileSystemManagerFailImpl = when (e) {
        is FileSystemManagerFailImpl -> e
        is IOException, is ErrnoException -> FileSystemManagerFailImpl(1300201)
        else -> throw e
    }

    /**
     * Shared by most asynchronous jobs: the outcome of work is exactly one of success or fail, and
     * complete always follows, unless failOf rethrows an exception that is neither an I/O nor a
     * system call failure, in which case no callback runs.
     */
    private fun <T : Any> runOnIo(
        success: ((T) -> Unit)?,
        fail: ((IFileSystemManagerFail) -> Unit)?,
        complete: ((Any) -> Unit)?,
        work: () -> T
    ) {
        // Captured before the hop to "io", because only here is the caller's dispatcher known.
        val currentDispatcher = UTSAndroid.getDispatcher()
        UTSAndroid.getDispatcher("io").async {
            // result holds either work's value or a failure object, and the type test below tells
            // them apart.
            val result: Any = try {
                work()
            } catch (e: Exception) {
                failOf(e)
            }
            currentDispatcher.async {
                if (result is FileSystemManagerFailImpl) {
                    fail?.invoke(result)
                } else {
                    @Suppress("UNCHECKED_CAST")
                    success?.invoke(result as T)
                }
                // complete gets the very object that success or fail just received.
                complete?.invoke(result)
            }
        }
    }

    private fun <T> sync(job: String, work: () -> T): T {
        try {
            return work()
        } catch (e: Exception) {
            val code = failOf(e).errCode
            // The code picks the message, for example a missing file in readFileSync gives code
            // 1300002 with the text "readFileSync:fail " followed by
            // fileSystemManagerUniErrors[1300002].
            throw UniError(fileSystemManagerUniErrorSubject, code, job + "Sync:fail " + fileSystemManagerUniErrors[code])
        }
    }

    /** The converted path as a File: 1300013 outside the sandbox, 1300002 if it must exist and does not. */
    private fun sandboxFile(path: String, isRead: Boolean, mustExist: Boolean = true): File {
        // The sandbox and existence checks act on the converted absolute path, not on the path the
        // caller passed.
        val filePath = UTSAndroid.convert2AbsFullPath(path)
        if (!isSandyBoxPath(filePath, isRead)) {
            throw FileSystemManagerFailImpl(1300013)
        }
        val file = File(filePath)
        // Destinations (rename targets, saved files, open, unzip targets) pass mustExist = false
        // and only have to lie inside the sandbox.
        if (mustExist && !file.exists()) {
            throw FileSystemManagerFailImpl(1300002)
        }
        return file
    }

    /** The file at path, which must exist and not be a directory. */
    private fun sandboxPlainFile(path: String, isRead: Boolean): File {
        val file = sandboxFile(path, isRead)
        // Rejects directories with 1301003 after the sandbox and existence checks, so a missing
        // path still reports 1300002.
        if (file.isDirectory) {
            throw FileSystemManagerFailImpl(1301003)
        }
        return file
    }

    fun writeFile(options: WriteFileOptions) = writeFileUtil.writeFile(options)

    fun writeFileSync(filePath: String, data: Any, encoding: String? = null) = writeFileUtil.writeFileSync(filePath, data, encoding)

    fun appendFile(options: AppendFileOptions) = writeFileUtil.appendFile(options)

    fun appendFileSync(filePath: String, data: Any, encoding: String? = null) = writeFileUtil.appendFileSync(filePath, data, encoding)

    /** No encoding gives the bytes as an ArrayBuffer; base64, utf-8 and ascii give a string. */
    private fun readFileData(filePath: String, encoding: String?): Any {
        // Lowercasing makes "UTF-8" and "Base64" valid too.
        val name = encoding?.lowercase()
        if (name != null && name != "base64" && name != "utf-8" && name != "ascii") {
            // The encoding is checked before the file is touched, so a bad encoding reports
            // 1200002 even when the file is also missing.
            throw FileSystemManagerFailImpl(1200002)
        }
        // The whole file is read into memory at once.
        val bytes = sandboxPlainFile(filePath, true).readBytes()
        return when (name) {
            null -> ArrayBuffer(bytes)
            "base64" -> Base64.encodeToString(bytes, Base64.NO_WRAP)
            // The inverse of WriteFileUtil's ascii, which keeps each char's low 8 bits.
            "ascii" -> String(bytes, Charsets.ISO_8859_1)
            else -> String(bytes, Charsets.UTF_8)
        }
    }

    fun readFile(options: ReadFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        ReadFileSuccessResult(readFileData(options.filePath, options.encoding))
    }

    fun readFileSync(filePath: String, encoding: String? = null): Any = sync("readFile") { readFileData(filePath, encoding) }

    /**
     * AccessPathCheck runs on "io" and is given the caller's dispatcher to report back on.
     */
    fun access(options: AccessOptions) = UTSAndroid.getDispatcher("io").async(AccessPathCheck(options, callerDispatcher()))

    /** Copies what open gives into dest; false when either side fails. */
    private fun copyStream(open: () -> InputStream?, dest: File): Boolean = try {
        // A null stream fails the !! and is caught like any other error, so it also gives false;
        // use closes both streams on every path.
        open()!!.use { input -> dest.outputStream().use { input.copyTo(it) } }
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Copies srcPath to destPath and gives the callback that reports how it went. A source is a
     * content URI (read through the ContentResolver), one of the app's bundled assets (read through
     * the AssetManager), or a plain file.
     */
    private fun copyFileOutcome(options: CopyFileOptions): (Any?) -> Unit {
        val context = UTSAndroid.getAppContext()!!
        val destPath = UTSAndroid.convert2AbsFullPath(options.destPath)
        val dest = File(destPath)
        // For a content URI only the destination is sandbox-checked; the source is whatever the
        // ContentResolver opens.
        if (options.srcPath.startsWith("content://")) {
            if (!isSandyBoxPath(destPath, false)) return CopyFileUriInvalidDestCallback(options)
            if (dest.parentFile?.exists() != true) return CopyFileUriDestParentMissingCallback(options)
            val copied = copyStream({ context.contentResolver.openInputStream(Uri.parse(options.srcPath)) }, dest)
            return if (copied) CopyFileUriSuccessCallback(options) else CopyFileUriFailedCallback(options)
        }
        val srcPath = UTSAndroid.convert2AbsFullPath(options.srcPath)
        // The prefix "/android_asset/" is 15 characters long, so substring(15) leaves the asset's
        // own name, for example "/android_asset/a/b.txt" gives "a/b.txt".
        if (srcPath.startsWith("/android_asset/")) {
            val asset = try {
                // The asset is opened before the destination is checked, so a missing asset
                // reports its open failure even when the destination is also invalid.
                context.assets.open(srcPath.substring(15))
            } catch (e: IOException) {
                return CopyFileAssetOpenFailedCallback(options)
            }
            // use closes the asset stream on every return inside the block, including the early
            // returns for a bad destination.
            asset.use {
                if (!isSandyBoxPath(destPath, false)) return CopyFileAssetInvalidDestCallback(options)
                if (dest.parentFile?.exists() != true) return CopyFileAssetDestParentMissingCallback(options)
                return if (copyStream({ asset }, dest)) CopyFileAssetSuccessCallback(options) else CopyFileAssetFailedCallback(options)
            }
        }
        // For a plain file the checks run in this order: source sandbox, source exists,
        // destination sandbox, destination parent, and the first one that fails chooses the
        // callback.
        if (!isSandyBoxPath(srcPath, true)) return CopyFileInvalidSrcCallback(options)
        val src = File(srcPath)
        if (!src.exists()) return CopyFileSrcNotFoundCallback(options)
        if (!isSandyBoxPath(destPath, false)) return CopyFileInvalidDestCallback(options)
        if (dest.parentFile?.exists() != true) return CopyFileDestParentMissingCallback(options)
        return if (copyStream({ src.inputStream() }, dest)) CopyFileSuccessCallback(options) else CopyFileFailedCallback(options)
    }

    fun copyFile(options: CopyFileOptions) {
        val currentDispatcher = UTSAndroid.getDispatcher()
        // The copy and every check run on "io"; only the chosen callback is posted to the caller's
        // dispatcher.
        UTSAndroid.getDispatcher("io").async { currentDispatcher.async(copyFileOutcome(options)) }
    }

    fun rename(options: RenameOptions) = runOnIo(options.success, options.fail, options.complete) {
        val oldFile = sandboxFile(options.oldPath, false)
        // The new path need not exist, but its parent folder must, otherwise 1300002.
        val newFile = sandboxFile(options.newPath, false, false)
        if (newFile.parentFile?.exists() != true) {
            throw FileSystemManagerFailImpl(1300002)
        }
        // renameTo reports failure only by returning false, which becomes 1300201.
        if (!oldFile.renameTo(newFile)) {
            throw FileSystemManagerFailImpl(1300201)
        }
        FileManagerSuccessResult("rename:ok")
    }

    private fun deleteFile(filePath: String, job: String): FileManagerSuccessResult {
        // Shared by unlink and removeSavedFile; job only labels the success message, for example
        // "unlink:ok".
        if (!sandboxPlainFile(filePath, false).delete()) {
            throw FileSystemManagerFailImpl(1300201)
        }
        return FileManagerSuccessResult("$job:ok")
    }

    fun unlink(options: UnLinkOptions) = runOnIo(options.success, options.fail, options.complete) {
        deleteFile(options.filePath, "unlink")
    }

    fun truncate(options: TruncateFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        // setLength shortens or extends the file to exactly length bytes.
        RandomAccessFile(sandboxPlainFile(options.filePath, false), "rw").use { it.setLength(options.length.toLong()) }
        FileManagerSuccessResult("truncate:ok")
    }

    fun getFileInfo(options: GetFileInfoOptions) =
        UTSAndroid.getDispatcher("io").async(GetFileInfoAction(options, callerDispatcher(), this))

    /** Moves tempFilePath into the user-data directory, to filePath when given. */
    fun saveFile(options: SaveFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        val tempFile = sandboxPlainFile(options.tempFilePath, true)
        // Without filePath the file keeps its name, for example a temp file "a.png" goes to
        // env.USER_DATA_PATH + "a.png".
        val savedFile = sandboxFile(options.filePath ?: (env.USER_DATA_PATH + tempFile.name), false, false)
        // A copy followed by a delete acts as a move, and overwrite = true replaces any existing
        // saved file.
        tempFile.copyTo(savedFile, true)
        tempFile.delete()
        SaveFileSuccessResult(savedFile.path)
    }

    fun getSavedFileList(options: GetSavedFileListOptions) =
        UTSAndroid.getDispatcher("io").async(GetSavedFileListAction(callerDispatcher(), options))

    fun removeSavedFile(options: RemoveSavedFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        deleteFile(options.filePath, "removeSavedFile")
    }

    fun mkdir(options: MkDirOptions) = UTSAndroid.getDispatcher("io").async(MkdirAction(options, callerDispatcher()))

    /** Removes a folder: without recursive only an empty one (1300066 otherwise). */
    fun rmdir(options: RmDirOptions) = runOnIo(options.success, options.fail, options.complete) {
        val dir = sandboxFile(options.dirPath, false)
        if (!dir.isDirectory) {
            throw FileSystemManagerFailImpl(1300002)
        }
        // list() may return null; isNullOrEmpty treats that as an empty folder.
        if (!options.recursive && !dir.list().isNullOrEmpty()) {
            throw FileSystemManagerFailImpl(1300066)
        }
        if (!(if (options.recursive) dir.deleteRecursively() else dir.delete())) {
            throw FileSystemManagerFailImpl(1300201)
        }
        FileManagerSuccessResult("rmdir:ok")
    }

    fun readdir(options: ReadDirOptions) {
        val currentDispatcher = UTSAndroid.getDispatcher()
        UTSAndroid.getDispatcher("io").async {
            // readdir does its own path checks inside the io block instead of using sandboxFile,
            // so each outcome picks its own callback class.
            val dirPath = UTSAndroid.convert2AbsFullPath(options.dirPath)
            if (!isSandyBoxPath(dirPath, true)) {
                currentDispatcher.async(ReadDirErrorCallback(options))
                return@async
            }
            // list() gives null when the path is not a readable directory, and that is reported
            // through the generic error callback.
            val names = File(dirPath).list()
            if (names == null) {
                currentDispatcher.async(ReadDirGenericErrorCallback(options))
                return@async
            }
            // Only the entry names are returned, not full paths.
            currentDispatcher.async(ReadDirSuccessCallback(options, ref(ReadDirSuccessResult(UTSArray.fromNative(names.toList()), "readdir:ok"))))
        }
    }

    /** Stats of the path, and with recursive of everything below it too, each under its absolute path. */
    fun stat(options: StatOptions) = runOnIo(options.success, options.fail, options.complete) {
        val file = sandboxFile(options.path, true)
        // walk is top-down and includes the starting path itself, so with recursive the first
        // entry is always the path that was asked for.
        val files = if (options.recursive) file.walk().toList() else listOf(file)
        StatSuccessResult("stat:ok", UTSArray.fromNative(files.map { FileStats(it.path, StatsImpl(Os.stat(it.path))) }))
    }

    /**
     * Maps each flag without its "x" to ParcelFileDescriptor modes; only the w and a forms include
     * MODE_CREATE.
     */
    private val openModes = mapOf(
        "r" to ParcelFileDescriptor.MODE_READ_ONLY,
        "r+" to ParcelFileDescriptor.MODE_READ_WRITE,
        "w" to (ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE),
        "w+" to (ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_TRUNCATE),
        "a" to (ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_APPEND),
        "a+" to (ParcelFileDescriptor.MODE_READ_WRITE or ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_APPEND)
    )

    /** Opens the file with flag (an x form refuses an existing file) and gives its fd as a decimal string. */
    private fun openFile(filePath: String, flag: String): String {
        // Removing "x" maps "wx" to "w" and "ax+" to "a+"; a flag not in openModes after that
        // reports 1200002.
        val mode = openModes[flag.replace("x", "")] ?: throw FileSystemManagerFailImpl(1200002)
        val file = sandboxFile(filePath, false, false)
        if (file.isDirectory) {
            throw FileSystemManagerFailImpl(1301003)
        }
        if (file.exists() && flag.contains("x")) {
            throw FileSystemManagerFailImpl(1301005)
        }
        // With "r" or "r+" a missing file cannot be created, so it reports 1300002.
        if (!file.exists() && (mode and ParcelFileDescriptor.MODE_CREATE) == 0) {
            throw FileSystemManagerFailImpl(1300002)
        }
        val descriptor = ParcelFileDescriptor.open(file, mode)
        val fd = descriptor.fd.toString()
        // The descriptor stays open and referenced from the map until close or closeSync releases
        // it.
        fileDesUtil.openMap.set(fd, descriptor)
        return fd
    }

    fun open(options: OpenFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        OpenFileSuccessResult(openFile(options.filePath, options.flag), "open:ok")
    }

    fun openSync(options: OpenFileSyncOptions): String = sync("open") { openFile(options.filePath, options.flag) }

    private fun openedFile(fd: String): ParcelFileDescriptor = fileDesUtil.openMap.get(fd) ?: throw FileSystemManagerFailImpl(1300009)

    /**
     * Reads up to length bytes (the rest of the buffer by default) into arrayBuffer at offset, from
     * position or, without one, from where the file stands; gives the count read.
     */
    private fun readFd(fd: String, arrayBuffer: ArrayBuffer, offset: Number?, length: Number?, position: Number?): Int {
        // The stream wraps the shared descriptor and is not closed here, because closing it would
        // also close the fd kept in the map.
        val channel = FileInputStream(openedFile(fd).fileDescriptor).channel
        val buffer = arrayBuffer.toByteBuffer()
        // With a 16-byte buffer, offset 4 and length 8, the position becomes 4 and the limit 12,
        // so at most 8 bytes land in bytes 4 to 11.
        buffer.position(offset?.toInt() ?: 0)
        if (length != null) {
            buffer.limit(buffer.position() + length.toInt())
        }
        // A read at a given position leaves the file offset alone; without one the read starts at
        // the current offset and moves it forward.
        val bytesRead = if (position == null) channel.read(buffer) else channel.read(buffer, position.toLong())
        // At end of file the channel returns -1, which is reported as 0 bytes read.
        return maxOf(bytesRead, 0)
    }

    fun read(options: ReadOption) = runOnIo(options.success, options.fail, options.complete) {
        val bytesRead = readFd(options.fd, options.arrayBuffer, options.offset, options.length, options.position)
        ReadSuccessCallbackResult(options.arrayBuffer, bytesRead, "read:ok")
    }

    fun readSync(options: ReadSyncOption): ReadResult = sync("read") {
        ReadResult(options.arrayBuffer, readFd(options.fd, options.arrayBuffer, options.offset, options.length, options.position))
    }

    fun write(options: WriteOptions) = writeFileUtil.write(options)

    fun writeSync(options: WriteSyncOptions): WriteResult = writeFileUtil.writeSync(options)

    private fun fstatFd(fd: String): Stats = StatsImpl(Os.fstat(openedFile(fd).fileDescriptor))

    fun fstat(options: FStatOptions) = runOnIo(options.success, options.fail, options.complete) { FStatSuccessResult(fstatFd(options.fd)) }

    fun fstatSync(options: FStatSyncOptions): Stats = sync("fstat") { fstatFd(options.fd) }

    private fun ftruncateFd(fd: String, length: Number) = Os.ftruncate(openedFile(fd).fileDescriptor, length.toLong())

    fun ftruncate(options: FTruncateFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        ftruncateFd(options.fd, options.length)
        FileManagerSuccessResult("ftruncate:ok")
    }

    fun ftruncateSync(options: FTruncateFileSyncOptions) = sync("ftruncate") { ftruncateFd(options.fd, options.length) }

    /** CloseCallback closes the descriptor on the caller's dispatcher; an unknown fd reports 1300009. */
    fun close(options: CloseOptions) = UTSAndroid.getDispatcher().async(CloseCallback(ref(fileDesUtil.openMap.get(options.fd)), this, options))

    fun closeSync(options: CloseSyncOptions) = sync("close") {
        // The map entry is removed only after close succeeds, so an fd whose close throws stays in
        // the map.
        openedFile(options.fd).close()
        fileDesUtil.openMap.delete(options.fd)
    }

    /** Extracts the archive's folders and files into targetPath. */
    fun unzip(options: UnzipFileOptions) = runOnIo(options.success, options.fail, options.complete) {
        val zipFile = sandboxPlainFile(options.zipFilePath, true)
        val target = sandboxFile(options.targetPath, false, false)
        ZipFile(zipFile).use { archive ->
            for (entry in archive.entries()) {
                // Each entry is written under target by its own name, and parent folders are
                // created as needed.
                val out = File(target, entry.name)
                if (entry.isDirectory) {
                    out.mkdirs()
                } else {
                    out.parentFile?.mkdirs()
                    archive.getInputStream(entry).use { input -> out.outputStream().use { input.copyTo(it) } }
                }
            }
        }
        FileManagerSuccessResult("unzip:ok")
    }

    /** Unzips the archive into a temporary folder, whose entries ZipOptionsSuccessCallback reads. */
    fun readZipEntry(options: ReadZipEntryOptions) {
        // nanoTime in the folder name gives each call its own folder under the app's cache
        // directory.
        val targetPath = ref(File(UTSAndroid.getAppContext()!!.cacheDir, "readZipEntry-" + System.nanoTime()).path)
        // readZipEntry reuses unzip, so every check and error code of unzip also applies to it.
        unzip(UnzipFileOptions(
            zipFilePath = options.filePath,
            targetPath = targetPath.element,
            success = ZipOptionsSuccessCallback(targetPath, options, ref(this)),
            fail = ZipOptionsFailCallback(options)
        ))
    }

    fun readCompressedFile(options: ReadCompressedFileOptions) =
        UTSAndroid.getDispatcher("io").async(ReadCompressedFileCallback(options, callerDispatcher()))
}
