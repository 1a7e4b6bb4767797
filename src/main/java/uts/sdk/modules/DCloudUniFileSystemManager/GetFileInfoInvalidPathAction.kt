/*
 * Reports error 1300013, "permission denied", first to fail and then to complete, both receiving
 * the same error object.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class GetFileInfoInvalidPathAction(private val options: GetFileInfoOptions) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1300013)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
