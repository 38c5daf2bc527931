// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData (com.google.firebase:firebase-dynamic-links).
package com.google.firebase.dynamiclinks

import android.net.Uri

/**
 * Carries only the link, unlike the real class.
 */
class PendingDynamicLinkData(val link: Uri?)
