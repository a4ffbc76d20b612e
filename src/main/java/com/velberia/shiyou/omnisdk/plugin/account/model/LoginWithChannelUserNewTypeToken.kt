/*
 * Lets Gson parse a response into SGResult<LoginResultNew> through a runtime type.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.google.gson.reflect.TypeToken

class LoginWithChannelUserNewTypeToken : TypeToken<SGResult<LoginResultNew>>()
