/*
 * Wraps the TPFSdk core and its feature modules behind one lazily created singleton whose methods
 * take only strings and primitives, so the host can drive login, payment, ads, event reporting,
 * storage and device queries without handling SDK types. Most methods either forward directly or
 * first parse a parameter string into a TPFSdkInfo and pass that on. Creating the singleton
 * registers its one TPFUnitySdkListener with TPFSdk, and addCallback later attaches the host's
 * listener to it. Application-level hooks take the Application explicitly; the activity-level ones
 * take no activity, since onCreate(Activity) passes it to TPFSdk.init.
 */
package com.telvonix.sdk.unity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.telvonix.sdk.TPFSdk;
import com.telvonix.sdk.constant.TPFSdkInfo;
import com.telvonix.sdk.module.TPFAd;
import com.telvonix.sdk.module.TPFEventAgent;
import com.telvonix.sdk.module.TPFExchangeCode;
import com.telvonix.sdk.module.TPFGameComponents;
import com.telvonix.sdk.module.TPFKVStorage;
import com.telvonix.sdk.module.TPFPay;
import com.telvonix.sdk.module.TPFPluginDownload;
import com.telvonix.sdk.module.TPFPluginGeography;
import com.telvonix.sdk.module.TPFPluginLogin;
import com.telvonix.sdk.module.TPFPluginPay;
import com.telvonix.sdk.module.TPFPluginScan;
import com.telvonix.sdk.module.TPFPrivateProtocol;
import com.telvonix.sdk.module.TPFPush;
import com.telvonix.sdk.module.TPFQQ;
import com.telvonix.sdk.module.TPFShare;
import com.telvonix.sdk.module.TPFUser;
import com.telvonix.sdk.net.login.TPFLogin;
import com.telvonix.sdk.util.NotchUtils;
import com.telvonix.sdk.util.TPFDevice;
import com.telvonix.sdk.util.TPFLog;

import java.util.List;

public class TPFUnitySdk {
    private static final String TAG = "TPFUnitySdk";

    /**
     * Volatile so that a thread seeing a non-null reference in getInstance's unlocked first check
     * also sees a fully constructed instance, including the listener registration done in the
     * constructor.
     */
    private static volatile TPFUnitySdk sTpfUnitySdk;

    /**
     * The only listener this class hands to TPFSdk; being final, addCallback always configures the
     * same instance TPFSdk was given.
     */
    private final TPFUnitySdkListener sdkListener;

    /**
     * Private so getInstance is the only way to get an instance; constructing it registers this
     * object's listener with TPFSdk as a side effect.
     */
    private TPFUnitySdk() {
        sdkListener = new TPFUnitySdkListener();
        TPFSdk.getInstance().setSdkListener(sdkListener);
    }

    /**
     * Double-checked locking: the unlocked test skips the monitor once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each constructing
     * an instance and registering a listener.
     */
    public static TPFUnitySdk getInstance() {
        if (sTpfUnitySdk == null) {
            synchronized (TPFUnitySdk.class) {
                if (sTpfUnitySdk == null) {
                    sTpfUnitySdk = new TPFUnitySdk();
                }
            }
        }
        return sTpfUnitySdk;
    }

    public void enableDebug() {
        TPFLog.enableDebug();
    }

    /**
     * These application-level hooks take the Application explicitly, unlike the activity-level
     * hooks below, and only log before forwarding to TPFSdk.
     */
    public void onAttachBaseContext(Application application, Context baseContext) {
        TPFLog.d(TAG, "onSdkAttachContext");
        TPFSdk.getInstance().attachBaseContext(application, baseContext);
    }

    public void onCreate(Application application) {
        TPFLog.d(TAG, "onSdkAppCreate");
        TPFSdk.getInstance().onCreate(application);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        TPFLog.d(TAG, "onSdkAppConfiguration");
        TPFSdk.getInstance().onConfigurationChanged(application, newConfig);
    }

