/*
 * Works only from inside RecyclerView's package, where Java allows calls to package-private
 * members.
 */
package androidx.recyclerview.widget;

/** Exposes RecyclerView's package-private exceptionLabel() to app.utils. */
public final class RecyclerViewAccess {
    public static String exceptionLabel(RecyclerView view) {
        return view.exceptionLabel();
    }
}
