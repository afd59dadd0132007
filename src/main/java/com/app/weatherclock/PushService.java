package com.app.weatherclock;

import android.os.Message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

/**
 * Firebase's messaging service for the app's topics (air alerts of a station, the saved city ids, buyers): a
 * data message is handed to apiService.pushHandler as the JSON object that getNotification reads (id, type,
 * title, description, minver, maxver). The handler exists while apiService runs, as the app's other static
 * handlers do for their screens.
 */
public class PushService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (apiService.pushHandler != null && !remoteMessage.getData().isEmpty()) {
            Message msg = new Message();
            msg.obj = new JSONObject(remoteMessage.getData()).toString();
            apiService.pushHandler.sendMessage(msg);
        }
    }
}
