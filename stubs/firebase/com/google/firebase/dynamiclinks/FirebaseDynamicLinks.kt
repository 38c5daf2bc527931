// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links): not served by
// the registry and needing the maker's Firebase project. It never has a pending link.
package com.google.firebase.dynamiclinks

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Ignores its intent, which the real library reads the link from.
 */
class FirebaseDynamicLinks {
    /**
     * A completed task whose result is null: no link is pending.
     */
    fun getDynamicLink(intent: Intent?): Task<PendingDynamicLinkData> = Tasks.forResult(null)
}
