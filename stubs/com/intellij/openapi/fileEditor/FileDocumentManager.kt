// Stand-in for the host IDE's FileDocumentManager: no editor here, saving only says so.
package com.intellij.openapi.fileEditor

class FileDocumentManager {
  fun saveAllDocuments() = println("documents saved")

  companion object {
    private val instance = FileDocumentManager()

    fun getInstance() = instance
  }
}
