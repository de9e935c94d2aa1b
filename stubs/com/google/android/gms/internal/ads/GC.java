// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a source of a w3.n0_2; o() gives it (o00 is one).
package com.google.android.gms.internal.ads;

import w3.n0_2;

public interface GC {
    n0_2 o();
}
