/*
 * Supplies the fixed log text announcing a delayed purchase query on resume.
 */
package com.velberia.shiyou.omnisdk.plugin.googlepay

// BillingManager.kt：onResume 延迟查询
internal object ResumeDelayedQueryMessage : () -> String {
    override fun invoke(): String = "onResume called, daley 5000ms query"
}
