/*
 * Gson type token used to deserialize JSON into a ProjectModel.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.google.gson.reflect.TypeToken

class ProjectModelTypeToken: TypeToken<ProjectModel>() {
}
