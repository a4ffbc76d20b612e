/*
 * Gson type token used to deserialize JSON into a PrivacyModel.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.google.gson.reflect.TypeToken
import com.velberia.shiyou.omnisdk.core.entity.PrivacyModel

class PrivacyModelTypeToken: TypeToken<PrivacyModel>() {
}
