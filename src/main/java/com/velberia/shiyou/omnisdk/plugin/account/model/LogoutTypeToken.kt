/*
 * Lets Gson parse a response into SGResult<Any>, keeping data untyped.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.google.gson.reflect.TypeToken

class LogoutTypeToken : TypeToken<SGResult<Any>>()
