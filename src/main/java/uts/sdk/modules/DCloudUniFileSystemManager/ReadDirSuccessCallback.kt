/*
 * Passes the read-directory result in the shared reference to the options' success and then
 * complete callbacks. The element is read when the callback runs, so assignments made to the
 * reference before then are seen.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import kotlin.jvm.internal.Ref

internal class ReadDirSuccessCallback : Function1<Any?, Unit> {
	private var options: ReadDirOptions
	private var success: Ref.ObjectRef<ReadDirSuccessResult>
	public constructor(options: ReadDirOptions, success: Ref.ObjectRef<ReadDirSuccessResult>) {
		this.options = options
		this.success = success
	}
	override operator fun invoke(p1: Any?) {
		this.options.success?.invoke(this.success.element)
		this.options.complete?.invoke(this.success.element)
	}
}
