/*
 * Turns a protocol value handle into a V8Value. The upper-cased type string must equal a ValueType
 * name, so "string" gives STRING, and anything unmatched gives OBJECT.
 */
package org.jetbrains.v8.value

import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.v8.V8Vm
import org.jetbrains.v8.protocol.ValueHandle

class V8ValueManager(val vm: V8Vm) {
  fun createValue(handle: ValueHandle) = V8Value(ValueType.values().firstOrNull { it.name == handle.type().uppercase() } ?: ValueType.OBJECT, handle.text)
}

class V8Value(override val type: ValueType, override val valueString: String?) : Value
