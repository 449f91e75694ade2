/*
 * Names a set of string keys and holds one process-wide map from such a key to a Handler.
 */
package com.ralnolix.cn.logic.handler;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求接口队列映射表
 **/

public class HandlerMap {
    //登录和注册模块的KEY
    public static final String loginKey = "loginkey";
    //登录和注册模块的KEY
    public static final String phoneKey = "phonekey";
    //个人中心模块的KEY
    public static final String personcenterKey = "personcenterKey";
    //收藏记录模块的KEY
    public static final String collectionKey = "collectionKey";
    //游览历史模块的KEY
    public static final String historyrKey = "historyKey";
    //入住人模块的KEY
    public static final String userInfoKey = "userInfoKey";
    public static final String myCouponKey = "myCouponKey";
    public static final String mainKey = "mainKey";
    public static final String memberCardKey = "memberCardKey";
    //优惠券详情模块的KEY
    public static final String couponDetailKey = "couponDetailKey";
    public static final String allNewsKey = "allNewsKey";

    /**
     * Public, static and unsynchronized. A put under an existing key replaces the earlier Handler,
     * and a get for a key never put returns null.
     */
    public static Map<String, Handler> handlerMap = new HashMap<String, Handler>();

}
