package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

/**
 * Every field is a string, even levels, times and balance, and each is kept under code shrinking
 * so its name survives.
 */
data class RoleInfo(
    @Keep var uid: String,//用户ID
    @Keep var roleId: String,//角色ID
    @Keep var roleLevel: String,//角色等级
    @Keep var roleName: String,//角色名称
    @Keep var roleType: String,//角色职业
    @Keep var roleVipLevel: String,//角色VIP等级
    @Keep var roleFigure: String,//角色战力
    @Keep var roleCreateTime: String,//角色创建时间
    @Keep var serverId: String,//服务器ID
    @Keep var serverName: String,//服务器名称
    @Keep var zoneId: String,//所在服
    @Keep var zoneName: String,//所在服名称
    @Keep var accountAgeInGame: String, //账号游戏内时长
    @Keep var ageInGame: String, //角色游戏内时长
    @Keep var balance: String, //余额
    @Keep var gender: String, //玩家性别
    @Keep var partyName: String, //帮会 or 其他
    @Keep var ext: String //扩展字段
) {
    /**
     * Fills all eighteen fields with empty strings, so a role can be built first and its vars set
     * later.
     */
    constructor(
    ) : this("", "", "", "", "", "", "", "", "", "", "", "",
        "","","","","","")
}
