// Replacement for the Firebase Realtime Database client (not served here). The whole database is
// one JSON file, named by the system property firebase.database.file; with no such setting the
// database is empty.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File

class FirebaseDatabase private constructor() {
    /**
     * Reads the path as one top-level key; Firebase also resolves slash-separated child paths.
     */
    fun getReference(path: String) = DatabaseReference(path)

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseDatabase()
    }
}

class DatabaseReference internal constructor(private val path: String) {
    /**
     * Reads the file and delivers the value at this path on the main thread, as the client does
     * when its data arrives. A file that can't be read or parsed reaches onCancelled instead.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        // Delivers only once; Firebase calls the listener again on every later change.
        Handler(Looper.getMainLooper()).post {
            runCatching { System.getProperty("firebase.database.file")?.let { JSONObject(File(it).readText()) } }
                .onSuccess { listener.onDataChange(DataSnapshot(it?.opt(path))) }
                .onFailure { listener.onCancelled(DatabaseError(it.toString())) }
        }
        return listener
    }
}

class DataSnapshot internal constructor(private val value: Any?) {
    fun exists() = value != null && value != JSONObject.NULL

    /** The children in the database's key order: integer keys by value first, then by name. */
    val children: Iterable<DataSnapshot>
        get() = (value as? JSONObject)?.let { json ->
            json.keys().asSequence()
                .sortedWith(compareBy({ it.toIntOrNull() == null }, { it.toIntOrNull() }, { it }))
                .map { DataSnapshot(json.get(it)) }.toList()
        } ?: emptyList()

    /** Maps an object's keys onto the fields of the same name; a value of another type throws. */
    fun <T> getValue(valueType: Class<T>): T? {
        if (!exists()) return null
        val json = value as? JSONObject ?: throw DatabaseException("Can't convert $value to ${valueType.name}")
        val result = valueType.getDeclaredConstructor().newInstance()
        for (key in json.keys()) {
            val field = valueType.declaredFields.find { it.name == key } ?: continue
            val item = json.get(key).takeIf { it != JSONObject.NULL }
            // The JSON type must match exactly, so an Integer into an int or Long field throws;
            // Firebase converts numbers.
            if (item != null && !field.type.isInstance(item)) {
                throw DatabaseException("Can't convert $item to ${field.type.name} for $key")
            }
            field.isAccessible = true
            field.set(result, item)
        }
        return result
    }
}

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}

class DatabaseError internal constructor(val message: String)

class DatabaseException internal constructor(message: String) : RuntimeException(message)
