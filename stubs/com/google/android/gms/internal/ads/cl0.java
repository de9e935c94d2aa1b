// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: an input that Oo0's methods take.
package com.google.android.gms.internal.ads;

public interface cl0 {
}
