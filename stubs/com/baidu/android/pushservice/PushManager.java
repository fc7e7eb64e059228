// Stand-in for Baidu push (com.baidu.android.pushservice), which no registry here serves.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

/**
 * The push service is not rebuilt here: startWork only logs that it was asked to start.
 */
public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
        Log.i("PushManager", "startWork: loginType=" + loginType + " apiKey=" + apiKey);
    }
}
