/*
 * Reports a copy failure by building a fail result with code 1300013 and calling fail, then
 * complete, with it. Null callbacks are skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class CopyFileInvalidSrcCallback(private val options: CopyFileOptions): (Any?) -> Unit {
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
