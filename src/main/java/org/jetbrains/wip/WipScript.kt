/*
 * Describes a page script as the inspector protocol reports it.
 */
package org.jetbrains.wip

import com.intellij.util.Url
import org.jetbrains.debugger.Script

class WipScript(val id: String, override val type: Script.Type, override val url: Url, val line: Int, val column: Int, val endLine: Int) : Script
