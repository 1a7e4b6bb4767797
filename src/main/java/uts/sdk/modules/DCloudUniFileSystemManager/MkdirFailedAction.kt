/*
 * Sends FileSystemManagerFailImpl(1300201) to options.fail, then to options.complete, skipping
 * unset callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class MkdirFailedAction(private val options: MkDirOptions) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1300201)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
