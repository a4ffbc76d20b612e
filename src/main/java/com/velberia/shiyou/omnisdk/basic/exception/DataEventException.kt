/*
 * An Exception subclass whose four constructors each pass the given message and/or cause unchanged
 * to Exception.
 */
package com.velberia.shiyou.omnisdk.basic.exception

class DataEventException: Exception {
    constructor() : super()
    constructor(cause: Throwable?) : super(cause)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(message: String?) : super(message)
}
