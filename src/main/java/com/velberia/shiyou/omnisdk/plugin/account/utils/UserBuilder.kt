/*
 * Collects a User's fields in mutable properties and creates the User from them in build(). A
 * builder starts from a type, from an existing User, or from nothing (type 0). Callers apply one
 * or more merge methods and then call build(). populatedWithLoginResult, populatedWithUserInfo and
 * updateUser mostly overwrite a field only when the incoming value is non-blank or positive, so a
 * later call refines earlier data. populatedWithLoginResultNew assigns its fields unconditionally.
 * The nested converter, annotated for Room, turns a string list into comma-joined text and back.
 */
package com.velberia.shiyou.omnisdk.plugin.account.utils

import androidx.room.TypeConverter

import com.google.gson.Gson
import com.velberia.shiyou.omnisdk.basic.LogUtils
import com.velberia.shiyou.omnisdk.basic.toJson
import com.velberia.shiyou.omnisdk.basic.toMap
import com.velberia.shiyou.omnisdk.core.entity.LoginResult
import com.velberia.shiyou.omnisdk.core.entity.LoginResultNew
import com.velberia.shiyou.omnisdk.core.entity.User
import com.velberia.shiyou.omnisdk.core.entity.UserInfo
import com.velberia.shiyou.omnisdk.plugin.account.getAccountTypeValue
import com.velberia.shiyou.omnisdk.plugin.account.OmniAccountStatus

internal class UserBuilder {

    var authUserId = ""
    var cpUid = ""
    var isLatest = true//最新一条

    var type = 0
    var tokenId = ""
    var showName = ""
    var email = ""
    var password = ""
    var phone = ""
    var extJson = ""
    var verifySign = ""
    var supportLoginType = ""
    var providerAccountInfos = ""

    var tokenCreateTimestamp = 0L
    var tokenExpireTimestamp = 0L

    var isNew = false

    var verifyTimestamp = 0L
    var state = OmniAccountStatus.NORMAL


    constructor(type: Int) {
        this.type = type
    }

    /**
     * Copies every User field except isLatest and providerAccountInfos, which keep their defaults
     * of true and "".
     */
    constructor(user: User) : this(user.type) {
        authUserId = user.authUserId
        cpUid = user.cpUid
        tokenId = user.tokenId
        tokenCreateTimestamp = user.tokenCreateTimestamp
        tokenExpireTimestamp = user.tokenExpireTimestamp
        isNew = user.isNew
        showName = user.showName
        email = user.email
        password = user.password
        phone = user.phone
        extJson = user.extJson
        verifySign = user.verifySign
        verifyTimestamp = user.verifyTimestamp
        state = user.state
        supportLoginType = user.supportLoginType
    }

    /**
     * Starts with type 0; populatedWithLoginResultNew later replaces it from the current provider.
     */
    constructor() : this(0)

    /**
     * Passes the current property values in constructor order, and names the last two arguments.
     */
    fun build(): User {
        return User(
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
            verifySign,
            verifyTimestamp,
            state,
            supportLoginType = supportLoginType,
            providerAccountInfos = providerAccountInfos
        )
    }

    /**
     * Token fields are taken only when non-blank or positive, but isNew is always replaced when
     * accessToken is present. userInfo is merged afterwards, so its cpUid, showName, phone, state
     * and extData are applied on top.
     */
    fun populatedWithLoginResult(loginResult: LoginResult) {
        loginResult.accessToken?.let {
            if (it.uid.isNotBlank()) authUserId = it.uid
            if (it.id.isNotBlank()) tokenId = it.id
            if (it.createTime > 0) tokenCreateTimestamp = it.createTime
            if (it.expireTime > 0) tokenExpireTimestamp = it.expireTime

            isNew = it.newUser

            if (it.verifySign.isNotBlank()) verifySign = it.verifySign
            if (it.verifyTimestamp > 0) verifyTimestamp = it.verifyTimestamp
        }

        loginResult.userInfo?.let { populatedWithUserInfo(it) }
    }

