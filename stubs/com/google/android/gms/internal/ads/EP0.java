// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a provider handed to lI, which reads it as an HP0.
package com.google.android.gms.internal.ads;

public interface EP0 {
}
