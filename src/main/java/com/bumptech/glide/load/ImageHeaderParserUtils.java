/*
 * Runs a list of Glide image header parsers over one image until one of them reports a known
 * orientation or type. Each public overload adapts its source (a stream, a ByteBuffer or a
 * ParcelFileDescriptorRewinder) into a small reader callback. That callback calls one parser and
 * then returns the source to its start in a finally block. The two private loops try the parsers
 * in list order, so every parser reads the image from its first byte. The source is back at its
 * start whether the method returns or throws.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

/**
 * Utility class to consume a list of {@link com.bumptech.glide.load.ImageHeaderParser}s to retrieve image
 * metadata.
 */
public abstract class ImageHeaderParserUtils {

  /**
   * Returns the first orientation found by one of the given parsers, or
   * {@link com.bumptech.glide.load.ImageHeaderParser#UNKNOWN_ORIENTATION} if none of them finds one.
   *
   * @param parsers A list of {@link com.bumptech.glide.load.ImageHeaderParser}s to read the orientation from.
   * @param is An {@link java.io.InputStream} pointing to the beginning of the image.
   * @param byteArrayPool A pool to use to allocate byte arrays to be used for reading data off the stream.
   *
   * @throws IOException If the data couldn't be read.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, final InputStream is,
                                  final ArrayPool byteArrayPool) throws IOException {
    // A null stream gives UNKNOWN_ORIENTATION without asking any parser.
    if (is == null) {
      // UNKNOWN_ORIENTATION is also what the loop returns when no parser knows, so callers cannot
      // tell a null stream from an unreadable image.
      return ImageHeaderParser.UNKNOWN_ORIENTATION;
    }
    // Declared final so that the anonymous reader below can capture it.
    final InputStream rewindable;
    // A stream without mark support is wrapped, because each parser must be able to return to the
    // start.
    if (!is.markSupported()) {
      // The wrapper reads through a buffer taken from byteArrayPool, so mark and reset work on any
      // source stream.
      rewindable = new RecyclableBufferedInputStream(is, byteArrayPool);
    } else {
      rewindable = is;
    }

    // Mark the start so that every parser can reset the stream to it.
    rewindable.mark(5 * 1024 * 1024);

    // After the mark, parsers may read at most 5 * 1024 * 1024 = 5,242,880 bytes. Reading past
    // that limit may make reset() fail.
    return getOrientationInternal(parsers, new OrientationReader() {
      @Override
      public int getOrientation(ImageHeaderParser parser) throws IOException {
        try {
          return parser.getOrientation(rewindable, byteArrayPool);
        } finally {
          // The reset is in finally, so the next parser, or the caller, sees the stream from the
          // marked start even if this parser throws.
          rewindable.reset();
        }
      }
    });
  }

  /**
   * The ByteBuffer is shared by all parsers rather than copied. Its position is rewound after each
   * one, so each parser reads from the start and the caller gets the buffer back rewound.
   */
  public static int getOrientation(final List<ImageHeaderParser> parsers, final ByteBuffer buffer,
            final ArrayPool byteArrayPool) throws IOException {
      // A null buffer gives UNKNOWN_ORIENTATION without asking any parser.
      if (buffer == null) {
          return ImageHeaderParser.UNKNOWN_ORIENTATION;
      }
      return getOrientationInternal(parsers, new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
              try {
                  return parser.getOrientation(buffer, byteArrayPool);
              } finally {
                  com.bumptech.glide.util.ByteBufferUtil.rewind(buffer);
              }
          }
      });
  }

  /**
   * Each parser gets its own stream, opened over the descriptor after a rewind. The descriptor is
   * rewound again afterwards, so every parser reads from the beginning.
   */
  public static int getOrientation(final List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
      final ArrayPool byteArrayPool) throws IOException {
      return getOrientationInternal(parsers, new OrientationReader() {
          @Override
          public int getOrientation(ImageHeaderParser parser) throws IOException {
              RecyclableBufferedInputStream is = null;
              try {
                  is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet().getFileDescriptor()), byteArrayPool);
                  return parser.getOrientation(is, byteArrayPool);
              } finally {
                  // is stays null if opening the stream threw, so it is released only when it was
                  // created.
                  if (is != null) {
                      // release() lets the pooled buffer be reused, and it runs even when the
                      // parser throws.
                      is.release();
                  }
                  rewinder.rewindAndGet();
              }
          }
      });
  }

  /**
   * Asks each parser in list order and returns the first known orientation, so earlier parsers
   * take priority. An empty list, or no parser knowing, gives UNKNOWN_ORIENTATION.
   */
  private static int getOrientationInternal(List<ImageHeaderParser> parsers, OrientationReader reader)
      throws IOException {
    // size is read once before the loop. Example: with parsers [A, B, C], if A reports
    // UNKNOWN_ORIENTATION and B a known value, B's value is returned and C is never asked; if A
    // throws, the exception ends the search.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser imageHeaderParser = parsers.get(i);
      int orientation = reader.getOrientation(imageHeaderParser);
      if (orientation != ImageHeaderParser.UNKNOWN_ORIENTATION) {
        return orientation;
      }
    }
    return ImageHeaderParser.UNKNOWN_ORIENTATION;
  }

  /**
   * Returns the first type found by one of the given parsers, or
   * {@link ImageHeaderParser.ImageType#UNKNOWN} if none of them finds one.
   *
   * <p> The stream is marked the same way as in {@link #getOrientation(List, InputStream, ArrayPool)}. </p>
   */
  public static ImageType getType(List<ImageHeaderParser> parsers,
                                  final InputStream is, final ArrayPool byteArrayPool)
      throws IOException {
    // Follows the same null, wrap and mark rules as getOrientation().
    if (is == null) {
      return ImageType.UNKNOWN;
    }
    final InputStream rewindable;
    if (!is.markSupported()) {
      rewindable = new RecyclableBufferedInputStream(is, byteArrayPool);
    } else {
      rewindable = is;
    }

    // Same mark limit as in getOrientation().
    rewindable.mark(5 * 1024 * 1024);
    return getTypeInternal(parsers, new TypeReader() {
      @Override
      public ImageType getType(ImageHeaderParser parser) throws IOException {
        try {
          // Unlike the orientation lookup, getType on a stream takes no pool.
          return parser.getType(rewindable);
        } finally {
          rewindable.reset();
        }
      }
    });
  }

  /**
   * Same rules as the ByteBuffer orientation lookup: a null buffer gives UNKNOWN, and the buffer
   * is rewound after each parser.
   */
  public static ImageType getType(final List<ImageHeaderParser> parsers, final ByteBuffer buffer)
          throws IOException {
      if (buffer == null) {
          return ImageType.UNKNOWN;
      }
      return getTypeInternal(parsers, new TypeReader() {
          @Override
          public ImageType getType(ImageHeaderParser parser) throws IOException {
              try {
                  return parser.getType(buffer);
              } finally {
                  com.bumptech.glide.util.ByteBufferUtil.rewind(buffer);
              }
          }
      });
  }

  /**
   * Mirrors the descriptor orientation lookup: a fresh pooled stream for each parser, released in
   * finally, with the descriptor rewound again afterwards.
   */
  public static ImageType getType(final List<ImageHeaderParser> parsers, final ParcelFileDescriptorRewinder rewinder,
              final ArrayPool byteArrayPool) throws IOException {
      return getTypeInternal(parsers, new TypeReader() {
          @Override
          public ImageType getType(ImageHeaderParser parser) throws IOException {
              RecyclableBufferedInputStream is = null;
              try {
                  is = new RecyclableBufferedInputStream(new FileInputStream(rewinder.rewindAndGet()
                      .getFileDescriptor()), byteArrayPool);
                  return parser.getType(is);
              } finally {
                  if (is != null) {
                      is.release();
                  }
                  rewinder.rewindAndGet();
              }
          }
      });
  }

  /**
   * Returns the first type that is not UNKNOWN, trying parsers in list order. An empty list gives
   * UNKNOWN.
   */
  private static ImageType getTypeInternal(
      List<ImageHeaderParser> parsers, TypeReader reader) throws IOException {
    // Example: if the first parser gives UNKNOWN and the second a known type, the second parser's
    // type is returned and later parsers are skipped.
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageType type = reader.getType(parsers.get(i));
      if (type != ImageType.UNKNOWN) {
        return type;
      }
    }
    return ImageType.UNKNOWN;
  }

  /**
   * Callback used by getOrientationInternal(), so the parser loop does not depend on the input source.
   */
  private interface OrientationReader {
    int getOrientation(ImageHeaderParser parser) throws IOException;
  }

  /**
   * Callback used by getTypeInternal(), for image type lookups.
   */
  private interface TypeReader {
    ImageType getType(ImageHeaderParser parser) throws IOException;
  }
}
