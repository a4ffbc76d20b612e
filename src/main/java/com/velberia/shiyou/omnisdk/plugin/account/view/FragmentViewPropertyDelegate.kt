/*
 * A read-only property delegate for fragments that looks up a View on its first access. It picks
 * the id in this order: an explicit viewId greater than 0, then the given idName, then a name
 * built from the fragment's class name and the property name. A found view is cached. A null
 * result is not cached, so the next access tries again.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.view.View
import androidx.fragment.app.Fragment
import com.velberia.shiyou.omnisdk.basic.camelToUnderscore
import com.velberia.shiyou.omnisdk.basic.getId
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The default viewId of 0 means the id is resolved from a name.
 */
class FragmentViewPropertyDelegate<T : View>(private var viewId: Int = 0) :
    ReadOnlyProperty<Fragment, T> {

    private var targetView: T? = null
    private var viewIdName = ""

    /**
     * @param idName 指定控件名称，必须为小写字母和下划线，否则会找不到R
     */
    constructor(idName: String) : this() {
        viewIdName = idName
    }

    private fun buildResourceIdName(fragmentName: String, propName: String): String {
        return "${fragmentName.camelToUnderscore()}_${propName.camelToUnderscore()}"
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        if (targetView == null) {
            targetView = try {
                var resolvedId = viewId
                // Any id of zero or less counts as missing, so the name-based lookup is used.
                if (resolvedId <= 0) {
                    resolvedId = if (viewIdName.isNotEmpty()) {
                        viewIdName.getId(thisRef.requireContext())
                    } else {
                        // The fragment's class simple name and the property name are each passed
                        // through camelToUnderscore and joined with an underscore.
                        buildResourceIdName(thisRef::class.simpleName!!, property.name).getId(thisRef.requireContext())
                    }
                }
                thisRef.view?.findViewById(resolvedId)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        // This cast is unchecked, so a view that was not found is returned as null.
        return targetView as T
    }
}
