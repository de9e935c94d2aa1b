// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a provider; p() gives its value.
package com.google.android.gms.internal.ads;

public interface vP0 {
    Object p();
}
