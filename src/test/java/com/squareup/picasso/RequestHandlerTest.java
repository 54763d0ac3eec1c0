/*
 * Checks Picasso's RequestHandler extension point under Robolectric. A custom handler for the
 * picture: scheme decodes a file from disk, using the base class's bounds pass and sample-size
 * calculation, and a full Picasso load through it must return the requested size. A second test
 * calls calculateInSampleSize directly to show how centerInside changes the chosen sample factor.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // Loads a picture file as Picasso's handlers do, sampled to the requested size
    private static class PictureFileHandler extends RequestHandler {
        @Override
        public boolean canHandleRequest(Request request) {
            // Only URIs with this scheme reach this handler; every other request is left to
            // Picasso's built-in handlers.
            return "picture".equals(request.uri.getScheme());
        }

        @Override
        public Result load(Request request, int networkPolicy) {
            String path = request.uri.getPath();
            BitmapFactory.Options options = createBitmapOptions(request);
            // createBitmapOptions asks for bounds only when the request has a target size. The
            // first decode then fills outWidth and outHeight without pixels, and
            // calculateInSampleSize sets inSampleSize and turns bounds-only off, so the second
            // decode returns a real bitmap.
            if (requiresInSampleSize(options)) {
                BitmapFactory.decodeFile(path, options);
                calculateInSampleSize(request.targetWidth, request.targetHeight, options, request);
            }
            return new Result(BitmapFactory.decodeFile(path, options), Picasso.LoadedFrom.DISK);
        }
    }

    @Test
    public void picassoLoadsAPictureResizedThroughTheHandler() throws Exception {
        File file = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).addRequestHandler(new PictureFileHandler()).build();
        Uri picture = Uri.parse("picture://" + file.getPath());
        // Picasso's get() must not run on the main thread
        Bitmap bitmap = Executors.newSingleThreadExecutor().submit(() -> picasso.load(picture).resize(100, 50).get()).get();
        // 400x200 against 100x50 gives a ratio of 4 on both sides, so the sampled decode is
        // already 100x50.
        assertEquals(100, bitmap.getWidth());
        assertEquals(50, bitmap.getHeight());
    }

    @Test
    public void centerInsideTakesTheLargerSampleRatio() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 800;
        options.outHeight = 200;
        Request.Builder request = new Request.Builder(Uri.parse("file:///picture.png")).resize(100, 50);

        // 800x200 against 100x50 gives a height ratio of 4 and a width ratio of 8; without
        // centerInside the smaller one, 4, is used.
        RequestHandler.calculateInSampleSize(100, 50, options, request.build());
        assertEquals(4, options.inSampleSize);
        // With centerInside the larger ratio, 8, is used, so the whole picture fits inside the
        // target.
        RequestHandler.calculateInSampleSize(100, 50, options, request.centerInside().build());
        assertEquals(8, options.inSampleSize);
    }
}
