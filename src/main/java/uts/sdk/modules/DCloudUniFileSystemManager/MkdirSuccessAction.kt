/*
 * Builds FileManagerSuccessResult("mkdir:ok") and passes it to options.success, then to
 * options.complete; unset callbacks are skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class MkdirSuccessAction(private val options: MkDirOptions) :
    UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        var success = FileManagerSuccessResult("mkdir:ok")
        options.success?.invoke(success)
        options.complete?.invoke(success)
    }
}
