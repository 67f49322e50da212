// Stand-in for the host IDE's AppUIUtil: there is no UI thread here, so the runnable runs at once
// unless its owner has expired.
package com.intellij.ui

import com.intellij.openapi.util.Condition

object AppUIUtil {
  fun invokeOnEdt(runnable: Runnable, expired: Condition<*>? = null) {
    if (expired == null || !expired.value(null)) runnable.run()
  }
}
