/*
 * Reports a copy failure with code 1300013, sending the single result object to fail first and
 * then to complete, each only if provided.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileAssetInvalidDestCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errRes = FileSystemManagerFailImpl(
            1300013
        )
        if (options.fail != null) options.fail!!.invoke(
            errRes
        )

        if (options.complete != null) options.complete!!.invoke(
            errRes
        )
    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
