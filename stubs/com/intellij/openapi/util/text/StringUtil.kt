// Stand-in for the host IDE's StringUtil: the members this plug-in calls.
package com.intellij.openapi.util.text

object StringUtil {
  fun isEmpty(s: String?) = s.isNullOrEmpty()

  fun compareVersionNumbers(v1: String?, v2: String?): Int {
    if (v1 == null || v2 == null) return if (v1 == v2) 0 else if (v1 == null) -1 else 1
    val a = v1.split('.', '-', '_')
    val b = v2.split('.', '-', '_')
    for (i in 0 until maxOf(a.size, b.size)) {
      // Non-numeric parts become 0; the IDE compares them textually.
      val x = a.getOrNull(i)?.toIntOrNull() ?: 0
      val y = b.getOrNull(i)?.toIntOrNull() ?: 0
      if (x != y) return x.compareTo(y)
    }
    return 0
  }
}
