/*
 * Describes a request to read entries from a ZIP file at filePath, with an optional content
 * encoding, an optional list of EntryItem entries, and success, fail and complete callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ReadZipEntryOptions (
    /* ZIP 的文件路径 */
    @JsonNotNull
    open var filePath: String,
    /* 解压后的读取文件内容格式 */
    open var encoding: String? = null,
    /* 需要读取的文件列表 */
    open var entries: UTSArray<EntryItem>? = null,
    /* 接口调用成功的回调函数 */
    open var success: ((result: EntriesResult) -> Unit)? = null,
    /* 接口调用失败的回调函数 */
    open var fail: ((result: IFileSystemManagerFail) -> Unit)? = null,
    /* 接口调用结束的回调函数 */
    open var complete: ((result: Any) -> Unit)? = null
) : UTSObject()
