/*
 * Defines the contract for a handler that turns a Request into either a decoded Bitmap or a raw
 * InputStream, wrapped in Result along with its load source and EXIF orientation. Subclasses
 * answer canHandleRequest and implement load. The static helpers support two-pass decoding:
 * createBitmapOptions asks for a bounds-only decode when the request has a target size,
 * requiresInSampleSize detects that case, and calculateInSampleSize then picks a downsampling
 * factor from the measured dimensions and clears the bounds-only flag so the next decode yields
 * pixels.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

public abstract class RequestHandler 
{
  public static final class Result
  {
    private final Bitmap bitmap;
    private final int exifOrientation;
    private final Picasso.LoadedFrom loadedFrom;
    private final InputStream stream;
    
    /**
     * Both or neither of bitmap and stream being set fails the XOR test and throws AssertionError;
     * loadedFrom must be non-null.
     */
    Result(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifOrientation)
    {
      // exactly one of bitmap and stream has to be set
      if (((stream == null ? 0 : 1) ^ (bitmap != null ? 1 : 0)) != 0)
      {
        this.bitmap = bitmap;
        this.stream = stream;
        this.loadedFrom = Utils.checkNotNull(loadedFrom, "loadedFrom == null");
        this.exifOrientation = exifOrientation;
        return;
      }
      throw new AssertionError();
    }
    
    public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom)
    {
      this(Utils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
    }
    
    public Result(InputStream stream, Picasso.LoadedFrom loadedFrom)
    {
      this(null, Utils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
    }
    
    public Bitmap getBitmap()
    {
      return bitmap;
    }
    
    public Picasso.LoadedFrom getLoadedFrom()
    {
      return loadedFrom;
    }
    
    int getExifOrientation()
    {
      return exifOrientation;
    }
    
    public InputStream getStream()
    {
      return stream;
    }
  }
  
  static BitmapFactory.Options createBitmapOptions(Request request)
  {
    // A sized request gets a bounds-only options object so the first decode reads only the width
    // and height; with neither a size nor a config this returns null.
    boolean justBounds = request.hasSize();
    boolean hasConfig = request.config != null;
    BitmapFactory.Options options = null;
    if (justBounds || hasConfig)
    {
      options = new BitmapFactory.Options();
      options.inJustDecodeBounds = justBounds;
      if (hasConfig) {
        options.inPreferredConfig = request.config;
      }
    }
    return options;
  }
  
  /**
   * Uses floored ratios, so the chosen dimension is never shrunk below its target. For a 4000x3000
   * source and a 1000x1000 target, heightRatio is 3 and widthRatio is 4; centerInside takes 4 so
   * both sides fit (1000x750), otherwise 3 so both sides still cover the target (1333x1000). A
   * zero target on one axis uses only the other axis's ratio, and a source no larger than the
   * target keeps 1.
   */
  static void calculateInSampleSize(int targetWidth, int targetHeight, int width, int height, BitmapFactory.Options options, Request request)
  {
    int sampleSize = 1;
    if (height > targetHeight || width > targetWidth)
    {
      if (targetHeight == 0) {
        sampleSize = (int)Math.floor((float)width / targetWidth);
      } else if (targetWidth == 0) {
        sampleSize = (int)Math.floor((float)height / targetHeight);
      } else {
        int heightRatio = (int)Math.floor((float)height / targetHeight);
        int widthRatio = (int)Math.floor((float)width / targetWidth);
        if (request.centerInside) {
          sampleSize = Math.max(heightRatio, widthRatio);
        } else {
          sampleSize = Math.min(heightRatio, widthRatio);
        }
      }
    }
    options.inSampleSize = sampleSize;
    // Reset so the options can be reused for the real decode instead of another bounds-only pass.
    options.inJustDecodeBounds = false;
  }
  
  static void calculateInSampleSize(int targetWidth, int targetHeight, BitmapFactory.Options options, Request request)
  {
    calculateInSampleSize(targetWidth, targetHeight, options.outWidth, options.outHeight, options, request);
  }
  
  public abstract boolean canHandleRequest(Request request);
  
  /**
   * Defaults of no retries, no retry on network change and no replay; subclasses override these to
   * opt in.
   */
  int getRetryCount()
  {
    return 0;
  }
  
  static boolean requiresInSampleSize(BitmapFactory.Options options)
  {
    // True only for options built by createBitmapOptions for a sized request, which still need
    // calculateInSampleSize before decoding.
    if ((options != null) && (options.inJustDecodeBounds)) {
      return true;
    }
    return false;
  }
  
  public abstract RequestHandler.Result load(Request request, int networkPolicy)
    throws IOException;
  
  boolean shouldRetry(boolean flag, NetworkInfo info)
  {
    return false;
  }
  
  boolean supportsReplay()
  {
    return false;
  }
}
