/*
 * Keeps a boolean, plus a boolean and float pair, behind synchronized methods. An AtomicBoolean
 * records whether the first boolean was ever written.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Il {
    private boolean a = false;
    private boolean b = false;
    private float c = 0.0f;
    /**
     * Becomes true on the first call to a(boolean) and is never reset, which lets c tell a stored
     * false from an unset value.
     */
    private final AtomicBoolean d = new AtomicBoolean(false);

    public final synchronized void a(boolean a) {
        this.a = a;
        d.set(true);
    }

    public final synchronized void b(boolean b, float c) {
        this.b = b;
        this.c = c;
    }

    // Returns the stored value once it has been set, otherwise the given default
    public final synchronized boolean c(boolean defaultValue) {
        return this.d.get() ? this.a : defaultValue;
    }

    public final synchronized boolean d() {
        return b;
    }

    public final synchronized float e() {
        return this.c;
    }
}
