/*
 * Builds and holds the SDK's plugin instances from a list of PluginEntity records. load
 * instantiates each entity's class by reflection, stores it by plugin_name, and sorts it into the
 * general, account, data and ads collections by the interfaces it implements. These collections
 * stay empty or null until load runs, so lookups made earlier find nothing.
 */
package com.velberia.shiyou.omnisdk.core.plugin

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.PluginEntity

class PluginManager private constructor() {

    /**
     * Keyed by plugin_name, so a repeated name replaces the earlier instance here, while the lists
     * below keep both.
     */
    private val pluginMap: MutableMap<String, Plugin> = mutableMapOf()
    val allPlugin: Map<String, Plugin>
        get() = pluginMap
    private lateinit var pluginModels: List<PluginEntity>

    fun getPlugin(pluginName: String): Plugin? {
        return pluginMap[pluginName]
    }

    companion object {
        private const val TAG = "PluginManager# "
        val instance: PluginManager = SingletonHolder.holder
    }

    /**
     * Loaded general plugins
     * **/
    val generalPlugins : MutableList<GeneralPlugin> = mutableListOf()

    /**
     * 账号的channel插件 plugin name -> pair<accountType, plugin>
     **/
    val accountPlugins: MutableMap<String , Pair<Int, GeneralPlugin>> = mutableMapOf()

    fun getAllPluginModels(): List<PluginEntity> {
        return if (::pluginModels.isInitialized) pluginModels else emptyList()
    }

    /**
     * Stays null rather than empty until load meets a DataPlugin, and adsPlugins follows the same
     * rule, so callers must null-check.
     */
    var dataPlugins: MutableList<DataPlugin>? = null
        private set
    private var adsPlugins: MutableList<AdsPlugin>? = null
    val adsPlugin: MutableList<AdsPlugin>?
        get() = adsPlugins


    /**
     * Nothing is cleared first, so a second call appends to the lists and overwrites map entries
     * that have the same name.
     */
    internal fun load(pluginEntity: List<PluginEntity>) {
        pluginModels = pluginEntity
        for (entity in pluginEntity) {
            try {
                // A null or empty class_name falls back to a path built from plugin_name, e.g.
                // "foo" gives "com.velberia.shiyou.omnisdk.plugin.foo.OmniPlugin".
                val className = if (entity.class_name != null && entity.class_name.isNotEmpty()) {
                    entity.class_name
                } else {
                    "com.velberia.shiyou.omnisdk.plugin.${entity.plugin_name}.OmniPlugin"
                }
                val plugin = ReflectUtils.reflect(className).newInstance().get<Plugin>()
                pluginMap[entity.plugin_name] = plugin
                // The type checks are independent, so a plugin that implements several of these
                // interfaces lands in several collections.
                if(plugin is GeneralPlugin){
                    generalPlugins.add(plugin)
                    // Only an explicit true with a positive account_type registers an account
                    // plugin, and null counts as false.
                    if (entity.is_account == true && entity.account_type > 0) {
                        accountPlugins[entity.plugin_name] = Pair(entity.account_type , plugin)
                    }
                }
                if (plugin is DataPlugin) {
                    if (dataPlugins == null) dataPlugins = mutableListOf()
                    dataPlugins?.add(plugin)
                }

                if (plugin is AdsPlugin) {
                    if (adsPlugins == null) adsPlugins = mutableListOf()
                    adsPlugins?.add(plugin)
                }
            } catch (ignore: ClassNotFoundException) {
                if (DEBUG_MODE) {
                    ignore.printStackTrace()
                }
            } catch (ignore: Exception) {
                if (DEBUG_MODE) {
                    ignore.printStackTrace()
                }
            }
        }

        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "plugin size ${pluginMap.size}")
        }
    }

    object SingletonHolder {
        val holder = PluginManager()
    }
}
