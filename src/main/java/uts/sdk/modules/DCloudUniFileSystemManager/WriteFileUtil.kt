/*
 * Writes and appends data to files for a file-system API, in a callback form and a throwing
 * synchronous form. Path-based calls make the path absolute and reject paths outside the sandbox
 * or paths that name a directory. They then write an ArrayBuffer as raw bytes, or a string as
 * utf-8, ascii or base64. Descriptor-based write and writeSync turn the fd string into a
 * ParcelFileDescriptor through descriptorOf and write at a file position through a FileChannel,
 * and writeBufferByCondition cuts ArrayBuffer data by offset and length. The callback forms check
 * their input on the calling thread, do the I/O on the "io" dispatcher and post fail or success,
 * then complete, to a dispatcher captured before the hop.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import android.os.ParcelFileDescriptor
import android.util.Base64

import io.dcloud.uniapp.UniError
import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.console
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus
import io.dcloud.uts.plus
import io.dcloud.uts.toLowerCase
import io.dcloud.uts.toString

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.channels.FileChannel

/**
 * Has no fields; each method works only from its arguments and the file system.
 */
open class WriteFileUtil {
    
    /**
     * Replaces the whole content of options.filePath, creating missing parent folders and the file
     * itself. Encoding, sandbox and directory errors call fail and complete at once on the
     * caller's thread. The write and its result run later, so the method returns before the file
     * is written.
     */
    open fun writeFile(options: WriteFileOptions) {
        // A missing encoding is stored back into options as utf-8, so every later branch sees a
        // value.
        if (options.encoding == null) {
            options.encoding = "utf-8"
        }
        // The test is case-insensitive: "UTF-8" and "Base64" pass, while "utf8" or "latin1" give
        // 1200002.
        if (options.encoding?.toLowerCase() != "base64" && options.encoding?.toLowerCase() != "utf-8" && options.encoding?.toLowerCase() != "ascii") {
            val err = FileSystemManagerFailImpl(1200002)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        // Resolved before the sandbox test, so the test and the File below see the same absolute
        // path.
        var filePath = UTSAndroid.convert2AbsFullPath(options.filePath);
        val isSandyBox = isSandyBoxPath(filePath, false)
        if (!isSandyBox) {
            // 无权限
            val err = FileSystemManagerFailImpl(1300013)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        var nextFile = File(filePath);
        
        // Only an existing directory is rejected here; a missing file is no error, since the io
        // step creates it.
        if (nextFile.exists() && nextFile.isDirectory) {
            // 等于文件夹
            val err = FileSystemManagerFailImpl(1301003)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        // Captured on the calling thread before the hop to io, so the callbacks run on the
        // caller's dispatcher and not on the io thread.
        val currentDispatcher = UTSAndroid.getDispatcher()
        
        
        val dispatcher = UTSAndroid.getDispatcher("io")
        dispatcher.async {
            try {
                // mkdirs creates every missing level, e.g. a, a/b and a/b/c for a/b/c/f.txt; its
                // result is not checked, so a failure shows up at createNewFile.
                if (nextFile.parentFile.exists() == false) {
                    nextFile.parentFile.mkdirs()
                }
                if (nextFile.exists() == false) {
                    nextFile.createNewFile()
                } else { // 存在，且是文件，清空数据
                    // Recreating the file empties it. This matters for writeBuffer, because its
                    // "rw" RandomAccessFile does not truncate, and old bytes past the new data
                    // would otherwise stay.
                    nextFile.delete()
                    nextFile.createNewFile()
                }
                // An ArrayBuffer is written as raw bytes and the encoding plays no part; any other
                // data must be a String.
                if (options.data is ArrayBuffer) {
                    writeBuffer(options.data as ArrayBuffer, filePath)
                } else {
                    if (options.encoding?.toLowerCase() == "ascii") {
                        // Each char keeps only its low 8 bits: 'A' (65) gives 0x41, 'é' (233)
                        // gives 0xE9 and '€' (0x20AC) gives 0xAC, so text beyond Latin-1 is not
                        // kept intact.
                        var byteArray = (options.data as String).toCharArray().map { it.code.toByte() }.toByteArray()
                        nextFile.writeBytes(byteArray)
                    } else if (options.encoding?.toLowerCase() == "base64") {
                        nextFile.writeBytes(Base64.decode(options.data as String, Base64.NO_WRAP))
                    } else {
                        // writeText uses Kotlin's default charset, UTF-8.
                        nextFile.writeText(options.data as String)
                    }
                }
            } catch (e: Exception) {
                // A decode, cast or disk failure is reported as 1300201.
                val err = FileSystemManagerFailImpl(1300201)
                currentDispatcher.async {
                    options.fail?.invoke(err)
                    options.complete?.invoke(err)
                }
                return@async
            }
            // Reached only when nothing threw, since the catch returns from the async block.
            var ret = FileManagerSuccessResult("writeFile:ok")
            currentDispatcher.async {
                options.success?.invoke(ret)
                options.complete?.invoke(ret)
            }
        }
        
    }
    
    /**
     * Synchronous form of writeFile: the checks throw UniError with the "writeFileSync:fail "
     * prefix, and the file is written before the method returns. Unlike writeFile, a null encoding
     * is not checked and falls through to the UTF-8 text branch. Exceptions from creating,
     * decoding or writing are not wrapped and reach the caller as thrown.
     */
    open fun writeFileSync(filePath: String, data: Any, encoding: String? = null) {
        val msgPrefix = "writeFileSync:fail "
        if ((encoding != null && encoding.toLowerCase() != "base64" && encoding.toLowerCase() != "utf-8" && encoding.toLowerCase() != "ascii")) {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1200002,
                msgPrefix + fileSystemManagerUniErrors[1200002]!!
            )
        }
        val tempFilePath = UTSAndroid.convert2AbsFullPath(filePath);
        val isSandyBox = isSandyBoxPath(tempFilePath, false)
        if (!isSandyBox) {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1300013,
                msgPrefix + fileSystemManagerUniErrors[1300013]!!
            )
        }
        
        var nextFile = File(tempFilePath)
        
        if (nextFile.exists() && nextFile.isDirectory) {
            //等于文件夹
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1301003,
                msgPrefix + fileSystemManagerUniErrors[1301003]!!
            )
        }
        if (nextFile.parentFile.exists() == false) {
            nextFile.parentFile.mkdirs()
        }
        if (nextFile.exists() == false) {
            nextFile.createNewFile()
        } else { // 存在，且是文件，清空数据
            nextFile.delete()
            nextFile.createNewFile()
        }
        if (data is ArrayBuffer) {
            writeBuffer(data, tempFilePath)
        } else {
            if (encoding?.toLowerCase() == "ascii") {
                // Non-buffer data is turned to text with toString(10) and not cast to String.
                var byteArray = data.toString(10).toCharArray().map { it.code.toByte() }.toByteArray()
                nextFile.writeBytes(byteArray)
            } else if (encoding?.toLowerCase() == "base64") {
                nextFile.writeBytes(Base64.decode(data.toString(10), Base64.NO_WRAP))
            } else {
                nextFile.writeText(data.toString(10))
            }
        }
    }
    
