/*
 * Reports FileSystemManagerFailImpl(1300002) to options.fail and then to options.complete,
 * skipping any callback that is unset.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class GetSavedFileListFailAction(
    private val options: GetSavedFileListOptions,
) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1300002)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
