/*
 * Reports a copy failure by creating a code 1300002 fail result and passing it to fail before
 * complete, each only when that callback is present.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileUriDestParentMissingCallback(private val options: CopyFileOptions): (Any?) -> Unit {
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
