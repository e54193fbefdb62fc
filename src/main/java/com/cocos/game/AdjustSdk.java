/*
 * Bridges the Adjust attribution SDK and the Cocos JavaScript layer. init builds an AdjustConfig
 * with listeners and starts the SDK; session success and failure report "init" with "0" or "1" to
 * JS, and attribution changes and the asynchronously read IDs are forwarded the same way through
 * sendMessageToCocos, which escapes its arguments and calls window.AdjustSdkCall on the game
 * thread. trackEvent turns a JSON string from JS into an AdjustEvent, using the fieldTo helpers to
 * read loosely typed JSON values. init and getGoogleAdId dereference NativeUtil.appAct, so it must
 * be set before either is called.
 */
package com.cocos.game;

import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAdidReadListener;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeferredDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnGoogleAdIdReadListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdjustSdk {
    /**
     * One tag shared by every Log.d call in this class; the field is static but not final.
     */
    static String LOG_TAG = "Adjust";

    /**
     * 解析字段为布尔值
     * @param field 需要解析的字段
     * @return 该字段对应的布尔值，如果该字段无法转换为布尔值则返回null
     */
    public static Boolean fieldToBoolean(Object field) {
        if (field == null) {
            return null;
        }

        // The match goes through toString and ignores case, so both Boolean.TRUE and the string
        // "True" give true, while "1" or "yes" give null.
        String str = field.toString();
        if (str.equalsIgnoreCase("true")) {
            return true;
        } else if (str.equalsIgnoreCase("false")) {
            return false;
        } else {
            return null;
        }
    }

    /**
     * 将所给对象转换为Double类型，如果无法转换则返回null
     * @param field 待转换的对象
     * @return 转换后的Double类型，如果无法转换返回null
     */
    public static Double fieldToDouble(Object field) {
        if (field == null) {
            return null;
        }

        String str = field.toString();
        try {
            // Parsing the toString form means an Integer 5 becomes 5.0, while a text such as
            // "abc", or JSONObject.NULL (whose text is "null"), throws inside the try and gives
            // null.
            return Double.parseDouble(str);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Convert the given field to an integer if possible.
     * If the field cannot be converted to an integer, return null.
     * @param field the field to convert
     * @return the converted integer value or null if conversion is not possible
     */
    public static Integer fieldToInteger(Object field) {
        if (field == null) {
            return null;
        }

        String str = field.toString();
        try {
            // parseInt rejects decimal text such as "5.0" and anything beyond int range, so both
            // give null instead of a rounded or truncated value.
            return Integer.parseInt(str);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * 将所给对象转换为Long类型，如果无法转换为Long类型则返回null
     * @param field 需要转换的对象
     * @return 转换后的Long类型，如果无法转换返回null
     */
    public static Long fieldToLong(Object field) {
        if (field == null) {
            return null;
        }

        String str = field.toString();
        try {
            // Numbers stored as Integer or Long parse the same way here because only their text is
            // read; "12.5" gives null.
            return Long.parseLong(str);
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * 将所给对象转换为字符串，如果不能转换则返回null。
     * 如果所给对象为"null"字符串，则返回null。
     * 如果需要返回其他类型的对象，请使用其他转换方法。
     * @param field 需要转换的对象。
     * @return 转换后的字符串，如果不能转换则返回null。
     */
    public static String fieldToString(Object field) {
        if (field == null) {
            return null;
        }

        String str = field.toString();
        // JSONObject.opt returns JSONObject.NULL for an explicit JSON null, and its text is
        // "null", so this check makes a JSON null read as absent; a real string "null" is treated
        // the same way.
        if (str.equals("null")) {
            return null;
        }
        else {
            return str;
        }
    }

    /**
     * 获取广告ID
     */
    public static void getAdid() {
        // The listener runs asynchronously, so the ID reaches JS later under action "adid"; a null
        // ID stays null in escapeJs, and String.format then writes the text null, so JS receives
        // 'null'.
        Adjust.getAdid(new OnAdidReadListener() {
            @Override
            public void onAdidRead(String adid) {
                Log.d(LOG_TAG, "AdId: " + adid);
                sendMessageToCocos("adid", adid);
            }
        });
    }

    /**
     * Get Google Advertising ID asynchronously.
     */
    public static void getGoogleAdId() {
        // Same flow as getAdid, but the ID is sent under action "googleAdId", and the read needs
        // the application context.
        Adjust.getGoogleAdId(NativeUtil.appAct.getApplicationContext(), new OnGoogleAdIdReadListener() {
            @Override
            public void onGoogleAdIdRead(String googleAdId) {
                // 打印日志
                Log.d(LOG_TAG, "googleAdId: " + googleAdId);
                // 发送消息
                sendMessageToCocos("googleAdId", googleAdId);
            }
        });
    }

    /**
     * 初始化函数，用于初始化广告追踪服务
     *
     * @param appToken 广告主应用令牌，用于标识广告主应用
     */
    static void init(final String appToken) {
        // 创建配置对象
        AdjustConfig config = new AdjustConfig(NativeUtil.appAct.getApplicationContext(), appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        // 设置日志级别
        config.setLogLevel(LogLevel.VERBOSE);
        // 设置广告追踪回调监听器
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.d(LOG_TAG, "Attribution callback called!");
                Log.d(LOG_TAG, "Attribution: " + attribution.toString());
                // The attribution's full toString text goes to JS as the info argument, with any
                // quotes or line breaks escaped.
                sendMessageToCocos("attribution", attribution.toString());
            }
        });
        // 设置事件追踪成功回调监听器
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.d(LOG_TAG, "Event success callback called!");
                // Event outcomes are only logged here and never forwarded to JS.
                Log.d(LOG_TAG, "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        // 设置事件追踪失败回调监听器
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.d(LOG_TAG, "Event failure callback called!");
                Log.d(LOG_TAG, "Event failure data: " + eventFailureResponseData.toString());
            }
        });
        // 设置会话追踪成功回调监听器
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.d(LOG_TAG, "Session success callback called!");
                Log.d(LOG_TAG, "Session success data: " + sessionSuccessResponseData.toString());
                // JS learns that initialisation succeeded through action "init" with "0" whenever
                // this session callback runs.
                sendMessageToCocos("init",  "0");
            }
        });
        // 设置会话追踪失败回调监听器
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.d(LOG_TAG, "Session failure callback called!");
                Log.d(LOG_TAG, "Session failure data: " + sessionFailureResponseData.toString());
                // The failure path uses the same action with "1", so JS tells the two outcomes
                // apart only by the info value.
                sendMessageToCocos("init",  "1");
            }
        });
        // 设置深度链接响应回调监听器
        config.setOnDeferredDeeplinkResponseListener(new OnDeferredDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
                Log.d(LOG_TAG, "Deferred deeplink callback called!");
                Log.d(LOG_TAG, "Deeplink URL: " + deeplink);
                // Returning true lets the Adjust SDK open the deferred deeplink itself; the link
                // is otherwise only logged.
                return true;
            }
        });
        // 启用后台发送
        config.enableSendingInBackground();
        // 初始化SDK
        Adjust.initSdk(config);
    }

    /**
     * 将JSON数组转换为字符串数组
     * 如果JSON数组为null，则返回null
     *
     * @param json 要转换的JSON数组
     * @return 转换后的字符串数组
     * @throws JSONException 如果读取JSON数组中的元素失败，则抛出该异常
     */
    public static String[] jsonArrayToArray(JSONArray json) throws JSONException {
        // 判断json是否为null
        if (json != null) {
            // 创建一个长度为json长度的字符数组
            String[] arr = new String[json.length()];
            // 遍历json，将每个元素转换为字符串并存入arr中
            for (int i = 0; i < json.length(); i++) {
                // Each element is stored as its toString text, so a number 3 becomes "3", a nested
                // object becomes its JSON text and a JSON null becomes "null".
                arr[i] = json.get(i).toString();
            }
            // 返回arr
            return arr;
        } else {
            // 如果json为null，则返回null
            return null;
        }
    }

    /**
     * 向Cocos发送消息
     *
     * @param action 动作
     * @param info   信息
     */
    private static void sendMessageToCocos(String action, String info) {
        // Posts the script to the game thread instead of running it on the calling thread. For
        // example, action init with info 0 runs window.AdjustSdkCall('init', '0').
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(String.format("window.AdjustSdkCall('%s', '%s')", escapeJs(action), escapeJs(info))));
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
        // Backslashes are doubled first, so the backslashes that later steps insert are not
        // doubled again; e.g. it's becomes it\'s, and a newline becomes the two characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


    /**
     * 跟踪事件
     * @param jsonEvent JSON字符串，包含事件的详细信息
     */
    public static void trackEvent(String jsonEvent)  {
        // A single try covers every step, so malformed JSON, a parameter list that is not a JSON
        // array, or any other failure is logged and the event is not tracked.
        try {
            // 将JSON字符串转换为JSONObject对象
            JSONObject events = new JSONObject(jsonEvent);

            // 取出事件中的各种属性
            Object eventToken = events.opt("eventToken");
            // Revenue is applied only when it parses as a number and a currency is also present;
            // e.g. revenue "0.99" with currency "USD" sets both, while "0.99" alone sets neither.
            Object revenue = events.opt("revenue");
            Object currency = events.opt("currency");
            // Both parameter lists are flat key, value sequences read two at a time:
            // ["k1","v1","k2","v2"] adds two parameters. An odd count makes the pair read run past
            // the end, which lands in the catch and drops the whole event.
            Object callbackList = events.opt("callbackParameters");
            Object partnerList = events.opt("partnerParameters");
            Object deduplicationId = events.opt("deduplicationId");
            // The deduplicationId and callbackId keys are optional: if either is missing or JSON
            // null, the event is tracked without that value.
            Object callbackId = events.opt("callbackId");

            // 转换属性为String类型
            String eventTokenString = fieldToString(eventToken);

            // 创建事件对象
            AdjustEvent event = new AdjustEvent(eventTokenString);

            // 判断事件是否有效
            if (!event.isValid()) {
                // An event that fails isValid is dropped without a log line or a message to JS.
                return;
            }

            // 转换属性为Double类型
            Double revenueDouble = fieldToDouble(revenue);
            // 转换属性为String类型
            String currencyString = fieldToString(currency);

            // 判断属性是否为null
            if (revenueDouble != null && currencyString != null) {
                // 设置事件的收入和货币类型
                event.setRevenue(revenueDouble, currencyString);
            }

            // 将回调参数列表转换为String数组
            String[] callbackArray = jsonArrayToArray((JSONArray)callbackList);
            // 判断回调参数列表是否为null
            if (callbackArray != null) {
                // 遍历回调参数列表
                for (int i = 0 ; i < callbackArray.length; i+=2) {
                    // 添加回调参数
                    event.addCallbackParameter(callbackArray[i], callbackArray[i+1]);
                }
            }
            // 将合作参数列表转换为字符串数组
            String[] partnerArray = AdjustSdk.jsonArrayToArray((JSONArray)partnerList);
            // 判断合作参数列表是否为空
            if (partnerArray != null) {
                // 遍历合作参数列表
                for (int i = 0 ; i < partnerArray.length; i+=2) {
                    // 添加合作参数
                    event.addPartnerParameter(partnerArray[i], partnerArray[i+1]);
                }
            }

            // 将去重ID转换为字符串类型
            String deduplicationIdString = fieldToString(deduplicationId);
            // 判断去重ID是否为null
            if (deduplicationIdString != null) {
                // Set only when the key holds a value other than JSON null, because fieldToString
                // maps both missing and null to null.
                event.setDeduplicationId(deduplicationIdString);
            }

            // 将回调ID转换为字符串类型
            String callbackIdString = fieldToString(callbackId);
            // 判断回调ID是否为null
            if (callbackIdString != null) {
                // Same rule as the deduplication ID: absent or JSON null leaves the callback ID
                // unset.
                event.setCallbackId(callbackIdString);
            }

            // 跟踪事件
            Adjust.trackEvent(event);
        } catch (Exception e) {
            // 捕获异常
            AdjustFactory.getLogger().error("AdjustBridgeInstance trackEvent: %s", e.getMessage());
        }
    }
}
