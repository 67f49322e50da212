// Stand-in for the host IDE's FileUtil.
package com.intellij.openapi.util.io

import java.io.File

object FileUtil {
  fun toSystemDependentName(path: String) = path.replace('/', File.separatorChar)
}
