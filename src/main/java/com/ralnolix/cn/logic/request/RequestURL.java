/*
 * Maps each request-type constant from ConnectionConstant to the endpoint address of the backend.
 * getDefaultApiUrl holds every address written out in full under DEFAULT_BASE. getApiUrl swaps
 * that prefix for the configurable base, so one setting moves all endpoints together. A type with
 * no entry yields null from both methods.
 */
package com.ralnolix.cn.logic.request;

import com.ralnolix.cn.http.ConnectionConstant;

/**
 * Holds no instance state, so any instance gives the same result for the same type and base.
 */
public class RequestURL {

    /** The code's own server address. */
    public static final String DEFAULT_BASE = "https://api.lodging.example/";

    /**
     * The base address of the backend, a setting: the system property "lodging.api.base" when it
     * is given, else the code's own address.
     */
    public static String base = System.getProperty("lodging.api.base", DEFAULT_BASE);

    /**
     * Example: for LOGINREQUEST the table gives the default address. Cutting DEFAULT_BASE.length()
     * characters from its front leaves "api/member/login.json", which is appended to base. With
     * base left at its default, the result is the table entry unchanged.
     */
    public String getApiUrl(int type) {
        // base is read at each call, so assigning it later affects calls made from then on; the
        // system property itself is read only once, when the class is loaded.
        String url = getDefaultApiUrl(type);
        // The remainder has no leading slash, so a configured base must end with one, as
        // DEFAULT_BASE does. The null check keeps substring from running for an unknown type.
        return url == null ? null : base + url.substring(DEFAULT_BASE.length());
    }

