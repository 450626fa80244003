/*
 * Stand-in for Anko (org.jetbrains.anko), written for this app: Context.startActivity<T>(pairs), called
 * from activities, opens activity T with each pair's String value put into the intent as an extra
 * (the app passes only Strings; a null one is left out and reads back as null all the same).
 */
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    putExtras(intent, params)
    startActivity(intent)
}

fun putExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
    for ((key, value) in params) {
        // Only String values become extras here; any other value is silently dropped, while Anko
        // also puts numbers, booleans and other supported types and throws on an unsupported one.
        when (value) {
            is String -> intent.putExtra(key, value)
        }
    }
}
