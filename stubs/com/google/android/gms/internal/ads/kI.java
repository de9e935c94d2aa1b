// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a value made from a set (lI makes it).
package com.google.android.gms.internal.ads;

import java.util.Set;

public final class kI {
    public kI(Set<?> a) {
    }
}
