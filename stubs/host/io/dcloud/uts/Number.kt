// Stand-in for the host runtime (io.dcloud.uts): the script runtime's number and string helpers
// that the module imports. Whole numbers stay whole; anything else is computed as a double.
package io.dcloud.uts

private fun Number.isWhole() = this is Int || this is Long || this is Short || this is Byte

operator fun Number.plus(other: Number): Number =
    if (isWhole() && other.isWhole()) toLong() + other.toLong() else toDouble() + other.toDouble()

operator fun Number.minus(other: Number): Number =
    if (isWhole() && other.isWhole()) toLong() - other.toLong() else toDouble() - other.toDouble()

operator fun Number.compareTo(other: Number): Int =
    if (isWhole() && other.isWhole()) toLong().compareTo(other.toLong()) else toDouble().compareTo(other.toDouble())

fun String.toLowerCase(): String = lowercase()

fun String.substring(start: Number): String = subSequence(start.toInt(), length).toString()

/** A whole number in the given radix; anything else as its own text. */
fun Any.toString(radix: Number): String =
    if (this is Number && isWhole()) java.lang.Long.toString(toLong(), radix.toInt()) else toString()
