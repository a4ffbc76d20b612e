/*
 * Integer codes for the STRING, JSON_OBJECT and JSON_ARRAY data shapes, plus a source-only Type
 * annotation.
 */
package com.velberia.shiyou.omnisdk.basic.network

internal object DataType {

    @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
    annotation class Type

    const val STRING = 0x01
    const val JSON_OBJECT = 0x02
    const val JSON_ARRAY = 0x03
}
