/*
 * Declares three callbacks: data loaded and data failed each carry an item and its LoadResult, and
 * data transformed carries two items with TransformOptions.
 */
package app.options;

import loading.LoadResult;

import media.MediaItem;
import transform.TransformOptions;

public interface DataSink {
    void onDataLoaded(MediaItem mediaItem, LoadResult loadResult);

    void onDataTransformed(MediaItem mediaItem, MediaItem mediaItem2, TransformOptions transformOptions);

    void onDataFailed(MediaItem mediaItem, LoadResult loadResult);
}
