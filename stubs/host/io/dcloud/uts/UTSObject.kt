// Stand-in for the host runtime (io.dcloud.uts), which loads this module: only what the module calls.
package io.dcloud.uts

/** Base class of the option and result objects. */
open class UTSObject

/** Marks a field that the host's JSON binding requires. */
annotation class JsonNotNull
