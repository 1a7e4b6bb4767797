/*
 * Holds the inputs for a synchronous read from an open file descriptor into an ArrayBuffer; it
 * mirrors ReadOption without the success, fail and complete callbacks.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadSyncOption (
    /* 数据写入到该 ArrayBuffer 对象上 */
    @JsonNotNull
    open var arrayBuffer: ArrayBuffer,
    /* 文件的描述符，该描述符由 open 接口提供 */
    @JsonNotNull
    open var fd: String,
    /* 要从文件指定位置读取的字节数 */
    open var length: Number? = null,
    /* arrayBuffer 中的写入偏移量 */
    open var offset: Number? = null,
    /* 从文件指定位置开始读，如果不指定，则从文件当前位置开始读。文件位置保持不变。 */
    open var position: Number? = null
) : UTSObject()
