// Stand-in for the host IDE's container utilities.
package com.intellij.util.containers

object ContainerUtil {
  fun isEmpty(collection: Collection<*>?) = collection == null || collection.isEmpty()
}

fun <T> Collection<T>?.isNullOrEmpty() = this == null || isEmpty()
