// Stand-in for the debugger framework's values.
package org.jetbrains.debugger.values

import org.jetbrains.concurrency.Promise

enum class ValueType { OBJECT, NUMBER, STRING, FUNCTION, BOOLEAN, ARRAY, NULL, UNDEFINED, SYMBOL }

interface Value {
  val type: ValueType

  val valueString: String?
}

interface FunctionValue : Value {
  fun resolve(): Promise<FunctionValue>
}
