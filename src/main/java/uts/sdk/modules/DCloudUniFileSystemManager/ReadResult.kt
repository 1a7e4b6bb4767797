/*
 * Pairs the data read from a file with the count of bytes read, both marked non-null.
 */
package uts.sdk.modules.DCloudUniFileSystemManager

import io.dcloud.uts.ArrayBuffer
import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class ReadResult (
    /* 读取的数据 */
    @JsonNotNull
    open var arrayBuffer: ArrayBuffer,
    /* 读取的字节数 */
    @JsonNotNull
    open var bytesRead: Number
) : UTSObject()
