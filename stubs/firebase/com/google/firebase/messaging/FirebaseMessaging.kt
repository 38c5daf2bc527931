// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the real one
// needs the maker's Firebase project settings. It hands out a token it makes itself, one per process.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseMessaging private constructor() {
    /**
     * A completed task holding this process's token.
     */
    val token: Task<String>
        get() = Tasks.forResult(TOKEN)

    companion object {
        // Never changes, whereas a real FCM token can be refreshed.
        private val TOKEN = UUID.randomUUID().toString()
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
