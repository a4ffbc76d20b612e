/*
 * Stores a login account as a Room row in table "user", with authUserId as its key, keeping token
 * times, login state and contact details. The value of extJson is saved in the column
 * extChannelJson. The primary constructor is @Ignore, so Room builds rows through the secondary
 * constructor instead. That constructor leaves out verifySign and verifyTimestamp and sets them to
 * "" and 0, so those two fields are never stored.
 */
package com.velberia.shiyou.omnisdk.core.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Every caller must pass supportLoginType and providerAccountInfos, since they have no defaults.
 * Only state and lastLoginTimestamp are var. By default, lastLoginTimestamp is in seconds: 1234567
 * ms divided by 1000 gives 1234.
 */
@Entity(tableName = "user")
data class User @Ignore constructor(
    @PrimaryKey val authUserId: String,
    val cpUid: String = "",
    val type: Int = 0,
    val isLatest: Boolean = false,
    val tokenId: String = "",
    val tokenCreateTimestamp: Long = 0,
    val tokenExpireTimestamp: Long = 0,
    val isNew: Boolean = false,
    val showName: String = "",
    val email: String = "",
    val password: String = "",
    val phone: String = "",
    @ColumnInfo(name = "extChannelJson") val extJson: String = "",
    @Ignore val verifySign: String = "",
    @Ignore val verifyTimestamp: Long = 0,
    var state: Int = 0,
    var lastLoginTimestamp: Long = System.currentTimeMillis() / 1000,
    val supportLoginType: String,
    val providerAccountInfos: String
) {
    // Constructor used by Room; verification fields are not persisted
    constructor(
        authUserId: String,
        cpUid: String,
        type: Int,
        isLatest: Boolean,
        tokenId: String,
        tokenCreateTimestamp: Long, tokenExpireTimestamp: Long,
        isNew: Boolean,
        showName: String,
        email: String,
        password: String,
        phone: String,
        extJson: String,
        state: Int,
        lastLoginTimestamp: Long,
        supportLoginType: String,
        providerAccountInfos: String
    ) : this(
        authUserId,
        cpUid,
        type,
        isLatest,
        tokenId,
        tokenCreateTimestamp,
        tokenExpireTimestamp,
        isNew,
        showName,
        email,
        password,
        phone,
        extJson,
        "",
        0,
        state,
        lastLoginTimestamp,
        supportLoginType,
        providerAccountInfos
    )
}
