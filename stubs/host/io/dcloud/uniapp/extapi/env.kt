// Stand-in for the host runtime (io.dcloud.uniapp.extapi): only what the module calls.
package io.dcloud.uniapp.extapi

object env {
    /** Names the app's user-data directory; UTSAndroid.convert2AbsFullPath makes it absolute. */
    const val USER_DATA_PATH = "unifile://usr/"
}
