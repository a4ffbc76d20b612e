/*
 * Gson type token for reading JSON into PermissionManager.PermissionResultModel.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.manager.PermissionManager.PermissionResultModel

class PermissionResultTypeToken: TypeToken<PermissionResultModel>()
