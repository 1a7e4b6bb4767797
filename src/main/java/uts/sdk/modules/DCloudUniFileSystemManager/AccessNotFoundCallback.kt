/*
 * Reports a failed access check by building a fail result with code 1300002 and delivering it to
 * fail first and then to complete, each only when set.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class AccessNotFoundCallback(private val options: AccessOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errorResult = FileSystemManagerFailImpl(1300002);
        if (options.fail != null) options.fail!!.invoke(
            errorResult
         )

        if (options.complete != null) options.complete!!.invoke(
            errorResult
        )
    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
