/*
 * Gathers a device profile and serializes it to a JSON string for the caller. setContext must be
 * called first; toJson throws IllegalArgumentException otherwise. toJson pulls the baseband
 * version from a hidden system property reached through reflection, sensor counts and features
 * from system services, and a count of third-party packages parsed from shell output. It also
 * includes the device ID and push token from AndroidHelper.
 */
package com.unity3d.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public class DeviceInfo {
    public Context context;
    public final int none = 0;
    public final int firstKind = 1;
    public final int secondKind = 2;

    /**
     * Non-static, so instances are tied to an enclosing DeviceInfo; toJson emits only version, not
     * kind.
     */
    public class BasebandInfo {
        public final int none = 0;
        public final int firstKind = 1;
        public final int secondKind = 2;
        public int kind;
        public String version;

        public BasebandInfo(int k, String v) {
            this.kind = k;
            this.version = v;
        }
    }

    // Reads until the end of the stream
    private static String readStream(BufferedInputStream bufferedInputStream) {
        // Reads 512-byte chunks until end of stream. If a read throws, the exception is printed
        // and whatever was read so far is returned.
        if (bufferedInputStream == null) {
            return "";
        }
        byte[] array = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            int read;
            do {
                read = bufferedInputStream.read(array);
                if (read > 0) {
                    sb.append(new String(array, 0, read));
                }
            } while (read != -1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    private BasebandInfo getBasebandInfo() {
        String nonEmptySystemProperty = getNonEmptyProperty("gsm.version.baseband");
        if (nonEmptySystemProperty == null) {
            return new BasebandInfo(none, null);
        }
        int kind = secondKind;
        if (nonEmptySystemProperty.contains("1.0.0.0")) {
            kind = firstKind;
        }
        return new BasebandInfo(kind, nonEmptySystemProperty);
    }

    private int getUserAppCount() {
        return this.countPackages(this.runShellCommand("pm list package -3"));
    }

    private String getNonEmptyProperty(String key) {
        String systemProperty = this.getSystemProperty(key);
        return TextUtils.isEmpty(systemProperty) ? null : systemProperty;
    }

    private int getSensorCount() {
        return ((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL).size();
    }

    // Counts the entries of the "pm list package" output
    private int countPackages(String s) {
        if (s == null || s.isEmpty()) {
            return 0;
        }
        // Each entry is prefixed with "package:", so the count is one less than the pieces:
        // "package:a\npackage:b\n" splits into "", "a\n" and "b\n", giving 2. A null from a failed
        // shell command, or empty output, gives 0.
        return s.split("package:").length - 1;
    }

    private boolean hasLightSensor() {
        return ((SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_LIGHT) != null;
    }

    private boolean hasCameraFlash() {
        return this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public String toJson() {
        if (this.context == null) throw new IllegalArgumentException("context must not be null");

        BasebandInfo basebandInfo = this.getBasebandInfo();
        int sensorCount = this.getSensorCount();
        int userAppCount = this.getUserAppCount();
        boolean hasCameraFlash = this.hasCameraFlash();
        boolean hasLightSensor = this.hasLightSensor();
        String deviceId = AndroidHelper.getDeviceId(context);
        String gAid = "GAID";
        String firebaseToken = AndroidHelper.getFirebaseToken();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("baseBand", basebandInfo.version);
        jsonObject.addProperty("sensorNumber", sensorCount);
        jsonObject.addProperty("userAppNumber", userAppCount);
        jsonObject.addProperty("supportCameraFlash", hasCameraFlash);
        jsonObject.addProperty("hasLightSensor", hasLightSensor);
        jsonObject.addProperty("DeviceId", deviceId);
        jsonObject.addProperty("GAID", gAid);
        jsonObject.addProperty("pushToken", firebaseToken);
        return jsonObject.toString();
    }

    /**
     * Any failure to reach or call the hidden class is caught as a Throwable and turned into null,
     * which getNonEmptyProperty treats like an empty value.
     */
    public String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, key);
        } catch (Throwable t) {
            return null;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // Runs the command in a shell and returns its output, or null on failure
    public String runShellCommand(String cmd) {
        Process process = null;
        BufferedOutputStream bufferedOutputStream = null;
        BufferedInputStream bufferedInputStream = null;

        String readStream;
        try {
            process = Runtime.getRuntime().exec("sh");
            bufferedOutputStream = new BufferedOutputStream(process.getOutputStream());
            bufferedInputStream = new BufferedInputStream(process.getInputStream());
            bufferedOutputStream.write(cmd.getBytes());
            // Byte 10 is the newline that makes the shell run the command; closing stdin right
            // after lets the shell exit, so readStream reaches end of stream and waitFor returns.
            bufferedOutputStream.write(10);
            bufferedOutputStream.flush();
            bufferedOutputStream.close();
            readStream = readStream(bufferedInputStream);
            process.waitFor();
        } catch (Exception ex) {
            readStream = null;
        } finally {
            // The streams are closed and the process destroyed whether or not the command
            // succeeded.
            if (bufferedOutputStream != null) {
                try {
                    bufferedOutputStream.close();
                } catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            if (bufferedInputStream != null) {
                try {
                    bufferedInputStream.close();
                } catch (IOException ex3) {
                    ex3.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return readStream;
    }
}
