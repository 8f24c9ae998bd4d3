/*
 * Exercises UnityPlayerActivity's game-facing calls under Robolectric, both the string commands
 * sent through SdkCallFunc and the named methods. Results are checked by return value, by messages
 * logged under "Unity" and "SQwanCore", and by dialogs, toasts, started intents and window
 * attributes. The static helpers launch, idle, logs, lastMessage, click and dialogTitle are shared
 * with InputAndWelcomeTest. Most commands are followed by idle because their UI work runs through
 * the main looper, and a few tests poll with sleeps for results that arrive later.
 */
package com.obmelor.xianxia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
    /**
     * Role data as the game sends it, with every value written as a string, including level and
     * money.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"S1\",\"serverTime\":\"100\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"userMoney\":\"50\",\"vipLevel\":\"2\",\"timeReg\":\"99\"}";
    /**
     * Charge data with roleLevel and amount as JSON numbers, unlike the values in ROLE.
     */
    private static final String CHARGE = "{\"des\":\"d\",\"productName\":\"60 gold\",\"serverId\":\"1\",\"serverName\":\"S1\","
            + "\"callbackInfo\":\"c\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":3,\"amount\":6}";

    /**
     * A fresh directory for each test's capture files; its "missing" subdirectory is never
     * created.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Launches the activity as Android does; the game then inits the SDK, as its first call. */
    static UnityPlayerActivity launch() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        activity.SdkCallFunc("initSdk", "");
        return activity;
    }

    static void idle() {
        // Runs every task due now on the main looper; the clock does not move, so later delayed
        // tasks stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the given tag logged, the Unity stand-in's messages to the game under "Unity". */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    static String lastMessage() {
        List<String> messages = logs("Unity");
        // Throws IndexOutOfBoundsException when nothing has been logged under "Unity".
        return messages.get(messages.size() - 1);
    }

    /** Presses the button with that text on the latest dialog. */
    static void click(String text) {
        // Matches buttons by exact text in the order positive, neutral, negative, then idles so
        // the click's posted work runs before returning.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
            if (dialog.getButton(which).getText().toString().equals(text)) {
                dialog.getButton(which).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static String dialogTitle() {
        // Works only when the latest dialog is an AlertDialog; any other type throws
        // ClassCastException.
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void launchCoversUnityWithSplashAndInitsSdkAfterOneSecond() throws Exception {
        // Built without launch, so the game has not asked for init yet and init_status still reads
        // "".
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // The splash is expected as the first child of mUnityPlayer until onHideSplash removes it.
        ImageView splash = (ImageView) activity.mUnityPlayer.getChildAt(0);
        assertTrue(splash.getBackground() != null);
        assertEquals("", activity.SdkCallFunc("init_status", ""));

        activity.SdkCallFunc("onHideSplash", "");
        idle();
        assertEquals(0, activity.mUnityPlayer.getChildCount());
        // Polls up to 40 times at 100 ms, about four seconds of real time, for the delayed init to
        // report "true".
        for (int i = 0; i < 40 && activity.SdkCallFunc("init_status", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("true", activity.SdkCallFunc("init_status", ""));
        // With no key given, init logs the default key string.
        assertTrue(logs("SQwanCore").contains("init appkey=YOUR_SQWAN_APP_KEY"));
    }

    @Test
    public void initTakesTheGivenKeyOnceAndTheDefaultForAnEmptyOne() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // initSdkInUI goes through the looper, hence the idle. The later initSdk with KEY2 must
        // not init again, because only the KEY1 line is expected.
        activity.SdkCallFunc("initSdkInUI", "KEY1");
        idle();
        activity.SdkCallFunc("initSdk", "KEY2");
        assertEquals("true", activity.SdkCallFunc("init_status", ""));
        assertEquals(List.of("init appkey=KEY1"), logs("SQwanCore"));

        // A second launch in the same test is a new activity, so it inits again with an empty key
        // and logs the default key as the second SQwanCore line.
        launch();
        assertEquals("init appkey=YOUR_SQWAN_APP_KEY", logs("SQwanCore").get(1));
    }

    @Test
    public void loginSendsTokenGidPidAndSetsTheStatus() throws Exception {
        UnityPlayerActivity activity = launch();
        activity.OnShowLoginView();
        idle();
        // Before the player picks a login, GetLoginMark reads "wait".
        assertEquals("wait", activity.SdkCallFunc("GetLoginMark", ""));
        click("QQ");

        String message = lastMessage();
        assertTrue(message.startsWith("UnitySendMessage SdkGameObject.OnloginOnFinish("));
        // The JSON payload is the text between the first '(' and the final ')' of the logged
        // UnitySendMessage line.
        JSONObject login = new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        assertEquals("1000001", login.getString("gid"));
        assertEquals("41", login.getString("pid"));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("login", activity.SdkCallFunc("GetLoginMark", ""));
        assertEquals("login_succeed", activity.SdkCallFunc("login_status", ""));
        // login_status2 gives the status once; the next read returns "".
        assertEquals("login_succeed", activity.SdkCallFunc("login_status2", ""));
        assertEquals("", activity.SdkCallFunc("login_status2", ""));
        // partner was never fetched, so the login's tencentType is not kept
        assertEquals("null", activity.SdkCallFunc("tencent_type", ""));

        activity.OnShowLoginView();
        idle();
        click("取消");
        // Cancelling a new login dialog puts the mark back to "wait" and empties login_status.
        assertEquals("wait", activity.SdkCallFunc("GetLoginMark", ""));
        assertEquals("", activity.SdkCallFunc("login_status", ""));
    }

    @Test
    public void appConfigSetsGameIdAndPartnerForTheKeyAndTencentType() throws Exception {
        PackageInfo info = shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
        // The meta-data is changed before the activity is built, so the activity sees gameid
        // 1001170 from the start.
        info.applicationInfo.metaData.putString("gameid", "1001170");
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Three '#'-separated fields, with the gameid first.
        assertEquals("1001170#41#sy_00001", activity.SdkCallFunc("getAppConfig", ""));
        for (int i = 0; i < 40 && activity.SdkCallFunc("init_status", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        // With this gameid, init logs a different key than the one used with the default
        // configuration.
        assertEquals(List.of("init appkey=YOUR_SQWAN_APP_KEY_ALT"), logs("SQwanCore"));

        activity.OnShowLoginView();
        idle();
        click("微信");
        // Once getAppConfig has run, the login's type is kept, so a WeChat login reports "wx".
        assertEquals("wx", activity.SdkCallFunc("tencent_type", ""));
    }

    @Test
    public void switchAccountAndTheSdksOwnSwitchAndBackToLogin() {
        UnityPlayerActivity activity = launch();
        activity.SdkCallFunc("login_status", "");
        // switchAccount answers "done" at once; the outcome shows in login_status only after a
        // button in the login dialog is clicked.
        assertEquals("done", activity.SdkCallFunc("switchAccount", ""));
        idle();
        click("微信");
        assertEquals("switch_account_succeed", activity.SdkCallFunc("login_status", ""));
        assertTrue(lastMessage().contains("OnloginOnFinish"));
        activity.SdkCallFunc("switchAccount", "");
        idle();
        click("取消");
        assertEquals("switch_account_fail", activity.SdkCallFunc("login_status", ""));

        activity.SdkCallFunc("showSQPersonalDialog", "");
        idle();
        click("切换账号");
        // The SDK's own switch from the personal dialog logs in again and sets the mark to
        // "login".
        assertEquals("change_account_succeed", activity.SdkCallFunc("login_status", ""));
        assertEquals("login", activity.SdkCallFunc("GetLoginMark", ""));
        activity.SdkCallFunc("showSQPersonalDialog", "");
        idle();
        click("返回登录");
        // "Return to login" sends OnRelogin with GoToLogin to the game and puts the mark back to
        // "wait".
        assertEquals("UnitySendMessage SdkGameObject.OnRelogin(GoToLogin)", lastMessage());
        assertEquals("wait", activity.SdkCallFunc("GetLoginMark", ""));
    }

    @Test
    public void paymentIsUnpaidWithAToastUnlessTheGameHidesItAndBadJsonIsAnError() {
        UnityPlayerActivity activity = launch();
        activity.ShowChargeView(CHARGE);
        idle();
        assertEquals("charge_fail", activity.SdkCallFunc("otherinfo", ""));
        // The charge reports charge_fail and shows the failure toast.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());

        // no_show_fail with "true" suppresses that toast, so the count of shown toasts stays at 1.
        activity.SdkCallFunc("no_show_fail", "true");
        activity.ShowChargeView(CHARGE);
        idle();
        assertEquals(1, shadowOf(app()).getShownToasts().size());

        // JSON that lacks the other charge fields gives charge_error rather than charge_fail.
        activity.ShowChargeView("{\"des\":\"d\"}");
        idle();
        assertEquals("charge_error", activity.SdkCallFunc("otherinfo", ""));
    }

    @Test
    public void roleReportsMapTheFieldsAndSetTheCrashReportUser() {
        UnityPlayerActivity activity = launch();
        activity.SendExtendDataRoleCreate(ROLE);
        assertEquals("role_create", activity.SdkCallFunc("otherinfo", ""));
        String created = logs("SQwanCore").get(1);
        assertTrue(created, created.startsWith("creatRoleInfo ") && created.contains("balance=50")
                && created.contains("roleCTime=99") && created.contains("roleLevelMTime=-1"));
        activity.SendExtendDataRoleCreate("{\"serverId\":\"1\"}");
        assertEquals("role_create_fail", activity.SdkCallFunc("otherinfo", ""));

        // Taken before the call, so the level-up time, in seconds, has to fall within [now, now +
        // 5].
        long now = System.currentTimeMillis() / 1000L;
        activity.SendExtendDataRoleLevelUpdate(ROLE);
        assertEquals("role_levelup", activity.SdkCallFunc("otherinfo", ""));
        String levelled = logs("SQwanCore").get(2);
        // Keeps only the digits after "roleLevelMTime=" in the log line.
        long levelTime = Long.parseLong(levelled.replaceAll(".*roleLevelMTime=(\\d+).*", "$1"));
        assertTrue(levelTime >= now && levelTime <= now + 5);
        activity.SendExtendDataRoleLevelUpdate("not json");
        assertEquals("role_levelup_fail", activity.SdkCallFunc("otherinfo", ""));

        // The crash reporter starts only with READ_PHONE_STATE, so it is granted and InitBugly is
        // run before the login report; the report then sets the user id to "S1-Hero".
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.SdkCallFunc("InitBugly", "");
        idle();
        activity.SendExtendDataRoleLogin(ROLE);
        assertEquals("role_login", activity.SdkCallFunc("otherinfo", ""));
        assertTrue(logs("SQwanCore").get(3).startsWith("submitRoleInfo "));
        assertEquals("S1-Hero", CrashReport.getUserId());
        // An empty object lacks the role fields, so the login report fails.
        activity.SendExtendDataRoleLogin("{}");
        assertEquals("role_login_fail", activity.SdkCallFunc("otherinfo", ""));
    }

    @Test
    public void crashReporterStartsOnlyWithPhoneStatePermission() {
        UnityPlayerActivity activity = launch();
        // InitBugly returns "bugly" either way, but without the permission DoInitBugly must not be
        // sent.
        assertEquals("bugly", activity.SdkCallFunc("InitBugly", ""));
        idle();
        assertFalse(logs("Unity").contains("UnitySendMessage SdkGameObject.DoInitBugly()"));

        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity.SdkCallFunc("InitBugly", "");
        idle();
        assertEquals("UnitySendMessage SdkGameObject.DoInitBugly()", lastMessage());
    }

    @Test
    public void backKeyOpensTheExitDialogOnlyAfterInit() {
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Before init, the back key is expected to open no dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertNull(ShadowDialog.getLatestDialog());

        activity.SdkCallFunc("initSdk", "");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        // After init, the back key opens the exit dialog, and cancelling it records back_cancel.
        assertEquals("退出游戏", dialogTitle());
        click("取消");
        assertEquals("back_cancel", activity.SdkCallFunc("otherinfo", ""));
    }

    @Test
    public void lightIsClampedToTheGamesRangeAndReadFromTheSystem() {
        // Set before launch, so getlight reads 150.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        UnityPlayerActivity activity = launch();
        assertEquals("150", activity.SdkCallFunc("getlight", ""));

        // 5 is raised to the default minimum of 20, and 250 is lowered to the default maximum of
        // 230.
        activity.SetLight(5);
        idle();
        assertEquals(20 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        activity.SdkCallFunc("setlight", "250");
        idle();
        assertEquals(230 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        // minmaxlight takes "min#max": after "10#200", a request for 5 rises only to 10. A min
        // that is not a number makes it return "".
        activity.SdkCallFunc("minmaxlight", "10#200");
        activity.SetLight(5);
        idle();
        assertEquals(10 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        assertEquals("", activity.SdkCallFunc("minmaxlight", "x#1"));

        // resetLight goes back to the system value, 150/255.
        activity.SdkCallFunc("resetLight", "");
        idle();
        assertEquals(150 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
    }

    @Test
    public void appBrightnessFollowsTheGameUntilAutoLightIsOff() {
        UnityPlayerActivity activity = launch();
        // changeAppBrightness applies at once, with no idle, and ResetLight then returns to that
        // 80 rather than to the system value.
        activity.changeAppBrightness(80);
        assertEquals(80 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        activity.SetLight(30);
        idle();
        activity.ResetLight();
        idle();
        assertEquals(80 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);

        // With autolight off, the one-argument form stops changing the window, but the
        // two-argument form still does: -1 is set as -1f, and 0 is raised to 1.
        activity.SdkCallFunc("autolight", "false");
        activity.changeAppBrightness(200);
        assertEquals(80 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        activity.changeAppBrightness(activity, -1);
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 1e-6);
        activity.changeAppBrightness(activity, 0);
        assertEquals(1 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6);

        // disautolight is expected to switch the system's brightness mode from automatic to
        // manual.
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        activity.SdkCallFunc("disautolight", "");
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void copyTextPutsItOnTheClipboard() {
        // Non-ASCII text is expected to come back unchanged from the clipboard.
        launch().copyTextToClipboard("邀请码 A1");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void captureAsksTheGameAndSavesItsPictureAndTheSdkGetsTheScreen() throws Exception {
        UnityPlayerActivity activity = launch();
        File file = new File(folder.getRoot(), "shot.png");
        // getCapture keeps the path and asks the game for a picture with CaptureCamera;
        // CaptureCameraResult then writes the given PNG bytes to that path.
        activity.SdkCallFunc("getCapture", file.getPath());
        assertEquals("UnitySendMessage SdkGameObject.CaptureCamera()", lastMessage());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x3 PNG, so the saved file can be recognised by its size.
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        activity.CaptureCameraResult(png.toByteArray());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(4, saved.getWidth());
        assertEquals(3, saved.getHeight());
        // The parent directory does not exist: the write fails, and the directory must not be
        // created.
        activity.SdkCallFunc("getCapture", new File(folder.getRoot(), "missing/shot.png").getPath());
        activity.CaptureCameraResult(png.toByteArray());
        assertFalse(new File(folder.getRoot(), "missing").exists());

        activity.SdkCallFunc("showSQPersonalDialog", "");
        idle();
        // The personal dialog's screenshot button is expected to log the decor view's width and
        // height.
        click("截图");
        View decor = activity.getWindow().getDecorView();
        assertTrue(logs("SQwanCore").contains("screenshot " + decor.getWidth() + "x" + decor.getHeight()));
    }

    @Test
    public void networkTypeAndIds() {
        // Set before launch; GetDeviceIdIMEI is expected to return this ANDROID_ID.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        UnityPlayerActivity activity = launch();
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi gives "WIFI", mobile with LTE gives "4G", and no active network gives "".
        assertEquals("WIFI", activity.GetNetworkType());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", activity.GetNetworkType());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("", activity.GetNetworkType());

        assertEquals("a1b2c3", activity.GetDeviceIdIMEI());
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("13800000000");
        assertEquals("13800000000", activity.SdkCallFunc("phoneNumber", ""));
        assertEquals("xianxia#", activity.SdkCallFunc("GetAllPackageName", ""));
        assertEquals("false", activity.SdkCallFunc("isliuhai", ""));
    }

    @Test
    public void batteryWifiAndDeviceFacts() throws Exception {
        UnityPlayerActivity activity = launch();
        // Level 1, scale 3 and status 2 give "33#3#2": 1 * 100 / 3 truncated to 33, followed by 3
        // and 2.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 1).putExtra("scale", 3).putExtra("status", 2));
        assertEquals("33#3#2", activity.SdkCallFunc("batteryInfo", ""));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("scale", 100));
        // Without a level extra, batteryInfo returns "".
        assertEquals("", activity.batteryInfo());

        // Before any connection info is set, wifiInfo returns "".
        assertEquals("", activity.SdkCallFunc("wifiInfo", ""));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("00:11:22:33:44:55");
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setRssi(-50);
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.0.7"));
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // Signal level out of 5, IP address, MAC, SSID as WifiInfo reports it, link speed, then
        // its unit, all joined by '#'.
        assertEquals(WifiManager.calculateSignalLevel(-50, 5) + "#192.168.0.7#aa:bb:cc:dd:ee:ff#" + wifi.getSSID() + "#72#Mbps",
                activity.SdkCallFunc("wifiInfo", ""));

        ShadowBuild.setBrand("Redmi");
        ShadowBuild.setDevice("curtana");
        ShadowBuild.setModel("Note 9");
        ShadowBuild.setManufacturer("Xiaomi");
        // The device name is brand_device(model).
        assertEquals("Redmi_curtana(Note 9)", activity.SdkCallFunc("getDeviceName", ""));
        assertEquals("Xiaomi", activity.SdkCallFunc("GetPhoneName", ""));
        assertTrue(activity.CheckXiaomiPhone());
        // The manufacturer check is case-sensitive, so the lower-case spelling no longer matches.
        ShadowBuild.setManufacturer("xiaomi");
        assertFalse(activity.CheckXiaomiPhone());

        activity.SdkCallFunc("vibrator", "300");
        // The duration is given as text, in milliseconds.
        assertEquals(300, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void otherAppsAreStartedAndTheAppRestarts() throws Exception {
        // Registers another package with a launcher activity, so CallThirdApp can resolve and
        // start its main screen.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other.game";
        shadowOf(app().getPackageManager()).installPackage(other);
        ComponentName main = new ComponentName("com.other.game", "com.other.game.Main");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        UnityPlayerActivity activity = launch();

        activity.SdkCallFunc("CallThirdApp", "com.other.game");
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
        activity.RunDownloadApk("/sdcard/update.apk");
        idle();
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("file:////sdcard/update.apk", download.getDataString());
        assertEquals("application/vnd.android.package-archive", download.getType());

        activity.SdkCallFunc("RestartApp", "");
        // RestartApp finishes the activity at once and starts it again later, so the test polls up
        // to 40 times at 50 ms for the new intent.
        assertTrue(activity.isFinishing());
        Intent restart = null;
        for (int i = 0; i < 40 && restart == null; i++) {
            Thread.sleep(50);
            restart = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(UnityPlayerActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void permissionsAreRequestedWithTheirExplanation() {
        // A first activity makes a request and is destroyed; the next explanation dialog must be
        // owned by the live activity, not by the destroyed one.
        ActivityController<UnityPlayerActivity> rotated = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        rotated.get().RequestPermissions(Manifest.permission.RECORD_AUDIO, 105);
        rotated.destroy();
        UnityPlayerActivity activity = launch();
        // "permission#code" returns "false" while the permission is missing, and shows a dialog
        // whose dialog_message explains what the permission is for.
        assertEquals("false", activity.SdkCallFunc("RequestPermissions", Manifest.permission.RECORD_AUDIO + "#105"));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        android.widget.TextView message = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "dialog_message"));
        assertTrue(message.getText().toString().contains("麦克风"));
        assertEquals(activity, ShadowDialog.getLatestDialog().getOwnerActivity());
        // Dismissed by hand, so the next request can show its own dialog.
        AlterDialogUtils.getInstance().dismissDialog();

        activity.RequestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, 106);
        message = ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(activity, "dialog_message"));
        assertTrue(message.getText().toString().contains("存储"));
        // Without "#code", the call returns "".
        assertEquals("", activity.SdkCallFunc("RequestPermissions", Manifest.permission.CAMERA));

        String[] both = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Once the permission is granted, the same request returns "true";
        // checkDangerousPermissions is false while either of the two is missing and true once both
        // are granted.
        assertEquals("true", activity.SdkCallFunc("RequestPermissions", Manifest.permission.RECORD_AUDIO + "#105"));
        assertFalse(activity.checkDangerousPermissions(activity, both));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(activity.checkDangerousPermissions(activity, both));
    }

    @Test
    public void sdkPagesAndFeatures() {
        UnityPlayerActivity activity = launch();
        activity.SdkCallFunc("showSQWebDialog", "https://game.example/notice#1");
        idle();
        // The whole argument, including its "#1", becomes the dialog message, so this command does
        // not split at '#'.
        assertEquals("https://game.example/notice#1", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertEquals("agree", activity.SdkCallFunc("ShowAgreementDialog", ""));
        idle();
        assertEquals("用户协议", dialogTitle());

        // The age icon URL stays empty until OpenPerformFeature; after that it points at the app's
        // icon resource.
        assertEquals("", activity.SdkCallFunc("GetAgeIconUrl", ""));
        activity.SdkCallFunc("OpenPerformFeature", "");
        assertEquals("android.resource://com.obmelor.xianxia/" + activity.getApplicationInfo().icon,
                activity.SdkCallFunc("GetAgeIconUrl", ""));
        activity.SdkCallFunc("ClickPerformFeature", "");
        idle();
        assertEquals("适龄提醒", dialogTitle());
        activity.SdkCallFunc("performFeatureBBS", "");
        assertTrue(logs("SQwanCore").contains("performFeatureBBS"));
    }

    /** A class reached by name through openOtherClass. */
    public static class Bridge {
        /**
         * Static, so the test can read what open received on whichever instance get returned.
         */
        static String received;

        public static Bridge get() {
            return new Bridge();
        }

        public void open(String value) {
            received = value;
        }
    }

    @Test
    public void reflectionBridgesCallByNameAndLogWhatIsMissing() throws InterruptedException {
        UnityPlayerActivity activity = launch();
        // openOtherClass takes "class#factory#method#argument": it finds the class by name, calls
        // the static factory, then calls the method with the argument.
        activity.SdkCallFunc("openOtherClass", Bridge.class.getName() + "#get#open#forum");
        idle();
        assertEquals("forum", Bridge.received);
        // Called from a second thread, as game calls can be. An empty argument is passed as "",
        // while a missing fourth field is reported as paramerror.
        Thread game = new Thread(() -> {
            activity.SdkCallFunc("openOtherClass", Bridge.class.getName() + "#get#open#");
            activity.SdkCallFunc("openOtherClass", Bridge.class.getName() + "#get#open");
        });
        game.start();
        game.join();
        idle();
        assertEquals("", Bridge.received);
        // Errors reach the game as text: a kind, a comma, then the command as it was given.
        assertTrue(logs("Unity").contains("openOtherError:paramerror:," + Bridge.class.getName() + "#get#open"));

        activity.SdkCallFunc("openOtherClass", Bridge.class.getName() + "#get#close#forum");
        activity.SdkCallFunc("openOtherClass", "no.such.Sdk#get#open#x");
        activity.SdkCallFunc("openQQbbs", "bbs");
        activity.SdkCallFunc("open2144bbs", "2");
        idle();
        List<String> unity = logs("Unity");
        assertTrue(unity.contains("openOtherError:methodnotfound:," + Bridge.class.getName() + "#get#close#forum"));
        assertTrue(unity.contains("openOtherError:classnotfound,no.such.Sdk#get#open#x"));
        assertTrue(unity.contains("openQQbbsError:classnotfound,bbs"));
        assertTrue(unity.contains("open2144Error:classnotfound,2"));
    }

    @Test
    public void lifecycleFocusAndInputReachTheUnityPlayer() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity activity = controller.get();
        activity.SdkCallFunc("initSdk", "");
        controller.pause().resume();
        // setup resumes once; the pause and resume that follow are forwarded in order.
        assertEquals(List.of("resume", "pause", "resume"), logs("Unity"));
        assertEquals("set_resume_flag_suc", activity.SdkCallFunc("SetResumeFlag", ""));
        controller.pause().resume();
        // After SetResumeFlag, the last message after a pause and resume is a window-focus change.
        assertEquals("windowFocusChanged true", lastMessage());
        controller.windowFocusChanged(false);
        assertEquals("windowFocusChanged false", lastMessage());
        assertEquals("CallUnityResume", activity.SdkCallFunc("CallUnityResume", ""));
        idle();
        assertEquals("resume", lastMessage());
        activity.SdkCallFunc("CallUnityFocus", "");
        idle();
        assertEquals("windowFocusChanged true", lastMessage());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(landscape);
        assertEquals("configurationChanged orientation=2", lastMessage());
        // Key and generic motion events are passed to the player through injectEvent, and
        // dispatchKeyEvent reports the key as handled.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertTrue(lastMessage().startsWith("injectEvent KeyEvent"));
        activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 1, 0));
        assertTrue(lastMessage().startsWith("injectEvent MotionEvent"));
        controller.pause().stop().destroy();
        // Destroying the activity ends with a quit sent to the player.
        assertEquals("quit", lastMessage());
    }
}
