/*
 * Reads the message's "args" entry as a JSON array of preference keys and removes each key from
 * the default SharedPreferences of the Yv view's context.
 */
package com.google.android.gms.internal.ads;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

final class ll implements Fl {
    @Override
    public final void a(Object obj, Map map) {
        Yv view = (Yv) obj;
        String args = (String) map.get("args");
        try {
            JSONArray keys = new JSONArray(args);
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit();
            // For args ["a","b"], keys a and b are staged and then applied together. An empty
            // array applies no change. On a JSONException the staged edits are never applied, and
            // the error is passed on with a label.
            for (int i = 0; i < keys.length(); i++) {
                editor.remove(keys.getString(i));
            }
            editor.apply();
        } catch (JSONException e) {
            v3.r_2.l().j(e, "GMSG clear local storage keys handler");
        }
    }
}
