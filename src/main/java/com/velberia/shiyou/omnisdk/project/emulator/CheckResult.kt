package com.velberia.shiyou.omnisdk.project.emulator

/**
 *  检测结果实体类
 */
class CheckResult(
    /**
     * 检测结果
     */
    var result: Int,
    /**
     * 检测得到的值
     */
    var value: String,
)
