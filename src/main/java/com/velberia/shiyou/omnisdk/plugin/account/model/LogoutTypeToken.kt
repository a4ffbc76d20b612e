package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import r9.a

/**
 * Captures SGResult<Any>, so the payload is left untyped.
 */
class LogoutTypeToken : a<SGResult<Any>>()
