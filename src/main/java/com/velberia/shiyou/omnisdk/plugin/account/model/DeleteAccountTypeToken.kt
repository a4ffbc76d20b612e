/*
 * Lets Gson parse a response into SGResult<Pair<String, String>>.
 */
package com.velberia.shiyou.omnisdk.plugin.account.model

import com.velberia.shiyou.omnisdk.core.entity.SGResult

import com.google.gson.reflect.TypeToken

class DeleteAccountTypeToken : TypeToken<SGResult<Pair<String, String>>>()
