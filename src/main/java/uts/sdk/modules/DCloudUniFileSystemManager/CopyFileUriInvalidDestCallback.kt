/*
 * Reports a copy failure by building a fail result with code 1300013 and sending it to fail, then
 * complete, each only if it is set.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileUriInvalidDestCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        var errRes = FileSystemManagerFailImpl(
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
