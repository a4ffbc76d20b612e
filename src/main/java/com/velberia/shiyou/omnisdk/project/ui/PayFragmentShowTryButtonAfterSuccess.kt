/*
 * Delegates to showTryButton with true and adds no logic of its own.
 */
package com.velberia.shiyou.omnisdk.project.ui

/* 显示重试按钮。 */
internal fun PayFragment.showTryButtonAfterSuccess() {
    showTryButton(true)
}
