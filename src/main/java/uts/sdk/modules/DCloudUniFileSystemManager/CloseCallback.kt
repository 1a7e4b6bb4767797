/*
 * Closes the descriptor held in the shared reference and, on success, drops options.fd from the
 * manager's openMap before notifying success and then complete. Anything thrown inside the try
 * sends control to the catch. There, fail and then complete receive code 1300009 instead.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import android.os.ParcelFileDescriptor
import kotlin.jvm.internal.Ref

class CloseCallback(private val fd: Ref.ObjectRef<ParcelFileDescriptor>, private val fileManager: AndroidFileSystemManager, private val options: CloseOptions): (Any?) -> Unit {
    fun onInvoke(arg: Any?){
        try {
            // If close throws, the openMap removal below never runs, so the entry stays
            // registered.
            fd.element!!.close()
            val result = FileManagerSuccessResult(
                "close:ok"
            )

            // The has check makes a close for an fd that is no longer tracked still count as
            // success, without touching the map.
            if (fileManager.fileDesUtil.openMap.has(options.fd)) {
                fileManager.fileDesUtil.openMap.delete(options.fd)
            }

            options.success?.invoke(
                result
            )


            if (options.complete != null) {
                options.complete!!.invoke(
                    result
                )
            }
        } catch (e: Throwable) {
            // complete is called on both paths, with this error object here or with the ok result
            // above.
            val errorResult = FileSystemManagerFailImpl(1300009);

            if (options.fail != null) options.fail!!.invoke(
                errorResult
            )

            if (options.complete != null) options.complete!!.invoke(
                errorResult
            )
        }


    }

    override fun invoke(arg: Any?) {
        onInvoke(arg)
    }
}
