/*
 * Exception type carrying only a message, with no extra fields or behavior.
 */
package com.velberia.shiyou.omnisdk.core.manager

class MaxRetryReachedException(message: String) : Exception(message)
