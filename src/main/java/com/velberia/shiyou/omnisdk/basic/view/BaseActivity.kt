/*
 * Gives activities a base onCreate that catches any throwable from super.onCreate, prints it only
 * in debug mode, and finishes the activity.
 */
package com.velberia.shiyou.omnisdk.basic.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.velberia.shiyou.omnisdk.basic.build.DEBUG_MODE

open class BaseActivity : AppCompatActivity() {

    // 创建失败时直接关闭页面
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
        } catch (t: Throwable) {
            if (DEBUG_MODE) {
                t.printStackTrace()
            }
            finish()
        }
    }

}
