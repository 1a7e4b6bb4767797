/*
 * Reports a copy failure by creating a fail result with code 1300201 and handing it to fail, then
 * complete, ignoring any callback that is unset.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileAssetOpenFailedCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errorRes = FileSystemManagerFailImpl(
            1300201
        )
        if (options.fail != null) options.fail!!.invoke(
            errorRes
         )

        if (options.complete != null) options.complete!!.invoke(
            errorRes
        )
    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
