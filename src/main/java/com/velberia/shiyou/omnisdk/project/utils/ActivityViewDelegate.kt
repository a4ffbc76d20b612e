/*
 * Supplies a property delegate that finds an Activity's view through a resource id name built from
 * the property name. On the first read, getValue builds the id name, resolves it with getId
 * against the activity's base context, and calls findViewById. A view that is found is cached, and
 * later reads return it without another lookup.
 */
package com.velberia.shiyou.omnisdk.project.utils

import android.app.Activity
import android.view.View
import com.velberia.shiyou.omnisdk.basic.camelToUnderscore
import com.velberia.shiyou.omnisdk.basic.getId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ActivityViewDelegate<T : View>(private val rootLayoutName: String = "") : ReadOnlyProperty<Activity, T> {

    private var targetView: T? = null

    override fun getValue(thisRef: Activity, property: KProperty<*>): T {
        if (targetView == null) {
            targetView = try {
                // The view id is named "<layout or activity>_<property>" in snake case
                val idName = if (rootLayoutName.isNotBlank()) {
                    // A non-blank rootLayoutName replaces the activity class name as the prefix.
                    rootLayoutName + "_" + property.name.camelToUnderscore()
                } else {
                    thisRef::class.simpleName.camelToUnderscore() + "_" + property.name.camelToUnderscore()
                }

                val id: Int = idName.getId(thisRef.baseContext)
                thisRef.findViewById<T>(id)
            } catch (e: Exception) {
                // Any failure while building the name or resolving the id is rethrown with the
                // property name, keeping the original cause.
                throw IllegalStateException("View lookup failed for property ${property.name}", e)
            }
        }
        // A null from findViewById leaves targetView null, so this read throws and the next read
        // tries the lookup again.
        return targetView ?: throw IllegalStateException("View not found for property ${property.name}")
    }
}
