/*
 * Holds the digest and byte size a getFileInfo job computed until a dispatcher runs it as a plain
 * (Any?) -> Unit; the argument it is run with is ignored.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class GetFileInfoSuccessAction(
    private val digest: String,
    private val size: Long,
    private val options: GetFileInfoOptions
) : UTSCallback {
    /**
     * Success, then complete, get one result with "getFileInfo:ok".
     */
    override val invoke: (res: Any?) -> Unit = {
        var success = GetFileInfoSuccessResult(digest, size, "getFileInfo:ok")
        options.success?.invoke(success)
        options.complete?.invoke(success)
    }
}
