// Stand-in for the host runtime (io.dcloud.uts): only what the module calls.
package io.dcloud.uts

open class UTSArray<E> : ArrayList<E>() {
    companion object {
        fun <E> fromNative(list: List<E>): UTSArray<E> = UTSArray<E>().also { it.addAll(list) }
    }
}

/** A map in insertion order with the script runtime's method names. */
open class Map<K, V> : LinkedHashMap<K, V>() {
    fun set(key: K, value: V) {
        put(key, value)
    }

    fun has(key: K): Boolean = containsKey(key)

    fun delete(key: K): Boolean = remove(key) != null
}

object console {
    fun log(vararg args: Any?) {
        println(args.joinToString(" "))
    }
}
