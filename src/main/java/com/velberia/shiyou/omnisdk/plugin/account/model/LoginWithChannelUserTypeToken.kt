/*
 * Lets Gson parse a response into SGResult<LoginResult> through a runtime type.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.google.gson.reflect.TypeToken

class LoginWithChannelUserTypeToken : TypeToken<SGResult<LoginResult>>()
