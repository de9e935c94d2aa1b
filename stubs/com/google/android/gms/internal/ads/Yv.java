// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: the view an ad's page runs in; getContext() is its context.
package com.google.android.gms.internal.ads;

import android.content.Context;

public interface Yv {
    Context getContext();
}
