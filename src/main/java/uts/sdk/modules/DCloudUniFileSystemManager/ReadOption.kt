/*
 * Holds the parameters and callbacks for an asynchronous read from an open file descriptor into a
 * caller-supplied ArrayBuffer.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

/**
 * Only arrayBuffer and fd must be passed; length, offset, position and the success, fail and
 * complete callbacks default to null.
 */
open class ReadOption (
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
    open var position: Number? = null,
    /* 接口调用结束的回调函数（调用成功、失败都会执行） */
    open var complete: ((res: Any) -> Unit)? = null,
    /* 接口调用失败的回调函数 */
    open var fail: ((res: IFileSystemManagerFail) -> Unit)? = null,
    /* 接口调用成功的回调函数 */
    open var success: ((res: ReadSuccessCallbackResult) -> Unit)? = null
) : UTSObject()
