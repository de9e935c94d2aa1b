// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a source whose b() gives a set (II reads it).
package com.google.android.gms.internal.ads;

public interface wI {
    Object b();
}
