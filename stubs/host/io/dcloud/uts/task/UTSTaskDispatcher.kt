// Stand-in for the host runtime (io.dcloud.uts.task): only what the module calls.
package io.dcloud.uts.task

/** Runs a task, later, on the thread or looper it stands for, passing it param. */
interface UTSTaskDispatcher {
    fun async(task: (Any?) -> Unit, param: Any?)

    fun async(task: (Any?) -> Unit) = async(task, null)
}
