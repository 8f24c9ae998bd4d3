/*
 * Hosts the Unity player full screen and bridges the game to the SQwanCore SDK and to device
 * services. Its public methods form the interface the game side calls, and SdkCallFunc dispatches
 * on a function name and returns a string. Results of asynchronous SDK callbacks go into shared
 * status fields (login_status, other_info, init_status, login_mark, age_img_url) that the game
 * polls, or are pushed back with UnitySendMessage to SdkGameObject. SDK initialization runs once,
 * guarded by is_init, from either a one-second timer started in onCreate or an explicit call, and
 * most lifecycle overrides forward to the SDK only after that. Window setup hides the system bars,
 * keeps the screen on and probes for display notches, alongside brightness, input dialogs,
 * capture, permissions and reflective calls into optional classes.
 */
package com.obmelor.xianxia;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.obmelor.fswy.input.InputDialogManager;
import com.obmelor.fswy.input.InputDialogSetting;
import com.obmelor.fswy.input.WellcomeDialog;
import com.sqwan.msdk.SQwanCore;
import com.sqwan.msdk.api.SQAppConfig;
import com.sqwan.msdk.api.SQResultListener;
import com.sqwan.msdk.api.tool.IScreenshotListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lifecycle overrides below call the SDK only once is_init is true, while
 * onConfigurationChanged, onWindowFocusChanged, onRequestPermissionsResult and the resource, class
 * loader and startActivity overrides call it unconditionally.
 */
public class UnityPlayerActivity extends Activity {
    /**
     * Assigned once in onCreate; every key, motion, focus, configuration and lifecycle event is
     * forwarded to it, so it must exist before any of those overrides run.
     */
    protected UnityPlayer mUnityPlayer;
    /**
     * Default SDK key, used by initSdk whenever the caller passes an empty key.
     */
    private String appkey = "YOUR_SQWAN_APP_KEY";
    /**
     * Written by RunDownloadApk and read later by the Runnable it posts to the UI thread.
     */
    private String apkPath = null;
    /**
     * Flips to true on the first initSdk call, before the SDK reports success or failure, so a
     * failed init is not retried and init_status is what tells the game the outcome.
     */
    private boolean is_init = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features can only be requested before content is attached, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        super.onCreate(savedInstanceState);

        // Passing null keeps the window surface with the view hierarchy rather than handing it to
        // a callback.
        getWindow().takeSurface(null);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        getWindow().setFormat(PixelFormat.RGB_565);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager.LayoutParams localLayoutParams = this.getWindow()
                .getAttributes();
        // The immersive flags go into the layout params first and are then applied on the decor
        // view by API level below; onWindowFocusChanged repeats the decor view step each time
        // focus returns.
        localLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        this.getWindow().setAttributes(localLayoutParams);
        // Versions strictly between Honeycomb and KitKat lack the immersive flags, so they take
        // the older branch.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        // Runs the notch probes once and caches the result in is_liuhai and the per-vendor fields,
        // which the isliuhai query reads.
        enableLiuHai();


        // Asks for short-edge cutout layout on Android P and above, then applies the
        // manufacturer-specific variant.
        initDisplayCutoutMode();

        String appkeyStr = appkey;
        if(gameid.equals("1001170")) {
            appkeyStr = "YOUR_SQWAN_APP_KEY_ALT";
        }
        // The player view becomes the whole content view; the splash image is later added as a
        // child of it.
        mUnityPlayer = new UnityPlayer(this);
        // FLAG_FULLSCREEN is set again after the theme and system UI flags, so the status bar
        // stays hidden over the Unity view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //设置容器
        setContentView(mUnityPlayer);
        //让游戏对焦
        mUnityPlayer.requestFocus();

        // The display size is captured once here; later rotations do not refresh the width and
        // height fields.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;


