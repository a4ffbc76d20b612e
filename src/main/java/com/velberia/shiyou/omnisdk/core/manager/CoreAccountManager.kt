/*
 * Process-wide singleton holding a mutable, nullable User, which stays null until a caller assigns
 * it.
 */
package com.velberia.shiyou.omnisdk.core.manager

import com.velberia.shiyou.omnisdk.core.entity.User

class CoreAccountManager private constructor() {

    var user: User? = null

    companion object {
        val instance = SingletonHolder.holder
    }

    object SingletonHolder {
        val holder = CoreAccountManager()
    }

}
