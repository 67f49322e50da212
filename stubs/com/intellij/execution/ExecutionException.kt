// Stand-in for the host IDE's ExecutionException.
package com.intellij.execution

class ExecutionException(message: String) : Exception(message)
