/*
 * Builds a plain-text diagnostic report from device, SDK, app and optional ad details, and can
 * hand that report over gzipped and base64-encoded through the clipboard. getAll stitches the
 * outputs of getHWInfo, getAisdkInfo, getAppInfo and mapToKeyValueDump into marked sections.
 * createDebugData prepares the ad map that mapToKeyValueDump prints, and formatString indents its
 * JSON entry. One shared instance, made by getInstance, holds the application context that the
 * package-manager and clipboard lookups use.
 */
package cn.privenex.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import cn.privenex.sdk.bean.response.AdsObject;
import cn.privenex.sdk.common.CoreConstant;
import cn.privenex.sdk.common.SdkVersion;
import cn.privenex.sdk.delegate.LotAdFactoryDelegate;
import cn.privenex.sdk.exception.NoSuchMaterialException;
import cn.privenex.sdk.report.bugman.BugMan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

public class Diagnostic {
    /**
     * Volatile so that the double-checked test in getInstance sees a fully built instance from
     * other threads.
     */
    private static volatile Diagnostic instance = null;

    private Context mContext;

    /**
     * Only the first call's context is used; later calls return the stored instance whatever
     * context they pass.
     */
    public static Diagnostic getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (Diagnostic.class) {
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the singleton
                    // does not hold on to an Activity or other short-lived context.
                    instance = new Diagnostic(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Diagnostic(@NonNull Context context) {
        mContext = context;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Values come from Build, from CoreConstant statics filled elsewhere and from a live root
     * check, one "KEY: value" line each.
     */
    public String getHWInfo() {
        return "FINGERPRINT: " + Build.FINGERPRINT + "\n" +
                "BRAND: " + Build.BRAND + "\n" +
                "MODEL: " + Build.MODEL + "\n" +
                "IMEI: " + CoreConstant.DEVIMEI + "\n" +
                "IMSI: " + CoreConstant.DEVIMSI + "\n" +
                "ANDROIDID: " + CoreConstant.DEVANDROIDID + "\n" +
                "NETTYPE: " + CoreConstant.NETWORKTYPE + "\n" +
                "ROOTED: " + isDeviceRoot() + "\n";
    }

    /**
     * Treats the device as rooted when any directory on PATH holds an executable regular file
     * named su; for PATH "/sbin:/system/bin" it checks /sbin/su, then /system/bin/su, and stops at
     * the first hit.
     */
    public static boolean isDeviceRoot() {
        String path = System.getenv("PATH");
        // With no PATH variable there is nothing to search, so the answer is false rather than an
        // error.
        if (TextUtils.isEmpty(path))
            return false;
        String[] pathList = path.split(":");
        if (ContainerUtils.isEmptyArray(pathList)) {
            return false;
        }
        for (String pathItem : pathList) {
            File file = new File(pathItem + "/su");
            if (file.isFile() && file.canExecute())
                return true;
        }
        return false;
    }

    public String getAisdkInfo() {
        // Joins the feature flags with commas and no trailing one, e.g. {"a","b","c"} gives
        // "a,b,c"; an empty array gives an empty value.
        String featureflag = "";
        for (int i = 0; i < LotAdFactoryDelegate.NSDK_SUPPORT_FEATURE.length; i++) {
            featureflag += LotAdFactoryDelegate.NSDK_SUPPORT_FEATURE[i];
            if (i + 1 != LotAdFactoryDelegate.NSDK_SUPPORT_FEATURE.length) {
                featureflag += ",";
            }
        }
        return "CORE_VER: " + "3.130-main" + "\n" +
                "BS_VER: " + SdkVersion.shellVersion + "\n" +
                "LIFETIME_ID: " + CoreConstant.LIFETIME_ID + "\n" +
                "FEATUREFLAG: " + featureflag + "\n";
    }

    public String getAppInfo() {
        PackageManager pm = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        // Each field starts empty so that whatever the lookups below fail to fill still prints as
        // an empty value.
        String appName = "";
        String appVersion = "";
        String appVerCode = "";
        String MinSDK = "";
        String TargetSDK = "";
        String InstTime = "";
        String LastUpdTime = "";
        try {
            ApplicationInfo currentAppInfo = pm.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo currentPkgInfo = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            appName = String.valueOf(currentAppInfo.loadLabel(pm));
            appVersion = currentPkgInfo.versionName;
            appVerCode = String.valueOf(currentPkgInfo.versionCode);
            // minSdkVersion is read only above API level 23; on older systems MINSDK stays empty.
            if (Build.VERSION.SDK_INT > 23) {
                MinSDK = String.valueOf(currentAppInfo.minSdkVersion);
            }
            TargetSDK = String.valueOf(currentAppInfo.targetSdkVersion);
            InstTime = String.valueOf(currentPkgInfo.firstInstallTime);
            LastUpdTime = String.valueOf(currentPkgInfo.lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
            BugMan.asyncReportException(this, "exp_Diagnostic_getAppInfo1", e);
        } catch (Throwable e) {
            e.printStackTrace();
            BugMan.asyncReportException(this, "exp_Diagnostic_getAppInfo2", e);
        }

        return "PKGNAME: " + packageName + "\n" +
                "APPNAME: " + appName + "\n" +
                "APPVERSION: " + appVersion + "\n" +
                "APPVERCODE: " + appVerCode + "\n" +
                "MINSDK: " + MinSDK + "\n" +
                "TARGETSDK: " + TargetSDK + "\n" +
                "INSTTIME: " + InstTime + "\n" +
                "LASTUPDTIME: " + LastUpdTime + "\n";
    }

    /**
     * Sections appear in fixed order: device, SDK, app; the ad section is added only when
     * ContainerUtils.isEmptyMap says the addon map has entries, and it ends without a trailing
     * newline.
     */
    public String getAll(Map<String, String> addon) {
        return "==== BEGIN DEVICE INFORMATION ====\n" + getHWInfo() + "==== END DEVICE INFORMATION ====\n" +
                "==== BEGIN SDK INFORMATION ====\n" + getAisdkInfo() + "==== END SDK INFORMATION ====\n" +
                "==== BEGIN APP INFORMATION ====\n" + getAppInfo() + "==== END APP INFORMATION ====\n" +
                (ContainerUtils.isEmptyMap(addon) ? "" :
                        "==== BEGIN AD INFORMATION ====\n" + mapToKeyValueDump(addon) + "\n==== END AD INFORMATION ====");
    }

    public String getAll() {
        return getAll(Collections.<String, String>emptyMap());
    }

    /**
     * Returns an empty map when adsObject is null or the first step throws, and a partly filled
     * map if the throw comes after some puts.
     */
    public Map<String, String> createDebugData(AdsObject adsObject) {
        Map<String, String> map = new HashMap<>();
        if (adsObject != null) {
            try {
                // Empties the click and impression lists and the body on the material returned by
                // getNativeMaterial before adsObject is serialized into the adsObject entry.
                adsObject.getNativeMaterial().clk.clear();
                adsObject.getNativeMaterial().imp.clear();
                adsObject.getNativeMaterial().common_body = "";
                map.put("iclicashsid", adsObject.getSearchID());
                map.put("ideaid", String.valueOf(adsObject.getIdeaId()));
                map.put("userid", String.valueOf(adsObject.getNativeMaterial().user_id));
                // Concatenation with "" yields a string for any value, including the text null for
                // a null reference.
                map.put("expfeat", "" + adsObject.getExpFeature());
                map.put("adsObject", JSONPaser.toJSONString(adsObject));
            } catch (NoSuchMaterialException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Prints each entry as "KEY: value" with the key upper-cased, in the map's iteration order,
     * which for the HashMap from createDebugData is not fixed.
     */
    public String mapToKeyValueDump(@NonNull Map<String, String> map) {
        StringBuilder stringBuilder = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = map.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String key = entry.getKey();
            String value = entry.getValue();

            // Entries with a null or empty key or value are left out entirely.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value))
                continue;
            // The adsObject entry holds JSON, so it gets its header on a line of its own, followed
            // by the indented form from formatString.
            if (key.equals("adsObject")) {
                stringBuilder.append(key.toUpperCase());
                stringBuilder.append(": ");
                stringBuilder.append('\n');
                stringBuilder.append(formatString(value));
                stringBuilder.append('\n');
            } else {
                stringBuilder.append(key.toUpperCase());
                stringBuilder.append(": ");
                stringBuilder.append(value);
                stringBuilder.append('\n');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true only when compression, encoding and setting the clip all finish; any Throwable
     * along the way is printed and yields false.
     */
    public boolean getAllAndCopyToClipBoard(@NonNull Map<String, String> addon) {
        boolean copied = false;
        String content = getAll(addon);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            GZIPOutputStream gostream = new GZIPOutputStream(baos);
            // getBytes uses the platform default charset, so reading the clip back means
            // base64-decoding, gunzipping and reading the text in that charset.
            gostream.write(content.getBytes());
            gostream.flush();
            // Closing the gzip stream writes its trailer; reading baos before this would give an
            // incomplete archive.
            gostream.close();
            // Base64.DEFAULT inserts line breaks into the output, so the clip text spans several
            // lines.
            String encodeResult = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            ClipboardManager clipboardManager = (ClipboardManager) (getContext().getSystemService(Context.CLIPBOARD_SERVICE));
            ClipData clipData = ClipData.newPlainText("sysinfo", encodeResult);
            clipboardManager.setPrimaryClip(clipData);
            copied = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return copied;
    }

    public boolean getAllAndCopyToClipBoard() {
        return getAllAndCopyToClipBoard(Collections.<String, String>emptyMap());
    }

    /**
     * Lists the names of the app's declared activities, '|'-separated with a trailing '|', e.g.
     * "a.Main|a.Settings|", passed through GnuZip.GzipByteBundle and base64-encoded; returns ""
     * when no named activity is found.
     */
    public String getAllActivityFromRuntime() throws PackageManager.NameNotFoundException, IOException {
        PackageInfo info = getContext().getPackageManager().getPackageInfo(mContext.getPackageName(), PackageManager.GET_ACTIVITIES);
        if (info != null && !ContainerUtils.isEmptyArray(info.activities)) {
            StringBuilder activityListDump = new StringBuilder();
            for (int i = 0; i < info.activities.length; i++) {
                ActivityInfo activityInfo = info.activities[i];
                // Null entries and entries without a name are skipped, so the result can be ""
                // even when the array is not empty.
                if (activityInfo != null && !TextUtils.isEmpty(activityInfo.name)) {
                    activityListDump.append(activityInfo.name);
                    activityListDump.append('|');
                }
            }
            if (activityListDump.length() > 0)
                return Base64.encodeToString(
                        new GnuZip.GzipByteBundle(activityListDump.toString().
                                getBytes()).toByteArray(),
                        Base64.DEFAULT);
        }
        return "";
    }

    // Indents a JSON string: new line and deeper indent after brackets, new line after commas.
    public String formatString(String text) {
        // Example: {"a":[1,2]} becomes "{", then tab "a": tab "[", then two tabs "1,", two tabs
        // "2", then tab "]", then "}", each on its own line.
        StringBuilder json = new StringBuilder();
        String indentString = "";
        // Works character by character with no notion of quoted strings, so every bracket and
        // comma, wherever it appears, changes the layout.
        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);
            switch (letter) {
                case '{':
                case '[':
                    // The opener is prefixed with the current indent, then the indent grows by one
                    // tab for the following line.
                    json.append(indentString + letter + "\n");
                    indentString = indentString + "\t";
                    json.append(indentString);
                    break;
                case '}':
                case ']':
                    // Removes one tab before writing the closer; with no tab left replaceFirst
                    // changes nothing, so an unmatched closer cannot push the indent below zero.
                    indentString = indentString.replaceFirst("\t", "");
                    json.append("\n" + indentString + letter);
                    break;
                case ',':
                    json.append(letter + "\n" + indentString);
                    break;

                default:
                    json.append(letter);
                    break;
            }
        }
        return json.toString();
    }
}
