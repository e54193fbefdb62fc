package com.cocos.game;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the game script layer and the AppsFlyer SDK; results go back through
 * window.AppsFlyerSdkCall on the game thread.
 */
public class AppsFlyerSdk {
    static String LOG_TAG = "AppsFlyerSdk";

    /**
     * 获取AppsFlyer用户ID
     *
     * @return 返回String类型的AppsFlyer用户ID
     */
    public static String getAppsFlyerUID() {
        // 调用AppsFlyerLib实例的getAppsFlyerUID方法，传入应用上下文，返回AppsFlyer用户ID
        return AppsFlyerLib.getInstance().getAppsFlyerUID(NativeUtil.appAct.getApplicationContext());
    }

    /**
     * 初始化函数
     *
     * @param devKey 开发者密钥
     */
    public static void init(final String devKey){
        // Any exception from setup is only logged, so the script side then receives no init
        // message.
        try {
            // 初始化SDK
            initSdk(devKey);
        } catch (Exception e){
            // 打印异常信息
            Log.d(LOG_TAG, "initSdk " + e.toString());
        }
    }

    /**
     * 初始化 sdk
     *
     * @param devKey 开发者密钥
     */
    public static void initSdk(final String devKey){

        // Conversion data results are not forwarded; only app-open attribution reaches the script
        // side, as map text.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                Log.d(LOG_TAG, "onAppOpenAttribution: This is fake call.");
                sendMessageToCocos("onAppOpenAttribution", conversionData.toString());
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(LOG_TAG, "error onAttributionFailure : " + errorMessage);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(LOG_TAG, "error getting conversion data: " + errorMessage);
            }
        };
        // init must come before start; both use the same devKey and need NativeUtil.appAct already
        // set.
        AppsFlyerLib.getInstance().init(devKey, conversionListener, NativeUtil.appAct.getApplicationContext());
        AppsFlyerLib.getInstance().start(NativeUtil.appAct.getApplicationContext(), devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Log.d(LOG_TAG, "Launch sent successfully, got 200 response code from server");
                // The script side receives init with 0 when the launch is sent and 1 when it
                // fails.
                sendMessageToCocos("init", "0");
            }

            @Override
            public void onError(int errorCode, String errorDescription) {
                Log.d(LOG_TAG, "Launch failed to be sent:\n" +
                        "Error code: " + errorCode + "\n"
                        + "Error description: " + errorDescription);
                    sendMessageToCocos("init", "1");
            }
        });
    }

    /**
     * Logs an event to the AppsFlyer SDK
     *
     * @param eventName The name of the event to log
     * @param json The JSON string containing event values
     */
    public static void logEvent(String eventName, String json) {
        // Log the event through the AppsFlyer SDK
        AppsFlyerLib.getInstance().logEvent(NativeUtil.appAct.getApplicationContext(), eventName, parseJsonToMap(json));
    }

    /**
     * Get event values
     *
     * @param json The JSON string containing the event values
     */
    public static Map<String, Object> parseJsonToMap(String json) {
        // Create a map to store the event values
        Map<String, Object> map = new HashMap<>();
        // Invalid or null JSON yields an empty map, or the pairs read before the failure, so the
        // event is still logged.
        try { // Try to parse the JSON
            // Convert the values to a map
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keysIterator = jsonObject.keys();
            // Iterate over the keys and values
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                // Values are stored as read, so nested objects and arrays stay as JSON types and
                // JSON null stays as JSONObject.NULL.
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException ex) { // If the JSON is invalid
            // Do nothing
        }
        // Return the map
        return map;
    }


    /**
     * 向Cocos发送消息
     *
     * @param action 动作
     * @param info   信息
     */
    private static void sendMessageToCocos(String action, String info) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(String.format("window.AppsFlyerSdkCall('%s', '%s')", escapeJs(action), escapeJs(info))));
    }

    /**
     * 转义字符串，使其可安全放入单引号JS字符串中
     *
     * @param value 原始字符串
     * @return 转义后的字符串，null 保持为 null
     */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    public static void setUserId(String userId) {
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }
}
