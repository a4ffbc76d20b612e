package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import r9.a

/**
 * Subclassing keeps the SGResult<LoginResult> argument in the superclass signature, past erasure.
 */
class ChannelAccountLoginTypeToken : a<SGResult<LoginResult>>()
