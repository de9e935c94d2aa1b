// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a provider (EP0) whose p() gives a set.
package com.google.android.gms.internal.ads;

public interface HP0 extends EP0 {
    Object p();
}
