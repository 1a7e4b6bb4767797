/*
 * Sends FileSystemManagerFailImpl(1300002) to the ReadCompressedFileOptions fail callback, then to
 * complete; unset callbacks are skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class ReadCompressedFileFailAction(private val options: ReadCompressedFileOptions) : UTSCallback {
    override val invoke: (res: Any?) -> Unit =  {
        var err = FileSystemManagerFailImpl(1300002)
        options.fail?.invoke(err)
        options.complete?.invoke(err)
    }
}
