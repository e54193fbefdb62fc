/*
 * Connects Firebase Cloud Messaging to the Cocos game's JavaScript side, which receives every
 * event as a call to window.FirebaseCall(name, payload) on the game thread. init sets up the
 * default FirebaseApp from explicit options, getFcmToken delivers the registration token, and
 * notification taps are matched by handleIntent against the messages cached by
 * FirebaseMessagingReceiver and MyFirebaseMessagingService. Payloads are maps from
 * FirebaseMessagingUtils serialized to JSON with Gson, under the names getFcmToken,
 * initialMessage, onMessageOpenedApp and foregroundMessage.
 */
package com.cocos.game.firebase;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.cocos.game.AppActivity;
import com.cocos.game.NativeUtil;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

@Keep
public class FirebaseSdk {
    private static final String TAG = "FIREBASE_FCM";

    /**
     * NativeUtil.appAct must already be set; the result of the request is not handled in this
     * class.
     */
    private static void askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(NativeUtil.appAct, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                NativeUtil.appAct.requestPermissions( new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
    }

    /**
     * The token arrives asynchronously, while the permission request runs at once without waiting
     * for it; a failed fetch is only logged and JavaScript receives nothing.
     */
    static void getFcmToken(){
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log
                        Log.d(TAG, token);
                        sendMessageToCocos("getFcmToken", token);
                    }
                });
        askNotificationPermission();
    }

    /**
     * initialIntent is cleared only after it has been handled, so the launch message reaches the
     * game once, even when handleIntent returns false.
     */
    public static void getInitialMessage(){
        Intent intent = AppActivity.initialIntent;
        if(intent != null){
            FirebaseSdk.handleIntent(intent, true);
            AppActivity.initialIntent = null;
        }
    }

    /**
     * Returns true once the message id is found in the receiver's cache, whether or not anything
     * is sent to JavaScript. The id is read from "google.message_id" and then from "message_id" as
     * a fallback.
     */
    public static boolean handleIntent(Intent intent, boolean fromInitialIntent){
        //  intent 里没有额外信息
        if(intent.getExtras() == null)
            return  false;

        Bundle messageBundle = intent.getExtras();
        String messageId = messageBundle.getString("google.message_id");

        if(messageId == null){
            messageId = messageBundle.getString("message_id");
        }

        Log.d("handleIntent", "messageId: "+ messageId);

        if(messageId == null)
            return false;

        // 检查是否包含对应的通知信息
        RemoteMessage notification = FirebaseMessagingReceiver.notifications.get(messageId);

        if(notification == null)
            return false;


        // Converted before the cache entry is removed, since the map is built from the cached
        // RemoteMessage.
        Map<String, Object> msg = FirebaseMessagingUtils.remoteMessageToMap(notification);
        // 检查消息是否通过 myFIrebaseMessaingService 发送
        RemoteMessage backup = MyFirebaseMessagingService.notifications.get(messageId);

//        从接收器缓存中删除该消息
        FirebaseMessagingReceiver.notifications.remove(messageId);

        // A message present in both caches has both entries removed and produces no JavaScript
        // call; only a message cached by the receiver alone is pushed.
        if(backup != null){
//        只删除服务缓存中的消息，不推到前端
            MyFirebaseMessagingService.notifications.remove(messageId);
        } else {
            String msgStr = "";
            String funcName = "";
//                    启动时的消息与打开应用时的消息分别推送
            if(fromInitialIntent){
                msgStr = new Gson().toJson(msg);
                funcName = "initialMessage";
            } else{
                msgStr = new Gson().toJson(msg);
                funcName = "onMessageOpenedApp";
            }

            sendMessageToCocos(funcName, msgStr);
        }
        return true;
    }

    /**
     * Must run before getFcmToken, because FirebaseMessaging.getInstance relies on the default
     * FirebaseApp this creates.
     */
    static void init(String projectId, String storageBucket, String apiKey, String appId){
        FirebaseOptions options =
                new FirebaseOptions.Builder()
                .setProjectId(projectId)
                .setStorageBucket(storageBucket)
                .setApplicationId(appId)
                .setApiKey(apiKey)
                .build();

        FirebaseApp.initializeApp(NativeUtil.appAct, options);
    }

    public static void sendForegroundMsg(RemoteMessage remoteMessage){
//        触发Cocos 前台消息接收
        sendMessageToCocos("foregroundMessage", new Gson().toJson(FirebaseMessagingUtils.remoteMessageToMap(remoteMessage)));
    }

    /**
     * Both arguments are placed inside single-quoted JavaScript literals, so they pass through
     * escapeJs first; for example, the token "a'b" becomes 'a\'b'.
     */
    public  static  void sendMessageToCocos(String funcName, String str){
//        trigger Cocos function
        CocosHelper.runOnGameThread(() -> {
            CocosJavascriptJavaBridge.evalString(String.format("window.FirebaseCall('%s', '%s')", escapeJs(funcName), escapeJs(str)));
        });
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value){
        // A null value comes back as null, which String.format writes as the text "null" inside
        // the quotes.
        if(value == null){
            return null;
        }
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again; for example, a\b becomes a\\b. U+2028 and U+2029 are replaced because
        // they end a line inside a JavaScript string literal.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }
}
