/*
 * Wraps inspector Runtime objects as debugger values and evaluates expressions through the page's
 * command processor. Functions become WipFunction, which can later ask for its details to learn
 * its script; anything else becomes a plain WipValue.
 */
package org.jetbrains.wip

import org.jetbrains.concurrency.Promise
import org.jetbrains.debugger.EvaluateContextBase
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.values.FunctionValue
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.wip.protocol.debugger.GetFunctionDetails
import org.jetbrains.wip.protocol.runtime.Evaluate
import org.jetbrains.wip.protocol.runtime.RemoteObjectValue

class WipValueManager(val vm: WipVm) {
  fun createValue(value: RemoteObjectValue): Value = if (value.type() == RemoteObjectValue.Type.FUNCTION) WipFunction(vm, value) else WipValue(value)
}

class WipEvaluateContext(valueManager: WipValueManager) : EvaluateContextBase<WipValueManager>(valueManager) {
  override fun evaluate(expression: String): Promise<EvaluateResult> =
    valueManager.vm.commandProcessor.send(Evaluate(expression)).then { EvaluateResult(valueManager.createValue(it.result()), it.wasThrown) }
}

open class WipValue(protected val value: RemoteObjectValue) : Value {
  /**
   * The protocol type's enum name must match a ValueType name exactly, or the value becomes
   * OBJECT.
   */
  override val type = ValueType.values().firstOrNull { it.name == value.type().name } ?: ValueType.OBJECT

  /**
   * description takes precedence, and a value without one shows value() as text.
   */
  override val valueString = value.description ?: value.value()?.toString()
}

class WipFunction(private val vm: WipVm, value: RemoteObjectValue) : WipValue(value), FunctionValue {
  /**
   * Only resolve sets this, and reading it earlier throws UninitializedPropertyAccessException.
   */
  lateinit var scriptId: String
    private set

  override fun resolve(): Promise<FunctionValue> = vm.commandProcessor.send(GetFunctionDetails(value.objectId!!)).then {
    scriptId = it.details().location().scriptId()
    this
  }
}