    public void onLowMemory(Application application) {
        TPFLog.d(TAG, "onSdkLowMemory");
        TPFSdk.getInstance().onLowMemory(application);
    }

    public void onTrimMemory(Application application, int level) {
        TPFLog.d(TAG, "onSdkTrimMemory");
        TPFSdk.getInstance().onTrimMemory(application, level);
    }

    /**
     * The order is fixed: init receives the activity first, then TPFSdk.onCreate runs with no
     * arguments, so the activity reaches TPFSdk only through init.
     */
    public void onCreate(Activity activity) {
        TPFLog.d(TAG, "onSdkCreate");
        TPFSdk.getInstance().init(activity);
        TPFSdk.getInstance().onCreate();
    }

    public void onStart() {
        TPFLog.d(TAG, "onSdkStart");
        TPFSdk.getInstance().onStart();
    }

    public void onResume() {
        TPFLog.d(TAG, "onSdkResume");
        TPFSdk.getInstance().onResume();
    }

    public void onPause() {
        TPFLog.d(TAG, "onSdkPause");
        TPFSdk.getInstance().onPause();
    }

    public void onStop() {
        TPFLog.d(TAG, "onSdkStop");
        TPFSdk.getInstance().onStop();
    }

    public void onDestroy() {
        TPFLog.d(TAG, "onSdkDestroy");
        TPFSdk.getInstance().onDestroy();
    }

    public void onRestart() {
        TPFLog.d(TAG, "onSdkRestart");
        TPFSdk.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        TPFLog.d(TAG, "onNewIntent");
        TPFSdk.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        TPFLog.d(TAG, "onSdkConfigurationChanged");
        TPFSdk.getInstance().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TPFLog.d(TAG, "onSdkActivityResult");
        TPFSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        TPFLog.d(TAG, "onRequestPermissionsResult");
        TPFSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Unlike the other hooks it does not log, and it returns nothing, so a caller cannot learn
     * whether the SDK used the event.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        TPFSdk.getInstance().dispatchTouchEvent(event);
    }

    /**
     * Launch-screen counterparts of onCreate and onNewIntent; they forward without logging and
     * without calling TPFSdk.init.
     */
    public void onLaunchCreate(Activity activity) {
        TPFSdk.getInstance().onLaunchCreate(activity);
    }

    public void onLaunchNewIntent(Intent intent) {
        TPFSdk.getInstance().onLaunchNewIntent(intent);
    }

    /**
     * Attaches the game's listener to the TPFUnitySdkListener that the constructor registered with
     * TPFSdk.
     */
    public void addCallback(ITPFListener listener) {
        sdkListener.setListener(listener);
    }

    public int getTpfVersion() {
        return TPFSdk.getInstance().getSDKVersionCode();
    }

    public String getChannelId() {
        return TPFSdk.getInstance().getChannelIDEx();
    }

    public String getAppID() {
        return TPFSdk.getInstance().getAppIDEx();
    }

    public String getAppKey() {
        return TPFSdk.getInstance().getAppKey();
    }

    public String getAppSecret() {
        return TPFSdk.getInstance().getAppSecret();
    }

    /**
     * There is no dedicated getter behind this; it reads the SDK config parameter under the key
     * tpf_login_app_key and returns whatever that config holds.
     */
    public String getLoginAppKey() {
        return TPFSdk.getInstance().getTpfSdkConfigParam("tpf_login_app_key");
    }

    public String getSubChannelID() {
       return TPFSdk.getInstance().getSubChannelID();
    }

    public boolean isOfficial() {
        return TPFSdk.getInstance().isOfficial();
    }

