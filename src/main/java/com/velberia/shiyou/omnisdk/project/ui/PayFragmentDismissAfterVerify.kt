/*
 * Lifts the noClose block before calling dismissPayUI, tagging the call with its source.
 */
package com.velberia.shiyou.omnisdk.project.ui

/* 服务端校验成功后允许关闭并关闭支付界面。 */
internal fun PayFragment.dismissAfterVerify() {
    noClose = false
    dismissPayUI("onSuccess-verifyService-success")
}
