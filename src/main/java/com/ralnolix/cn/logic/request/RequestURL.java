package com.ralnolix.cn.logic.request;

public class RequestURL {

    /** The code's own server address. */
    public static final String DEFAULT_BASE = "https://api.lodging.example/";

    /**
     * The base address of the backend, a setting: the system property "lodging.api.base" when it
     * is given, else the code's own address.
     */
    public static String base = System.getProperty("lodging.api.base", DEFAULT_BASE);

    public String getApiUrl(int type) {
        String url = getDefaultApiUrl(type);
        return url == null ? null : base + url.substring(DEFAULT_BASE.length());
    }

    /**
     * Maps a request type code to its endpoint. Unknown codes give null. The codes match the cases
     * in JSONRequest.onReceiveData, so a new endpoint needs an entry in both.
     */
    private String getDefaultApiUrl(int type) {
        switch (type) {
            case 1001:
                return "https://api.lodging.example/api/member/login.json";
            case 1002:
                return "https://api.lodging.example/api/member/logout.json";
            case 1003:
                return "https://api.lodging.example/api/member/register.json";
            case 1004:
                return "https://api.lodging.example/index/center/savePass";
            case 1005:
                return "https://api.lodging.example/api/code/send.json";
            case 1006:
                return "https://api.lodging.example/api/member/profile.json";
            case 1007:
                return "https://api.lodging.example/api/member/register/exist.json";
            case 1010:
                return "https://api.lodging.example/api/activity/page.json";

            case 1009:
                return "https://api.lodging.example/api/common/city.json";
            case 1011:
                return "https://api.lodging.example/api/house/search.json";
            case 1012:
                return "https://api.lodging.example/api/house/rooms.json";
            case 1013:
                return "https://api.lodging.example/api/supplement/words.json";
            case 1014:
                return "https://api.lodging.example/api/member/occupant/list.json";
            case 1015:
                return "https://api.lodging.example/api/member/occupant/add.json";
            case 1016:
                return "https://api.lodging.example/api/member/occupant/edit.json";
            case 1017:
                return "https://api.lodging.example/api/member/occupant/delete.json";
            case 1018:
                return "https://api.lodging.example/api/common/carousel.json";
            case 1019:
                return "https://api.lodging.example/api/house/recommend.json";
            case 1020:
                return "https://api.lodging.example/api/member/coupon/list.json";
            case 1021:
                return "https://api.lodging.example/api/member/collect/add.json";
            case 1022:
                return "https://api.lodging.example/api/member/collect/list.json";
            case 1023:
                return "https://api.lodging.example/api/member/collect/cancel.json";
            case 1024:
                return "https://api.lodging.example/api/member/binding/password/vali.json";
            case 1025:
                return "https://api.lodging.example/api/member/binding/phone.json";
            case 1026:
                return "https://api.lodging.example/api/order/create.json";
            case 1027:
                return "https://api.lodging.example/api/order/cancel.json";
            case 1028:
                return "https://api.lodging.example/api/order/comment.json";
            case 1029:
                return "https://api.lodging.example/api/order/list.json";
            case 1030:
                return "https://api.lodging.example/api/house/detail.json";
            case 1031:
                return "https://api.lodging.example/api/house/comment.json";
            case 1032:
                return "https://api.lodging.example/api/member/binding/password/change.json";
            case 1033:
                return "https://api.lodging.example/api/member/coupon/counts.json";
            case 1034:
                return "https://api.lodging.example/api/member/coupon/choice.json";
            case 1035:
                return "https://api.lodging.example/api/supplement/hot.json";
            case 1036:
                return "https://api.lodging.example/api/supplement/area.json";
            case 1037:
                return "https://api.lodging.example/api/order/detail.json";
            case 1038:
                return "https://api.lodging.example/api/notice/message/page.json";
            case 1039:
                return "https://api.lodging.example/api/notice/message/count.json";
            case 1040:
                return "https://api.lodging.example/api/notice/message/read.json";
            case 1041:
                return "https://api.lodging.example/api/app/feedback.json";
            case 1042:
                return "https://api.lodging.example/api/order/delete.json";
            case 1043:
                return "https://api.lodging.example/api/member/nickname.json";
            case 1044:
                return "https://api.lodging.example/api/member/sex.json";
            case 1045:
                return "https://api.lodging.example/api/member/birth.json";
            case 1046:
                return "https://api.lodging.example/api/order/pay/alipay.json";
            case 1047:
                return "https://api.lodging.example/api/member/thrid/login.json";
            case 1048:
                return "https://api.lodging.example/api/member/thrid/binding.json";
            case 1049:
                return "https://api.lodging.example/api/member/thrid/list.json";
            case 1050:
                return "https://api.lodging.example/api/social/screen/open.json";
            case 1051:
                return "https://api.lodging.example/api/member/binding/password/forget.json";
            case 1052:
                return "https://api.lodging.example/api/order/pay/wxpay.json";
            case 1053:
                return "https://api.lodging.example/api/notice/message/list.json";
            case 1054:
                return "https://api.lodging.example/api/app/info.json";
            case 1055:
                return "https://api.lodging.example/api/member/binding/phonePwd.json";
            case 1056:
                return "https://api.lodging.example/api/member/invitation.json";
            case 1057:
                return "https://api.lodging.example/api/member/coupon/countsAll.json";

            // Code 1058 is the highest; 1008 has no entry and returns null.
            case 1058: {
                return "https://api.lodging.example/api/app/version.json";
            }
            default:
                return null;
        }

    }

}
