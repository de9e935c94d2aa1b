// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a test of an int value; a(i) tells whether it passes
// (OO0 is one).
package com.google.android.gms.internal.ads;

public interface lL0 {
    boolean a(int i);
}
