/*
 * Reports a copy failure with code 1300013, giving the same fail result first to fail and then to
 * complete, each only if it was supplied.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileInvalidDestCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errorRes = FileSystemManagerFailImpl(
            1300013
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
