// Stand-in for the host IDE's application services: one instance per class, made on first use.
package com.intellij.openapi.components

import java.util.concurrent.ConcurrentHashMap

object ServiceManager {
  private val services = ConcurrentHashMap<Class<*>, Any>()

  fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.computeIfAbsent(serviceClass) { it.getDeclaredConstructor().newInstance() })
}
