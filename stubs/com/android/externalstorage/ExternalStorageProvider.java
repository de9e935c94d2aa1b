// Stand-in for the device's external-storage documents provider (authority
// com.android.externalstorage.documents), which the Android 11+ paths query. It serves
// Environment.getExternalStorageDirectory() as the document tree of the root "primary", with
// document ids "primary:<path relative to that folder>", and answers the DocumentsContract URIs
// the app uses: a document, a document's children, and a document's contents.
// It is a plain ContentProvider, not a DocumentsProvider: Robolectric hands the app's
// ContentResolver.query(uri, projection, selection, args, sort) to the provider's method of the
// same form, which DocumentsProvider makes final and refuses.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class ExternalStorageProvider extends ContentProvider {
    private static final String ROOT_ID = "primary";

    private static final String[] DEFAULT_DOCUMENT_PROJECTION = {
            Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_FLAGS, Document.COLUMN_SIZE};

    @Override
    public boolean onCreate() {
        return true;
    }

    /** .../document/ID lists that document, .../document/ID/children its children. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String documentId = DocumentsContract.getDocumentId(uri);
        try {
            if ("children".equals(uri.getLastPathSegment())) {
                return queryChildDocuments(documentId, projection);
            }
            return queryDocument(documentId, projection);
        } catch (FileNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private Cursor queryDocument(String documentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION);
        File file = getFileForDocId(documentId);
        if (!file.exists()) {
            throw new FileNotFoundException("Missing file for " + documentId);
        }
        includeFile(result, file);
        return result;
    }

    private Cursor queryChildDocuments(String parentDocumentId, String[] projection) throws FileNotFoundException {
        MatrixCursor result = new MatrixCursor(projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION);
        File parent = getFileForDocId(parentDocumentId);
        if (!parent.isDirectory()) {
            throw new FileNotFoundException("Missing folder for " + parentDocumentId);
        }
        for (File child : parent.listFiles()) {
            includeFile(result, child);
        }
        return result;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = getFileForDocId(DocumentsContract.getDocumentId(uri));
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        File file = getFileForDocId(DocumentsContract.getDocumentId(uri));
        return file.isDirectory() ? Document.MIME_TYPE_DIR : getMimeType(file.getName());
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Create not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Update not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Delete not supported");
    }

    private void includeFile(MatrixCursor result, File file) {
        boolean dir = file.isDirectory();
        result.newRow()
                .add(Document.COLUMN_DOCUMENT_ID, getDocIdForFile(file))
                .add(Document.COLUMN_MIME_TYPE, dir ? Document.MIME_TYPE_DIR : getMimeType(file.getName()))
                .add(Document.COLUMN_DISPLAY_NAME, file.getName())
                .add(Document.COLUMN_LAST_MODIFIED, file.lastModified())
                .add(Document.COLUMN_FLAGS, !dir && file.canWrite() ? Document.FLAG_SUPPORTS_WRITE : 0)
                .add(Document.COLUMN_SIZE, dir ? null : file.length());
    }

    private static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        String mime = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }

    /** "primary:" for the storage folder itself, "primary:a/b" for a file below it. */
    private static String getDocIdForFile(File file) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = file.getAbsolutePath();
        String relative = path.equals(root) ? "" : path.substring(root.length() + 1);
        return ROOT_ID + ":" + relative;
    }

    private static File getFileForDocId(String documentId) {
        // Everything up to the first ':' is skipped unchecked, so any root id maps to the storage
        // folder, and an id with no ':' is read whole as the path. "primary:a/b" and "x:a/b" both
        // give <storage>/a/b, whereas the device's provider fails on a root it does not know.
        String relative = documentId.substring(documentId.indexOf(':') + 1);
        return new File(Environment.getExternalStorageDirectory(), relative);
    }
}
