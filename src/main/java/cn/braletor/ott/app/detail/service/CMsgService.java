/*
 * Bound service that receives strings from other components through a Messenger. The "msg_key"
 * text of each incoming Message is logged, posted on the default EventBus as a MsgEvent, and
 * answered through replyTo with a fixed text under the same key in a message whose what is 1.
 */
package cn.braletor.ott.app.detail.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.braletor.ott.eventBean.MsgEvent;

import de.greenrobot.event.EventBus;

public class CMsgService extends Service {
    private static final String TAG = CMsgService.class.getSimpleName();

    /**
     * The handler is built during field initialisation, so it handles messages on the thread that
     * creates the service.
     */
    private MsgHandler handler = new MsgHandler();
    public Messenger messenger = new Messenger(handler);

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void postMsgEvent(String msg) {
        EventBus.getDefault().post(new MsgEvent(msg));
    }

    private void sendReply(Message message) {
        Messenger replyMessenger = message.replyTo;
        // the sender may not expect a reply
        if (replyMessenger == null) {
            return;
        }
        // The reply uses the same "msg_key" key, so a sender can read it the same way it wrote its
        // request.
        Message msgReply = Message.obtain(null, 1);
        Bundle bundle = new Bundle();
        bundle.putString("msg_key", "MainService receive main msg success !");
        msgReply.setData(bundle);
        try {
            replyMessenger.send(msgReply);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "msg :" + msg.getData().getString("msg_key"));
            postMsgEvent(msg.getData().getString("msg_key"));
            sendReply(msg);
            super.handleMessage(msg);
        }
    }
}
