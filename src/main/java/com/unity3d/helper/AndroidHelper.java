/*
 * Static bridge that Unity calls into for platform features: Firebase and Facebook event logging,
 * SdkBridge passthroughs, vibration, opening URLs, capturing or picking a cropped photo, and
 * uploading a file over HTTP. Messages go back to Unity through sendUnityEvent, which always
 * targets the GameControl object's CallUnityAction method. State is held in static fields, so init
 * must run before anything that uses context, activity or firebaseAnalytics, setTakePhoto before
 * takePhoto, and setAccessToken before upload or uploadPhoto. uploadPhoto ties these together: it
 * posts a file, parses the JSON reply and reports success or failure to Unity.
 */
package com.unity3d.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sdk.SdkBridge;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidHelper {

    private static TakePhoto takePhoto;
    private static String accessToken;
    public static Context context;
    private static Activity activity;
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Copies only top-level values of the listed types; nested objects, arrays and JSON null are
     * skipped silently. For example {"a":1,"b":"x","c":[1]} yields int a and string b, while c is
     * dropped.
     */
    public static Bundle jsonToBundle(String value) throws JSONException {
        Bundle bundle = new Bundle();
        JSONObject jsonObject = new JSONObject(value);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object o = jsonObject.get(key);
            if (o instanceof String) {
                bundle.putString(key, (String) o);
            } else if (o instanceof Integer) {
                bundle.putInt(key, (Integer) o);
            } else if (o instanceof Long) {
                bundle.putLong(key, (Long) o);
            } else if (o instanceof Float) {
                bundle.putFloat(key, (Float) o);
            } else if (o instanceof Double) {
                bundle.putDouble(key, (Double) o);
            } else if (o instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) o);
            }
        }
        return bundle;
    }

    public static String getDeviceId(Context context){
        if (Build.VERSION.SDK_INT < 7){
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 23 && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            assert telephonyManager != null;
            if (telephonyManager.getDeviceId() != null){
                return telephonyManager.getDeviceId();
            }
        }
        // Returns the Settings.Secure ANDROID_ID read through the given context's content
        // resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void initSdk() {
        SdkBridge.init();
    }

    public static void vibrate(int milliseconds) {
        // A missing vibrator service is skipped, so the call does nothing on such devices.
        Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    public static void takePhoto(int type, int width, int height, int fileSize, int minWidth, int minHeight) {
        Context context = activity.getApplicationContext();

        // The output name uses the current time in milliseconds, so each call writes a fresh file
        // under the app's external "image/temp" directory.
        File file = new File(context.getExternalFilesDir("image"), File.separator + "temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri uri = Uri.fromFile(file);
        boolean enableRawFile = false;

        // The minWidth and minHeight arguments become the compressor's maximum width and height,
        // and fileSize becomes its maximum size.
        CompressConfig config = CompressConfig.ofLuban(new LubanOptions.Builder()
                .setMaxWidth(minWidth)
                .setMaxSize(fileSize)
                .setMaxHeight(minHeight)
                .create());
        config.enableReserveRaw(enableRawFile);

        boolean showWhenLoading = true;
        takePhoto.onEnableCompress(config, showWhenLoading);

        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();

        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);

        TakePhotoOptions options = builder.create();
        takePhoto.setTakePhotoOptions(options);

        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        cropBuilder.setOutputX(width).setOutputY(height);

        boolean withOwnCrop = false;
        cropBuilder.setWithOwnCrop(withOwnCrop);
        CropOptions cropOptions = cropBuilder.create();
        // Type 0 captures from the camera; any other value picks from documents, and both crop to
        // width by height into the same uri.
        if (type == 0) {
            takePhoto.onPickFromCaptureWithCrop(uri, cropOptions);
        } else {
            takePhoto.onPickFromDocumentsWithCrop(uri, cropOptions);
        }

    }

    public static void init(Context context, Activity activity) {
        AndroidHelper.context = context;
        AndroidHelper.activity = activity;
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * The value must be a JSON object string, since jsonToBundle throws JSONException on anything
     * else before the event is logged.
     */
    public static void logEvent(String eventName, String value) throws JSONException {
        Bundle bundle = jsonToBundle(value);
        firebaseAnalytics.logEvent(eventName, bundle);
        Log.i("googleEvent", eventName);
    }

    public static void trackEvent(String eventName, String event, String platform) {
        SdkBridge.trackEvent(eventName, event, platform);
    }

    public static void setTakePhoto(TakePhoto photo) {
        takePhoto = photo;
    }

    public static String getVersionTag() {
        return "gp0310";
    }

    /**
     * Blocks the calling thread until the response arrives. Sends the file as a multipart form
     * part named "file", with fileKey as its filename, and uses the stored access token as a
     * header. A non-2xx reply closes the response and throws IOException; otherwise the body is
     * returned as a string.
     */
    public static String upload(String url, String uploadFilePath, String fileKey) throws IOException {
        MediaType mediaType = MediaType.parse("multipart/form-data");

        OkHttpClient client = new OkHttpClient();
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileKey, RequestBody.create(mediaType, new File(uploadFilePath)))
                .build();
        Request request = new Request.Builder()
                .header("x-access-token", accessToken)
                .url(url)
                .post(requestBody)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        assert response.body() != null;
        return response.body().string();
    }

    public static void logFacebookEvent(String event) throws Throwable {
        AppEventsLogger.b(event);
    }

    public static void sendUnityEvent(String eventName, String arg) {
        // Backslashes are doubled before single quotes are escaped; in the other order, the
        // backslash added for a quote would itself be doubled. For example a'b becomes a\'b.
        UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}", eventName, arg.replace("\\", "\\\\").replace("'", "\\'"), "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));
    }

    public static String getFirebaseToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static void logFacebookEventWithContext(String event) {
        AppEventsLogger.newLogger(AndroidHelper.context).logEvent(event);
    }

    public static void sdkLog(String s) {
        SdkBridge.log(s);
    }

    public static void sdkLogEvent(String command) {
        SdkBridge.logEvent(command);
    }

    public static void sdkLogScreen(String screenName) {
        SdkBridge.logScreen(screenName);
    }

    public static void setAccessToken(String accessToken) {
        AndroidHelper.accessToken = accessToken;
    }

    /**
     * Every failure, whether network, HTTP status, JSON parsing or a false "succ" flag carrying
     * the server's "msg", ends in the single catch and is reported to Unity as uploadImageFail. On
     * success the path at data.img is sent as uploadImageSuccess and the activity is restarted
     * with its own intent.
     */
    public static void uploadPhoto(final String uploadFilePath) {
        final String fileKey = "img";
        try {
            String upload = AndroidHelper.upload(Config.imageUrl, uploadFilePath, fileKey);
            JSONObject jsonObject = new JSONObject(upload);
            boolean succ = jsonObject.getBoolean("succ");
            if (succ) {
                String imagePath = jsonObject.getJSONObject("data").getString(fileKey);
                sendUnityEvent("uploadImageSuccess", imagePath);
                activity.startActivity(activity.getIntent());
            } else {
                throw new Exception(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            Log.i("onTakePhotoSuccess22222", String.valueOf(e.getMessage()));
            sendUnityEvent("uploadImageFail", String.valueOf(e.getMessage()));
        }
    }

    public static void openUrl(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }
}
