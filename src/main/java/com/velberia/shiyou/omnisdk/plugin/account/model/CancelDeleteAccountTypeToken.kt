package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import r9.TypeToken

/**
 * Fixes the type argument to SGResult<Any> in a concrete subclass.
 */
class CancelDeleteAccountTypeToken : TypeToken<SGResult<Any>>()
