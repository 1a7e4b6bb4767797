/*
 * Sends FileSystemManagerFailImpl(1300066) to options.fail, then the same object to
 * options.complete; unset callbacks are skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class MkdirEmptyPathAction(
    private val options: MkDirOptions,
) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        var err = FileSystemManagerFailImpl(1300066)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }

}
