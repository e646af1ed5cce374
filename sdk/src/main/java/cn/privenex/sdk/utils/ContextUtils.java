package cn.privenex.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import cn.privenex.sdk.common.CoreConstant;

/**
 * Holds the application context that the host gives the SDK.
 */
public class ContextUtils {

    private static Context sAppContext;

    /**
     * Gives the SDK its context: keeps the application context, starts tracking the resumed
     * activity, and fills the ANDROID ID and network type.
     */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
        ((Application) sAppContext).registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        CoreConstant.DEVANDROIDID = Settings.Secure.getString(sAppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            NetworkInfo info = ((ConnectivityManager) sAppContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network gives an empty type; without the permission NETWORKTYPE keeps its
            // earlier value.
            CoreConstant.NETWORKTYPE = info == null ? "" : info.getTypeName();
        } catch (SecurityException e) {
            LogMan.w(LogMan.TAG_PRIVENEX, "no network state permission");
        }
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