    /**
     * Every entry must begin with DEFAULT_BASE exactly. getApiUrl removes a prefix by length
     * without checking it, so an entry with another prefix would lose the wrong characters.
     */
    private String getDefaultApiUrl(int type) {
        // Each case returns directly, so no break is needed, and the order of the cases has no
        // effect.
        switch (type) {
            case ConnectionConstant.LOGINREQUEST:
                return "https://api.lodging.example/api/member/login.json";
            case ConnectionConstant.LOGINOUTREQUEST:
                return "https://api.lodging.example/api/member/logout.json";
            case ConnectionConstant.REGISTREQUEST:
                return "https://api.lodging.example/api/member/register.json";
            case ConnectionConstant.SAVEPASSREQUEST:
                return "https://api.lodging.example/index/center/savePass";
            case ConnectionConstant.SMSSENDREQUEST:
                return "https://api.lodging.example/api/code/send.json";
            case ConnectionConstant.PROFILEREQUEST:
                return "https://api.lodging.example/api/member/profile.json";
            case ConnectionConstant.EXISTREQUEST:
                return "https://api.lodging.example/api/member/register/exist.json";
            case ConnectionConstant.AREAREQUEST:
                return "https://api.lodging.example/api/activity/page.json";

            case ConnectionConstant.CITYREQUEST:
                return "https://api.lodging.example/api/common/city.json";
            case ConnectionConstant.HOUSESEARCHREQUEST:
                return "https://api.lodging.example/api/house/search.json";
            case ConnectionConstant.HOUSEROOMREQUEST:
                return "https://api.lodging.example/api/house/rooms.json";
            case ConnectionConstant.SUPPLEMENTWORDSREQUEST:
                return "https://api.lodging.example/api/supplement/words.json";
            case ConnectionConstant.OCCUPANTLISTREQUEST:
                return "https://api.lodging.example/api/member/occupant/list.json";
            case ConnectionConstant.OCCUPANTADDREQUEST:
                return "https://api.lodging.example/api/member/occupant/add.json";
            case ConnectionConstant.OCCUPANTEDITREQUEST:
                return "https://api.lodging.example/api/member/occupant/edit.json";
            case ConnectionConstant.OCCUPANTDELETEREQUEST:
                return "https://api.lodging.example/api/member/occupant/delete.json";
            case ConnectionConstant.CAROUSELREQUEST:
                return "https://api.lodging.example/api/common/carousel.json";
            case ConnectionConstant.RECOMMENDREQUEST:
                return "https://api.lodging.example/api/house/recommend.json";
            case ConnectionConstant.COUPONREQUEST:
                return "https://api.lodging.example/api/member/coupon/list.json";
            case ConnectionConstant.COLLECTADDREQUEST:
                return "https://api.lodging.example/api/member/collect/add.json";
            case ConnectionConstant.COLLECTLISTREQUEST:
                return "https://api.lodging.example/api/member/collect/list.json";
            case ConnectionConstant.COLLECTCANCELREQUEST:
                return "https://api.lodging.example/api/member/collect/cancel.json";
            case ConnectionConstant.BINDINGPASSWORDVALIREQUEST:
                // Three password endpoints share the binding/password path: validation here, and
                // change and forget further down.
                return "https://api.lodging.example/api/member/binding/password/vali.json";
            case ConnectionConstant.BINDINGPHONEREQUEST:
                return "https://api.lodging.example/api/member/binding/phone.json";
            case ConnectionConstant.ORDERCREATEREQUEST:
                // Order endpoints, including the payment ones further down, all sit under the
                // order path.
                return "https://api.lodging.example/api/order/create.json";
            case ConnectionConstant.ORDERCANCELREQUEST:
                return "https://api.lodging.example/api/order/cancel.json";
            case ConnectionConstant.ORDERCOMMENTREQUEST:
                return "https://api.lodging.example/api/order/comment.json";
            case ConnectionConstant.ORDERLISTREQUEST:
                return "https://api.lodging.example/api/order/list.json";
            case ConnectionConstant.HOUSEDETAILREQUEST:
                return "https://api.lodging.example/api/house/detail.json";
            case ConnectionConstant.HOUSECOMMENTREQUEST:
                return "https://api.lodging.example/api/house/comment.json";
            case ConnectionConstant.PASSWORDCHANGEREQUEST:
                return "https://api.lodging.example/api/member/binding/password/change.json";
            case ConnectionConstant.COUPONCOUNTSREQUEST:
                return "https://api.lodging.example/api/member/coupon/counts.json";
            // CHOICEREQUEST has its own endpoint here, although JSONRequest parses its reply with
            // the coupon-list parser.
            case ConnectionConstant.CHOICEREQUEST:
                return "https://api.lodging.example/api/member/coupon/choice.json";
            case ConnectionConstant.HOTREQUEST:
                return "https://api.lodging.example/api/supplement/hot.json";
            case ConnectionConstant.SUPPLEMENTAREAREQUEST:
                return "https://api.lodging.example/api/supplement/area.json";
            // Order detail likewise has its own endpoint but shares the order-creation parser in
            // JSONRequest.
            case ConnectionConstant.ORDERDETAILREQUEST:
                return "https://api.lodging.example/api/order/detail.json";
            case ConnectionConstant.MESSAGEREQUEST:
                // Two message endpoints differ only in their last path part: page here, and list
                // for MESSAGELISTREQUEST.
                return "https://api.lodging.example/api/notice/message/page.json";
            case ConnectionConstant.MESSAGECOUNTREQUEST:
                return "https://api.lodging.example/api/notice/message/count.json";
            case ConnectionConstant.MESSAGEREADREQUEST:
                return "https://api.lodging.example/api/notice/message/read.json";
            case ConnectionConstant.FEEDBACKREQUEST:
                return "https://api.lodging.example/api/app/feedback.json";
            case ConnectionConstant.ORDERDELETEREQUEST:
                return "https://api.lodging.example/api/order/delete.json";
            case ConnectionConstant.NICKNAMEREQUEST:
                // Nickname, sex and birth are separate endpoints, one per profile field.
                return "https://api.lodging.example/api/member/nickname.json";
            case ConnectionConstant.SEXREQUEST:
                return "https://api.lodging.example/api/member/sex.json";
            case ConnectionConstant.BRITHREQUEST:
                return "https://api.lodging.example/api/member/birth.json";
            // The two payment types use sibling paths under order/pay.
            case ConnectionConstant.PAYALIPAYREQUEST:
                return "https://api.lodging.example/api/order/pay/alipay.json";
            case ConnectionConstant.THRIDLOGINREQUEST:
                return "https://api.lodging.example/api/member/thrid/login.json";
            case ConnectionConstant.THRIDBINDINGREQUEST:
                return "https://api.lodging.example/api/member/thrid/binding.json";
            // THRIDDETAILREQUEST resolves to a list path, not a detail one.
            case ConnectionConstant.THRIDDETAILREQUEST:
                return "https://api.lodging.example/api/member/thrid/list.json";
            case ConnectionConstant.OPENREQUEST:
                return "https://api.lodging.example/api/social/screen/open.json";
            case ConnectionConstant.PWDFORGETREQUEST:
                return "https://api.lodging.example/api/member/binding/password/forget.json";
            case ConnectionConstant.PAYWXREQUEST:
                return "https://api.lodging.example/api/order/pay/wxpay.json";
            case ConnectionConstant.MESSAGELISTREQUEST:
                return "https://api.lodging.example/api/notice/message/list.json";
            case ConnectionConstant.APPINFOREQUEST:
                return "https://api.lodging.example/api/app/info.json";
            case ConnectionConstant.PHONEPWDREQUEST:
                return "https://api.lodging.example/api/member/binding/phonePwd.json";
            case ConnectionConstant.INVITATIONREQUEST:
                return "https://api.lodging.example/api/member/invitation.json";
            case ConnectionConstant.COUPONCOUNTSALLREQUEST:
                return "https://api.lodging.example/api/member/coupon/countsAll.json";

            // The braces only scope the case; return leaves the switch either way.
            case ConnectionConstant.DOWNREQUEST: {
                return "https://api.lodging.example/api/app/version.json";
            }
            // Any type not listed returns null, which getApiUrl passes on unchanged.
            default:
                return null;
        }

    }

}
