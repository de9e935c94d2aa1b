// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: the parser of a message type, made from its default instance.
package com.google.android.gms.internal.ads;

public final class eL0 implements TL0 {
    public eL0(hL0 a) {
    }
}
