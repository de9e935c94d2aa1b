/*
 * Tests Glide's ImageHeaderParserUtils against DefaultImageHeaderParser using real PNG and JPEG
 * bytes produced by native graphics. Image type is found from an unmarkable stream, a ByteBuffer
 * and a file descriptor rewinder. A null source or an empty parser list gives UNKNOWN, or
 * UNKNOWN_ORIENTATION for orientation. The last test checks that parsers are tried in order, the
 * first known answer is returned, and the buffer is put back to its start position.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Bitmap.compress write real encoded bytes. The plain platform
 * Application is used in place of the app's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class ImageHeaderParserUtilsTest {

  @Rule public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Supplies the byte arrays that the stream-based calls borrow for buffering.
   */
  private final LruArrayPool pool = new LruArrayPool();
  private final List<ImageHeaderParser> parsers =
      Collections.<ImageHeaderParser>singletonList(new DefaultImageHeaderParser());

  private static byte[] image(Bitmap.CompressFormat format, Bitmap.Config config) {
    // A 4×4 bitmap is enough for a header. The quality of 90 matters only for JPEG, since PNG is
    // lossless.
    Bitmap bitmap = Bitmap.createBitmap(4, 4, config);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(format, 90, out);
    return out.toByteArray();
  }

  /** A stream that cannot mark, so it has to be wrapped to let each parser rewind. */
  private static InputStream unmarkable(byte[] data) {
    return new ByteArrayInputStream(data) {
      @Override
      public boolean markSupported() {
        return false;
      }
    };
  }

  @Test
  public void findsTypeFromStreamBufferAndFileDescriptor() throws IOException {
    byte[] png = image(Bitmap.CompressFormat.PNG, Bitmap.Config.ARGB_8888);
    byte[] jpeg = image(Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);

    // A PNG made from an ARGB_8888 bitmap is reported as PNG_A, while the RGB_565 source encoded
    // as JPEG is reported as JPEG.
    assertEquals(ImageType.PNG_A,
        ImageHeaderParserUtils.getType(parsers, unmarkable(png), pool));
    assertEquals(ImageType.JPEG,
        ImageHeaderParserUtils.getType(parsers, unmarkable(jpeg), pool));
    // The ByteBuffer overload needs no array pool.
    assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(jpeg)));

    File file = folder.newFile("status.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(png);
    }
    // The rewinder lets each parser read the descriptor from the start. The descriptor is closed
    // in the finally block even when the assertion fails.
    ParcelFileDescriptor descriptor =
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    try {
      assertEquals(ImageType.PNG_A,
          ImageHeaderParserUtils.getType(
              parsers, new ParcelFileDescriptorRewinder(descriptor), pool));
    } finally {
      descriptor.close();
    }
  }

  @Test
  public void nothingToReadGivesUnknown() throws IOException {
    // A null stream or buffer has nothing to read, so the result is UNKNOWN rather than an
    // exception.
    assertEquals(ImageType.UNKNOWN,
        ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
    assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION,
        ImageHeaderParserUtils.getOrientation(parsers, (InputStream) null, pool));
    assertEquals(ImageHeaderParser.UNKNOWN_ORIENTATION,
        ImageHeaderParserUtils.getOrientation(parsers, (ByteBuffer) null, pool));
    // With no parsers to ask, even readable bytes give UNKNOWN.
    assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(
        Collections.<ImageHeaderParser>emptyList(), unmarkable(new byte[] {1, 2}), pool));
  }

  @Test
  public void theFirstParserThatKnowsWinsAndTheBufferIsRewound() throws IOException {
    byte[] jpeg = image(Bitmap.CompressFormat.JPEG, Bitmap.Config.RGB_565);
    // This parser reads the whole buffer and then reports UNKNOWN. If the buffer were not rewound,
    // DefaultImageHeaderParser would find nothing left to read and could not return JPEG.
    ImageHeaderParser knowsNothing = new ImageHeaderParser() {
      @Override
      public ImageType getType(InputStream is) {
        return ImageType.UNKNOWN;
      }

      @Override
      public ImageType getType(ByteBuffer buffer) {
        buffer.position(buffer.limit());
        return ImageType.UNKNOWN;
      }

      @Override
      public int getOrientation(InputStream is, ArrayPool byteArrayPool) {
        return UNKNOWN_ORIENTATION;
      }

      @Override
      public int getOrientation(ByteBuffer buffer, ArrayPool byteArrayPool) {
        return UNKNOWN_ORIENTATION;
      }
    };
    ByteBuffer buffer = ByteBuffer.wrap(jpeg);
    assertEquals(ImageType.JPEG,
        ImageHeaderParserUtils.getType(
            Arrays.asList(knowsNothing, new DefaultImageHeaderParser()), buffer));
    // The position is back at 0 after the call, so the caller can still read the buffer from its
    // start.
    assertEquals(0, buffer.position());
  }
}
