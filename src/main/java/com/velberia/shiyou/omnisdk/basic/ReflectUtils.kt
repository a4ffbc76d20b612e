package com.velberia.shiyou.omnisdk.basic

import java.lang.reflect.Constructor
import java.lang.reflect.Method

/**
 * Wraps a class and, once [newInstance] has run, an object of it. Arguments match parameters by
 * their boxed types, so an Integer fits an int; a null fits any non-primitive parameter.
 */
class ReflectUtils private constructor(private val type: Class<*>, private val obj: Any?) {

    companion object {
        @Throws(ClassNotFoundException::class)
        fun reflect(className: String) = ReflectUtils(Class.forName(className), null)

        fun reflect(obj: Any) = ReflectUtils(obj.javaClass, obj)

        private fun matches(params: Array<Class<*>>, args: Array<out Any?>) =
            params.size == args.size && params.indices.all { i ->
                args[i]?.let { params[i].kotlin.javaObjectType.isInstance(it) } ?: !params[i].isPrimitive
            }
    }

    /**
     * Builds a new object of the wrapped class with the constructor that fits [args].
     */
    fun newInstance(vararg args: Any?): ReflectUtils {
        val constructor: Constructor<*> = type.declaredConstructors.firstOrNull { matches(it.parameterTypes, args) }
            ?: throw NoSuchMethodException("${type.name}.<init> for ${args.size} arguments")
        constructor.isAccessible = true
        return ReflectUtils(type, constructor.newInstance(*args))
    }

    /**
     * Calls the method [name] that fits [args], public or declared in the class or a superclass,
     * and returns its result.
     */
    fun method(name: String, vararg args: Any?): Any? {
        val candidates = type.methods.asSequence() +
            generateSequence<Class<*>>(type) { it.superclass }.flatMap { it.declaredMethods.asSequence() }
        val method: Method = candidates.firstOrNull { it.name == name && matches(it.parameterTypes, args) }
            ?: throw NoSuchMethodException("${type.name}.$name for ${args.size} arguments")
        method.isAccessible = true
        return method.invoke(obj, *args)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(): T = obj as T
}
