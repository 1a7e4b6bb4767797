/*
 * Reports a failed access check by building a fail result with code 1300013 and passing that same
 * object to fail and then to complete, skipping either one if it is unset.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class AccessInvalidPathCallback(private val options: AccessOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val errorResult = FileSystemManagerFailImpl(1300013);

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
