/*
 * Declares analytics hooks for game events. Most take a RoleInfo plus strings and numbers for the
 * event. onPayFinish takes a PayInfo instead, and the four no-argument hooks at the end mark
 * loading and announcement steps. addCommonAttribute takes a key/value pair that is not tied to
 * any one event.
 */
package com.velberia.shiyou.omnisdk.api.interfaces

import androidx.annotation.NonNull

import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo

interface IDataMonitor {

    fun addCommonAttribute(@NonNull key: String, @NonNull value: String)
    fun onCreateRole(@NonNull roleInfo: RoleInfo)
    fun onEnterGame(@NonNull roleInfo: RoleInfo)
    fun onRoleLevelUp(@NonNull roleInfo: RoleInfo)
    fun onNewUserMission(@NonNull roleInfo: RoleInfo)
    fun onPayFinish(@NonNull payInfo: PayInfo)
    fun dataConsumeEvent(roleInfo: RoleInfo, consume: Int)
    fun onPublicFunCodeUse(
        @NonNull roleInfo: RoleInfo,
        @NonNull funCode: String,
        @NonNull funName: String,
        @NonNull funCVersion: String,
        @NonNull funSVersion: String
    )

    /**
     * Has the same parameter list as onPublicFunCodeUse, so mixed-up calls still compile; only the
     * method name separates public from private function codes.
     */
    fun onPrivateFunCodeUse(
        @NonNull roleInfo: RoleInfo,
        @NonNull funCode: String,
        @NonNull funName: String,
        @NonNull funCVersion: String,
        @NonNull funSVersion: String
    )

    fun onEvent(
        @NonNull roleInfo: RoleInfo,
        @NonNull eventId: String,
        @NonNull eventName: String,
        eventLevel: Int,
        @NonNull eventParam: String
    )

    /**
     * missionParam defaults to an empty string here and in the success and fail hooks. Overriders
     * cannot redeclare that default, because Kotlin takes it from the interface.
     */
    fun onMissionBegin(
        @NonNull roleInfo: RoleInfo,
        @NonNull missionId: String,
        @NonNull missionName: String,
        missionType: Int,
        missionDifficulty: Int,
        @NonNull missionParam: String = ""
    )

    fun onMissionSuccess(
        @NonNull roleInfo: RoleInfo,
        @NonNull missionId: String,
        @NonNull missionName: String,
        missionType: Int,
        missionDifficulty: Int,
        @NonNull missionParam: String = ""
    )

    fun onMissionFail(
        @NonNull roleInfo: RoleInfo,
        @NonNull missionId: String,
        @NonNull missionName: String,
        missionType: Int,
        missionDifficulty: Int,
        @NonNull missionParam: String = ""
    )

    /**
     * The three currency hooks share amount, currencyType and currencyId, in that order. Purchase
     * then adds a free-form extend string, reward adds the currency and handle names, and consume
     * adds the currency name and the item id and name.
     */
    fun onVirtualCurrencyPurchase(
        @NonNull roleInfo: RoleInfo,
        amount: Int,
        @NonNull currencyType: String,
        currencyId: Int,
        @NonNull extend: String
    )

    fun onVirtualCurrencyReward(
        @NonNull roleInfo: RoleInfo,
        amount: Int,
        @NonNull currencyType: String,
        currencyId: Int,
        @NonNull currencyName: String,
        @NonNull handleType: String,
        @NonNull handleName: String
    )

    fun onVirtualCurrencyConsume(
        @NonNull roleInfo: RoleInfo,
        amount: Int,
        @NonNull currencyType: String,
        currencyId: Int,
        @NonNull currencyName: String,
        itemId: Int,
        @NonNull itemName: String
    )

    fun onGameLoadResource()
    fun onGameLoadConfig()
    fun onOpenAnnouncement()
    fun onCloseAnnouncement()

}
