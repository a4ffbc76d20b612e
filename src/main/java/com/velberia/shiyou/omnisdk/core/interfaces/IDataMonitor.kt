/*
 * Declares game-side analytics reporting. Most methods take the current RoleInfo plus event
 * fields, the payment method takes a PayInfo, and the config, resource and announcement hooks take
 * nothing. Only onDelayReportActive has a default body, which is empty, so implementers may skip
 * it, but every other method must be written.
 */
package com.velberia.shiyou.omnisdk.core.interfaces

import android.app.Activity
import com.velberia.shiyou.omnisdk.core.entity.PayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo

/**
 * The mission begin, success and fail methods share one parameter list, so a caller can build the
 * fields once and pass them to whichever outcome happened.
 */
interface IDataMonitor {

    /**
     * eventInfo is a single String, so the caller must serialize any structured detail before
     * passing it. eventCount is an Int.
     */
    fun onEvent(roleInfo: RoleInfo, eventCategory: String, eventAction: String, eventCount: Int, eventInfo: String)

    //游戏上报接口
    /**
     * 商品购买
     */
    fun onVirtualCurrencyPurchase(roleInfo: RoleInfo, transType: Int, fromCurrency: String, fromValue: Int, exchangeItem: String)

    /**
     * 虚拟币奖励
     */
    fun onVirtualCurrencyReward(roleInfo: RoleInfo, transType: Int, currencyType: String, currencyValue: Int, evenName: String, eventId: String, eventDetail: String)

    /**
     * 虚拟币消耗
     */
    fun onVirtualCurrencyConsume(roleInfo: RoleInfo, transType: Int, currencyExchangeType: String, consumeValue: Int, exchangeItemID: String, exchangeCnt: Int, transReason: String)

    /**
     * 现金虚拟币消耗
     */
    fun dataConsumeEvent(roleInfo: RoleInfo, consumeValue: Int)

    /**
     * 任务开始
     */
    fun onMissionBegin(roleInfo: RoleInfo, missionCategory: String, missionID: String, missionStage: Int, rewardValue: Int, missionDesc: String)

    /**
     * 任务完成
     */
    fun onMissionSuccess(roleInfo: RoleInfo, missionCategory: String, missionID: String, missionStage: Int, rewardValue: Int, missionDesc: String)

    /**
     * 任务失败
     */
    fun onMissionFail(roleInfo: RoleInfo, missionCategory: String, missionID: String, missionStage: Int, rewardValue: Int, missionDesc: String)

    /**
     * 新手专区的完成成就点
     */
    fun onNewUserMission(roleInfo: RoleInfo)

    /**
     * 用户升级
     */
    fun onRoleLevelUp(roleInfo: RoleInfo)

    /**
     * 创建角色事件
     */
    fun onCreateRole(roleInfo: RoleInfo)

    /**
     * 角色点击开始游戏
     */
    fun onEnterGame(roleInfo: RoleInfo)

    /**
     * 加载配置
     */
    fun onGameLoadConfig()

    /**
     * 加载资源
     */
    fun onGameLoadResource()

    /**
     * 付费完成
     */
    fun onPayFinish(payInfo: PayInfo)

    /**
     * Unlike the event methods, it takes no RoleInfo, only a String key and a String value.
     */
    fun addCommonAttribute(key: String, value: String)

    /**
     * 公共功能码使用
     */
    fun onPublicFunCodeUse(roleInfo: RoleInfo, funcKey: String, funcChange: String, channel: String, funcInfo: String)

    /**
     * 私有功能码使用
     */
    fun onPrivateFunCodeUse(roleInfo: RoleInfo, funcKey: String, funcChange: String, channel: String, funcInfo: String)

    /**
     * 打开公告
     */
    fun onOpenAnnouncement()

    /**
     * 关闭公告
     */
    fun onCloseAnnouncement()

    /**
     * 补充上报激活事件，默认不做处理
     */
    fun onDelayReportActive(activity: Activity) {

    }
}
