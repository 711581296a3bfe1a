// Stand-in for FirebaseApp (not served here): the database replacement beside it needs no set-up.
package com.google.firebase

import android.content.Context

object FirebaseApp {
    fun initializeApp(context: Context) = this
}
