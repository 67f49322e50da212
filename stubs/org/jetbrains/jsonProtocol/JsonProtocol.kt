// Stand-in for the protocol runtime: outgoing messages written as JSON, and a reflective reader that
// gives incoming JSON as the protocol's interfaces. A member reads the field of its name (getId()
// and val id read "id"); enums read by protocol value (user-agent -> USER_AGENT), else NO_ENUM_CONST;
// a JsonReaderEx member reads the object itself again.
package org.jetbrains.jsonProtocol

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.netty.buffer.ByteBuf
import org.jetbrains.io.JsonReaderEx
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

annotation class JsonType

abstract class EventType<T, R>(val methodName: String) {
  abstract fun read(protocolReader: R, reader: JsonReaderEx): T
}

interface Request<RESULT> {
  val methodName: String

  var id: Int

  val buffer: ByteBuf
}

/**
 * Fields gather in a Gson JsonObject held in params, whereas the platform's OutMessage streams
 * them as JSON text into a ByteBuf through its JSON writer.
 */
open class OutMessage {
  val params = JsonObject()

  fun writeInt(name: String, value: Int) = params.addProperty(name, value)

  fun writeMap(name: String, value: Map<String, String>) = params.add(name, JsonObject().apply { value.forEach(::addProperty) })

  fun writeMessage(name: String, value: OutMessage?) {
    if (value != null) params.add(name, value.params)
  }
}

fun OutMessage.writeString(name: String, value: CharSequence?, defaultValue: CharSequence? = null) {
  if (value != null && value.toString() != defaultValue?.toString()) params.addProperty(name, value.toString())
}

fun OutMessage.writeBoolean(name: String, value: Boolean, defaultValue: Boolean? = null) {
  if (value != defaultValue) params.addProperty(name, value)
}

fun OutMessage.writeDouble(name: String, value: Double) = params.addProperty(name, value)

fun <T> readJson(type: Class<T>, reader: JsonReaderEx?): T = type.cast(readValue(type, reader?.readElement()))

fun readValue(type: Type, json: JsonElement?): Any? {
  val raw = when (type) {
    is ParameterizedType -> type.rawType as Class<*>
    is WildcardType -> return readValue(type.upperBounds[0], json)
    else -> type as Class<*>
  }
  if (json == null || json.isJsonNull) {
    return when (raw) {
      Int::class.java -> 0
      Double::class.java -> 0.0
      Long::class.java -> 0L
      Boolean::class.java -> false
      else -> null
    }
  }
  val arguments = (type as? ParameterizedType)?.actualTypeArguments
  return when {
    raw == Int::class.java || raw == Integer::class.java -> json.asInt
    raw == Double::class.java || raw == java.lang.Double::class.java -> json.asDouble
    raw == Long::class.java || raw == java.lang.Long::class.java -> json.asLong
    raw == Boolean::class.java || raw == java.lang.Boolean::class.java -> json.asBoolean
    raw == String::class.java -> if (json.isJsonPrimitive) json.asString else json.toString()
    raw == IntArray::class.java -> json.asJsonArray.map { it.asInt }.toIntArray()
    raw.isEnum -> {
      val name = json.asString.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").replace('-', '_').uppercase()
      raw.enumConstants.firstOrNull { (it as Enum<*>).name == name } ?: raw.enumConstants.firstOrNull { (it as Enum<*>).name == "NO_ENUM_CONST" }
    }
    List::class.java.isAssignableFrom(raw) -> json.asJsonArray.map { readValue(arguments!![0], it) }
    Map::class.java.isAssignableFrom(raw) -> json.asJsonObject.entrySet().associate { it.key to readValue(arguments!![1], it.value) }
    raw.isInterface -> readObject(raw, json.asJsonObject)
    json.isJsonPrimitive -> json.asJsonPrimitive.let { if (it.isString) it.asString else if (it.isBoolean) it.asBoolean else it.asNumber }
    else -> json.toString()
  }
}

private fun readObject(type: Class<*>, json: JsonObject): Any = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
  val name = method.name
  when {
    name == "toString" && args == null -> json.toString()
    name == "hashCode" && args == null -> System.identityHashCode(proxy)
    name == "equals" && args?.size == 1 -> proxy === args[0]
    method.returnType == JsonReaderEx::class.java -> JsonReaderEx(json.toString())
    else -> {
      val field = if (name.length > 3 && name.startsWith("get") && name[3].isUpperCase()) name.substring(3).replaceFirstChar(Char::lowercaseChar) else name
      readValue(method.genericReturnType, json.get(field))
    }
  }
}
