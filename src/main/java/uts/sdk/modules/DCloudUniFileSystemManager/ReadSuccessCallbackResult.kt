/*
 * Carries the value passed to a read success callback: the written ArrayBuffer, the bytes actually
 * read and a result message.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadSuccessCallbackResult (
    /* 被写入的 ArrayBuffer 对象 */
    @JsonNotNull
    open var arrayBuffer: ArrayBuffer,
    /* 实际读取到的字节数 */
    @JsonNotNull
    open var bytesRead: Number,
    /* 调用结果 */
    @JsonNotNull
    open var errMsg: String
) : UTSObject()