        //如果初始化没成功 这里需要重新初始化
        new Timer().schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread one second after creation; if
                        // initSdk was already called by then, the is_init guard makes this call
                        // return at once, otherwise it initializes with the default key.
                        String appkeyDefault = appkey;
                        if(gameid.equals("1001170")) {
                            appkeyDefault = "YOUR_SQWAN_APP_KEY_ALT";
                        }
                        initSdk(appkeyDefault,true);
                    }
                }, 1000);

        // Shown last, after setContentView, because the splash is added as a child of mUnityPlayer
        // and sized to the full display.
        onShowSplash();
    }

    //公用参数
    private int width;//屏幕宽
    private int height;//屏幕高
    /**
     * Assigned only by the getAppConfig query in SdkCallFunc; compared in onCreate when choosing
     * the alternate key.
     */
    private String gameid = "";
    /**
     * Also assigned by getAppConfig; loginsucceed reads tencentType only when it equals 41.
     */
    private String partner = "";
    /**
     * Empty until the init callback writes true or false; returned by the init_status query.
     */
    private String init_status = "";
    /**
     * Login progress tokens written by the login, switch and back-to-game callbacks; showLoginView
     * and switchAccount clear it before starting.
     */
    private String login_status = "";
    /**
     * Single most-recent-event slot shared by lifecycle overrides and SDK callbacks; each write
     * replaces the previous value, so a poll through the otherinfo query sees only the latest.
     */
    private String other_info = "";//其他附加信息
    /**
     * Set from the game through the no_show_fail query.
     */
    private String no_show_fail = "false";//充值失败之后，游戏是否需要显示
    /**
     * Returned as-is by the sdk_callfunc_ver query.
     */
    private String sdk_callfunc_ver = "3";//最新版本
    /**
     * Holds the text null until a login for partner 41 stores the tencentType value.
     */
    private String tencent_type = "null"; //wx login,qq login
    /**
     * True when any of the three vendor probes reported a notch; set once by enableLiuHai.
     */
    private boolean is_liuhai = false;
    private boolean is_huawei_liuhai = false;
    private boolean is_oppo_liuhai = false;
    private boolean is_vivo_liuhai = false;
    /**
     * Guards enableLiuHai so the probes run only on its first call.
     */
    private boolean is_liuhai_check = false;
    /**
     * Non-null from onShowSplash until the Runnable posted by onHideSplash clears it.
     */
    private ImageView bgView = null; //启动画面


    @SuppressLint("NewApi")
    public void onShowSplash() {
        // Skips a second splash while one is still shown.
        if(bgView != null) return;
        try {
            //取得资源文件路径
            final Resources r = getResources();
            //创建一个imageview用来显示启动画面
            bgView = new ImageView(this);
            //把imageview显示在游戏上面

            String package_name = this.getPackageName();
            // getIdentifier returns 0 when the package has no drawable named splash, and a
            // resource id of 0 leaves the view without a background.
            int img_id =  r.getIdentifier("splash", "drawable", package_name);
            bgView.setBackgroundResource(img_id);
            bgView.setScaleType(ImageView.ScaleType.CENTER);
            // Sized to the full display in pixels so it covers the Unity view until onHideSplash
            // removes it.
            mUnityPlayer.addView(bgView, r.getDisplayMetrics().widthPixels, r.getDisplayMetrics().heightPixels);
        } catch(Exception e) {
            Log.e("[onShowSplash]", e.toString());
        }
    }

    public void onHideSplash() {
        try {
            // Checked before posting, so a call with no splash does nothing; the removal runs on
            // the UI thread because views may only be changed there, which lets the game call this
            // from any thread.
            if(bgView == null) return;
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mUnityPlayer.removeView(bgView);
                    // Clearing the field lets onShowSplash add a new splash later.
                    bgView = null;
                }
            });
        } catch(Exception e) {
            Log.e("[onHideSplash]", e.toString());
        }
    }


    /**
     * Only the first caller proceeds: the synchronized block both tests and sets is_init, so the
     * timer thread from onCreate and a game call racing it cannot both initialize.
     */
    public void initSdk(final String initAppkey, final Boolean isSplushInit) {

        synchronized (this) {
            if (is_init)
                return;
            is_init = true;
        }
        String appkeystr = appkey;
        // An empty key falls back to the appkey field, e.g. the initSdk query with an empty
        // funcVal initializes with appkey.
        if (!initAppkey.equals("")) {
            appkeystr = initAppkey;
        }

        //初始化结果
        SQwanCore.getInstance().init(this, appkeystr, new SQResultListener() {
            @Override
            public void onSuccess(Bundle resultBundle) {
                init_status = "true";
                Log.d("xianxia", "SDK初始化成功");
                defaultLigt = BrightnessUtil.getScreenBrightness(UnityPlayerActivity.this);
            }

            @Override
            public void onFailture(int errCode, String errMsg) {
                init_status = "false";
            }
        });

        // Handles account switches reported by the SDK itself rather than started through
        // switchAccount; a success forwards the new credentials to Unity as a normal login does,
        // and a failure tells Unity to hide its animation.
        SQwanCore.getInstance().setSwitchAccountListener(new SQResultListener() {

            @Override
            public void onSuccess(Bundle resultBundle) {
                login_mark = "login";
                loginsucceed(resultBundle);
                login_status = "change_account_succeed";
                System.out.println("悬浮窗切换账号成功：" + resultBundle.toString());
            }

            @Override
            public void onFailture(int errCode, String errMsg) {
                System.out.println(errMsg);
                login_status = "change_account_fail";
                OnRelogin("Hide");
            }
        });


        //返回截图 在方法里处理
        SQwanCore.getInstance().setScreenshotListener(new IScreenshotListener() {
            @Override
            public Bitmap createScreenshot() {
                return ScreenCaptureUtils.captureScreen(UnityPlayerActivity.this);
            }
        });

        // When the SDK sends the user back to the game login, login_mark returns to wait and Unity
        // is told GoToLogin; on failure Unity only hides its animation.
        SQwanCore.getInstance().setBackToGameLoginListener(new SQResultListener() {

            @Override
            public void onSuccess(Bundle resultBundle) {
                //隐藏游戏内动画，跳转登录界面
                login_mark = "wait";
                OnRelogin("GoToLogin");
            }

            @Override
            public void onFailture(int errCode, String errMsg) {
                //隐藏游戏内动画
                OnRelogin("Hide");
                login_status = "back_to_game_fail";
            }
        });

        //检查实名认证
        _setAuthResultListener();

    }

    /**
     * Builds a JSON payload with token, gid and pid from the SDK bundle and sends it to the
     * OnloginOnFinish method of SdkGameObject; callers set login_mark and login_status around this
     * call.
     */
    public void loginsucceed(Bundle resultBundle) {
        HashMap<String, String> dMap = new HashMap<String, String>();
        dMap.put("token", resultBundle.getString("token"));
        // The string concatenation turns a missing gid into the text null instead of leaving the
        // key out.
        dMap.put("gid", resultBundle.getString("gid") + "");
        dMap.put("pid", resultBundle.getString("pid"));

        JSONObject obj = new JSONObject(dMap);
        UnityPlayer.UnitySendMessage("SdkGameObject", "OnloginOnFinish", obj.toString());
        // Only partner 41 reads a tencentType value, which the tencent_type query returns later.
        if(partner.equals("41")) {
            try {
                tencent_type = resultBundle.getString("tencentType");
            } catch (MissingResourceException e){
                System.out.println("获取tencentType失败：");
            }
        }
    }

    /**
     * Clears the status before opening the SDK login so a poll cannot see a result from an earlier
     * attempt; the login UI itself is started on the UI thread.
     */
    public void showLoginView() {
        login_status = "";
        login_mark = "wait";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SQwanCore.getInstance().login(UnityPlayerActivity.this, new SQResultListener() {

                    @Override
                    public void onSuccess(Bundle resultBundle) {
                        login_status = "login_succeed";
                        login_mark = "login";
                        System.out.println("登录成功：" + resultBundle.toString());
                        loginsucceed(resultBundle);
                    }

                    // A failed login leaves login_status empty and login_mark at wait, so a game
                    // polling them keeps waiting.
                    @Override
                    public void onFailture(int errCode, String errMsg) {
                        System.out.println(errMsg);
                    }
                });
            }

        });
    }

    /**
     * Same flow as showLoginView but through changeAccount; unlike login, a failure is reported as
     * switch_account_fail.
     */
    public void switchAccount() {
        login_status = "";
        login_mark = "wait";
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SQwanCore.getInstance().changeAccount(UnityPlayerActivity.this, new SQResultListener() {

                    @Override
                    public void onSuccess(Bundle resultBundle) {
                        login_status = "switch_account_succeed";
                        System.out.println("重登录成功：" + resultBundle.toString());
                        login_mark = "login";
                        loginsucceed(resultBundle);
                    }

                    @Override
                    public void onFailture(int errCode, String errMsg) {
                        System.out.println(errMsg);
                        login_status = "switch_account_fail";
                    }
                });
            }

        });
    }

    /**
     * Does nothing until the SDK has been initialized; onKeyDown routes every back press here.
     */
    public void OnBackButtonClick() {
        if (!is_init)
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Confirming the SDK exit dialog ends the process with System.exit; cancelling
                // only records back_cancel.
                SQwanCore.getInstance().showExitDailog(UnityPlayerActivity.this, new SQResultListener() {
                    @Override
                    public void onSuccess(Bundle resultBundle) {
                        System.exit(0);
                        other_info = "back_ok";
                    }

                    @Override
                    public void onFailture(int errCode, String errMsg) {
                        other_info = "back_cancel";
                    }
                });
            }
        });
    }

    /**
     * 显示充值界面
     */
    public void ShowChargeView(final String chargeInfo) {
        // chargeInfo must be a JSON object with des, productName, serverId, serverName,
        // callbackInfo, roleId, roleName and integer roleLevel and amount; a missing or mistyped
        // key throws before pay is called, and other_info becomes charge_error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jobj = new JSONObject(chargeInfo);
                    // The order id is the letter A followed by System.currentTimeMillis, e.g. a
                    // clock reading of 12345 gives A12345.
                    SQwanCore.getInstance().pay(UnityPlayerActivity.this,        //上下文
                            "A"+System.currentTimeMillis(),
                            jobj.getString("des"),
                            jobj.getString("productName"),
                            jobj.getString("serverId"),
                            jobj.getString("serverName"),
                            jobj.getString("callbackInfo"),
                            jobj.getString("roleId"),
                            jobj.getString("roleName"),
                            jobj.getInt("roleLevel"),
                            jobj.getInt("amount"),
                            10, new SQResultListener() {

                                @Override
                                public void onSuccess(Bundle resultBundle) {
                                    other_info = "charge_succeed";
                                }

                                @Override
                                public void onFailture(int errCode, String errMsg) {
                                    other_info = "charge_fail";
                                    //如果不显示充值失败，可以在这里设置
                                    if (!no_show_fail.equals("true")) {
                                        Toast.makeText(UnityPlayerActivity.this, errMsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                } catch (JSONException e) {
                    e.printStackTrace();
                    other_info = "charge_error";
                }
            }
        });

    }

    /**
     * 上传角色创建信息
     **/
    public void SendExtendDataRoleCreate(String roleData){
        // roleData must be a JSON object holding every field read below; getString also accepts
        // numbers and returns their text, e.g. roleLevel 12 is sent as 12.
        try {
            JSONObject jobj = new JSONObject(roleData);
            HashMap<String, String> role_hashmap = new HashMap<String, String>();
            role_hashmap.put("serverId", jobj.getString("serverId"));
            role_hashmap.put("serverName", jobj.getString("serverName"));
            role_hashmap.put("serverTime", jobj.getString("serverTime"));
            role_hashmap.put("roleId", jobj.getString("roleId"));
            role_hashmap.put("roleName", jobj.getString("roleName"));
            role_hashmap.put("roleLevel", jobj.getString("roleLevel"));
            role_hashmap.put("balance", jobj.getString("userMoney"));
            role_hashmap.put("partyName", "");
            role_hashmap.put("vipLevel", jobj.getString("vipLevel"));
            // The JSON field timeReg is sent under the key roleCTime.
            role_hashmap.put("roleCTime", jobj.getString("timeReg"));
            // roleLevelMTime is -1 for creation and login; only the level-up report sends a real
            // timestamp.
            role_hashmap.put("roleLevelMTime", "-1");
            SQwanCore.getInstance().creatRoleInfo(role_hashmap);
            other_info = "role_create";
        }catch (JSONException e) {
            other_info = "role_create_fail";
            e.printStackTrace();
        }
    }
    /**
     * 上传角色登录信息
     **/
    public void SendExtendDataRoleLogin(final String roleData){
        try {
            JSONObject jobj = new JSONObject(roleData);
            HashMap<String, String> role_hashmap = new HashMap<String, String>();
            role_hashmap.put("serverId", jobj.getString("serverId"));
            role_hashmap.put("serverName", jobj.getString("serverName"));
            role_hashmap.put("roleId", jobj.getString("roleId"));
            role_hashmap.put("roleName", jobj.getString("roleName"));
            role_hashmap.put("roleLevel", jobj.getString("roleLevel"));
            role_hashmap.put("balance", jobj.getString("userMoney"));
            role_hashmap.put("partyName", "");
            role_hashmap.put("vipLevel", jobj.getString("vipLevel"));
            role_hashmap.put("serverTime", jobj.getString("serverTime"));
            role_hashmap.put("roleCTime", jobj.getString("timeReg"));
            role_hashmap.put("roleLevelMTime", "-1");
            // Same map shape as the creation report, sent through submitRoleInfo instead of
            // creatRoleInfo.
            SQwanCore.getInstance().submitRoleInfo(role_hashmap);
            other_info = "role_login";
            try {
                // The crash reporter user id is serverName-roleName, e.g. S1-Hero; a failure here
                // replaces role_login with bugly_fail even though the role data was already
                // submitted.
                CrashReport.setUserId(jobj.getString("serverName") + '-' + jobj.getString("roleName"));
            } catch(Exception e) {
                e.printStackTrace();
                other_info = "bugly_fail";
            }
        }catch (JSONException e) {
            e.printStackTrace();
            other_info = "role_login_fail";
        }

    }
    /**
     * 上传角色升级信息
     **/
    public void SendExtendDataRoleLevelUpdate(String roleData){
        try {
            JSONObject jobj = new JSONObject(roleData);
            HashMap<String, String> role_hashmap = new HashMap<String, String>();
            role_hashmap.put("serverId", jobj.getString("serverId"));
            role_hashmap.put("serverName", jobj.getString("serverName"));
            role_hashmap.put("roleId", jobj.getString("roleId"));
            role_hashmap.put("roleName", jobj.getString("roleName"));
            role_hashmap.put("roleLevel", jobj.getString("roleLevel"));
            role_hashmap.put("balance", jobj.getString("userMoney"));
            role_hashmap.put("partyName", "");
            role_hashmap.put("vipLevel", jobj.getString("vipLevel"));
            role_hashmap.put("serverTime", jobj.getString("serverTime"));
            role_hashmap.put("roleCTime", jobj.getString("timeReg"));
            // Seconds since the epoch as text, e.g. 12,345,678 milliseconds gives 12345.
            role_hashmap.put("roleLevelMTime", (System.currentTimeMillis() / 1000L) + "");
            SQwanCore.getInstance().upgradeRoleInfo(role_hashmap);
            other_info = "role_levelup";
        } catch (JSONException e) {
            e.printStackTrace();
            other_info = "role_levelup_fail";
        }

    }
    /**
     * 游戏内系列调用
     */

    /**
     * 隐藏动画，直接显示登录界面
     */
    public void OnRelogin(String str) {
        //游戏自己的逻辑
        UnityPlayer.UnitySendMessage("SdkGameObject", "OnRelogin", str);
    }

    /**
     * 显示登录界面
     */
    public void OnShowLoginView() {
        showLoginView();
    }

    /**
     * 下载apk
     */
    public void RunDownloadApk(String path) {
        // Kept in a field that the UI Runnable reads when it runs.
        apkPath = path;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file:///" + apkPath), "application/vnd.android.package-archive");
                startActivity(intent);
            }
        });
    }

    //检查网络类型
    public String GetNetworkType() {
        // Stays empty when no network is connected or the active one is neither Wi-Fi nor mobile.
        String info = "";
        ConnectivityManager connectManager = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectManager.getActiveNetworkInfo();
        if(activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                info = "WIFI";
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Starts from the subtype name, so unknown mobile subtypes report that name
                // unchanged; the switch below replaces it with 2G, 3G or 4G for the listed types.
                info = activeNetInfo.getSubtypeName();
                switch (activeNetInfo.getSubtype()) {
                    //2G
                    case TelephonyManager.NETWORK_TYPE_GPRS://联通2g
                    case TelephonyManager.NETWORK_TYPE_CDMA://电信2g
                    case TelephonyManager.NETWORK_TYPE_EDGE://移动2g
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN://api<8 : replace by 11
                        info = "2G";
                        break;
                    //3G
                    case TelephonyManager.NETWORK_TYPE_UMTS://电信3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B://api<9 : replace by 14
                    case TelephonyManager.NETWORK_TYPE_HSDPA://api<9 : replace by 8
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA://api<9 : replace by 9
                    case TelephonyManager.NETWORK_TYPE_EHRPD://api<11 : replace by 12
                    case TelephonyManager.NETWORK_TYPE_HSPAP://api<13 : replace by 15
                        info = "3G";
                        break;
                    //4G
                    case TelephonyManager.NETWORK_TYPE_LTE://api<11 : replace by 13
                        info = "4G";
                        break;
                    // Unmatched subtypes keep their name unless it is one of the three 3G standard
                    // names, compared ignoring case, e.g. wcdma becomes 3G.
                    default:
                        // 中国移动 联通 电信 三种3G制式
                        if (info.equalsIgnoreCase("TD-SCDMA") || info.equalsIgnoreCase("WCDMA")
                                || info.equalsIgnoreCase("CDMA2000")) {
                            info = "3G";
                        }
                }
            }
        }
        return info;
    }

    /*********
     * 屏幕亮度控制接口
     * **************************************************************/
    public void SetLight(final int light) {
        // Written before posting and read inside the Runnable, so the clamp applies to whatever
        // value is current when the UI thread runs.
        settingLigt = light;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clamps to min_light and max_light, by default 20 and 230: 10 becomes 20 and 250
                // becomes 230; the max check runs second, so if the minmaxlight query sets min
                // above max, e.g. 200 and 100, every value ends at 100.
                if (settingLigt < min_light) {
                    settingLigt = min_light;
                }
                if (settingLigt > max_light) {

                    settingLigt = max_light;
                }
                BrightnessUtil.setBrightness(UnityPlayerActivity.this, settingLigt);

            }
        });
    }

    public void ResetLight() {
        // defaultLigt is the brightness read when SDK init succeeded, unless changeAppBrightness
        // has overwritten it since, and it still passes through SetLight's clamp.
        SetLight(defaultLigt);
    }


    /**
     * Switches the system brightness setting to manual; writing Settings.System needs the
     * WRITE_SETTINGS grant.
     */
    public static void stopAutoBrightness(Activity activity) {
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Shared by both show methods; each call replaces it and the posted Runnable reads the field
     * when it runs.
     */
    private InputDialogSetting setting;
    /**
     * The arguments go into the setting as named: width to X, height to Y, num to the width, with
     * background color 0; ShowInputDialogWhite is identical except for background 1.
     */
    public void ShowInputDialog(int from_id, int keyboard_type, int width, int height, int font_size, int gravity, int num, String str) {
        setting = new InputDialogSetting();
        setting.setFromId(from_id);
        setting.setKeyboardType(keyboard_type);
        setting.setX(width);
        setting.setY(height);
        setting.setFontSize(font_size);
        setting.setGravity(gravity);
        setting.setWidth(num);
        setting.setText(str);
        setting.setBgcolor(0);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputDialogManager.GetInstance().Show(UnityPlayerActivity.this, setting);
            }
        });
    }

    public void ShowInputDialogWhite(int from_id, int keyboard_type, int width, int height, int font_size, int gravity, int num, String str) {
        setting = new InputDialogSetting();
        setting.setFromId(from_id);
        setting.setKeyboardType(keyboard_type);
        setting.setX(width);
        setting.setY(height);
        setting.setFontSize(font_size);
        setting.setGravity(gravity);
        setting.setWidth(num);
        setting.setText(str);
        setting.setBgcolor(1);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputDialogManager.GetInstance().Show(UnityPlayerActivity.this, setting);
            }
        });
    }



    /**
     * Hides through the same InputDialogManager singleton that the show methods use.
     */
    public void HideInputDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputDialogManager.GetInstance().Hide();
            }
        });
    }

    /**
     * On Android Q and above reads ANDROID_ID directly; below that, a missing READ_PHONE_STATE
     * grant on M and above returns empty, a null telephony device id falls back to ANDROID_ID, and
     * any exception returns the fixed text 10000.
     */
    public String GetDeviceIdIMEI() {
        try {

            String deviceId = "";
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                TelephonyManager mTelephonyMgr = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getBaseContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                }
                if (mTelephonyMgr.getDeviceId() != null) {
                    // Android O and above read the id through getImei; older versions use
                    // getDeviceId.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        deviceId = mTelephonyMgr.getImei();
                    } else {
                        deviceId = mTelephonyMgr.getDeviceId();
                    }
                } else {
                    deviceId = Settings.Secure.getString(getBaseContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            }
            Log.d("deviceId", deviceId);
            return deviceId;
        } catch (Exception e) {
            return "10000";
        }
    }

    //请添加icon到drawable
    private WellcomeDialog wcDialog = null;
    /**
     * Builds the dialog once and reuses it for later shows until HideWellcomeDialog discards it.
     */
    public void ShowWellcomeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(wcDialog==null){
                    wcDialog = new WellcomeDialog(UnityPlayerActivity.this);
                }
                wcDialog.show();
            }
        });
    }

    public void HideWellcomeDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wcDialog != null) {
                    wcDialog.hide();
                    // Dismissed and dropped, so the next ShowWellcomeDialog builds a fresh dialog.
                    wcDialog.dismiss();
                    wcDialog = null;
                }
            }
        });
    }

    /**
     * Clears WebcamActivity.isCreate before each launch, then starts it with type, filepath and
     * filename extras.
     */
    public void  startWebcamService(String type,String filepath,String filename) {
        runOnUiThread(new UiThreadStartWebcam(type,filepath,filename) {
            @Override
            public void run() {
                WebcamActivity.isCreate = false;
                Intent intent= new Intent(UnityPlayerActivity.this,WebcamActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("filepath",filepath);
                intent.putExtra("filename",filename);
                startActivity(intent);
            }
        });
    }

    /**
     * Same launch with cam_width and cam_height extras added.
     */
    public void  startWebcamServiceNew(String type,String filepath,String filename,int camwidth,int camheight) {
        runOnUiThread(new UiThreadStartWebcam(type,filepath,filename) {
            @Override
            public void run() {
                WebcamActivity.isCreate = false;
                Intent intent= new Intent(UnityPlayerActivity.this,WebcamActivity.class);
                intent.putExtra("type",type);
                intent.putExtra("filepath",filepath);
                intent.putExtra("filename",filename);
                intent.putExtra("cam_width",camwidth);
                intent.putExtra("cam_height",camheight);
                startActivity(intent);
            }
        });
    }

    /**
     * Any exception from the clipboard helper is printed and swallowed, so the caller gets no
     * failure signal.
     */
    public void copyTextToClipboard(String str) {
        try {
            ClipboardTools.copyTextToClipboard(this, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes this activity while a background thread starts the launcher intent for this package
     * with CLEAR_TOP and then kills the current process, so the relaunch does not run in this
     * process.
     */
    public void RestartApp() {
        Thread mRestartThread = new Thread() {
            @Override
            public void run() {
                Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        mRestartThread.start();
        finish();
    }

    /**
     * Returns every installed package's label followed by #, e.g. two apps labelled A and B give
     * A#B#, or empty when the list is empty; each package's source path is also logged.
     */
    public String GetAllPackageName() {
        String retrnString= "";

        PackageManager mPackageManager=getPackageManager();
        List<PackageInfo> mPackageInfos = mPackageManager.getInstalledPackages(0);
        for (int i = 0; i < mPackageInfos.size(); i ++) {
            PackageInfo packageInfo = mPackageInfos.get(i);
            Log.i("package path", packageInfo.applicationInfo.sourceDir);
            Log.i("apk name", (String) packageInfo.applicationInfo.loadLabel(mPackageManager));
            retrnString += packageInfo.applicationInfo.loadLabel(mPackageManager)+"#";
        }
        return retrnString;
    }

    /**
     * Launches another app's default entry through its launcher intent, going through this class's
     * startActivity override so the SDK sees the launch too.
     */
    public void CallThirdApp(String packageName){
        Context mContext=UnityPlayerActivity.this.getBaseContext();
        PackageManager pm = mContext.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        startActivity(intent);
    }

    public String batteryInfo() {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast returns its last value
        // without subscribing.
        Intent batteryStatus = getApplicationContext().registerReceiver(null, ifilter);
        // 当前剩余电量
        int currentLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // 电量最大值
        int total = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
        int stat = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
        // 电量百分比
        if (currentLevel > 0 && total > 0) {
            // Integer division truncates, e.g. level 7 of scale 9 gives 77.
            int percent = currentLevel * 100 / total;
            Log.v("xianxia", "现在的电量是:" + percent + "%");
            return percent + "#" + total + "#" + stat;
        } else {
            return "";
        }
    }

    /**
     * 将ip的整数形式转换成ip形式
     */
    private String intToIp(int ipInt) {
        // The int holds the address lowest byte first, so 0x0101A8C0 yields 192.168.1.1.
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        // Masking after the arithmetic shift drops the sign bits, so a top byte above 127 still
        // prints as 128 to 255.
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
    /**
     * Finds a singleton by reflection and calls its performFeature with param_str; returns true on
     * success or a short tag, classnotfound, methodnotfound:, InvocationTarget:, or the initial
     * IllegalAccess: when access is denied, and logs any result other than true.
     */
    private String openQQbbs(String param_str){
        String re_value = "IllegalAccess:";
        try{
            String name = "com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi";
            Class clz = Class.forName(name);
            Method getInstance = clz.getMethod("getInstance", new Class[0]);
            // A null receiver works here only because getInstance is static.
            Object obj = getInstance.invoke(null, new Object[0]);
            Method initQQBBS = clz.getMethod("performFeature", String.class);
            initQQBBS.invoke(obj, param_str);
            re_value = "true";
        }catch(ClassNotFoundException classNotFound){
            re_value = "classnotfound";
        }catch(NoSuchMethodException noSuchMethod){
            re_value = "methodnotfound:";
        }catch(InvocationTargetException invocation){
            re_value = "InvocationTarget:";
        }catch(IllegalAccessException illegal){
        }

        if(!re_value.equals("true")){
            Log.d("Unity","openQQbbsError:" + re_value+","+param_str);
        }

        return re_value;
    }

    /**
     * Calls the static goSociety(Context) by reflection; param_str 2 passes the base context,
     * anything else passes this activity, and the result tags match openQQbbs.
     */
    private String open2144bbs(String param_str){
        String re_value = "IllegalAccess:";
        try{
            String name = "com.guangyu.gamesdk.GYSdk";
            Class clz = Class.forName(name);
            Method getInstance = clz.getMethod("goSociety", Context.class);

            if(param_str.equals("2")) {
                getInstance.invoke(null, getBaseContext());
            } else {
                getInstance.invoke(null, UnityPlayerActivity.this);
            }
            re_value = "true";
        }catch(ClassNotFoundException classNotFound){
            re_value = "classnotfound";
        }catch(NoSuchMethodException noSuchMethod){
            re_value = "methodnotfound:";
        }catch(InvocationTargetException invocation){
            re_value = "InvocationTarget:";
        }catch(IllegalAccessException illegal){
        }

        if(!re_value.equals("true")){
            Log.d("Unity","open2144Error:" + re_value+","+param_str);
        }

        return re_value;
    }

    // 参数格式：类名#单例方法#调用方法#参数
    private String openOtherClass(String paramStr) {
        // Expects class#factory#method#argument, e.g. a.B#getInstance#open#x; the -1 limit keeps
        // trailing empty pieces, so a.B#getInstance#open# passes an empty argument, while fewer
        // than four pieces gives paramerror:. Only the first four pieces are used, so an argument
        // containing # is cut at its first #.
        String[] plist = paramStr.split("#", -1);

        String re_value = "IllegalAccess:";
        try{
            Class clz = Class.forName(plist[0]);
            Method getInstance = clz.getMethod(plist[1]);
            // The factory must be a public static no-argument method and the target a public
            // method taking one String, since getMethod finds only public members.
            Object obj = getInstance.invoke(null);
            Method onFun = clz.getMethod(plist[2], String.class);
            onFun.invoke(obj,plist[3]);
            re_value = "true";
        }catch(ArrayIndexOutOfBoundsException fewerThanFour){
            re_value = "paramerror:";
        }catch(ClassNotFoundException classNotFound){
            re_value = "classnotfound";
        }catch(NoSuchMethodException noSuchMethod){
            re_value = "methodnotfound:";
        }catch(InvocationTargetException invocation){
            re_value = "InvocationTarget:";
        }catch(IllegalAccessException illegal){
        }

        if(!re_value.equals("true")){
            Log.d("Unity","openOtherError:" + re_value+","+paramStr);
        }

        return re_value;
    }

    /**
     * Restored by ResetLight; set from the screen brightness when SDK init succeeds and
     * overwritten by changeAppBrightness.
     */
    private int defaultLigt = 150;//默认屏幕亮度
    /**
     * Last value passed to SetLight, clamped in place on the UI thread.
     */
    private int settingLigt = 30;//设置的屏幕亮度
    /**
     * Clamp bounds for SetLight, changed by the minmaxlight query with min#max, e.g. 20#230.
     */
    private int min_light = 20;
    private int max_light = 230;
    /**
     * Set by the autolight query; any value other than true makes changeAppBrightness(int) return
     * without changing anything.
     */
    private boolean _auto_light = true;

    /**
     * 改变App当前Window亮度
     *
     * 亮度范围为0-255
     *
     */
    public void changeAppBrightness(int brightness) {
        if(!_auto_light) {
            return ;
        }
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // 亮度最大值一般在230左右
        int value = brightness;
        // Values of zero or below are raised to 1, so window brightness stays above zero; e.g. 128
        // gives 128/255, about 0.50, and 0 gives 1/255.
        if (value <= 0) {
            value = 1;
        }
        lp.screenBrightness = (float) value / 255;

        //记录当前系统亮度
        defaultLigt = brightness;
        window.setAttributes(lp);

        enableLiuHai();
    }

    /**
     * Takes any Context but casts it to Activity, so it needs an activity; -1 returns brightness
     * control to the user preference, and other values use the same 1 to 255 scaling as the
     * overload above, without the _auto_light check or updating defaultLigt.
     */
    public void changeAppBrightness(Context context, int birghtness) {
        Activity activity = (Activity) context;
        Window window = activity.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        if (birghtness == -1) {
            wl.screenBrightness = -1;
        } else {
            // 亮度最大值一般在230左右
            if (birghtness <= 0) {
                birghtness = 1;
            }
            wl.screenBrightness = (float) birghtness / 255;
        }
        window.setAttributes(wl);

        enableLiuHai();
    }


    private String wifiInfo() {
        String retStr = "";
        WifiManager mWifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiinfo = mWifi.getConnectionInfo();
        // A null BSSID means no connected access point, which leaves the result empty.
        if (wifiinfo.getBSSID()!=null) {
            // Signal strength is bucketed into levels 0 to 4.
            int retvalue = WifiManager.calculateSignalLevel(wifiinfo.getRssi(),5);
            int speed =wifiinfo.getLinkSpeed();
            String SSID =wifiinfo.getSSID();
            int ip = wifiinfo.getIpAddress();
            String mac = wifiinfo.getMacAddress();
            retStr = retvalue + "#"+intToIp(ip) + "#"+ mac + "#" + SSID + "#" + speed + "#"+ WifiInfo.LINK_SPEED_UNITS;
        }
        return retStr;
    }

    // 是否具有刘海屏属性
    public void enableLiuHai() {
        if (!is_liuhai_check) {
            is_liuhai_check = true;
            is_huawei_liuhai = hasNotchInScreen();
            is_oppo_liuhai = hasNotchInScreenAtOppo();
            is_vivo_liuhai = hasNotchInScreenAtVoio();
            // A notch reported by any one vendor probe is enough for the isliuhai query to answer
            // true.
            is_liuhai = is_huawei_liuhai || is_oppo_liuhai || is_vivo_liuhai;
        }
        Log.d("devstudio", "== liuhai ==" + is_huawei_liuhai + ",arg1:" + is_oppo_liuhai + ",arg2:" + is_vivo_liuhai);
        hasNotchInScreenAtOppo();
        hasNotchInScreenAtVoio();
    }

    /**
     * Loads a vendor utility class by name and calls its static hasNotchInScreen; a missing class
     * or method, or any other exception, is logged and yields false, and the return inside finally
     * also swallows anything not caught above. The class loader comes from the getClassLoader
     * override, so the lookup goes through the SDK-supplied loader.
     */
    public boolean hasNotchInScreen() {
        boolean ret = false;
        try {
            ClassLoader cl = getClassLoader();
            String HWNOTCHSIZEUTIL_CLASS = "com.huawei.android.util.HwNotchSizeUtil";
            Class HwNotchSizeUtil = cl.loadClass(HWNOTCHSIZEUTIL_CLASS);
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public int[] getNotchSize() {
        // Stays {0, 0} unless the reflective call succeeds.
        int[] ret = new int[] { 0, 0 };
        try {
            ClassLoader cl = getClassLoader();
            String HWNOTCHSIZEUTIL_CLASS = "com.huawei.android.util.HwNotchSizeUtil";
            Class HwNotchSizeUtil = cl.loadClass(HWNOTCHSIZEUTIL_CLASS);
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * 全屏显示
     *
     * 刘海屏全屏显示FLAG，允许window扩展到刘海区域
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;

    /**
     * Wraps the window's current layout params in a vendor LayoutParamsEx found by reflection and
     * adds FLAG_NOTCH_SUPPORT to it; any failure, such as the class being absent, is ignored.
     */
    public void setFullScreenWindowLayoutInDisplayCutout() {
        Window window = this.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attrs = window.getAttributes();
        try {
            Class<?> layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(attrs);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
        }
    }

    public boolean hasNotchInScreenAtOppo() {
        // Checks a vendor system feature flag through the package manager, so no reflection is
        // needed and other devices report false.
        return getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }


    /**
     * Asks a vendor feature class whether the NOTCH_IN_SCREEN_VOIO bit is supported; devices
     * without that class give false, with the same logging and finally behaviour as
     * hasNotchInScreen.
     */
    public boolean hasNotchInScreenAtVoio() {
        boolean ret = false;
        try {
            ClassLoader cl = getClassLoader();
            String FTFEATURE_CLASS = "com.util.FtFeature";
            Class FtFeature = cl.loadClass(FTFEATURE_CLASS);
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature,NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Feature bits for the vendor isFeatureSupport call.
     */
    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;
    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;

    /**
     * data is encoded image bytes; with no save_path the decoded bitmap stays in resultBitmap and
     * a thread waiting on object is woken, otherwise it is written as PNG to save_path.
     */
    public void CaptureCameraResult(byte[] data) {
        Log.d("devstudio", "== CaptureCameraResult ==" + data.length);
        resultBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        if (save_path.equals("")){
            // notify must be called while holding object's monitor, hence the synchronized block.
            synchronized(object){
                object.notify();
            }
        } else {
            //start save local file
            File file = new File(save_path);
            try {
                // A failure here is ignored; the FileOutputStream below creates the file itself or
                // throws FileNotFoundException, which ends the method.
                file.createNewFile();
            } catch (IOException e) {
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return;
            }
            // PNG is lossless, so the quality value 100 does not change the output.
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Last decoded capture, kept for whatever waits on object.
     */
    private Bitmap resultBitmap = null;
    /**
     * Monitor used only to signal that a capture arrived when no file path is set.
     */
    private Object object = new Object();
    /**
     * Set by getCapture; empty means the capture stays in memory instead of going to a file.
     */
    private String save_path = "";
    /**
     * Filled by OpenPerformFeature's callback and read by the GetAgeIconUrl query.
     */
    private String age_img_url = "";
    /**
     * Single string entry point for the game: dispatches on funcName with funcVal as the argument,
     * split on # into varlist for multi-value calls such as minmaxlight 20#230; returns the result
     * text, which is empty for unknown names, action-only calls and any branch that throws.
     */
    public String SdkCallFunc(String funcName, String funcVal)  {
        String result = "";
        // Runs before the try, so funcVal must not be null; split without a limit drops trailing
        // empty pieces, e.g. a#b## gives two pieces.
        String[] varlist = funcVal.split("#");
        try {
            if(funcName.equals("showSQWebDialog")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SQwanCore.getInstance().showSQWebDialog(funcVal);
                    }
                });
            } else if(funcName.equals("RestartApp")) { //重启app
                RestartApp();
            } else if(funcName.equals("login_status")) {
                result = login_status;
            } else if(funcName.equals("login_status2")) {
                // Reads and clears, so each status is reported once; the login_status branch above
                // reads without clearing.
                result = login_status;
                login_status = "";
            } else if(funcName.equals("clear_login_status")) { //清除重置登录状态
                login_status = "";
            } else if(funcName.equals("otherinfo")){
                result = other_info;
            } else if(funcName.equals("no_show_fail")) {
                no_show_fail = funcVal;
            } else if(funcName.equals("autolight")) {//是否自动控制
                // Any value other than true turns automatic brightness changes off.
                _auto_light = funcVal.equals("true");
            } else if(funcName.equals("minmaxlight")) {
                // Needs min#max; a missing or non-numeric part throws and the catch turns it into
                // an empty result.
                min_light = Integer.valueOf(varlist[0]);
                max_light = Integer.valueOf(varlist[1]);
            } else if(funcName.equals("disautolight")) {
                // Same effect as stopAutoBrightness and needs the same settings write permission.
                Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            } else if(funcName.equals("tencent_type")) {
                result = tencent_type;
            } else if(funcName.equals("setlight")) {
                SetLight(Integer.valueOf(funcVal));
            } else if(funcName.equals("getlight")) {
                result = BrightnessUtil.getScreenBrightness(UnityPlayerActivity.this) + "";
            }else if(funcName.equals("initSdk")) {
                // initSdk runs on the calling thread here, while initSdkInUI posts it; either way
                // the is_init guard lets only the first call through.
                initSdk(funcVal, false);
            }else if(funcName.equals("openQQbbs")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reflective helpers run on the UI thread and their result tags are
                        // discarded, so these branches return empty.
                        openQQbbs(funcVal);
                    }
                });
            }else if(funcName.equals("open2144bbs")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        open2144bbs(funcVal);
                    }
                });
            }else if(funcName.equals("openOtherClass")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openOtherClass(funcVal);
                    }
                });
            } else if(funcName.equals("initSdkInUI")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initSdk(funcVal, false);
                    }
                });
            } else if(funcName.equals("showSQPersonalDialog")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SQwanCore.getInstance().showSQPersonalDialog(UnityPlayerActivity.this);
                    }
                });
            } else if(funcName.equals("switchAccount")) {
                switchAccount();
                result = "done";
            } else if(funcName.equals("GetAllPackageName")) {
                result = GetAllPackageName();
            } else if(funcName.equals("onHideSplash")) {
                onHideSplash();
            } else if(funcName.equals("CallThirdApp")){
                CallThirdApp(funcVal);
            } else if(funcName.equals("resetLight")){
                // Unlike ResetLight, re-reads the current screen brightness and applies it through
                // SetLight's clamp.
                SetLight(BrightnessUtil.getScreenBrightness(UnityPlayerActivity.this));
            } else if(funcName.equals("batteryInfo")){
                result = batteryInfo();
            } else if(funcName.equals("isliuhai")){
                result = is_liuhai ? "true" : "false";
            } else if(funcName.equals("init_status")){
                result = init_status;
            } else if(funcName.equals("sdk_callfunc_ver")){
                result = sdk_callfunc_ver;
            } else if(funcName.equals("wifiInfo")){
                result = wifiInfo();
            } else if(funcName.equals("getCapture")){ //截图
                getCapture(funcVal);
            } else if(funcName.equals("phoneNumber")){
                try{
                    TelephonyManager phoneMgr=(TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                    // Returns directly; a missing permission or other failure yields empty through
                    // the inner catch.
                    return phoneMgr.getLine1Number();
                } catch (Exception e) {
                    return "";
                }
            } else if(funcName.equals("performFeatureBBS")) {
                SQwanCore.getInstance().performFeatureBBS();
            } else if(funcName.equals("getDeviceName")) {
                // Format is brand_device(model).
                return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
            } else if(funcName.equals("vibrator")) {
                //实现震动的代码
                long milliseconds = Long.parseLong(funcVal);
                Vibrator vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(milliseconds);
            } else if(funcName.equals("RequestPermissions")) {
                // Expects permission#requestCode, e.g. android.permission.RECORD_AUDIO#105; true
                // means already granted, false means a request and explanation dialog were just
                // shown.
                result = RequestPermissions(varlist[0],Integer.parseInt(varlist[1])) ? "true" : "false";
                Log.d("RequestPermissions", varlist[0] + " : "+result);
            } else if(funcName.equals("getAppConfig")) {
                // Also caches gameid and partner, which onCreate's key choice and loginsucceed's
                // partner check read; returns gameid#partner#refer.
                config = SQwanCore.getInstance().getAppConfig();
                gameid = config.getGameid();
                partner = config.getPartner();
                result = config.getGameid() + "#" + config.getPartner() + "#" + config.getRefer();
            } else if(funcName.equals("share37wx")) {
                Log.d("xianxia", "share37:"+ funcVal);
                // share37wx needs at least five # pieces; fewer throw
                // ArrayIndexOutOfBoundsException and the query returns empty.
                share37wx(varlist);
            } else if(funcName.equals("shareSdk")) {

            } else if(funcName.equals("GetAgeIconUrl")){  //适龄提醒
                result = age_img_url;
            }else if(funcName.equals("ShowAgreementDialog")){  //用户协议
                ShowAgreement();
                // Returns agree as soon as the agreement screen is posted, without waiting for the
                // user's answer.
                result = "agree";
            }else if(funcName.equals("OpenPerformFeature")){  //适龄提醒，获取图标地址
                 // Starts the asynchronous icon lookup; the URL is fetched later with
                 // GetAgeIconUrl.
                 OpenPerformFeature();
            }else if(funcName.equals("ClickPerformFeature")){  //适龄提醒，显示弹窗
                 ClickPerformFeature();
            }else if(funcName.equals("GetLoginMark")){  //查看登录状态
                 result = login_mark;
            }else if(funcName.equals("InitBugly")){  //初始化bugly
                 InitBugly();
                 result = "bugly";
            }else if(funcName.equals("GetPhoneName")){  //获取手机生产商
                 result = Build.MANUFACTURER;
            }else if(funcName.equals("SetResumeFlag")){
                result = "set_resume_flag_suc";
                // From now on onResume also tells the Unity player it has focus.
                have_resume_flag = true;
            } else if (funcName.equals("CallUnityResume")){
                CallUnityResume();
                result = "CallUnityResume";
            } else if (funcName.equals("CallUnityFocus")){
                CallUnityFocus();
                result = "CallUnityFocus";
            }
            return result;
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Set by the getAppConfig query.
     */
    private SQAppConfig config;

    /**
     * Reads title, desc, link, imageUrl and path from positions 0 to 4 of varlist.
     */
    public void share37wx(String[] varlist){
        String imageUrl = varlist[3];
        String path = varlist[4];
        String title = varlist[0];
        String desc = varlist[1];
        String link = varlist[2];
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override writes its tag to other_info before checking is_init, so the tag
        // updates even before the SDK is initialized.
        other_info = "onstart";
        if (!is_init)
            return;
        SQwanCore.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        other_info = "onrestart";
        if (!is_init)
            return;
        SQwanCore.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // The Unity player is shut down before the superclass destroy runs.
        mUnityPlayer.quit();
        super.onDestroy();
        other_info = "ondestroy";
        if (!is_init)
            return;
        SQwanCore.getInstance().onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The Unity player pauses after the superclass pause, and onResume resumes it in the
        // mirror order.
        mUnityPlayer.pause();
        other_info = "onpause";
        if (!is_init)
            return;
        SQwanCore.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        other_info = "onstop";
        if (!is_init)
            return;
        SQwanCore.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        other_info = "onactive";
        if (!is_init)
            return;
        SQwanCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        other_info = "onintent";
        if (!is_init)
            return;
        SQwanCore.getInstance().onNewIntent(intent);

    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        other_info = "onprogress";
        // Only user-driven changes apply brightness; programmatic progress updates only record the
        // tag.
        if(fromUser) {
            SetLight(progress);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
        other_info = "resume";
        // Set through SetResumeFlag and never cleared, so every later resume also pushes focus to
        // the Unity player.
        if(have_resume_flag){
            mUnityPlayer.windowFocusChanged(true);
        }
        if (!is_init)
            return;
        SQwanCore.getInstance().onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        Log.e("vivo_config", "onConfigurationChanged  isLandScape-->> " + (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE));
        // Unity gets the new configuration before the SDK.
        SQwanCore.getInstance().onConfigurationChanged(newConfig);//其他sdk在这个之后
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The SDK is notified before the immersive flags are reapplied and before Unity learns of
        // the focus change.
        SQwanCore.getInstance().onWindowFocusChanged(hasFocus);//其他sdk在此方法之后
        other_info = "fouceschange";

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Reapplies immersive mode each time focus returns, so the bars hidden in onCreate are
        // hidden again.
        if (hasFocus) {
            View view = getWindow().getDecorView();
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
                view.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // for new api versions.
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
        }
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * Copies the display's current pixel size into the Unity view's layout params; the values take
     * effect on the view's next layout pass.
     */
    public void updateUnityLayoutSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mUnityPlayer.getView().getLayoutParams().width = dm.widthPixels;
        mUnityPlayer.getView().getLayoutParams().height = dm.heightPixels;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, do not reach
        // onKeyDown or onKeyUp, so they are handed to Unity here.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches Unity on key down; it opens the SDK exit dialog instead,
        // while its key up still goes to Unity through onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OnBackButtonClick();
            return true;
        }
        return mUnityPlayer.injectEvent(event);
    }

    /* API12 */
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Joystick and other generic motion events go straight to Unity.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded unconditionally, so the SDK sees results both of its own requests and of those
        // made by RequestPermissions.
        SQwanCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("devstudio permission", "code ="+requestCode+" name ="+permissions);
    }

    /**
     * 检查权限
     */
    public boolean RequestPermissions(String permission,int requestCode) {
        // Below Android M permissions are granted at install time, so this returns true. Otherwise
        // a missing permission starts the system request and shows an explanation dialog,
        // microphone text for request code 105 and storage text for any other code, then returns
        // false; the grant itself arrives later in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
                if (requestCode == 105){
                    AlterDialogUtils.getInstance().showDialog(this, "权限说明\n为实现游戏内聊天语音功能，需要申请您的麦克风权限，拒绝权限会导致该功能无法正常使用。");
                } else {
                    AlterDialogUtils.getInstance().showDialog(this, "权限说明\n是否允许游戏访问您设备上存储文件的权限，获得该权限目的为了实现账号使用、确保可以下载并保存内容，或者通过缓存来实现内容分享发布服务");
                }
                return  false;
            }
        }
        return  true;
    }

    /**
     * 检查权限
     * @return 是否拥有权限
     */
    public boolean checkDangerousPermissions(Activity act, String[] permissions) {
        // Every listed permission must be granted; an empty array returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(act, permissions[i])!= PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置竖屏下做窗口刘海屏全屏显示
     */
    @SuppressLint("InlinedApi")
    private void initDisplayCutoutMode() {
        // Short-edge mode lets the window draw into the cutout on the short sides, and the two
        // window flags keep it fullscreen with a translucent navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        SetXiaomiCutoutMode();
    }

    public void getCapture(String filepath){
        // Stored for CaptureCameraResult, and Unity's CaptureCamera method is asked for the
        // capture; an empty path keeps the image in memory instead of writing a file.
        save_path = filepath;
        UnityPlayer.UnitySendMessage("SdkGameObject", "CaptureCamera", "");
    }

    public String GetGeTuiClientid(){
        // Returns the fixed text 10000.
        return "10000";
    }

    //适龄提醒，获取图标地址
    public void OpenPerformFeature() {
        // Only a non-empty URL is kept; a null or empty one resets age_img_url to empty, and a
        // failure leaves the previous value.
        SQwanCore.getInstance().performFeature(this, "age_appropriate_icon", null, new SQResultListener() {
            @Override
            public void onFailture(int errCode, String errMsg) {
                System.out.println("获取适龄提醒icon失败，msg: " + errMsg);
            }

            @Override
            public void onSuccess(Bundle resultBundle) {
                String url = resultBundle.getString("age_appropriate_icon");
                System.out.println("适龄提醒url:"+url);
                if(!TextUtils.isEmpty(url)){
                    age_img_url = url;
                } else {
                    age_img_url = "";
                }
            }
        });
    }
    //适龄提醒，显示弹窗
    public void ClickPerformFeature() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same feature call as ShowAgeTips, but posted to the UI thread and with no result
                // listener.
                SQwanCore.getInstance().performFeature(UnityPlayerActivity.this, "showAgeAppropriate", null, null);
            }
        });
    }

    public void ShowAgeTips(){
        SQwanCore.getInstance().performFeature(this, "showAgeAppropriate", null, null);
    }

    public void ShowAgreement() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SQwanCore.getInstance().showUAgreement(UnityPlayerActivity.this);
            }
        });
    }


    /**
     * wait until a login or switch succeeds, then login; reset to wait when a login starts or the
     * SDK returns to the game login, and read by the GetLoginMark query.
     */
    private String login_mark = "wait"; //账号登录状态信息
    //检查实名认证
    public void _setAuthResultListener(){
        // Only failures act, by sending Unity GoToLogin; success is ignored.
        SQwanCore.getInstance().performFeature(this, "authResultCheck", null, new SQResultListener() {
            @Override
            public void onSuccess(Bundle resultBundle) {
            }
            @Override
            public void onFailture(int errCode, String errMsg) {
                OnRelogin("GoToLogin");
            }
        });
    }

    public void InitBugly(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The crash reporter starts only if READ_PHONE_STATE is already granted; otherwise
                // nothing happens and Unity never receives DoInitBugly.
                String[] needPermissions = {Manifest.permission.READ_PHONE_STATE};
                if (checkDangerousPermissions(UnityPlayerActivity.this,needPermissions)) {
                    Log.i("Unity", "=======CrashReport.initCrashReport");
                    CrashReport.initCrashReport(getBaseContext(), "YOUR_BUGLY_APP_ID", false);
                    UnityPlayer.UnitySendMessage("SdkGameObject", "DoInitBugly", "");
                }
            }
        });
    }

    public void andoridPNotchInScreen() {

    }

    private boolean have_resume_flag = false;
    /**
     * Lets the game resume the Unity player on the UI thread outside the activity lifecycle.
     */
    public void CallUnityResume() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.resume();
                Log.d("devstudio", "mUnityPlayer.resume");
            }
        });
    }

    public void CallUnityFocus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.windowFocusChanged(true);
                Log.d("devstudio", "mUnityPlayer.windowFocusChanged");
            }
        });
    }

    @Override
    public Resources getResources() {
        // Every getResources call in this class, including the splash lookup and display metrics,
        // is routed through the SDK's wrapper.
        return SQwanCore.getInstance().getResources(super.getResources());
    }

    @Override
    public ClassLoader getClassLoader() {
        // The vendor notch probes load their classes through this loader.
        return SQwanCore.getInstance().getClassLoader(super.getClassLoader());
    }

    @Override
    public void startActivity(Intent intent) {
        // The SDK is told of every launch before the system starts it, including the installer,
        // webcam, restart and third-party app launches in this class.
        SQwanCore.getInstance().startActivity(intent);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        SQwanCore.getInstance().startActivityForResult(intent, requestCode);
        super.startActivityForResult(intent, requestCode);
    }

    public boolean CheckXiaomiPhone() {
        boolean isXiaomi = false;
        String manufacturer = Build.MANUFACTURER;
        // Case-sensitive exact comparison against the literal manufacturer name; other spellings
        // count as other manufacturers.
        if(manufacturer.equals("Xiaomi")) {
            isXiaomi = true;
        }
        return isXiaomi;
    }
    public void SetXiaomiCutoutMode() {
        if(CheckXiaomiPhone()) {
            Log.d("xianxia", "Xiaomi");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // Sets short-edge mode on the window's current attributes object for Android P and
                // above, matching initDisplayCutoutMode.
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }

        } else {
            Log.d("xianxia", "Un Xiaomi");
        }
    }
}
