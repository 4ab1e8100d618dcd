/*
 * Connects a Unity game to the GBSdkAPI account and payment SDK. The methods Unity calls (login,
 * logout, pay, and the createRole, enterScene and roleUpgrade role events) parse their JSON
 * arguments and post SDK calls onto the activity's UI thread. One callback object, mGbCallback,
 * receives every SDK result: it sends login data back to Unity, reports paid orders, and starts
 * login again after a logout or a failure. init2 must run first, because it creates gbSdkAPI,
 * registers the callback and fills the price table that pay reads. The lifecycle methods pass
 * activity events on to the SDK, and a focus change hides the navigation bar.
 */
package com.velvato.game.sdks;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gameboos.sdk.callback.IGBCallback;
import com.gameboos.sdk.callback.InitResult;
import com.gameboos.sdk.callback.LoginResult;
import com.gameboos.sdk.callback.PayResult;
import com.gameboos.sdk.callback.Result;
import com.gameboos.sdk.callback.ShareResult;
import com.gameboos.sdk.core.GBSdkAPI;
import com.gameboos.sdk.data.GBStatisticsParames;
import com.velvato.game.GameActivity;
import com.velvato.game.HaoyueUtils;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game-side JSON calls and the activity lifecycle hooks both come through this class, and each
 * SDK call that needs the UI thread is wrapped in runOnUiThread.
 */
public class GameSDK extends GameSDKInterface {
    private final String TAG = "Unity";

    /**
     * Read once, when the object is built, so GameActivity.This must already be set by then.
     */
    private Activity activity = GameActivity.This;
    GBSdkAPI gbSdkAPI;

    private String CLIENT_ID = "YOUR_CLIENT_ID";
    private String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private String gamecode = "SBL";
    /**
     * Set only when the SDK reports an INIT code of 0. The automatic login retries in the callback
     * check it first.
     */
    private boolean isInit = false;
    /**
     * A single listener handles every SDK result. It is registered in init2 and unregistered in
     * destroy.
     */
    IGBCallback mGbCallback = new IGBCallback() {

        @Override
        public void onResponse(Result result) {
            showLog("result" + result);
            // A code of 0 means success for every result type handled here, and each branch logs
            // the full result either way.
            switch (result.getType()) {
                case INIT:
                    InitResult initResult = (InitResult) result;
                    if (initResult.getCode() == 0) {
                        isInit = true;
                        showLog("初始化成功" + initResult.toString());
                    } else {
                        showLog("初始化失败" + initResult.toString());
                    }
                    break;
                case LOGIN:
                    LoginResult loginResult = (LoginResult) result;
                    if (loginResult.getCode() == 0) {
                        showLog("登录成功" + loginResult.toString());
                        String userId = loginResult.getUserId();
                        String token = loginResult.getRefreshToken();
                        // The user id and the refresh token go to the Unity side, which uses them
                        // for its own server login.
                        HaoyueUtils.unitySendLoginInfo(userId,token);
                    } else {
                        showLog("登录失败" + loginResult.toString());
                        // After a failed login, the login screen opens again as long as the SDK
                        // finished init and nobody is logged in.
                        if (isInit && !gbSdkAPI.isLogin()) {
                            login();
                        }
                    }
                    break;
                case PAY:
                    // Reads the SDK's shared PayResult instance instead of casting the result that
                    // was passed in.
                    PayResult payResult = PayResult.getInStance();
                    if (payResult.getCode() == 0) {
                        // A successful payment is reported back to the SDK's statistics as one
                        // unit, with a fixed payment type and currency code and the SDK's own
                        // order id and amount.
                        GBStatisticsParames params = new GBStatisticsParames();
                        params.setPayOrderNumber(payResult.getGamebossOrderId());
                        params.setPayAmount(payResult.getAmount());
                        params.setPaymentType("Google pay");
                        params.setCurrencyType("TWD");
                        params.setProductNum(1);
                        gbSdkAPI.doSubmitPayInfo(params);
                        showLog("支付成功" + payResult.toString());
                    } else {
                        showLog("支付失败" + payResult.toString());
                    }
                    break;
                case LOGOUT:
                    showLog("logout:" + result.toString());
                    if (result.getCode() == 0) {
                        // Tells the Unity object "driver" to show its login view again before the
                        // SDK login restarts.
                        UnityPlayer.UnitySendMessage("driver", "ShowTencentLoginView", "other");
                        showLog("登出");
                        // Waits one second on a background thread and then calls login(), which
                        // posts the SDK call back onto the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    login();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();


                    } else {
                        showLog("登出失败");
                    }
                    break;
                case SHARE:
                    ShareResult shareResult = (ShareResult) result;
                    if (result.getCode() == 0) {
                        // On success the toast shows the id of the shared post.
                        Toast.makeText(activity, shareResult.getPostId(), Toast.LENGTH_LONG).show();
                        showLog("分享成功" + shareResult.getPostId());
                    } else {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_LONG).show();
                        showLog("分享失败");
                    }
                    break;
            }
        }

