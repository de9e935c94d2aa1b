/*
 * Acts as the media store provider for the delete tests, keeping its state in static lists shared
 * by every instance. start() resets that state and registers the provider under
 * MediaStore.AUTHORITY. query() then answers path lookups with row ids, and call() records the
 * uris of a delete request and returns a PendingIntent for the app to launch. allow() completes
 * that request by deleting the files and returning RESULT_OK, so it expects call() to have run
 * first in the same test.
 */
package com.galrifen.status.saver;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * Plays the device's media store for the tests: it has indexed the files a test names, finds
 * their rows by path, builds the Android 11+ delete request for their uris, and deletes them when
 * the user allows that request.
 */
public class DeviceMediaStore extends ContentProvider {

    /**
     * A file's position plus one is its row id, so the first file passed to start() is row 1.
     * Being static, the list lives across tests until start() clears it.
     */
    private static final List<File> indexed = new ArrayList<>();
    private static final List<Uri> requested = new ArrayList<>();

    /** Registers the media store with these files indexed (row ids 1, 2, ...). */
    public static void start(File... files) {
        indexed.clear();
        requested.clear();
        java.util.Collections.addAll(indexed, files);
        Robolectric.buildContentProvider(DeviceMediaStore.class).create(MediaStore.AUTHORITY);
    }

    /** The uris of the last delete request. */
    public static List<Uri> requested() {
        // Returns the live list, not a copy, so a later call() clears and refills what the caller
        // holds.
        return requested;
    }

    /**
     * The user allows the last delete request: its files are deleted and the activity that sent
     * it gets RESULT_OK.
     */
    public static void allow(Activity requester) {
        for (Uri uri : requested) {
            indexed.get((int) ContentUris.parseId(uri) - 1).delete();
        }
        // Replies with the request code the activity used when it last started an IntentSender.
        Shadows.shadowOf(requester).callOnActivityResult(
                Shadows.shadowOf(requester).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        for (int i = 0; i < indexed.size(); i++) {
            // Only args[0] is read and compared with each file's path; selection, projection and
            // sort are ignored. A match on the second file yields a row with _ID 2, and no match
            // yields an empty cursor.
            if (indexed.get(i).getPath().equals(args[0])) {
                cursor.addRow(new Object[]{i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Each call replaces the previous request's uris, whatever the method name is.
        requested.clear();
        ClipData clip = extras.getParcelable(MediaStore.EXTRA_CLIP_DATA);
        for (int i = 0; i < clip.getItemCount(); i++) {
            requested.add(clip.getItemAt(i).getUri());
        }
        Bundle result = new Bundle();
        // The PendingIntent wraps an Intent whose action is the method name. FLAG_IMMUTABLE meets
        // the Android 12 rule that every PendingIntent states its mutability.
        result.putParcelable(MediaStore.EXTRA_RESULT, PendingIntent.getActivity(getContext(), 0,
                new Intent(method), PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public boolean onCreate() {
        // Returning true lets Robolectric finish creating the provider. The remaining operations
        // do nothing.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
