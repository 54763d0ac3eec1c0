/*
 * Checks photo upload end to end. An UploadServer is started with its own folder, and the activity
 * is pointed at its /upload URL before each test. Each test opens the camera or the document
 * picker, answers it with a picture written to disk, and reads the stored file's path back from
 * the uploadImageSuccess message to check its size. Using the camera first passes through the
 * runtime permission request. A missing token and a denied permission must each fail with their
 * own message or toast.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import upload.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private UnityPlayerActivity activity;
    private ShadowActivity shadow;
    private HttpServer server;

    @Before
    public void launch() throws IOException {
        activity = Game.launch();
        shadow = shadowOf(activity);
        // The port is read back from the server's bound address rather than fixed, so the upload
        // URL follows whatever port the server got.
        server = UploadServer.start(0, folder.newFolder("player's uploads"));
        UnityPlayerActivity.updateImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        UnityPlayerActivity.s_t("player-token");
    }

    @After
    public void stop() {
        // stop(0) closes the server at once without waiting for open exchanges, so it is gone
        // before the next test starts its own.
        server.stop(0);
    }

    private static void writePicture(String path, int width, int height) throws IOException {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Only dimensions are checked later, so a plain fill is enough; a JPEG keeps width and
        // height exact at any quality.
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private String uploadedPath() throws JSONException {
        // Takes only the first message and fails unless it reports success. Its args is the stored
        // file's path, which the tests open as a local file.
        JSONObject message = new JSONObject(Game.messages().get(0));
        assertEquals("uploadImageSuccess", message.getString("eventName"));
        return message.getString("args");
    }

    @Test
    public void cameraAsksPermissionThenUploadsAndTellsTheGame() throws Exception {
        UnityPlayerActivity.g_i(0, 40, 30, 100000, 20, 20);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        // Robolectric starts a REQUEST_PERMISSIONS intent for the request. The null check that
        // follows proves that the camera was not opened before permission was given.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission on the application makes later checks pass. The result callback
        // is called by hand, because Robolectric does not answer the request itself.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT names the file the camera app should fill. The test writes a 400x300 JPEG
        // there itself, then reports success with no data, as a camera does.
        writePicture(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 400, 300);
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        Game.idle();

        // cropped to 40x30, then compressed within 20x20
        Bitmap stored = BitmapFactory.decodeFile(uploadedPath());
        // Fitting 40x30 inside 20x20 keeps the 4:3 ratio: both sides halve, giving 20x15.
        assertEquals(20, stored.getWidth());
        assertEquals(15, stored.getHeight());
        // After the upload the activity's own launch intent must be started once more.
        assertEquals(activity.getIntent(), shadow.getNextStartedActivity());
    }

    private void pickDocument(int width, int height) throws IOException {
        // Same call shape as the camera test, but with first argument 1 and a 1000x1000 bound, so
        // only the 40x30 crop limits the stored picture.
        UnityPlayerActivity.g_i(1, 40, 30, 100000, 1000, 1000);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File document = folder.newFile();
        writePicture(document.getPath(), width, height);
        // The picked document comes back as a file: URI in the result data, unlike the camera
        // result, which carries none.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(document)));
        Game.idle();
    }

    @Test
    public void documentLargerThanTheCropArrivesCropped() throws Exception {
        pickDocument(300, 100);
        Bitmap stored = BitmapFactory.decodeFile(uploadedPath());
        // Both sides of 300x100 exceed the 40x30 crop, and the stored picture must be exactly
        // 40x30.
        assertEquals(40, stored.getWidth());
        assertEquals(30, stored.getHeight());
    }

    @Test
    public void uploadWithoutTokenIsRefusedAndTellsTheGame() throws IOException {
        UnityPlayerActivity.s_t("");
        pickDocument(80, 60);
        // With an empty token the upload must stop with "no access token", logged under this tag
        // and sent to the game as uploadImageFail.
        assertEquals(List.of("no access token"), Game.log("onTakePhotoSuccess22222"));
        assertEquals(List.of("{'eventName':'uploadImageFail','args':'no access token','className':'HotUpdateScripts.AndroidHelper','methodName':'AndroidCallUnityAction'}"), Game.messages());
    }

    @Test
    public void deniedCameraPermissionFails() {
        UnityPlayerActivity.g_i(0, 40, 30, 100000, 20, 20);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // Pops the permission activity, so the later null check sees only what the denial started.
        shadow.getNextStartedActivity();
        // The permission was never granted on the application, and the result reports DENIED, so
        // no capture intent may follow.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});

        assertNull(shadow.getNextStartedActivity());
        assertEquals("Camera permission denied", ShadowToast.getTextOfLatestToast());
    }
}
