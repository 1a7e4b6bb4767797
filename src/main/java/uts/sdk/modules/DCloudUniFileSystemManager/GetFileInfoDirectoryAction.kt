package uts.sdk.modules.DCloudUniFileSystemManager

internal class GetFileInfoDirectoryAction(private val options: GetFileInfoOptions) : UTSCallback {
    /**
     * Used when the path is a directory; fail, then complete, get one error.
     */
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1301003)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
