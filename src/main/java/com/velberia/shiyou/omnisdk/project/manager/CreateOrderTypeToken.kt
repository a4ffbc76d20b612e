/*
 * Gives Gson a TypeToken that keeps the full SGResult<OrderResult> generic type for parsing.
 */
package com.velberia.shiyou.omnisdk.project.manager

import com.google.gson.reflect.TypeToken

import com.velberia.shiyou.omnisdk.core.entity.OrderResult
import com.velberia.shiyou.omnisdk.core.entity.SGResult

class CreateOrderTypeToken : TypeToken<SGResult<OrderResult>>()
