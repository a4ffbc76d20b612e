/*
 * Gson type token for deserializing a generic SGResult<Any> response.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult
import com.google.gson.reflect.TypeToken

class CancelDeleteAccountTypeToken : TypeToken<SGResult<Any>>()
