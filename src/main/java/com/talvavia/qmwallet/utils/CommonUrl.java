package com.talvavia.qmwallet.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CommonUrl {
    // The system property qmwallet.baseUrl points the app at another server (such as the test server in stubs/).
    public static String baseUrl() {
        return System.getProperty("qmwallet.baseUrl", "https://www.app-service.example");
    }

    // Pages of the app's own server (the host of baseUrl()): the only ones a WebView with JS bridges keeps.
    public static boolean isOwnPage(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl()).getHost());
    }

    // Hands another site's link to the system (a browser); nothing opens when no app takes it.
    public static void openElsewhere(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    public static String aLiUrl() {
        return "http://files.app-storage.example";
    }

    // 协议请求地址
    public static String agreementUrl() {
        return "/Application/loginProtocol";
    }

    public static String footPrintUrl() {
        return "/Application/getUserVisit";
    }
}
