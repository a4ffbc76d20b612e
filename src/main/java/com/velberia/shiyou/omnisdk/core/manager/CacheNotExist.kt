/*
 * Exception that carries only a message, with no cause or extra fields.
 */
package com.velberia.shiyou.omnisdk.core.manager

class CacheNotExist (message: String): Exception(message)
