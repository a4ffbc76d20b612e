/*
 * Gives Gson a TypeToken for SGResult<DataEventSwitch>, which loadDataSwitchTask uses to parse the
 * data switch response.
 */
package com.velberia.shiyou.omnisdk.project.manager

import com.google.gson.reflect.TypeToken

import com.velberia.shiyou.omnisdk.core.entity.DataEventSwitch
import com.velberia.shiyou.omnisdk.core.entity.SGResult

class DataSwitchTypeToken : TypeToken<SGResult<DataEventSwitch>>()
