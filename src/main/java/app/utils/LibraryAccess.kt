/*
 * Kotlin extensions forwarding to the Java accessor classes, so app code calls them as if they
 * were members.
 */
package app.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerViewAccess
import io.realm.RealmAccess

// Same-package bridges to members the libraries keep package-private.
fun RecyclerView.exceptionLabel(): String = RecyclerViewAccess.exceptionLabel(this)

val java.io.Closeable.path: String? get() = RealmAccess.path(this)
