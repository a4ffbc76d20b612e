/*
 * Gives Gson the full generic type SGResult<LoginResult>, so a channel login response can be
 * parsed despite type erasure.
 */
package com.velberia.shiyou.omnisdk.plugin.account

import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.google.gson.reflect.TypeToken

class ChannelAccountLoginTypeToken : TypeToken<SGResult<LoginResult>>()
