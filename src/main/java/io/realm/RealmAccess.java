/*
 * Returns a BaseRealm's path to code outside this package; any other Closeable fails the cast.
 */
package io.realm;

import java.io.Closeable;

/** Exposes the path of the package-private BaseRealm to app.utils. */
public final class RealmAccess {
    public static String path(Closeable realm) {
        return ((BaseRealm) realm).getPath();
    }
}
