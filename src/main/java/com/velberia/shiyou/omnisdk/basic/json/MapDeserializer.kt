/*
 * Gson TypeAdapter that turns arbitrary JSON into plain Kotlin values. Objects become
 * insertion-ordered LinkedTreeMaps, arrays become ArrayLists, and numbers are narrowed to Int,
 * Long or Double. Reading recurses through read for every nested value, while writing goes to
 * Gson's stock adapter for Any.
 */
package com.velberia.shiyou.omnisdk.basic.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.internal.LinkedTreeMap
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

internal class MapDeserializer : TypeAdapter<Any>() {

    @Suppress("UNCHECKED_CAST")
    override fun write(out: JsonWriter?, value: Any) {
        delegate.write(out, value)
    }

    /**
     * The stock Gson adapter for Any, taken from a fresh Gson and used only by write, so output
     * matches default Gson serialization.
     */
    private val delegate: TypeAdapter<Any> = Gson().getAdapter(Any::class.java)

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Any? {
        val token = reader.peek()
        return when (token) {
            JsonToken.BEGIN_ARRAY -> {
                val list: MutableList<Any?> = ArrayList()
                reader.beginArray()
                while (reader.hasNext()) {
                    list.add(read(reader))
                }
                reader.endArray()
                list
            }

            JsonToken.BEGIN_OBJECT -> {
                val map = LinkedTreeMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    map[name] = read(reader)
                }
                reader.endObject()
                map
            }

            JsonToken.STRING -> reader.nextString()

            JsonToken.NUMBER -> {
                // The raw text keeps full precision before choosing a type. For example, "3" gives
                // Int 3, "3.0" gives Double 3.0, "5000000000" gives Long, and "1e3" fails
                // toLongOrNull, so it gives Double 1000.0.
                val str = reader.nextString()
                val parsedLong = str.toLongOrNull()
                if (str.indexOf('.') != -1 || parsedLong == null) {
                    str.toDouble()
                } else {
                    val longValue: Long = parsedLong
                    // Integers that fit into an Int are returned as Int, larger ones as Long
                    if (longValue <= Int.MAX_VALUE && longValue >= Int.MIN_VALUE) {
                        str.toInt()
                    } else {
                        longValue
                    }
                }
            }

            JsonToken.BOOLEAN -> reader.nextBoolean()

            JsonToken.NULL -> {
                reader.nextNull()
                null
            }

            else -> throw IllegalStateException()
        }
    }

}
