/*
 * Holds the generic type SGResult<LoginResultNew> at runtime, so Gson can parse a response into
 * it.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.google.gson.reflect.TypeToken

class BindWithThirdPartyAccountTypeToken : TypeToken<SGResult<LoginResultNew>>()
