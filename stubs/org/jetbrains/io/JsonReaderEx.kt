// Stand-in for the framework's JsonReaderEx, on gson's JsonReader.
package org.jetbrains.io

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import java.io.StringReader

class JsonReaderEx(text: CharSequence) {
  private val reader = JsonReader(StringReader(text.toString()))

  fun beginArray() = reader.beginArray()

  fun nextString(): String = reader.nextString()

  fun nextInt() = reader.nextInt()

  fun peek(): JsonToken = reader.peek()

  fun readElement(): JsonElement = JsonParser.parseReader(reader)
}
