/*
 * Holds the fields of a signed-in Google account and exposes them as maps for success events. Both
 * maps hold the same three keys and values and are built anew on each access.
 */
package com.velberia.shiyou.omnisdk.plugin.google

/**
 * Google 的用户信息数据格式
 */
data class GoogleUserInfo(
		val id: String,
		var name: String = "",
		var token: String = ""
) {
	val loginDataMap: Map<String, Any>
		get() {
			return mapOf(
					"provider_user_id" to id,
					"provider_user_name" to name,
					"auth_token" to token
			)
		}

	val bindDataMap: Map<String, Any>
		get() {
			return mapOf(
					"provider_user_id" to id,
					"provider_user_name" to name,
					"auth_token" to token
			)
		}
}
