@file:JvmName("SDKInfoKt")

package com.velberia.shiyou.omnisdk.core.config

/** 项目配置文件名 */
const val PROJECT_CONFIG = "project_config.json"
