/*
 * Holds a string and a Bundle in final fields set by the constructor.
 */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class O00 {
    public final String a;
    public final Bundle b;

    public O00(String a, String s, Bundle b) {
        this.a = a;
        this.b = b;
    }
}
