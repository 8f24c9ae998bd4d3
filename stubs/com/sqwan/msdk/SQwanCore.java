/*
 * Stand-in for the 37 platform SDK (com.sqwan.msdk.SQwanCore): sign-in, billing and the SDK's own
 * pages are not rebuilt. It holds only the members the activity calls. Sign-in is a small dialog
 * that answers a fresh token; billing always answers unpaid; the pages are plain dialogs; the
 * app's ids come from the manifest's meta-data (gameid, partner, refer).
 */
package com.sqwan.msdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;

import java.util.HashMap;
import java.util.UUID;

public class SQwanCore {
    private static final String TAG = "SQwanCore";
    private static SQwanCore instance;

    private Context context;
    private SQResultListener switchAccountListener;
    private SQResultListener backToGameLoginListener;
    private IScreenshotListener screenshotListener;

    public static SQwanCore getInstance() {
        if (instance == null) {
            instance = new SQwanCore();
        }
        return instance;
    }

    public void init(Context context, String appkey, SQResultListener listener) {
        this.context = context;
        Log.i(TAG, "init appkey=" + appkey);
        listener.onSuccess(new Bundle());
    }

    public SQAppConfig getAppConfig() {
        return readConfig(context);
    }

    private static SQAppConfig readConfig(Context context) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // aapt stores a number as an int, so every value is read as an object
            return new SQAppConfig(String.valueOf(meta.get("gameid")), String.valueOf(meta.get("partner")),
                    String.valueOf(meta.get("refer")));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Bundle loginBundle(Context context, String tencentType) {
        SQAppConfig config = readConfig(context);
        Bundle bundle = new Bundle();
        bundle.putString("token", UUID.randomUUID().toString());
        bundle.putString("gid", config.getGameid());
        bundle.putString("pid", config.getPartner());
        bundle.putString("tencentType", tencentType);
        return bundle;
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        switchAccountListener = listener;
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        backToGameLoginListener = listener;
    }

    public void setScreenshotListener(IScreenshotListener listener) {
        screenshotListener = listener;
    }

    public void login(Context context, SQResultListener listener) {
        showLoginDialog(context, "登录", listener);
    }

    public void changeAccount(Context context, SQResultListener listener) {
        showLoginDialog(context, "切换账号", listener);
    }

    private void showLoginDialog(final Context context, String title, final SQResultListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage("选择登录方式")
                .setCancelable(false)
                .setPositiveButton("QQ", (dialog, which) -> listener.onSuccess(loginBundle(context, "qq")))
                .setNeutralButton("微信", (dialog, which) -> listener.onSuccess(loginBundle(context, "wx")))
                .setNegativeButton("取消", (dialog, which) -> listener.onFailture(-1, "用户取消登录"))
                .show();
    }

    public void showExitDailog(Context context, final SQResultListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> listener.onSuccess(new Bundle()))
                .setNegativeButton("取消", (dialog, which) -> listener.onFailture(-1, "取消退出"))
                .show();
    }

    /** No billing here: every order answers unpaid. */
    public void pay(Context context, String orderId, String des, String productName, String serverId,
                    String serverName, String callbackInfo, String roleId, String roleName,
                    int roleLevel, int amount, int ratio, SQResultListener listener) {
        Log.i(TAG, "pay " + orderId + " " + productName + " amount=" + amount + " role=" + roleId);
        listener.onFailture(-1, "支付未完成");
    }

    public void creatRoleInfo(HashMap<String, String> info) {
        Log.i(TAG, "creatRoleInfo " + info);
    }

    public void submitRoleInfo(HashMap<String, String> info) {
        Log.i(TAG, "submitRoleInfo " + info);
    }

    public void upgradeRoleInfo(HashMap<String, String> info) {
        Log.i(TAG, "upgradeRoleInfo " + info);
    }

    public void showSQPersonalDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("个人中心")
                .setPositiveButton("切换账号", (dialog, which) ->
                        switchAccountListener.onSuccess(loginBundle(context, "qq")))
                .setNeutralButton("返回登录", (dialog, which) -> backToGameLoginListener.onSuccess(new Bundle()))
                .setNegativeButton("截图", (dialog, which) -> {
                    Bitmap shot = screenshotListener.createScreenshot();
                    Log.i(TAG, "screenshot " + shot.getWidth() + "x" + shot.getHeight());
                })
                .show();
    }

    public void showSQWebDialog(String url) {
        showPage(context, "网页", url);
    }

    public void showUAgreement(Context context) {
        showPage(context, "用户协议", "请阅读并同意用户协议与隐私政策。");
    }

    private static void showPage(Context context, String title, String text) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("关闭", null).show();
    }

    public void performFeature(Context context, String feature, Bundle args, SQResultListener listener) {
        if (feature.equals("age_appropriate_icon")) {
            Bundle bundle = new Bundle();
            bundle.putString("age_appropriate_icon", "android.resource://" + context.getPackageName() + "/"
                    + context.getApplicationInfo().icon);
            listener.onSuccess(bundle);
        } else if (feature.equals("showAgeAppropriate")) {
            new AlertDialog.Builder(context)
                    .setTitle("适龄提醒")
                    .setMessage("本游戏适合16岁以上的玩家。")
                    .setPositiveButton("知道了", null)
                    .show();
        } else if (feature.equals("authResultCheck")) {
            listener.onSuccess(new Bundle());
        } else {
            Log.i(TAG, "performFeature " + feature + " is not offered");
        }
    }

    public void performFeatureBBS() {
        Log.i(TAG, "performFeatureBBS");
    }

    public Resources getResources(Resources resources) {
        return resources;
    }

    public ClassLoader getClassLoader(ClassLoader classLoader) {
        return classLoader;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void startActivity(Intent intent) {
    }

    public void startActivityForResult(Intent intent, int requestCode) {
    }
}
