/*
 * Helpers for the Facebook plugin. They check whether the current access token holds a list of
 * permissions, check returned strings, turn Facebook user JSON into SocialInfo and FriendInfo, and
 * build the field lists for user and friend queries from SDK configuration. convertToFriendInfo
 * reuses convertToSocialInfo, so both return null on the same JSON errors. Both field builders
 * start from BASE_USER_INFO_FIELDS and fall back to it alone when nothing is configured.
 */
package com.velberia.shiyou.omnisdk.plugin.facebook

import com.facebook.AccessToken
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE
import com.velberia.shiyou.omnisdk.basic.toSafeInt
import com.velberia.shiyou.omnisdk.core.config.SDKInfo
import com.velberia.shiyou.omnisdk.core.entity.FriendInfo
import com.velberia.shiyou.omnisdk.core.entity.SocialInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Fields that are always requested. Both builders below put them first.
 */
internal const val BASE_USER_INFO_FIELDS = "id,name"
internal const val LOGIN_USER_INFO_FIELDS = "id,name,token_for_business"

// 当前登录的令牌是否拥有列表中的全部权限
internal val ArrayList<String>.granted: Boolean
    get() = FacebookApi.instance.isLoggedIn() && AccessToken.getCurrentAccessToken()?.permissions?.containsAll(
        this
    ) == true

/**
 * 合法的返回数据
 */
internal fun validResultData(vararg dataItems: String?) =
    dataItems.isNotEmpty() && dataItems.all { !it.isNullOrBlank() }

/**
 * Facebook 渠道返回的用户信息转换为对应的 SG 类型数据
 */
internal fun convertToSocialInfo(jsonObject: JSONObject): SocialInfo? {
    // A missing id or name becomes an empty string through optString. A picture or data entry that
    // is present but is not an object throws JSONException, and the whole conversion then returns
    // null.
    return try {
        val id = jsonObject.optString("id")
        val nickname = jsonObject.optString("name")
        val picture =
            if (jsonObject.has("picture")) jsonObject.getJSONObject("picture") else null
        var width = ""
        var height = ""
        var url = ""
        if (picture?.has("data") == true) {
            picture.getJSONObject("data").let { data ->
                url = if (data.has("url")) data.getString("url") else ""
                // getString also turns numeric JSON values into text, for example 200 becomes
                // "200". That text is then passed to toSafeInt(0).
                width = if (data.has("width")) data.getString("width") else ""
                height = if (data.has("height")) data.getString("height") else ""
            }
        }
        val gender = if (jsonObject.has("gender")) jsonObject.getString("gender") else ""
        SocialInfo(
            id,
            url,
            width.toSafeInt(0),
            height.toSafeInt(0),
            gender,
            nickname
        )
    } catch (e: JSONException) {
        if (DEBUG_MODE) {
            e.printStackTrace()
        }
        null
    }
}

/**
 * Facebook 渠道返回的用户信息转换为对应的 SG 类型数据
 */
internal fun convertToFriendInfo(jsonObject: JSONObject): FriendInfo? {
    // Copies the shared fields by position. Gender is not passed on.
    return convertToSocialInfo(jsonObject)?.run {
        FriendInfo(id, imageUrl, width, height, nickName)
    }
}

/**
 * 获取主版本配置的Facebook获取社交信息权限范围
 */
internal fun getSocialInfoFields(): String {
    // A blank value means no extra fields are configured.
    val value = SDKInfo.getValue("p_facebook_social_info", "", "OmniSocialInfo", "SgSocailInfos")
    return if (value.isBlank()) {
        BASE_USER_INFO_FIELDS
    } else {
        StringBuilder().apply {
            append(BASE_USER_INFO_FIELDS)
            // Appends each configured field after the base ones and widens picture to
            // picture.type(large). For example, "picture,gender" gives
            // "id,name,picture.type(large),gender".
            Regex(",").split(value).toTypedArray().forEach {
                append(",${if (it == "picture") "picture.type(large)" else it}")
            }
        }.toString()
    }
}

/**
 * 获取主版本配置的Facebook获取好友信息权限范围
 */
internal fun getFriendInfoFields(): String {
    val value = SDKInfo.getValue("p_facebook_friend_info", "", "OmniFriendInfo", "SgFriendInfos")
    // Unlike the social list, the configured value is appended as it is. For example, "picture"
    // gives "id,name,picture" with no size added.
    return if (value.isBlank()) {
        BASE_USER_INFO_FIELDS
    } else {
        "$BASE_USER_INFO_FIELDS,$value"
    }
}
