// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: the operation a message's Y(..) is asked for, by its
// ordinal (0 to 6).
package com.google.android.gms.internal.ads;

public enum gL0 {
    a, b, c, d, e, f, g
}
