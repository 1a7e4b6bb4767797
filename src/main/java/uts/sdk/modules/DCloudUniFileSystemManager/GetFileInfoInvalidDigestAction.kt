package uts.sdk.modules.DCloudUniFileSystemManager

internal class GetFileInfoInvalidDigestAction(private val options: GetFileInfoOptions) : UTSCallback {
    /**
     * Used for a digest algorithm other than md5 or sha1; fail, then complete, get one error.
     */
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1200002)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
