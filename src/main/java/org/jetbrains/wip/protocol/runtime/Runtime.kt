/*
 * Builds a Runtime.evaluate request whose only parameter is the expression text.
 */
package org.jetbrains.wip.protocol.runtime

import org.jetbrains.jsonProtocol.writeString
import org.jetbrains.wip.protocol.WipRequest

fun Evaluate(expression: CharSequence): WipRequest<EvaluateResult>
{
    val m = WipRequest<EvaluateResult>("Runtime.evaluate")
    m.writeString("expression", expression)
    return m
}
