// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: the base of a message type. Y(operation, ..) answers for
// the type, V(..) describes its fields, U(type, default instance) is
// handed its default instance, which nothing here reads.
package com.google.android.gms.internal.ads;

public abstract class hL0 {
    protected abstract Object Y(gL0 method, Object arg0, Object arg1);

    // The description of a message type: its default instance, its info string and its fields.
    protected static Object V(hL0 defaultInstance, String info, Object[] objects) {
        return new Object[] {defaultInstance, info, objects};
    }

    protected static void U(Class<?> type, hL0 defaultInstance) {
    }
}
