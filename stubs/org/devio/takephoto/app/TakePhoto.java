// Replacement for the TakePhoto library (outside code, not served): picks a picture from the
// camera or from documents, crops and compresses it, and hands the file to the listener.
package org.devio.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.b.a_2;
import org.devio.takephoto.b.k;
import org.devio.takephoto.model.TResult;

public interface TakePhoto {
    void onPickFromCaptureWithCrop(Uri outPutUri, a_2 cropOptions);

    void onPickFromDocumentsWithCrop(Uri outPutUri, a_2 cropOptions);

    void onEnableCompress(org.devio.takephoto.a.a_2 config, boolean showCompressDialog);

    void setTakePhotoOptions(k options);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