        @Override
        public void onError(Exception e) {
            e.printStackTrace();
            // Exceptions from the SDK trigger the same login retry as a failed LOGIN result.
            if (isInit && !gbSdkAPI.isLogin()) {
                showLog("登录失败error");
                login();
            }
            showLog("error返回异常");
        }
    };


    @Override
    public void init() {
        showLog("---init---");
        showLog("初始化");
        // No SDK work happens here. Unity is told right away that init succeeded, and the real SDK
        // init happens in init2.
        UnityPlayer.UnitySendMessage("driver", "SDKKitOnResponse", "1_success");
    }

    @Override
    public void init2(Bundle savedInstanceState) {
        showLog("---OnCreate---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK instance, the callback registration and the SDK init all happen on the
                // UI thread, in this order, so that the INIT result reaches mGbCallback.
                gbSdkAPI = GBSdkAPI.getInstance();
                gbSdkAPI.registeredCallback(mGbCallback);
                gbSdkAPI.init(activity, CLIENT_ID, CLIENT_SECRET, gamecode);
                // The price table is filled here, so pay depends on init2 having run.
                setAmountPrice();
            }
        });
    }

    @Override
    public void login() {
        showLog("---login---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gbSdkAPI.login();
            }
        });
    }

    @Override
    public void logout() {
        showLog("---logout---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gbSdkAPI.logout();
            }
        });
    }

    /**
     * Maps the game's amount value to the price that is passed to the SDK. For example, 499 maps
     * to 150 and 99 maps to 30. Keys are unique, and the 16 entries are not in sorted order.
     */
    HashMap<Integer, Integer> amountPriceMap;

    public void setAmountPrice() {
        amountPriceMap = new HashMap<Integer, Integer>();
        amountPriceMap.put(199, 60);
        amountPriceMap.put(499, 150);
        amountPriceMap.put(999, 300);
        amountPriceMap.put(1599, 490);
        amountPriceMap.put(3299, 990);
        amountPriceMap.put(4999, 1490);
        amountPriceMap.put(6499, 1990);
        amountPriceMap.put(9999, 2990);
        amountPriceMap.put(19999, 5990);
        amountPriceMap.put(899, 270);
        amountPriceMap.put(99, 30);
        amountPriceMap.put(1499, 450);
        amountPriceMap.put(8999, 2690);
        amountPriceMap.put(399, 120);
        amountPriceMap.put(599, 180);
        amountPriceMap.put(799, 240);
    }

    @Override
    public void pay(final String data) {
        showLog("---pay---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every listed key must be present. If one is missing, getString or getInt
                    // throws a JSONException, which is logged, and no payment starts.
                    JSONObject json = new JSONObject(data);
                    String productId = json.getString("goodsCode");
                    String orderId = json.getString("orderId");//订单号
                    int amount = json.getInt("amount");
                    // productNum is only logged and is not put into the bundle.
                    String productNum = json.getString("productNum");//数量
                    String productName = json.getString("productName");
                    String roleId = json.getString("roleId");
                    String roleName = json.getString("roleName");
                    int roleLevel = json.getInt("roleLevel");
                    String serverId = json.getString("serverId");
                    String serverName = json.getString("serverName");
                    // The extra payment info joins the SDK type and the role id with an
                    // underscore, for example "A_1001" for type A and role "1001".
                    String extParam = GameSDKManager.getSDKType() + "_" + roleId;

                    // Three specific product names are replaced with other display names before
                    // they are sent.
                    if (productName.equals("399$礼包")) {
                        productName = "每日礼包(小)";
                    } else if (productName.equals("599$礼包")) {
                        productName = "每日礼包(中)";
                    } else if (productName.equals("799$礼包")) {
                        productName = "每日礼包(大)";
                    }
                    // An empty goodsCode is replaced by the amount as text, so amount 499 is sent
                    // as the sku "499".
                    if (productId.equals("") || productId == null) {
                        showLog("商品ID错误");
                        productId = amount + "";
                    }

                    // amount must be one of the keys put into amountPriceMap. For example, amount
                    // 999 gives price 300, and that price, not the amount, is the value sent as
                    // "amount".
                    int price = amountPriceMap.get(amount);
                    Log.e(TAG, "支付参数->productId:" + productId + ",order:" + orderId + ",amount:" + amount +
                            ",productNum:" + productNum + ",productName:" + productName + ",roleId:" + roleId +
                            ",roleName:" + roleName + ",roleLevel:" + roleLevel + ",serverId:" + serverId +
                            ",serverName:" + serverName + ",extParam:" + extParam + ";price=" + price);
                    /**********调用支付SDK**********/
                    Bundle bundle = new Bundle();
                    bundle.putInt("amount", price);
                    bundle.putString("serverId", serverId);
                    bundle.putString("roleName", roleName);
                    // The role level is sent as text, for example 35 becomes "35".
                    bundle.putString("roleLevel", roleLevel + "");
                    bundle.putBoolean("debug_mode", true);
                    bundle.putString("sku", productId);
                    bundle.putString("productName", productName);
                    bundle.putString("orderNumber", orderId);
                    bundle.putString("payextinfo", extParam);
                    // The result comes back later through mGbCallback as a PAY result.
                    gbSdkAPI.pay(bundle);

                } catch (JSONException e) {
                    // Logs the raw JSON string so that a bad payment request can be traced.
                    Log.e(TAG, "支付数据解析异常->" + "data:" + data);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The role state is shared by createRole, enterScene and roleUpgrade, and each of them
     * overwrites every field. These are the default values until one of those calls succeeds.
     */
    String roleId = "";
    String roleName = "";
    int roleLevel = 1;
    int serverId = 0;
    String serverName = "";
    int diamond = 0;//用户身上的钻石
    String guildName = "";//用户所属公会名称
    int vipLevel = 0;
    int regTime = 0;//角色注册时间

    @Override
    public void createRole(final String data) {
        showLog("---createRole---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fields are set one by one, so if a key further down is missing, the
                    // earlier fields keep their new values and the later ones keep their old ones.
                    // The role level is read from the key "level".
                    JSONObject obj = new JSONObject(data);
                    roleId = obj.getString("roleId");
                    roleName = obj.getString("roleName");
                    roleLevel = obj.getInt("level");
                    serverId = obj.getInt("serverId");
                    serverName = obj.getString("serverName");
                    diamond = obj.getInt("diamond");
                    guildName = obj.getString("guildName");
                    vipLevel = obj.getInt("vipLevel");
                    regTime = obj.getInt("regTime");
                    showLog("createRole->roleId:" + roleId + ",roleName:" + roleName + ",roleLevel:" +
                            roleLevel + ",serverId:" + serverId + ",serverName:" + serverName +
                            ",diamond:" + diamond + ",vipLevel:" + vipLevel + ",regTime:" +
                            regTime + ",guildName:" + guildName);

                } catch (JSONException e) {
                    Log.e(TAG, "创建角色异常->" + "data:" + data);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void enterScene(final String data) {
        showLog("---enterScene---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(data);
                    roleId = obj.getString("roleId");
                    roleName = obj.getString("roleName");
                    roleLevel = obj.getInt("level");
                    serverId = obj.getInt("serverId");
                    serverName = obj.getString("serverName");
                    diamond = obj.getInt("diamond");
                    guildName = obj.getString("guildName");
                    vipLevel = obj.getInt("vipLevel");
                    regTime = obj.getInt("regTime");
                    showLog("enterScene->roleId:" + roleId + ",roleName:" + roleName + ",roleLevel:" +
                            roleLevel + ",serverId:" + serverId + ",serverName:" + serverName +
                            ",diamond:" + diamond + ",vipLevel:" + vipLevel + ",regTime:" +
                            regTime + ",guildName:" + guildName);
                    // Only enterScene reports the role to the SDK, passing the server id and the
                    // level as text. createRole and roleUpgrade only store and log the role.
                    GBStatisticsParames params = new GBStatisticsParames();
                    params.setRoleName(roleName);
                    params.setRoleId(roleId);
                    params.setServerId(serverId + "");
                    params.setRoleLevel(roleLevel + "");
                    gbSdkAPI.doEnterGame(params);

                } catch (JSONException e) {
                    Log.e(TAG, "进入游戏异常->" + "data:" + data);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void roleUpgrade(final String data) {
        showLog("---roleUpgrade---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(data);
                    roleId = obj.getString("roleId");
                    roleName = obj.getString("roleName");
                    roleLevel = obj.getInt("level");
                    serverId = obj.getInt("serverId");
                    serverName = obj.getString("serverName");
                    diamond = obj.getInt("diamond");
                    guildName = obj.getString("guildName");
                    vipLevel = obj.getInt("vipLevel");
                    regTime = obj.getInt("regTime");
                    showLog("roleUpgrade->roleId:" + roleId + ",roleName:" + roleName + ",roleLevel:" +
                            roleLevel + ",serverId:" + serverId + ",serverName:" + serverName +
                            ",diamond:" + diamond + ",vipLevel:" + vipLevel + ",regTime:" +
                            regTime + ",guildName:" + guildName);

                } catch (JSONException e) {
                    Log.e(TAG, "角色升级异常->" + "data:" + data);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void quitGame() {
        showLog("---quitGame---");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game shows its own quit view, and no SDK call is made here.
                UnityPlayer.UnitySendMessage("driver", "ShowQuitView", "");
            }
        });
    }

    @Override
    public void resume() {
        super.resume();
        // This needs gbSdkAPI, so init2 must already have run.
        gbSdkAPI.onResume(activity);
    }

    @Override
    public void pause() {
        super.pause();
        gbSdkAPI.onPause(activity);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregisters the same callback object that init2 registered.
        gbSdkAPI.unregisteredCallback(mGbCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the SDK after the base class has handled them.
        gbSdkAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showLog(String msg) {
        Log.d(TAG, msg);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The Handler is tied to the looper of the thread that calls this. The bar is hidden
            // one second after focus comes back, so the hiding is applied again each time focus
            // returns.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    hideNavigationBar();
                }
            }, 1000);
        }
    }

    public void hideNavigationBar() {
        // The flags hide the status bar and the navigation bar and lay the content out full screen
        // behind them.
        int uiOptions =View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The flags are only applied on KitKat or newer and only when a navigation bar was found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkDeviceHasNavigationBar()) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public boolean checkDeviceHasNavigationBar() {
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        // The starting value is the framework's config_showNavigationBar boolean. If that resource
        // is not found, the starting value is false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property qemu.hw.mainkeys, read through reflection, overrides the
            // resource: "1" gives false, "0" gives true, and any other value leaves the resource
            // result as it is.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        // Any reflection failure is swallowed, so the result then falls back to the resource
        // value.
        return hasNavigationBar;
    }

}
