// Stand-in for Mob's SMS verification SDK (cn.smssdk.SMSSDK).
// Plain stand-in: no SMS is sent. Asking for a code and submitting one both complete at once; every
// submitted code is accepted. The registered handlers hear of it on the main thread.
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;

    private static final List<EventHandler> sHandlers = new CopyOnWriteArrayList<>();

    public static void registerEventHandler(EventHandler handler) {
        if (handler != null && !sHandlers.contains(handler)) {
            sHandlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        sHandlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        complete(EVENT_GET_VERIFICATION_CODE, country, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        complete(EVENT_SUBMIT_VERIFICATION_CODE, country, phone);
    }

    private static void complete(final int event, String country, String phone) {
        final HashMap<String, Object> data = new HashMap<>();
        data.put("country", country);
        data.put("phone", phone);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : sHandlers) {
                handler.afterEvent(event, RESULT_COMPLETE, data);
            }
        });
    }
}
