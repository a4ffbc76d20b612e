package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import r9.a

/**
 * Captures SGResult<LoginResult>, the older result type, in the superclass signature.
 */
class LoginWithChannelUserTypeToken : a<SGResult<LoginResult>>()
