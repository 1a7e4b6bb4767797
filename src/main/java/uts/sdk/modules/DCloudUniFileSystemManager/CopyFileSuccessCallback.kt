/*
 * Reports a finished copy by building a "copyFile:ok" result and passing it to success, then to
 * complete. A callback that is null is skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileSuccessCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val success = FileManagerSuccessResult(
            "copyFile:ok"
        )
        options.success?.invoke(
            success
        )

        if (options.complete != null) options.complete!!.invoke(
            success
        )
    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
