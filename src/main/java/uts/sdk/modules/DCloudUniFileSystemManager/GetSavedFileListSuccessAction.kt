/*
 * Passes the result held in the Ref to options.success, then passes the same object to
 * options.complete; unset callbacks are skipped.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import kotlin.jvm.internal.Ref

internal class GetSavedFileListSuccessAction(
    private val options: GetSavedFileListOptions,
    private val success: Ref.ObjectRef<GetSavedFileListResult>,
) : UTSCallback {
    override val invoke: (res: Any?) -> Unit = {
        options.success?.invoke(success.element)
        options.complete?.invoke(success.element)
    }
}
