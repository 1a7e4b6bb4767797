/*
 * Reports a copy failure by building a fail result with code 1300002 and delivering that one
 * object to fail and then to complete, each only when set.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileAssetDestParentMissingCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errRes = FileSystemManagerFailImpl(
            1300002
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
