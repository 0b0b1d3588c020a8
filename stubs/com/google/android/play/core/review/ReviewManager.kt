// A plain stand-in for Play's in-app review API (no store, no UI): a review request succeeds with a ReviewInfo and
// a launch completes.
package com.google.android.play.core.review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.tasks.Task

class ReviewInfo internal constructor()

class ReviewManager internal constructor() {
    fun requestReviewFlow(): Task<ReviewInfo> = Task(true, ReviewInfo())

    fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> = Task(true, null)
}

object ReviewManagerFactory {
    fun create(context: Context) = ReviewManager()
}
