/*
 * Writes a one-byte tag before each value so that readAny can pick the matching read; both
 * functions must keep the same tags and the same order.
 */
package com.teldaro.internal.network.responses

import android.os.Parcel

// Type tags: 0 = Int, 1 = String, 2 = Boolean, 3 = List
internal fun Parcel.readAny(): Any = when (readByte()) {
    0.toByte() -> readInt()
    // A null string reads back as the Int 0, not as null.
    1.toByte() -> readString() ?: 0
    2.toByte() -> readInt() != 0
    3.toByte() -> mutableListOf<Any?>().also { readList(it, null) }
    else -> 0
}

internal fun Parcel.writeAny(value: Any) = when (value) {
    is Int -> {
        writeByte(0.toByte())
        writeInt(value)
    }
    is String -> {
        writeByte(1.toByte())
        writeString(value)
    }
    is Boolean -> {
        writeByte(2.toByte())
        writeInt(if (value) 1 else 0)
    }
    is List<*> -> {
        writeByte(3.toByte())
        writeList(value)
    }
    else -> {
        // Unsupported types are written as the Int 0.
        writeByte(0.toByte())
        writeInt(0)
    }
}
