package uts.sdk.modules.DCloudUniFileSystemManager

/**
 * A task whose body is the invoke property, so that a dispatcher runs it like any (Any?) -> Unit.
 */
interface UTSCallback : (Any?) -> Unit {
    val invoke: (res: Any?) -> Unit

    override fun invoke(p1: Any?) = this.invoke.invoke(p1)
}
