/*
 * Reports a copy failure by building a code 1300201 fail result and delivering it to fail, then
 * complete. Any unset callback is simply skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileFailedCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errRes = FileSystemManagerFailImpl(
            1300201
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
