/*
 * Reports a copy failure with code 1300002. The single fail result goes to fail first and then to
 * complete, and each is invoked only when set.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileSrcNotFoundCallback(private val options: CopyFileOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errorRes = FileSystemManagerFailImpl(
            1300002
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
