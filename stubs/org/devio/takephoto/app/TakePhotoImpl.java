// Replacement for the TakePhoto library (outside code, not served): the camera writes into the
// output file, a document is read from its content uri; an OK result is cropped to the crop
// size, written as JPEG within the compress limits, and handed to takeSuccess.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int CAPTURE = 1001;
    private static final int DOCUMENTS = 1002;

    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;
    private CropOptions cropOptions;
    private CompressConfig compressConfig;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions cropOptions) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        pick(intent, CAPTURE, outPutUri, cropOptions);
    }

    @Override
    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions cropOptions) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        pick(intent, DOCUMENTS, outPutUri, cropOptions);
    }

    private void pick(Intent intent, int requestCode, Uri outPutUri, CropOptions cropOptions) {
        this.outPutUri = outPutUri;
        this.cropOptions = cropOptions;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is ignored here; the library shows a progress dialog while it
        // compresses.
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // no own gallery and no rotation here, so the options change nothing
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
            compressConfig = (CompressConfig) savedInstanceState.getSerializable("compressConfig");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
        outState.putSerializable("compressConfig", compressConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE && requestCode != DOCUMENTS) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try (InputStream in = requestCode == CAPTURE ? new FileInputStream(outPutUri.getPath())
                : activity.getContentResolver().openInputStream(data.getData())) {
            Bitmap picture = BitmapFactory.decodeStream(in);
            if (picture == null) {
                throw new IOException("not a picture");
            }
            // The crop here is automatic and centred, and withOwnCrop is never read; the library
            // opens a crop screen, its own or the system's, where the user picks the part.
            File file = compress(crop(picture), new File(outPutUri.getPath()));
            listener.takeSuccess(TResult.of(new TImage(file.getPath())));
        } catch (Exception e) {
            listener.takeFail(TResult.of(null), e.toString());
        }
    }

    // The largest centred part with the crop's proportions, scaled to the crop size
    private Bitmap crop(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if ((long) width * cropOptions.height > (long) height * cropOptions.width) {
            width = height * cropOptions.width / cropOptions.height;
        } else {
            height = width * cropOptions.height / cropOptions.width;
        }
        Bitmap part = Bitmap.createBitmap(picture, (picture.getWidth() - width) / 2, (picture.getHeight() - height) / 2, width, height);
        return Bitmap.createScaledBitmap(part, cropOptions.width, cropOptions.height, true);
    }

    // Scales the picture down within the largest width and height, then lowers the JPEG
    // quality until the file is within the largest size
    private File compress(Bitmap picture, File file) throws IOException {
        LubanOptions limits = compressConfig == null ? null : compressConfig.limits;
        if (limits != null) {
            float scale = Math.min((float) limits.maxWidth / picture.getWidth(), (float) limits.maxHeight / picture.getHeight());
            if (scale < 1f) {
                picture = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)), Math.max(1, Math.round(picture.getHeight() * scale)), true);
            }
            if (compressConfig.reserveRaw) {
                file = new File(file.getParentFile(), "compress_" + file.getName());
            }
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 100;
        do {
            jpeg.reset();
            picture.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            quality -= 10;
        } while (limits != null && jpeg.size() > limits.maxSize && quality > 0);
        try (FileOutputStream out = new FileOutputStream(file)) {
            jpeg.writeTo(out);
        }
        return file;
    }
}