    fun populatedWithLoginResultNew(loginResult: LoginResultNew) {
        // Sets type from the provider name through getAccountTypeValue.
        type = getAccountTypeValue(loginResult.currentProvider)

        loginResult.supportLoginType = loginResult.supportLoginType
        for ( info:String in loginResult.supportLoginType) {
            LogUtils.d("UserUtil# ","supportLoginType  => "+info );
        }

        loginResult.providerAccountInfos= loginResult.providerAccountInfos

        // Both authUserId and cpUid come from userId, and verifySign reuses the token at 131.
        authUserId = loginResult.userId;
        tokenId = loginResult.token;
        cpUid = loginResult.userId;

        // showName changes only when providerUserName is non-null and non-empty.
        loginResult.providerUserName?.takeIf {
            return@takeIf it.isNotEmpty()
        }?.let {
            showName = it
        }


        // When extData is present, it replaces extJson entirely, including any value a caller set
        // before this call.
        loginResult.extData?.let {
            extJson = (it.toJson()).toString()
        }

        verifySign = loginResult.token



        state = loginResult.state

        // For example, ["a","b"] is stored as "a,b".
        supportLoginType = loginResult.supportLoginType.joinToString (",")
        val  map =  loginResult.providerAccountInfos
        // Stores the provider account map as Gson JSON text.
        providerAccountInfos=Gson().toJson(map)
    }

    /**
     * cpUid, showName and phone are kept unless the new value is non-blank, while state is always
     * overwritten.
     */
    fun populatedWithUserInfo(userInfo: UserInfo) {
        if (userInfo.cpUid.isNotBlank()) cpUid = userInfo.cpUid

        if (userInfo.showName.isNotBlank()) showName = userInfo.showName

        if (userInfo.phone.isNotBlank()) phone = userInfo.phone

        state = userInfo.state//user state

        userInfo.extData?.let {
            // Parses the existing extJson into a map, or starts an empty one when extJson is blank
            // or does not parse. extData is then stored under "user_ext_data", as-is if it is a
            // String and as JSON text otherwise. So {"a":1} becomes {"a":1,"user_ext_data":…}.
            val ext = if (extJson.isBlank()) mutableMapOf() else (extJson.toMap()?.toMutableMap()
                ?: mutableMapOf())
            ext["user_ext_data"] = if (it is String) it else it.toJson()
            extJson = ext.toJson()
        }
    }

    /**
     * authUserId and type are always copied, isNew is forced to false, and isLatest is forced to
     * true. The other fields are copied only when non-blank or positive, except state,
     * supportLoginType and providerAccountInfos, which are replaced unconditionally.
     */
    fun updateUser(loggedInUser: User) {
        authUserId = loggedInUser.authUserId
        isNew = false
        isLatest = true

        type = loggedInUser.type

        if (loggedInUser.cpUid.isNotBlank()) cpUid = loggedInUser.cpUid

        if (loggedInUser.tokenId.isNotBlank()) tokenId = loggedInUser.tokenId
        if (loggedInUser.tokenCreateTimestamp > 0) tokenCreateTimestamp =
            loggedInUser.tokenCreateTimestamp
        if (loggedInUser.tokenExpireTimestamp > 0) tokenExpireTimestamp =
            loggedInUser.tokenExpireTimestamp

        if (loggedInUser.showName.isNotBlank()) showName = loggedInUser.showName
        if (loggedInUser.email.isNotBlank()) email = loggedInUser.email
        if (loggedInUser.password.isNotBlank()) password = loggedInUser.password
        if (loggedInUser.phone.isNotBlank()) phone = loggedInUser.phone

        if (loggedInUser.extJson.isNotBlank()) extJson = loggedInUser.extJson

        if (loggedInUser.verifySign.isNotBlank()) verifySign = loggedInUser.verifySign
        if (loggedInUser.verifyTimestamp > 0) verifyTimestamp = loggedInUser.verifyTimestamp

        state = loggedInUser.state

        supportLoginType = loggedInUser.supportLoginType
        providerAccountInfos = loggedInUser.providerAccountInfos
    }

    /**
     * fromList(["a","b"]) gives "a,b" and fromString splits it back. An empty string comes back as
     * a one-element list holding "".
     */
    class SupportLoginTypeConverter {
        @TypeConverter
        fun fromList(list: List<String>): String {
            return list.joinToString(",")  // Convert list to a comma-separated string
        }

        @TypeConverter
        fun fromString(value: String): List<String> {
            return value.split(",")  // Split the comma-separated string back into a list
        }
    }
}
