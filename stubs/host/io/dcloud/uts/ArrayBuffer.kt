// Stand-in for the host runtime (io.dcloud.uts): only what the module calls.
package io.dcloud.uts

import java.nio.ByteBuffer

/** A fixed run of bytes; toByteBuffer shares them, so what is put there stays in the buffer. */
class ArrayBuffer(private val bytes: ByteArray) {
    val byteLength: Number
        get() = bytes.size

    /** The bytes from start to end (exclusive), copied. */
    fun slice(start: Int, end: Int): ArrayBuffer = ArrayBuffer(bytes.copyOfRange(start, end))

    fun toByteBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
}
