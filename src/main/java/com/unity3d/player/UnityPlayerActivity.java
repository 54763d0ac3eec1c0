/*
 * Hosts the Unity player view and bridges static calls into helper classes for analytics, login,
 * photos and payments. onCreate must run first, because it fills the static activity references,
 * the web layout and the helper contexts that the static methods use. Payment pages load in a
 * WebView laid over the player; app links from those pages open through openApp, and their results
 * come back through onActivityResult as messages to Unity. Photo capture goes through a lazily
 * created TakePhoto proxy, whose permission checks route to invoke and resume in
 * onRequestPermissionsResult.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, TakePhoto.TakeResultListener, InvokeListener {

  /**
   * Created in onCreate and used by every lifecycle and input callback below, so none of them may
   * run before onCreate.
   */
  protected UnityPlayer mUnityPlayer;

  /**
   * Overlay container added on top of the Unity view in onCreate; openWebView and hideWebView add
   * and remove its children.
   */
  static FrameLayout m_webLayout;
  static public Activity _content;
  /**
   * Static reference set in onCreate that the static methods use in place of an instance; before
   * onCreate runs it is null.
   */
  private static UnityPlayerActivity _unityPlayerActivity;
  /**
   * Request code that marks results from openApp, so onActivityResult can tell them apart from
   * photo, Google and Facebook results.
   */
  private static int B2B_PG_REQUEST_CODE = 777;

  private static WebView m_webView;

  private TakePhoto takePhoto;
  /**
   * Kept only when a permission check returns WAIT, so the pending call can be replayed once the
   * user answers the permission dialog.
   */
  private InvokeParam invokeParam;


  /**
   * The static methods from here on need no instance from the caller; most pass their arguments
   * unchanged to a helper class, which must already have had init called from onCreate.
   */
  public static void e_f(String msg)
  {
    com.unity3d.helper.AndroidHelper.logFacebookEventWithContext(msg);
  }

  public static void e_g(String methodName, String strJson) throws JSONException
  {
    com.unity3d.helper.AndroidHelper.logEvent(methodName, strJson);
  }

  public static void f_c(String command)
  {
    com.unity3d.helper.AndroidHelper.sdkLogEvent(command);
  }

  public static void f_i(String eventName, String event, String platform)
  {
    com.unity3d.helper.AndroidHelper.trackEvent(eventName, event, platform);
  }

  public static void f_ii(String message)
  {
    com.unity3d.helper.AndroidHelper.sdkLog(message);
  }

  public static void f_p(String screenName)
  {
    com.unity3d.helper.AndroidHelper.sdkLogScreen(screenName);
  }

  public static void f_r_u()
  {
    com.unity3d.helper.AndroidHelper.initSdk();
  }

  public static void f_u(String event) throws Throwable {
    com.unity3d.helper.AndroidHelper.logFacebookEvent(event);
  }

  public static void fbLogin() throws Throwable {
    com.unity3d.helper.FacebookLogin.login();
  }
  public static String g_c()
  {
   return  com.unity3d.helper.AndroidHelper.getVersionTag();
  }

  public static void g_i(int type, int width, int height, int fileSize, int minWidth, int minHeight)
  {
    com.unity3d.helper.AndroidHelper.takePhoto(type, width, height, fileSize, minWidth, minHeight);
  }

  public static String getAndroidID() {
    // Reads the Settings.Secure ANDROID_ID through the application context of the activity saved
    // in onCreate.
    return Settings.Secure.getString(_unityPlayerActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static void x_h()
  {
  }

  /**
   * Returns a JSON-style array with one object per package. Two packages a.b and c.d give
   * [{"package":"a.b"}, {"package":"c.d"}], with ArrayList's comma-and-space separator; no
   * packages give [].
   */
  public static String getInstallApps() throws JSONException
  {
    ArrayList<String> appListArr=   _unityPlayerActivity.getInstalledUPIApps();

    ArrayList<JSONObject> jsonArrayList=new ArrayList<>();

    for(int j=0;j<appListArr.size();j++)
    {
      Log.i("apps = ",appListArr.get(j));
      String packageName = appListArr.get(j);

      JSONObject json = new JSONObject();
      json.put("package",packageName);

      jsonArrayList.add(json);

    }
    return jsonArrayList.toString();

  }

  private ArrayList<String>   getInstalledUPIApps(){
    ArrayList<String>  appList = new ArrayList<>();
    Uri uri = Uri.parse(String.format("%s://%s", "upi", "pay"));

    //create intent
    final Intent paymentIntent = new Intent();
    paymentIntent.setData(uri);
    //queryIntentActivities() returns a list of all the activities that are capable of handling the data or intent that is passed to it.
    final List<ResolveInfo> activities = getApplication().getPackageManager().
            queryIntentActivities(paymentIntent, PackageManager.MATCH_DEFAULT_ONLY);

    //loop through the list of activities
    if(activities!=null){

      // An app with several matching activities adds its package name once per activity, so the
      // list may hold duplicates.
      for (final ResolveInfo app : activities) {

        //get the package name of application
        final String appName = app.activityInfo.packageName;

        appList.add(appName);
      }}

    return appList;
  }

  public static void updateImageUrl(String url)
  {
    com.unity3d.helper.Config.imageUrl = url;
  }

  public static void getTag()
  {
    com.unity3d.helper.InstallReferrerHelper.register(_content);
  }
  public static void goApp(String url) {
    com.unity3d.helper.AndroidHelper.openUrl(url);

  }

  public static void googlePay(String url) {
  }
  public static void googleLogin() {
    com.unity3d.helper.GoogleHelper.login();
  }
  public static void s_t(String accessToken) {
    com.unity3d.helper.AndroidHelper.setAccessToken(accessToken);
  }

  public static void s_s(int milliseconds)
  {
    com.unity3d.helper.AndroidHelper.vibrate(milliseconds);
  }

  /**
   * Tears down what openWebView built: it detaches the layout and the WebView from the overlay,
   * then destroys the WebView. It assumes openWebView has already run.
   */
  public static void hideWebView()
  {
    topLayout.removeAllViews();
    m_webLayout.removeAllViews();
    m_webView.destroy();
  }

  public static String i_e()
  {
    Log.i("readSysProperty",androidUtils.toJson());
    return androidUtils.toJson();
  }

  /**
   * Opens any link as an ACTION_VIEW intent. Because the request code is B2B_PG_REQUEST_CODE, the
   * result reaches Unity as startAppSuccess. A failure to start, such as no app for the link, is
   * only logged.
   */
  public static void openApp(String link)
  {
    Log.i("url = ",link);

    try {

      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
      i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      _unityPlayerActivity.startActivityForResult(i, B2B_PG_REQUEST_CODE);


    } catch (Exception e) {
      Log.i("url = ",e.getMessage());
    }
  }

  public static void openWebView(final String url)
  {
    // Views may only be created and attached on the UI thread, so all of the work is posted there
    // and the caller returns at once.
    _unityPlayerActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {

        m_webView = new WebView(_unityPlayerActivity);
        m_webView.getSettings().setJavaScriptEnabled(true);
        m_webView.getSettings().setSupportZoom(true);
        m_webView.getSettings().setBuiltInZoomControls(true);
        m_webView.loadUrl(url);
        m_webView.requestFocus();

        m_webView.setWebViewClient(new WebViewClient(){
          @Override
          public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i("shouldOverrideUrl",url);
            // Payment app schemes are handed to openApp instead of loading in the page; returning
            // true tells the WebView that the URL was handled.
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme().toLowerCase();

            switch (scheme)
            {
              case "phonepe":
              {
                openApp(url);
                return true;
              }
              case "ppesim":
              {
                openApp(url);
                return true;
              }
              case "paytmmp":
              {
                openApp(url);
                return true;
              }
              case "tez":
              {
                openApp(url);
                return true;
              }
              case "bhim":
              {
                openApp(url);
                return true;
              }

              // A cocos scheme ends the web flow: the full URL goes to Unity as the args of a
              // phonepeCardSuccess event, sent to object GameControl, method CallUnityAction, and
              // then the WebView is removed.
              case "cocos":
              {
                JSONObject message = new JSONObject();
                try {
                  message.put("eventName", "phonepeCardSuccess");
                  message.put("args", url);
                  message.put("className", "HotUpdateScripts.AndroidHelper");
                  message.put("methodName", "AndroidCallUnityAction");
                } catch (JSONException e) {
                  Log.i("shouldOverrideUrl", e.getMessage());
                }
                // If a put failed, the message is sent with only the fields set before the
                // failure.
                UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction", message.toString());

                hideWebView();
                return true;

              }

              // Returning false lets the WebView load any other scheme, such as https, itself.
              default:
                return false;
            }
          }
        });

        // A new layout is made on each call. The overlay's top padding of 150 px keeps a band of
        // the Unity view visible above the page.
        topLayout = new LinearLayout(_unityPlayerActivity);
        topLayout.setOrientation(LinearLayout.VERTICAL);

        topLayout.addView(m_webView);
        m_webLayout.addView(topLayout);
      }
    });
  }

  static LinearLayout topLayout;

  /**
   * Shared device info object, given its context in onCreate; i_e serializes it with toJson.
   */
  public static com.unity3d.helper.DeviceInfo androidUtils = new com.unity3d.helper.DeviceInfo() ;
  public static void sendMessage(String param, String peer)
  {
      com.messaging.MessageHelper.sendMessage(param, peer);
  }

  public boolean dispatchKeyEvent(KeyEvent event)
  {
    // ACTION_MULTIPLE events go straight to Unity. Others take the normal dispatch, which ends in
    // onKeyDown or onKeyUp, and those inject them as well.
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return this.mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  @Override
  public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
    PermissionManager.TPermissionType result = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
    if(PermissionManager.TPermissionType.WAIT.equals(result)) {
      this.invokeParam = invokeParam;
    }

    return result;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Every result goes to TakePhoto first, whatever its request code, so it can catch its own
    // camera and gallery codes.
    getTakePhoto().onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);

    if (requestCode == B2B_PG_REQUEST_CODE) {
      Log.i("onActivityResult", "requestCode");
      // The payload uses single quotes, so it is built as a fixed format string rather than
      // through JSONObject, and args is always empty.
      UnityPlayer.UnitySendMessage("GameControl", "CallUnityAction",
              String.format("{'eventName':'%s','args':'%s','className':'%s','methodName':'%s'}", "startAppSuccess", "", "HotUpdateScripts.AndroidHelper", "AndroidCallUnityAction"));

    }
    else if(requestCode == com.unity3d.helper.GoogleHelper.REQUEST_CODE){
      com.unity3d.helper.GoogleHelper.onActivityResult(data);
    }
    else
    {
      // Any request code not matched above ends up here, including codes that belong to TakePhoto.
      com.unity3d.helper.FacebookLogin.onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    this.mUnityPlayer.configurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);

    // The base version returns the argument unchanged; subclasses can override
    // updateUnityCommandLineArguments to change the arguments before UnityPlayer reads the intent.
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);

    this.mUnityPlayer = new UnityPlayer(this, this);
    setContentView(this.mUnityPlayer);
    this.mUnityPlayer.requestFocus();
    // Both static references point to this instance from here on; the helpers below keep it as
    // their context.
    _content = this;
    _unityPlayerActivity = this;
    com.unity3d.helper.AndroidHelper.init(this, this);
    // getTakePhoto creates the proxy here, so the helper and onCreate share the same instance.
    com.unity3d.helper.AndroidHelper.setTakePhoto(getTakePhoto());
    getTakePhoto().onCreate(savedInstanceState);
    com.unity3d.helper.GoogleHelper.init(_content);
    com.unity3d.helper.FacebookLogin.init(_content);



    androidUtils.setContext(this);
    com.messaging.MessageHelper.init(this);
    m_webLayout = new FrameLayout(this);
    m_webLayout.setPadding(0,150,0,0);
    addContentView(m_webLayout, new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    try {

      // Computes a SHA digest of each signing certificate of the named package and logs it in
      // Base64. If the package is missing or SHA is unavailable, the step is skipped without
      // logging.
      PackageInfo info = getPackageManager().getPackageInfo(
              "com.Ninjagame.com",
              PackageManager.GET_SIGNATURES);
      for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
      }
    } catch (PackageManager.NameNotFoundException e) {

    } catch (NoSuchAlgorithmException e) {

    }
  }

  protected void onDestroy() {
    this.mUnityPlayer.destroy();

    super.onDestroy();
  }

  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event) {
    return this.mUnityPlayer.injectEvent(event);
  }

  public void onLowMemory() {
    super.onLowMemory();
    this.mUnityPlayer.lowMemory();
  }

  protected void onNewIntent(Intent intent)
  {
    setIntent(intent);
    this.mUnityPlayer.newIntent(intent);
  }

  protected void onPause() {
    super.onPause();
    this.mUnityPlayer.pause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Replays the call saved by invoke, or reports the denial through this listener, depending on
    // the user's answer.
    PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), this.invokeParam, this);
  }

  protected void onResume()
  {
    super.onResume();
    this.mUnityPlayer.resume();
  }

  protected void onSaveInstanceState(Bundle savedInstanceState)
  {
    // Lets TakePhoto store its pending capture state so a capture can survive the activity being
    // recreated.
    getTakePhoto().onSaveInstanceState(savedInstanceState);
    super.onSaveInstanceState(savedInstanceState);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return this.mUnityPlayer.injectEvent(event);
  }

  public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    // Unity is only told about low memory at the critical level; other trim levels are left to the
    // base class.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL)
    {
      this.mUnityPlayer.lowMemory();
    }
  }

  public void onUnityPlayerQuitted()
  {
    // Unity has quit, so the whole process is ended instead of just finishing the activity.
    Process.killProcess(Process.myPid());
  }

  public void onUnityPlayerUnloaded()
  {
    moveTaskToBack(true);
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    this.mUnityPlayer.windowFocusChanged(hasFocus);
  }

  protected String updateUnityCommandLineArguments(String cmdLine) {
    return cmdLine;
  }
  public TakePhoto getTakePhoto() {
    // Lazy creation: the real TakePhotoImpl is wrapped in a proxy that checks permissions through
    // invoke before each call. It is created at most once per activity instance.
    if(this.takePhoto == null) {
      this.takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
    }

    return this.takePhoto;
  }

  @Override
  public void takeSuccess(TResult result) {

    // Only the compressed path of the first image is uploaded. Failure and cancel are ignored.
    com.unity3d.helper.AndroidHelper.uploadPhoto(result.getImage().getCompressPath());

  }

  @Override
  public void takeFail(TResult result, String msg) {

  }

  @Override
  public void takeCancel() {

  }

}
