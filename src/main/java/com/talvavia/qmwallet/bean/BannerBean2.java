package com.talvavia.qmwallet.bean;

/**
 * Item type of RestApi.getBannerDataNew and postRegister. No caller reads its content, so it
 * holds no fields.
 */
public class BannerBean2 {}