    /**
     * Writes the whole ArrayBuffer from position 0 of the file at filePath through one
     * FileChannel.write call. Callers recreate the file first, because "rw" opens the file without
     * truncating it. Open and write errors propagate to the caller; only a failure while closing
     * is caught and printed.
     */
    fun writeBuffer(arrayBuffer: ArrayBuffer, filePath: String) {
        
        // 写入文件
        var fileChannel: FileChannel? = null
        try {
            fileChannel = RandomAccessFile(
                filePath,
                "rw"
            ).channel
            val byteBuffer = arrayBuffer.toByteBuffer()
            // Resets the position to 0, so the write starts from the buffer's first byte.
            byteBuffer.rewind()
            // 将数据写入文件
            fileChannel.write(byteBuffer)
        } finally {
            try {
                fileChannel?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    /**
     * Writes bytes [offset, offset + length) of the buffer at file offset position and returns the
     * count reported by the channel write. offset and position default to 0, and length defaults
     * to the rest of the buffer. The positional write leaves the channel's own position unchanged.
     */
    fun writeBufferByCondition(
        reassignedBuffer: ArrayBuffer,
        offset: Number?,
        position: Number?,
        length: Number?,
        fileChannel: FileChannel
    ): Number {
        var inputOffset = offset ?: 0
        var inputLength = reassignedBuffer.byteLength
        if (length != null) {
            // This test, length < byteLength - offset, is the same as the one at finalLength
            // below, so inputLength serves only as finalLength's starting value.
            if (length < inputLength - inputOffset) {
                inputLength = length
            }
        }
        var positionCondition = position ?: 0
        var finalOffset = inputOffset
        var finalLength = inputLength
        if (length != null) {
            // finalLength is an end index for slice, not a count. With byteLength 10, offset 2 and
            // length 3, 5 < 10 holds and slice(2, 5) takes 3 bytes. With length 20, or no length,
            // it stays 10 and slice(2, 10) takes the 8 bytes to the end.
            if (inputOffset + length < reassignedBuffer.byteLength) {
                finalLength = inputOffset + length
            }
        }
        //默认读取整个arrayBuffer
        console.log(
            "writeBufferByCondition",
            finalOffset,
            finalLength
        )
        val slicedBuffer = reassignedBuffer.slice(finalOffset.toInt(), finalLength.toInt())
        val byteBuffer = slicedBuffer.toByteBuffer()
        // The rewind makes the write start from the slice's first byte; positionCondition places
        // it in the file, e.g. position 100 puts that byte at file offset 100.
        byteBuffer.rewind()
        
        // 将数据写入文件
        val byteLength = fileChannel.write(byteBuffer, positionCondition.toLong())
        return byteLength
    }
    
    /**
     * The descriptor string is parsed as a base-10 integer; one that is not a number, or not an
     * open descriptor, gives null.
     */
    private fun descriptorOf(fd: String): ParcelFileDescriptor? =
        try { ParcelFileDescriptor.fromFd(Integer.parseInt(fd)) } catch (e: IOException) { null } catch (e: NumberFormatException) { null }

    /**
     * Writes to an already open descriptor, given as a string, at options.position (default 0),
     * and reports the number of bytes written in WriteResult. An encoding error is reported at
     * once on the caller's thread. The descriptor lookup and the write run on the io dispatcher,
     * and their results are posted back to the caller's dispatcher.
     */
    open fun write(options: WriteOptions) {
        if (options.encoding == null) {
            options.encoding = "utf-8"
        }
        if (options.encoding?.toLowerCase() != "base64" && options.encoding?.toLowerCase() != "utf-8" && options.encoding?.toLowerCase() != "ascii") {
            val err = FileSystemManagerFailImpl(1200002)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        val currentDispatcher = UTSAndroid.getDispatcher()
        
        val dispatcher = UTSAndroid.getDispatcher("io")
        dispatcher.async {
            // An unparsable or unopened descriptor gives null, which is reported as 1300009.
            var fd = descriptorOf(options.fd)
            
            if (fd == null) {
                val err = FileSystemManagerFailImpl(1300009)
                currentDispatcher.async {
                    options.fail?.invoke(err)
                    options.complete?.invoke(err)
                }
                return@async
            }
            var byteLength: Number = 0
            try {
                val fos = FileOutputStream(fd.fileDescriptor)
            
                val fileChannel = fos.channel
                // offset and length apply only to ArrayBuffer data; a string is always written
                // whole.
                if (options.data is ArrayBuffer) {
                    byteLength = writeBufferByCondition(
                        options.data as ArrayBuffer,
                        options.offset,
                        options.position,
                        options.length,
                        fileChannel
                    )
                } else {
                    // Sized by the string's UTF-8 byte count, which is at least what any branch
                    // puts in. The ascii branch gives one byte per char, and base64 text of 4n
                    // chars decodes to at most 3n bytes.
                    var buffer = ByteBuffer.allocate((options.data as String).toByteArray().size)
                    buffer.clear()
                    if (options.encoding?.toLowerCase() == "ascii") {
                        var byteArray = (options.data as String).toCharArray().map { it.code.toByte() }.toByteArray()
                        buffer.put(byteArray)
                    } else if (options.encoding?.toLowerCase() == "base64") {
                        buffer.put(Base64.decode(options.data as String, Base64.NO_WRAP))
                    } else {
                        buffer.put((options.data as String).toByteArray())
                    }
                
                    // flip sets the limit to the bytes actually put and the position to 0, so the
                    // unused tail of the allocation is not written.
                    buffer.flip()
                    // A channel write may write fewer bytes than remain, so the loop goes on where the
                    // last write ended and sums the counts.
                    while (buffer.hasRemaining()) {
                        // Example: with position 100 and 5 bytes, if the first write takes 3,
                        // buffer.position() becomes 3 and the next write starts at file offset
                        // 103.
                        byteLength += fileChannel.write(buffer, (options.position ?: 0).toLong() + buffer.position())
                    }
                
                    fileChannel.close()
                    fos.close()
                }
            } catch (e: Exception) {
                // A decode, cast or disk failure is reported as 1300201.
                val err = FileSystemManagerFailImpl(1300201)
                currentDispatcher.async {
                    options.fail?.invoke(err)
                    options.complete?.invoke(err)
                }
                return@async
            } finally {
                // Runs on success and on failure alike, releasing the ParcelFileDescriptor
                // obtained from descriptorOf.
                fd.close()
            }
            // byteLength stays 0 when nothing was written, e.g. for an empty string.
            var ret = WriteResult(byteLength, "write:ok")
            currentDispatcher.async {
                options.success?.invoke(ret)
                options.complete?.invoke(ret)
            }
            
        }
    }
    
    /**
     * Synchronous form of write: it returns WriteResult with the byte count or throws UniError
     * with the "writeSync:fail " prefix. Any Throwable during the write becomes 1300201.
     */
    open fun writeSync(options: WriteSyncOptions): WriteResult {
        val msgPrefix = "writeSync:fail "
        if (options.encoding == null) {
            options.encoding = "utf-8"
        }
        if (options.encoding?.toLowerCase() != "base64" && options.encoding?.toLowerCase() != "utf-8" && options.encoding?.toLowerCase() != "ascii") {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1200002,
                msgPrefix + fileSystemManagerUniErrors[1200002]!!
            )
        }
        
        var byteLength: Number = 0
        // Looked up on the calling thread, while write does this on the io dispatcher.
        var fd = descriptorOf(options.fd)
        if (fd == null) {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1300009,
                msgPrefix + fileSystemManagerUniErrors[1300009]!!
            )
        }
        try {
            val fos = FileOutputStream(fd.fileDescriptor)
            val fileChannel = fos.channel
            if (options.data is ArrayBuffer) {
                
                byteLength = writeBufferByCondition(
                    options.data as ArrayBuffer,
                    options.offset,
                    options.position,
                    options.length,
                    fileChannel
                )
            } else {
                val buffer = ByteBuffer.allocate((options.data as String).toByteArray().size)
                buffer.clear()
                if (options.encoding?.toLowerCase() == "ascii") {
                    val byteArray = (options.data as String).toCharArray().map { it.code.toByte() }.toByteArray()
                    buffer.put(byteArray)
                } else if (options.encoding?.toLowerCase() == "base64") {
                    buffer.put(Base64.decode(options.data as String, Base64.NO_WRAP))
                } else {
                    buffer.put((options.data as String).toByteArray())
                }
                
                buffer.flip()
                while (buffer.hasRemaining()) {
                    byteLength += fileChannel.write(buffer, (options.position ?: 0).toLong() + buffer.position())
                }
                
                fileChannel.close()
                fos.close()
                
            }
        } catch (error: Throwable) {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1300201,
                msgPrefix + fileSystemManagerUniErrors[1300201]!!
            )
        } finally {
            // Closed whether the write succeeded or threw, and before the UniError from the catch
            // reaches the caller.
            fd.close()
        }
        
        return WriteResult(byteLength, "write:ok")
    }
    
    /**
     * Adds data to the end of an existing file. Unlike writeFileSync it never creates the file, so
     * a missing path throws 1300002. Exceptions from the append itself are not wrapped.
     */
    open fun appendFileSync(filePath: String, data: Any, encoding: String? = null) {
        val msgPrefix = "appendFileSync:fail "
        // A null encoding defaults to utf-8 in a local, so the argument itself is left unchanged.
        var encodingCondition = encoding ?: ("utf-8")
        if (encodingCondition.toLowerCase() != "base64" && encodingCondition.toLowerCase() != "utf-8" && encodingCondition.toLowerCase() != "ascii") {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1200002,
                msgPrefix + fileSystemManagerUniErrors[1200002]!!
            )
        }
        val filePathCheck = UTSAndroid.convert2AbsFullPath(filePath);
        
        val isSandyBox = isSandyBoxPath(filePathCheck, false)
        if (!isSandyBox) {
            // 无权限
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1300013,
                msgPrefix + fileSystemManagerUniErrors[1300013]!!
            )
        }
        
