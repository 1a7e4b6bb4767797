/*
 * Forwards a zip-entry failure to the options' fail and then complete callbacks, copying only the
 * incoming errCode into a new error object.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

internal class ZipOptionsFailCallback : Function1<IFileSystemManagerFail, Unit> {
	private var options: ReadZipEntryOptions
	public constructor(options: ReadZipEntryOptions) {
		this.options = options
	}
	override operator fun invoke(res: IFileSystemManagerFail) {
		val err = FileSystemManagerFailImpl(
			errCode = res.errCode
		)
		this.options.fail?.invoke(err)
		this.options.complete?.invoke(err)
	}
}
