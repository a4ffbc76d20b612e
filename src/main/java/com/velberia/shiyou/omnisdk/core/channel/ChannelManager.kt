package com.velberia.shiyou.omnisdk.core.channel

import android.util.Log
import com.velberia.shiyou.omnisdk.basic.ReflectUtils
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.core.manager.ChannelEntity

/**
 * <p>
 *  The [ChannelManager] class is responsible for loading enabled channel's classes, and query channel object in single instance.
 * <p>
 */
class ChannelManager private constructor() {
    private val channelMap: MutableMap<String, Channel> = mutableMapOf()

    @Deprecated("Only be one channel alone", ReplaceWith("getChannel()"))
    fun getAllChannel(): Map<String, Channel> {
        return channelMap
    }

    @Deprecated("Only be one channel alone", ReplaceWith("getChannel()"))
    fun getChannel(channelName: String): Channel? {
        return channelMap[channelName]
    }

    var channel: Channel? = null
        private set

    var model: ChannelEntity? = null
        private set

    internal fun load(channelEntity: List<ChannelEntity>) {
        // When class_name is null or empty, the class name follows a convention. For example,
        // channel_name "abc" gives com.velberia.shiyou.omnisdk.channel.abc.OmniChannel.
        var loadedModel: ChannelEntity? = null
        channelEntity.forEach { model ->
            val channelClassName = if (model.class_name.isNullOrEmpty()) {
                "com.velberia.shiyou.omnisdk.channel.${model.channel_name}.OmniChannel"
            } else {
                model.class_name
            }
            try {
                // The class needs a no-arg constructor. Any failure to load or build it skips the
                // entry, with the trace printed only in debug mode.
                val channel: Channel = ReflectUtils.reflect(channelClassName).newInstance().get()
                // A repeated channel_name replaces the earlier instance.
                channelMap[model.channel_name] = channel
                loadedModel = model
            } catch (e: ClassNotFoundException) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                if (DEBUG_MODE) {
                    e.printStackTrace()
                }
            }
        }
        // Keep single instance
        if (channelMap.size == 1) {
            // This is set only when exactly one channel loaded. With zero or several, channel and
            // model stay null.
            channel = channelMap.values.first()
            // model is taken from the list entry that loaded the channel.
            this@ChannelManager.model = loadedModel
        }
        if (DEBUG_MODE) {
            Log.d("OmniSDK=> $TAG", "channel size ${channelMap.size}")
        }
    }

    object SingletonHolder {
        val holder = ChannelManager()
    }

    companion object {
        private const val TAG = "ChannelManager# "

        val instance: ChannelManager = SingletonHolder.holder
    }
}
