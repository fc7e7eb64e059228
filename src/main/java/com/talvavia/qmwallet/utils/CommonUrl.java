package com.talvavia.qmwallet.utils;

public class CommonUrl {
    // The system property qmwallet.baseUrl points the app at another server (the stand-in in stubs/).
    public static String baseUrl() {
        return System.getProperty("qmwallet.baseUrl", "https://www.app-service.example");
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
