// A small in-memory replacement of the Firebase Realtime Database (no server): values live in this process, keyed
// by path; whole numbers are kept as Long; single-value listeners get a snapshot later, on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap

object FirebaseDatabase {
    internal val values = ConcurrentHashMap<String, Any>()

    fun getReference(path: String) = DatabaseReference(path.trim('/'))
}

class DatabaseReference internal constructor(private val path: String) {
    fun child(pathString: String) = DatabaseReference(if (path.isEmpty()) pathString.trim('/') else "$path/${pathString.trim('/')}")

    fun setValue(value: Any?) {
        val stored = when (value) {
            is Byte, is Short, is Int, is Long -> (value as Number).toLong()
            else -> value
        }
        if (stored == null) FirebaseDatabase.values.remove(path) else FirebaseDatabase.values[path] = stored
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        Handler(Looper.getMainLooper()).post { listener.onDataChange(DataSnapshot(path, HashMap(FirebaseDatabase.values))) }
    }
}

/** The values at the time of delivery; a node with children has a map of them as its value. */
class DataSnapshot internal constructor(private val path: String, private val values: Map<String, Any>) {
    val value: Any?
        get() = values[path] ?: values.keys.filter { it.startsWith("$path/") }
            .map { it.removePrefix("$path/").substringBefore('/') }.distinct()
            .associateWith { child(it).value }.ifEmpty { null }

    fun child(path: String) = DataSnapshot("${this.path}/${path.trim('/')}", values)

    override fun toString() = "DataSnapshot { key = ${path.substringAfterLast('/')}, value = $value }"
}

class DatabaseError internal constructor(val message: String)

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)
    fun onCancelled(databaseError: DatabaseError)
}
