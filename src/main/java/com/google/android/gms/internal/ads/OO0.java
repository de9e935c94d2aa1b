/*
 * Shared instance whose a(int) accepts exactly 0 through 4, so a(4) is true while a(5) and a(-1)
 * are false.
 */
package com.google.android.gms.internal.ads;

final class OO0 implements lL0 {
    static final lL0 a = new OO0();

    private OO0() {
    }

    @Override
    public final boolean a(int i) {
        return i == 0 || i == 1 || i == 2 || i == 3 || i == 4;
    }
}
