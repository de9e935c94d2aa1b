// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: the mark of a message type (oO0 carries it).
package com.google.android.gms.internal.ads;

public interface NL0 {
}
