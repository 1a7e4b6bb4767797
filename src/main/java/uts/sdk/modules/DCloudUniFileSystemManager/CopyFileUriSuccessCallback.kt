/*
 * Reports a finished copy with a "copyFile:ok" result, calling success before complete with the
 * same object and skipping whichever is unset.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileUriSuccessCallback(private val options: CopyFileOptions): (Any?) -> Unit {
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