        val nextFile = File(filePathCheck)
        if (!nextFile.exists()) {
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1300002,
                msgPrefix + fileSystemManagerUniErrors[1300002]!!
            )
        }
        if (nextFile.isDirectory()) {
            // 等于文件夹
            throw UniError(
                fileSystemManagerUniErrorSubject,
                1301003,
                msgPrefix + fileSystemManagerUniErrors[1301003]!!
            )
        }
        if (data is ArrayBuffer) {
            // array() is the whole backing array of the ByteBuffer, so the buffer's position and
            // limit play no part in what is appended.
            val byteArray = data.toByteBuffer().array()
            nextFile.appendBytes(byteArray)
        } else {
            if (encodingCondition.toLowerCase() == "ascii") {
                val byteArray = data.toString(10).toCharArray().map { it.code.toByte() }.toByteArray()
                nextFile.appendBytes(byteArray)
            } else if (encodingCondition.toLowerCase() == "base64") {
                nextFile.appendBytes(Base64.decode(data.toString(10), Base64.NO_WRAP))
            } else {
                // appendText uses UTF-8 by default.
                nextFile.appendText(data.toString(10))
            }
        }
        
        
    }
    
    /**
     * Async form of appendFileSync: every check runs on the caller's thread and fails at once, the
     * append runs on the io dispatcher, and the results go to the "main" dispatcher.
     */
    open fun appendFile(options: AppendFileOptions) {
        if (options.encoding == null) {
            options.encoding = "utf-8"
        }
        if (options.encoding?.toLowerCase() != "base64" && options.encoding?.toLowerCase() != "utf-8" && options.encoding?.toLowerCase() != "ascii") {
            val err = FileSystemManagerFailImpl(1200002)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        val filePath = UTSAndroid.convert2AbsFullPath(options.filePath);
        val isSandyBox = isSandyBoxPath(filePath, false)
        if (!isSandyBox) {
            // 无权限
            val err = FileSystemManagerFailImpl(1300013)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        val nextFile = File(filePath)
        if (!nextFile.exists()) {
            val err = FileSystemManagerFailImpl(1300002)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        if (nextFile.isDirectory()) {
            // 等于文件夹
            val err = FileSystemManagerFailImpl(1301003)
            options.fail?.invoke(err)
            options.complete?.invoke(err)
            return
        }
        // Fixed to "main", while writeFile and write post to the dispatcher current at the call.
        val currentDispatcher = UTSAndroid.getDispatcher("main")
        
        val dispatcher = UTSAndroid.getDispatcher("io")
        dispatcher.async {
            try {
                if (options.data is ArrayBuffer) {
                    nextFile.appendBytes((options.data as ArrayBuffer).toByteBuffer().array())
                } else {
                    if (options.encoding?.toLowerCase() == "ascii") {
                        val byteArray = (options.data as String).toCharArray().map { it.code.toByte() }.toByteArray()
                        nextFile.appendBytes(byteArray)
                    } else if (options.encoding?.toLowerCase() == "base64") {
                        nextFile.appendBytes(Base64.decode(options.data as String, Base64.NO_WRAP))
                    } else {
                        // Like writeText, appendText encodes the string as UTF-8 by default.
                        nextFile.appendText(options.data as String)
                    }
                }
            } catch (e: Exception) {
                // A decode, cast or disk failure is reported as 1300201.
                val err = FileSystemManagerFailImpl(1300201)
                currentDispatcher.async {
                    options.fail?.invoke(err)
                    options.complete?.invoke(err)
                }
                return@async
            }
            var ret = FileManagerSuccessResult("appendFile:ok")
            currentDispatcher.async {
                options.success?.invoke(ret)
                options.complete?.invoke(ret)
            }
        }
    }
}
