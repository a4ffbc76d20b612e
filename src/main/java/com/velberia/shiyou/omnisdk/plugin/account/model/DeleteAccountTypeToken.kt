package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import jc.t0
import r9.a

/**
 * Subclassing keeps the full generic argument in the superclass signature at runtime.
 */
class DeleteAccountTypeToken : a<SGResult<t0<String, String>>>()
