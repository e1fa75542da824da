/*
 * Startup screen that stores screen density and size in shared static fields, then after a
 * one-second delay leaves for one of three screens. navigateNext picks the help screen when the
 * stored version is older than the running one, else the declaration screen while its "isShow"
 * preference is true, else the map, and every path finishes the splash. isNewVersion also stores
 * the running version, so the help screen appears once per major or minor change.
 */
package com.qualelin.map;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;

import com.qualelin.map.db.AppState;
import com.qualelin.map.db.CityLetters;
import com.qualelin.map.db.MapUtils;
import com.umeng.a.a_2;

public class SplashActivity extends ActivityBase {

    /**
     * Delay in milliseconds before the runnable posted in onCreate runs.
     */
    private final int splashDelay = 1000;

    private String currentVersion;

    private final Handler splashHandler = new Handler();

    private Runnable splashRunnable;

    /**
     * The version is read first because isNewVersion compares against currentVersion. Only the map
     * path also broadcasts finishAction.
     */
    final void navigateNext() {

        // 获取当前版本号
        currentVersion = MapUtils.getAppVersion(this);
        boolean isNewVersion = isNewVersion();
        if (isNewVersion) {
            Intent intent = new Intent();
            intent.setClass(this, HelpActivity.class);
            intent.putExtra("isFromSplash", true);
            startActivity(intent);
            finish();
        } else {
            boolean isShowDeclare = shouldShowDeclare();
            if (isShowDeclare) {
                Intent intent = new Intent();
                intent.setClass(this, DeclareActivity.class);
                startActivity(intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, MapViewActivity.class);
                startActivity(intent);
                finish();
                sendBroadcast(new Intent(finishAction));
            }
        }

    }

    /**
     * 判断是否是新版本
     */
    private boolean isNewVersion() {
        // Only major.minor is compared, each part as an integer: "2.3.1" becomes 2 and 3. A patch
        // change such as "2.3.1" to "2.3.2" is not new. Both strings need at least two
        // dot-separated parts.
        boolean isnewversion = true;
        // 获取上次缓存的版本号
        SharedPreferences first_version = getSharedPreferences("firstVersion",
                Context.MODE_PRIVATE);
        String no = first_version.getString("versionValue", null);

        // Stored "2.9.1" and current "2.10.0" give minors 9 and 10, compared as integers, so the
        // result is true; stored "3.0" and current "2.9" differ in major and 2 is not greater, so
        // false. The stored value is overwritten on each call, so a second call with the same
        // version returns false.
        if (no != null) {
            String[] previousArray = no.split("\\.");
            int previousMajor = Integer.parseInt(previousArray[0]);
            int previousMinor = Integer.parseInt(previousArray[1]);

            String[] currentArray = currentVersion.split("\\.");
            int currentMajor = Integer.parseInt(currentArray[0]);
            int currentMinor = Integer.parseInt(currentArray[1]);
            // 更新版本号
            SharedPreferences firstVersion = getSharedPreferences("firstVersion",
                    Context.MODE_PRIVATE);
            Editor editor = firstVersion.edit();
            editor.putString("versionValue", currentVersion);
            editor.commit();
            isnewversion = currentMajor != previousMajor ? currentMajor > previousMajor
                    : currentMinor > previousMinor;

        } else {
            try {
                ApplicationInfo appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                // Runs only when no version is stored yet; the manifest's UMENG_CHANNEL value is
                // passed to a_2.onEvent. Any failure is printed and ignored, and the result is
                // still true.
                String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                a_2.onEvent(this, "MyChannelStatistics", channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isnewversion = true;

            // 存储当前版本号
            SharedPreferences firstVersion = getSharedPreferences("firstVersion",
                    Context.MODE_PRIVATE);
            Editor editor = firstVersion.edit();
            editor.putString("versionValue", currentVersion);
            editor.commit();
        }

        return isnewversion;
    }

    private boolean shouldShowDeclare() {
        boolean shouldShow = true;
        SharedPreferences preferences = getSharedPreferences("declare",
                Context.MODE_PRIVATE);
        // With no stored value the declaration is shown; the flag is not written here.
        shouldShow = preferences.getBoolean("isShow", true);
        return shouldShow;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 启动使用时长统计
        a_2.onEventBegin(getApplicationContext(), "use_time_length");
        SharedPreferences first_version = getSharedPreferences("first-version",
                Context.MODE_PRIVATE);
        String no = "1.0.0";
        no = first_version.getString("No", no);

        // Density and screen size are set before the delayed navigation, so the next screen finds
        // them filled in.
        AppState.mapScale = getResources().getDisplayMetrics().density;
        Display display = getWindowManager().getDefaultDisplay();
        CityLetters.screenWidth = display.getWidth();
        CityLetters.screenHeight = display.getHeight();
        // Navigation waits for the handler; the runnable is kept so onDestroy can cancel it.
        splashRunnable = new SplashDelayRunnable(this);
        splashHandler.postDelayed(splashRunnable, splashDelay);

    }

    @Override
    protected void onDestroy() {
        // Removes the pending runnable so navigation does not start after the splash is destroyed,
        // for example when back is pressed during the delay.
        splashHandler.removeCallbacks(splashRunnable);
        super.onDestroy();
    }

    /**
     * 焦点变化时重新记录屏幕宽高
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Display display = getWindowManager().getDefaultDisplay();
        CityLetters.screenWidth = display.getWidth();
        CityLetters.screenHeight = display.getHeight();
    }

}
