/*
 * Holds two string constants naming custom Douyin channel events.
 */
package com.velberia.shiyou.omnisdk.plugin.thinking

object ChannelCustomEventName {
    const val DOUYIN_SUB_CHANNEL_EVENT = "douyin_subChannel" // 抖音子渠道获取事件
    const val DOUYIN_ZHIBO_TRACK_SOURCE_EVENT = "douyinzb_extrainfo" // 抖音直播渠道获取事件
}
