/*
 * Holds one int, fixed by the constructor's first argument.
 */
package com.google.android.gms.internal.ads;

public final class oo0 {
    public final int a;

    public oo0(int a, int other, boolean flag) {
        this.a = a;
    }
}
