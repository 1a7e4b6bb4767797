package uts.sdk.modules.DCloudUniFileSystemManager

internal class GetFileInfoNotFoundAction(private val options: GetFileInfoOptions) : UTSCallback {
    /**
     * Used when nothing stands at the path; fail, then complete, get one error.
     */
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1300002)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
