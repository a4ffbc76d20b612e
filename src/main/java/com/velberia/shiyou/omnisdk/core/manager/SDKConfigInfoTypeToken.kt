/*
 * Gson type token used to deserialize JSON into SDKConfigInfo.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.config.SDKConfigInfo

class SDKConfigInfoTypeToken: TypeToken<SDKConfigInfo>()
