/*
 * Reports a finished copy with a "copyFile:ok" result, invoking success before complete with the
 * same object. Either callback is skipped when null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileAssetSuccessCallback(private val options: CopyFileOptions): (Any?) -> Unit {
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
