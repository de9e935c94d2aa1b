/*
 * Classifies files by the lower-cased text after the last dot of their name, checked against fixed
 * extension lists, so a match reflects the name and not the contents. Each File overload returns
 * false for null and hands getName() to the String overload. Every String overload goes through
 * nameOf and extensionOf, so both forms answer alike. Only isFolder asks the file system.
 */
package app.ads;

import android.os.Build;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Tells status files apart by the extension of their name, whatever the case. A path may be a file
 * path or the path of a document Uri; only the part after the last '/' is looked at.
 */
public abstract class MediaTypes {

    /**
     * Entries are lower case because extensionOf lowers the name's ending before contains()
     * compares with equals.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png");

    // The endings the video player of the saved-item screen takes.
    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "3gp", "mkv");

    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("mp3", "opus", "m4a", "aac", "ogg", "wav", "amr");

    private static final List<String> TEMP_EXTENSIONS = Arrays.asList("tmp", "temp");

    /**
     * True on Android 11 (API 30) and later, where statuses are reached through a granted
     * document tree instead of plain file paths.
     */
    public static boolean usesDocumentTree() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isImage(File file) {
        return file != null && isImage(file.getName());
    }

    public static boolean isImage(String path) {
        // Example: "Status/IMG.JPG" gives "jpg", a match; "a.jpg/clip" gives "" because the dot
        // sits before the last slash, so there is no match.
        return IMAGE_EXTENSIONS.contains(extensionOf(path));
    }

    public static boolean isVideo(File file) {
        return file != null && isVideo(file.getName());
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXTENSIONS.contains(extensionOf(path));
    }

    public static boolean isAudio(File file) {
        return file != null && isAudio(file.getName());
    }

    public static boolean isAudio(String path) {
        return AUDIO_EXTENSIONS.contains(extensionOf(path));
    }

    /**
     * An image, a video or an audio file.
     */
    public static boolean isSupportedMedia(File file) {
        return isImage(file) || isVideo(file) || isAudio(file);
    }

    /**
     * What the saved-item preview shows: a video in its player, an image in its zoomable view.
     */
    public static boolean isPlayablePath(String path) {
        return isVideo(path) || isImage(path);
    }

    public static boolean isFolder(File file) {
        return file != null && file.isDirectory();
    }

    /**
     * A name starting with '.', such as ".nomedia".
     */
    public static boolean isHiddenFile(File file) {
        return file != null && isHiddenFile(file.getName());
    }

    public static boolean isHiddenFile(String path) {
        // Example: "dir/.nomedia" has the name ".nomedia" and is hidden; "dir.x/a" is not, since
        // only the text after the last '/' counts.
        return path != null && nameOf(path).startsWith(".");
    }

    /**
     * A file still being written, named *.tmp or *.temp.
     */
    public static boolean isTempFile(File file) {
        return file != null && isTempFile(file.getName());
    }

    public static boolean isTempFile(String path) {
        return TEMP_EXTENSIONS.contains(extensionOf(path));
    }

    private static String nameOf(String path) {
        // With no '/', lastIndexOf gives -1, so the substring starts at 0 and the whole path is
        // the name.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    // The lower-case text after the last '.' of the name, or "" when there is none.
    private static String extensionOf(String path) {
        if (path == null) return "";
        String name = nameOf(path);
        // Example: "clip.MP4" gives "mp4"; "name." gives ""; ".nomedia" gives "nomedia", which no
        // list holds.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
