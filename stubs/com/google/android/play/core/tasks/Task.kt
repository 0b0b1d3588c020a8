// A plain stand-in for Play Core's Task: an already finished result whose completion listeners run later, on the
// main thread.
package com.google.android.play.core.tasks

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

class Task<T>(val isSuccessful: Boolean, val result: T?) {
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> {
        Handler(Looper.getMainLooper()).post { listener.onComplete(this) }
        return this
    }
}