    public boolean login() {
        return TPFUser.getInstance().login();
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so login(null) and login("") behave exactly
     * like login(); any other string is wrapped in a TPFSdkInfo and passed to TPFUser.login(info).
     */
    public boolean login(String params) {
        if (TextUtils.isEmpty(params)) {
            return TPFUser.getInstance().login();
        } else {
            TPFSdkInfo loginInfo = new TPFSdkInfo(params);
            return TPFUser.getInstance().login(loginInfo);
        }
    }

    /**
     * Goes to the login plugin with a method name rather than through TPFUser, and reports no
     * result.
     */
    public void loginWithMethod(String method){
        TPFPluginLogin.getInstance().login(method);
    }

    public boolean logout() {
        return TPFUser.getInstance().logout();
    }

    public boolean exit() {
        return TPFUser.getInstance().exit();
    }

    public boolean getUserInfo() {
        return TPFUser.getInstance().getUserInfo();
    }

    public void openUserCenter() {
        TPFUser.getInstance().openUserCenter();
    }

    /**
     * The parsed info is stored in TPFLogin before it is submitted, so getSubmitInfo returns it
     * afterwards even when submitExtraData returns false.
     */
    public boolean submitInfo(String json) {
        TPFLog.d(TAG, "submit:" + json);
        TPFSdkInfo gameInfo = new TPFSdkInfo(json);
        TPFLogin.getInstance().setGameInfo(gameInfo);
        return TPFUser.getInstance().submitExtraData(gameInfo);
    }

    /**
     * Ad calls take an integer ad type plus a parameter string and forward both unchanged to
     * TPFAd; getAdPosId returns whatever position ID TPFAd gives for a type.
     */
    public void loadAd(int adType, String params) {
        TPFAd.getInstance().loadAd(adType, params);
    }

    public void showAd(int adType, String params) {
        TPFAd.getInstance().showAd(adType, params);
    }

    public void clickAd(String params) {
        TPFAd.getInstance().clickAd(params);
    }

    public String getAdPosId(int adType) {
        return TPFAd.getInstance().getAdPosId(adType);
    }

    /**
     * Repacks the three arguments as eventId, eventType and eventExtra. For example name "open",
     * id "1", data "x" becomes a TPFSdkInfo with those three entries, sent as a string under
     * game_user_event. The method returns true whatever the report does.
     */
    @Deprecated
    public boolean eventReport(String name, String id, String data) {
        TPFSdkInfo dataMap = new TPFSdkInfo();
        dataMap.put("eventId", name);
        dataMap.put("eventType", id);
        dataMap.put("eventExtra", data);
        TPFEventAgent.gameEventReport("game_user_event", dataMap.toString());
        return true;
    }

    /**
     * The newer event methods pass the game's string through unchanged and differ only in the
     * fixed event name handed to TPFEventAgent; the boolean ones return true whatever the report
     * does.
     */
    public boolean eventReport(String gameInfo){
        TPFEventAgent.gameEventReport("user_event", gameInfo);
        return true;
    }

    public boolean coinTradeEvent(String gameInfo){
        TPFEventAgent.gameEventReport("coin_trade", gameInfo);
        return true;
    }

    public boolean propTradeEvent(String gameInfo){
        TPFEventAgent.gameEventReport("item_trade", gameInfo);
        return true;
    }

    public boolean gameTaskEvent(String gameInfo){
        TPFEventAgent.gameEventReport("game_quest", gameInfo);
        return true;
    }

    /**
     * From here the event methods return void and map to game_level, ad, heart, login, coin_order,
     * coin_pay and login_track in turn.
     */
    public void levelEvent(String gameInfo){
        TPFEventAgent.gameEventReport("game_level", gameInfo);
    }

    public void adEvent(String gameInfo){
        TPFEventAgent.gameEventReport("ad", gameInfo);
    }

    public void heartBeatEvent(String gameInfo){
        TPFEventAgent.gameEventReport("heart", gameInfo);
    }

    public void loginEvent(String gameInfo){
        TPFEventAgent.gameEventReport("login", gameInfo);
    }

    public void orderEvent(String gameInfo){
        TPFEventAgent.gameEventReport("coin_order", gameInfo);
    }

    public void payEvent(String gameInfo){
        TPFEventAgent.gameEventReport("coin_pay", gameInfo);
    }

    public void loginTrackEvent(String gameInfo){
        TPFEventAgent.gameEventReport("login_track", gameInfo);
    }

    /**
     * Current payment entry: hands the raw parameter string to TPFSdk, whereas the deprecated pay
     * below parses it and picks a payment module itself.
     */
    public void doPay(String params){
        TPFSdk.getInstance().doPay(params);
    }

    /**
     * Reads PayMethod with a default of "0": "2" goes to payAli, "1" to payWechat, and "0", a
     * missing key or any other value to TPFPay.pay; for example PayMethod "3" falls through the
     * default case to TPFPay. The method returns true regardless of the outcome.
     */
    @Deprecated
    public boolean pay(String gameInfo) {
        TPFSdkInfo orderInfo = new TPFSdkInfo(gameInfo);
        String payMethod = orderInfo.getString("PayMethod", "0");
        switch (payMethod) {
            case "2":
                TPFPluginPay.getInstance().payAli(orderInfo);
                break;
            case "1":
                TPFPluginPay.getInstance().payWechat(orderInfo);
                break;
            case "0":
            default:
                TPFPay.getInstance().pay(orderInfo);
                break;
        }

        return true;
    }

    /**
     * These deprecated order calls return true unconditionally, so the return value carries no
     * outcome; doQueryOrderList and doConfirmOrder below forward the same way and return nothing.
     */
    @Deprecated
    public boolean prePay(String gameInfo){
        TPFSdk.getInstance().prePay(gameInfo);
        return true;
    }

    @Deprecated
    public boolean queryOrder(String orderNo){
        TPFSdk.getInstance().queryOrder(orderNo);
        return true;
    }

    @Deprecated
    public boolean queryOrderList(String params){
        TPFSdk.getInstance().queryOrderList(params);
        return true;
    }

    @Deprecated
    public boolean confirmOrder(String orderInfo){
        TPFSdk.getInstance().confirmOrder(orderInfo);
        return true;
    }

    public void doQueryOrderList(String params){
        TPFSdk.getInstance().doQueryOrderList(params);
    }

    public void doConfirmOrder(String params){
        TPFSdk.getInstance().doConfirmOrder(params);
    }

    //for unity
    public boolean resumeNonConsumableOrders(List<String> nonConsumableOrderStrList){
        // The list goes to TPFPay unchanged and the boolean comes straight back from it.
        return TPFPay.getInstance().resumeNonConsumableOrders(nonConsumableOrderStrList);
    }

    //for unity
    public boolean resumeConsumableOrders(){
        return TPFPay.getInstance().resumeConsumableOrders();
    }

    /**
     * The account methods from here parse the parameter string into a TPFSdkInfo and pass it to
     * TPFUser; among them only register returns a result.
     */
    public boolean register(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        return TPFUser.getInstance().register(sdkInfo);
    }

    public void verifyCode(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().verifyCode(sdkInfo);
    }

    public void forgetPwd(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().forgetPwd(sdkInfo);
    }

    public void changePwd(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().changePwd(sdkInfo);
    }

    public void bindAccount(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().bindAccount(sdkInfo);
    }

    public void realNameVerify(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().realNameVerify(sdkInfo);
    }

    /**
     * Exposed as queryRealName but routed to TPFUser.queryAntiAddiction; queryUserBind below
     * likewise maps to checkAccountBind.
     */
    public void queryRealName(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().queryAntiAddiction(sdkInfo);
    }

    public void queryUserBind(String params) {
        TPFSdkInfo sdkInfo = new TPFSdkInfo(params);
        TPFUser.getInstance().checkAccountBind(sdkInfo);
    }

    /**
     * Both capability checks ask TPFUser.isSupportMethod with a fixed method name, startAuth here
     * and autoPopAuth below.
     */
    public boolean isSupportStartAuth() {
        return TPFUser.getInstance().isSupportMethod("startAuth");
    }

    public boolean isAutoPopAuth() {
        return TPFUser.getInstance().isSupportMethod("autoPopAuth");
    }


    //-----社区-----
    public void jumpToCommunity() {
        TPFUser.getInstance().jumpToCommunity();
    }

    //-----------绑定手机相关------------------
    public boolean queryPhoneNum(String params) {
        // Each phone method parses its parameters into a TPFSdkInfo and returns TPFUser's boolean
        // unchanged.
        TPFSdkInfo info = new TPFSdkInfo(params);
        return TPFUser.getInstance().queryPhoneNum(info);
    }

    public boolean fetchPhoneCode(String params) {
        TPFSdkInfo info = new TPFSdkInfo(params);
        return TPFUser.getInstance().fetchPhoneCode(info);
    }

    public boolean checkPhoneCode(String params) {
        TPFSdkInfo info = new TPFSdkInfo(params);
        return TPFUser.getInstance().checkPhoneCode(info);
    }

    public boolean bindPhone(String params) {
        TPFSdkInfo info = new TPFSdkInfo(params);
        return TPFUser.getInstance().bindPhone(info);
    }

    //-----------二维码相关------------------

    public boolean scanQRCode(String params) {
        // The scan, download and gift-code calls wrap the parameter string in a new TPFSdkInfo
        // inline and return the module's boolean unchanged.
        return TPFPluginScan.getInstance().scanQRCode(new TPFSdkInfo(params));
    }

    // -----------下载------------------
    public boolean download(String params) {
        return TPFPluginDownload.getInstance().download(new TPFSdkInfo(params));
    }

    public boolean pauseDownload(String params) {
        return TPFPluginDownload.getInstance().pause(new TPFSdkInfo(params));
    }

    public boolean installApk(String params) {
        return TPFPluginDownload.getInstance().installApk(new TPFSdkInfo(params));
    }

    // ------------礼品码----------------------
    public boolean queryGiftCode(String params) {
        return TPFUser.getInstance().queryGiftCode(new TPFSdkInfo(params));
    }
    
    public boolean postGiftCode(String params) {
        return TPFUser.getInstance().postGiftCode(new TPFSdkInfo(params));
    }

    /**
     * Device ID and brand come through TPFSdk, while the Android ID, IMEI and free internal
     * storage are read directly from TPFDevice.
     */
    public String getDeviceId() {
        return TPFSdk.getInstance().getDeviceId();
    }

    public String getAndroidId() {
        return TPFDevice.getAndroidId();
    }

    public String getDeviceBrand() {
        return TPFSdk.getInstance().getDeviceBrand();
    }

    public String readDeviceIdentify() {
        return "";
    }

    public String getImei() {
        return TPFDevice.getImei();
    }

    public String getEnvironConfig() {
        return TPFSdk.getInstance().getEnvConfig();
    }


    public void switchEnv(String env) {
        TPFSdk.getInstance().switchEnv(env);
    }

    public Object getTPFPluginMgr(String params) {
        return null;
    }

    public boolean relateAccount() {
        return TPFUser.getInstance().relateAccount();
    }

    public int getCurrentUserType() {
        return TPFUser.getInstance().getCurrentUserType();
    }

    /**
     * Returns the same sub-channel value as getSubChannelID.
     */
    public String getAdChannelId() {
        return TPFSdk.getInstance().getSubChannelID();
    }

    // -----------推送Tag------------------
    public void addPushTags(String... tags) {
        // Because the parameter is varargs, the tags reach TPFPush as one array; a call with no
        // tags passes an empty array.
        TPFPush.getInstance().addTags(tags);
    }

    public void getQQConfig() {
        TPFQQ.getInstance().getQQConfig();
    }

    public boolean joinQQGroup() {
        return TPFQQ.getInstance().joinQQGroup();
    }

    // -----------获取刘海屏等异形屏信息------------------
    public String getNotchInfo() {
        return NotchUtils.getNotchInfo();
    }
    // -----------kv存储------------------
    public boolean kvSaveGameInfo(String gameInfo, long expireTime){
        // expireTime is passed to TPFKVStorage unchanged, which decides its unit. The save calls
        // parse gameInfo, while query and remove take the key as a plain string.
        return TPFKVStorage.getInstance().kvSaveGameInfo(new TPFSdkInfo(gameInfo), expireTime);
    }
    public boolean kvQueryGameInfo(String key){
        return TPFKVStorage.getInstance().kvQueryGameInfo(key);
    }
    public boolean kvRemoveGameInfo(String key){
        return TPFKVStorage.getInstance().kvRemoveGameInfo(key);
    }
    public boolean kvBatchSaveGameInfo(String gameInfo, long expireTime){
        return TPFKVStorage.getInstance().kvBatchSaveGameInfo(new TPFSdkInfo(gameInfo), expireTime);
    }

    // -----------游戏内相关功能------------------
    public void openWeb(String params){
        TPFGameComponents.getInstance().showWeb(params);
    }
    public void getWebUrls(String params){
        TPFGameComponents.getInstance().getWebUrls(params);
    }
    public void getAnnouncements(String params){
        TPFGameComponents.getInstance().getAnnounceList(params);
    }
    /**
     * lastGetTimestamp is forwarded unchanged to TPFGameComponents, and mail detail lookups take
     * all uids as a single string.
     */
    public void getMailsBriefInfo(long lastGetTimestamp){ TPFGameComponents.getInstance().getMailsBriefInfo(lastGetTimestamp); }
    public void getMailsDetailInfo(String uids){ TPFGameComponents.getInstance().getMailsDetailInfo(uids); }
    public void getCustomerServiceConfig(){ TPFGameComponents.getInstance().getCustomerServiceConfig(); }

    //-----------推送统计------------------
    public void onPushMsgRead(int msgId){
        TPFGameComponents.getInstance().onPushMsgRead(msgId);
    }

    public void sendGameRequest(String req){
        // Parses the request into a TPFSdkInfo and forwards it to TPFSdk.sendGameReq without
        // returning a result.
        TPFSdkInfo info = new TPFSdkInfo(req);
        TPFSdk.getInstance().sendGameReq(info);
    }
    
    public String getUserId() {
        // The user ID and token come from the TPFLogin singleton, the same object that submitInfo
        // stores game info in.
        return TPFLogin.getInstance().getUserId();
    }

    public String getToken() {
        return TPFLogin.getInstance().getToken();
    }
    public String getSubmitInfo() {
        // Returns the string form of the TPFSdkInfo last stored through TPFLogin.setGameInfo,
        // which submitInfo calls before each submission.
        return TPFLogin.getInstance().getGameInfo().toString();
    }

    // -----------getLiveWeather------------------
    public void getLiveWeather() {
        TPFPluginGeography.getInstance().getLiveWeather();
    }



    public long getInternalAvailableSize() {
        return TPFDevice.getInternalAvailableSize();
    }

    // -----------分享相关------------------
    public void isShareEnable() {
        TPFShare.getInstance().isShareEnable();
    }

    public void share(String gameInfo) {
        TPFShare.getInstance().share(gameInfo);
    }

    // -----------点券兑换------------------
    public void useGiftCard(String params) {
        TPFExchangeCode.getInstance().useGiftCard(params);
    }

    public void useActivateCode(String appId) {
        TPFExchangeCode.getInstance().useActivateCode(appId);
    }

    public void checkActivateCodeStatus() {
        TPFExchangeCode.getInstance().checkActivateCodeStatus();
    }

    //---------隐私协议------------
    public void onUserProtocol(boolean isAgree) {
        // Forwards the user's agreement choice to TPFSdk as a boolean; showPrivateProtocol below
        // opens the protocol through TPFPrivateProtocol.
        TPFSdk.getInstance().onUserProtocol(isAgree);
    }

    public void agreeProtocol(String gameInfo) {
    }

    public void showPrivateProtocol() {
        TPFPrivateProtocol.getInstance().showPrivateProtocol();
    }

    // ----------振动------------
    public void vibrate(long interval) {
        // interval goes to TPFDevice.vibrate unchanged, which decides its unit.
        TPFDevice.vibrate(interval);
    }

}
