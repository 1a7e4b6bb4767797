/*
 * Reports a copy failure with code 1300002, passing the one fail result to fail and afterwards to
 * complete, each only when it is not null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileDestParentMissingCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        var errRes = FileSystemManagerFailImpl(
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
