/*
 * Reports a read-directory failure with error code 1300002, passing the same error object to the
 * options' fail and then complete callbacks and ignoring its argument.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class ReadDirGenericErrorCallback : Function1<Any?, Unit> {
	private var options: ReadDirOptions
	public constructor(options: ReadDirOptions) {
		this.options = options
	}
	override operator fun invoke(p1: Any?) {
		val err = FileSystemManagerFailImpl(
			errCode = 1300002
		)
		this.options.fail?.invoke(err)
		this.options.complete?.invoke(err)
	}
}
