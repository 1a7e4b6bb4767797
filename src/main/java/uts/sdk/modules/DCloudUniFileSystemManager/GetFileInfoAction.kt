/*
 * Works out a file's size and its md5 or sha1 digest as lowercase hex. The checks run in this
 * order: isSandyBoxPath, the file exists, it is not a directory, the algorithm is allowed. Each
 * failed check dispatches its own result action and returns. Only a file that passes all of them
 * is read, and then GetFileInfoSuccessAction is dispatched with the digest and length.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.task.UTSTaskDispatcher
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlin.jvm.internal.Ref

internal class GetFileInfoAction(
    private val options: GetFileInfoOptions,
    private val currentDispatcher: Ref.ObjectRef<UTSTaskDispatcher>,
    private val fileSystemManager: AndroidFileSystemManager,

) : UTSCallback {
    /**
     * currentDispatcher.element is read at each dispatch, so whichever dispatcher the Ref holds at
     * that moment is used.
     */
    override val invoke: (res: Any?) -> Unit = innerInvoke@{
        var filePath = UTSAndroid.convert2AbsFullPath(options.filePath)
        var isSandyBox = isSandyBoxPath(filePath, true)
        if (!isSandyBox) {
            currentDispatcher.element.async(GetFileInfoInvalidPathAction(options), null)
            return@innerInvoke
        }
        var targetFile = File(filePath)
        if (!targetFile.exists()) {
            currentDispatcher.element.async(GetFileInfoNotFoundAction(options), null)
            return@innerInvoke
        }
        if (targetFile.isDirectory) {
            currentDispatcher.element.async(GetFileInfoDirectoryAction(options), null)
            return@innerInvoke
        }
        // The default is written back into options, so every later step sees "md5".
        if (options.digestAlgorithm == null) {
            options.digestAlgorithm = "md5"
        }
        // The comparison ignores case, so "MD5" or "Sha1" pass, but getInstance below still gets
        // the string as given.
        if (options.digestAlgorithm!!.toLowerCase() != "md5" && options.digestAlgorithm!!.toLowerCase() != "sha1") {
            currentDispatcher.element.async(GetFileInfoInvalidDigestAction(options), null)
            return@innerInvoke
        }
        var messageDigest = MessageDigest.getInstance(options.digestAlgorithm!!)
        var fileLen: Long = targetFile.length()
        // Reads go in 8192-byte chunks, and only the first len bytes feed the digest, so a short
        // last read adds no stale bytes.
        var buffer = ByteArray(1024 * 8)
        var len: Int = 0
        var fis = FileInputStream(targetFile)
        while (len != -1) {
            len = fis.read(buffer)
            if (len != -1) {
                messageDigest.update(buffer, 0, len)
            }
        }
        fis.close()
        var digestByte = messageDigest.digest()
        //字节数组转换为 十六进制 数
        var strHexString = StringBuffer()
        var i = 0
        while (i < digestByte.size) {
            // Masking stops sign extension: byte -1 gives 255, "ff", and byte 5 gives "5", padded
            // to "05". This way md5's 16 bytes always give 32 chars.
            var hex = Integer.toHexString(0xFF and digestByte[i].toInt())
            if (hex.length == 1) {
                strHexString.append(0)
            }
            strHexString.append(hex)
            i += 1
        }
        var sign = strHexString.toString()
        currentDispatcher.element.async(GetFileInfoSuccessAction(sign, fileLen, options), null)


    }
}
