// Stand-in for the host runtime (io.dcloud.uniapp): only what the module calls.
package io.dcloud.uniapp

/** The error the host's APIs report and throw. */
open class UniError(open var errSubject: String, open var errCode: Number, open var errMsg: String) : Exception(errMsg)
