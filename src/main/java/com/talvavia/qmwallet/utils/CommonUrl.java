package com.talvavia.qmwallet.utils;

public class CommonUrl {
    public static String baseUrl() {
        return "https://www.app-service.example";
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
