// Stand-in for a type of the Google Mobile Ads SDK's internals (not served here), as the
// fragments in this package use it: a handler of a message from an ad's page; a(view, map)
// gets the page's view and the message's arguments (ll is one).
package com.google.android.gms.internal.ads;

import java.util.Map;

public interface Fl {
    void a(Object obj, Map map);
}
