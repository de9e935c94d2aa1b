// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a message parser (eL0 is one).
package com.google.android.gms.internal.ads;

public interface TL0 {
}
