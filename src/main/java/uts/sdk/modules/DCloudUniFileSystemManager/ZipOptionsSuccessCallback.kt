/*
 * Reads the files in an extracted zip directory on the io dispatcher and builds a map from entry
 * path to ZipFileItem, then posts the result to the main dispatcher. Without entries in the
 * options, every regular file is read with the options' encoding. With entries, a requested path
 * that is missing or is a directory gets a "no such file" item, and each present one is read with
 * its own encoding. The directory is deleted after the result is posted.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.Map
import io.dcloud.uts.console
import io.dcloud.uts.substring
import io.dcloud.uts.UTSAndroid
import java.io.File
import kotlin.jvm.internal.Ref

internal class ZipOptionsSuccessCallback : Function1<FileManagerSuccessResult, Unit> {
	private var targetPath: Ref.ObjectRef<String>
	private var options: ReadZipEntryOptions
	private var fileSystemManager: Ref.ObjectRef<AndroidFileSystemManager>
	public constructor(targetPath: Ref.ObjectRef<String>, options: ReadZipEntryOptions, fileSystemManager: Ref.ObjectRef<AndroidFileSystemManager>) {
		this.targetPath = targetPath
		this.options = options
		this.fileSystemManager = fileSystemManager
	}
	override operator fun invoke(result: FileManagerSuccessResult) {
		// 在 io 线程读取，结果回调切回主线程
		val currentDispatcher = UTSAndroid.getDispatcher("main")
		UTSAndroid.getDispatcher("io").async({ _ ->
			val targetDir = File(this.targetPath.element)
			val resultMap = Map<String, ZipFileItem>()
			val filterEntries = this.options.entries
			filterEntries?.forEach { item ->
				val fileItem = File(this.targetPath.element + "/" + item.path)
				if (!fileItem.exists() || fileItem.isDirectory()) {
					resultMap.set(item.path, ZipFileItem(
						errMsg = "no such file"
					))
				}
			}
			// onEnter returns true for directories, so the walk descends into every subdirectory.
			// Directory items still reach forEach and are skipped by the checks below.
			targetDir.walk().onEnter({ file ->
				return@onEnter file.isDirectory
			}).forEach({ file: File ->
				if (this.options.entries == null) {
					if (!file.isDirectory) {
						//  entries为空，代表读取所有
						resultMap.set(file.path.substring((this.targetPath.element.length + 1) as Number), ZipFileItem(
							data = this.fileSystemManager.element.readFileSync(file.path, this.options.encoding),
							errMsg = "readZipEntry:ok"
						))
					}
				} else {
					if (!file.isDirectory) {
						filterEntries?.forEach { item ->
							val entryPath = this.targetPath.element + "/" + item.path
							console.log("readZipEntry", file.path)
							// Matching compares full path strings, so an entry path must be
							// spelled exactly as the walk reports it.
							if (entryPath == file.path) {
								resultMap.set(item.path, ZipFileItem(
									data = this.fileSystemManager.element.readFileSync(file.path, item.encoding),
									errMsg = "readZipEntry:ok"
								))
							}
						}
					}
				}
			})
			// entries and result point to the same map.
			val success = EntriesResult(
				entries = resultMap,
				errMsg = "readZipEntry:ok",
				result = resultMap
			)
			currentDispatcher.async({ _ ->
				this.options.success?.invoke(success)
				this.options.complete?.invoke(success)
			}, null)
			// Deletion runs on the io thread right after posting, so it may run before the
			// main-thread callbacks. The data has already been read by then.
			targetDir.deleteRecursively()
		})
	}
}
