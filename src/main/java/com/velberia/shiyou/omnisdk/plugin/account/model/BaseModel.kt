package com.velberia.shiyou.omnisdk.plugin.account.model

/**
 * @Description: 各个模型的基类，里面提供了一些通用属性(tag等)
 */
open class BaseModel {
    /**
     * this::class is the runtime subclass, so each model's tag carries its own name, e.g.
     * "LoginModel# ".
     */
    val tag = this::class.java.simpleName + "# "
}
