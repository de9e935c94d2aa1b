// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: the builder of the oO0 message, made with new nO0(null).
package com.google.android.gms.internal.ads;

public final class nO0 {
    nO0(Object unused) {
    }
}
