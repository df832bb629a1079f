/*
 * A Moshi adapter that converts DelayedEvents to and from a JSON object with "events" and
 * "timestamp" keys. fromJson gathers both fields and then calls the Kotlin default-argument
 * constructor of DelayedEvents through reflection. This lets a missing timestamp fall back to the
 * class default rather than to the placeholder. The reflective constructor is looked up on first
 * use and cached. toJson always writes both keys.
 */
package com.teldaro.internal.network.requests

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DelayedEventsJsonAdapter (moshi: Moshi) : JsonAdapter<DelayedEvents>() {
    /**
     * Volatile makes a constructor cached by one thread visible to others. If two threads race,
     * both just repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DelayedEvents>? = null

    private val options: JsonReader.Options 
    private val listOfEventAdapter: JsonAdapter<List<Event>> 
    private val longAdapter: JsonAdapter<Long> 
    
    init {
        val options = JsonReader.Options.of("events", "timestamp")
        this.options = options
        
        val listOfEventAdapter: JsonAdapter<List<Event>> = moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java), emptySet(), "events")
        this.listOfEventAdapter = listOfEventAdapter
        
        val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "timestamp")
        this.longAdapter = longAdapter
    }
    
    override fun fromJson(reader: JsonReader) : DelayedEvents {
        var events: List<Event>? = null
        // The 0L is only a placeholder. While the mask bit is set, the constructor ignores it and
        // uses Clock.now().
        var timestamp: Long? = 0L
        // Bit 1 stays set while "timestamp" is absent, so the constructor's default is used
        var mask0 = -1
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null events array throws at once. A missing key is caught later, at
                    // construction.
                    events = this.listOfEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("events", "events", reader)
                }
                1 -> {
                    timestamp = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    // 0xfffffffd clears bit 1 (value 2), the bit of the second parameter, so -1
                    // becomes -3 and the parsed timestamp is used.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<DelayedEvents> = this.constructorRef
            ?: DelayedEvents::class.java.getDeclaredConstructor(List::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. Missing events throws before the
        // constructor runs.
        return localConstructor.newInstance(
            events ?: throw Util.missingProperty("events", "events", reader),
            timestamp,
            mask0,
            null
        )
    }
    
    override fun toJson(writer: JsonWriter, delayedEvents: DelayedEvents?) {
        if (delayedEvents == null) {
            // Nulls are refused, so nullable uses need nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("events")
        this.listOfEventAdapter.toJson(writer, delayedEvents.events)
        writer.name("timestamp")
        this.longAdapter.toJson(writer, delayedEvents.timestamp)
        writer.endObject()
    }
    
    override fun toString() : String {
        return buildString(35) { append("GeneratedJsonAdapter(").append("DelayedEvents").append(')') }
    }
}
