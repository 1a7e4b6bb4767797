package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uniapp.UniError

/** Subject of every error the manager reports or throws. */
const val fileSystemManagerUniErrorSubject = "uni-fileSystemManager"

/** The message of each error code. */
val fileSystemManagerUniErrors: Map<Number, String> = mapOf(
    1200002 to "type error",
    1300002 to "no such file or directory",
    1300009 to "bad file descriptor",
    1300013 to "permission denied",
    1300066 to "directory not empty",
    1300201 to "system error",
    1301003 to "illegal operation on a directory",
    1301005 to "file already exists",
    1301111 to "unsupported compression algorithm"
)

/** What a job's fail callback receives. */
interface IFileSystemManagerFail {
    val errCode: Number
}

open class FileSystemManagerFailImpl(errCode: Number) : UniError(
    fileSystemManagerUniErrorSubject,
    errCode,
    fileSystemManagerUniErrors[errCode] ?: ""
), IFileSystemManagerFail
