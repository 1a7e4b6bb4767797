/*
 * Reports a successful access check with a "access:ok" result, handing the same object to success
 * and then to complete. Either callback is skipped when unset.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

class AccessSuccessCallback(private val options: AccessOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        val result = FileManagerSuccessResult(
            "access:ok"
        )
        options.success?.invoke(
            result
        )
        if (options.complete != null) {
            options.complete!!.invoke(
                result
            )
        }
    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
