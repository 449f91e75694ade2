package com.ralnolix.cn.logic.request;

import com.ralnolix.cn.common.ConstantsValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.logic.response.order.Occupants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Builds the JSON bodies that StartNetRequest posts. Each method returns the body of one request;
 * the request code is chosen by the caller, so one body may serve several codes (for example the
 * order number body is sent for detail, cancel and delete). A null argument is sent as "", page
 * numbers, page sizes, room counts and scores are sent as numbers, everything else as text.
 */
public class RequestEntityFactory {

    private static RequestEntityFactory instance;

    private RequestEntityFactory() {
    }

    public static synchronized RequestEntityFactory getInstance() {
        if (instance == null) {
            instance = new RequestEntityFactory();
        }
        return instance;
    }

    /**
     * Puts the key and value pairs into one JSON object, in order: key, value, key, value...
     */
    private String body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                Object value = pairs[i + 1];
                json.put((String) pairs[i], value == null ? "" : value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Reads a whole number sent as text, such as a page number; blank or bad text gives 0.
     */
    private int number(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 登录 (1001) */
    public String LoginEntity(String deviceId, String loginName, String password, String version) {
        return body(ConstantsValues.DEVICEID, deviceId,
                ConstantsValues.LOGINNAME, loginName,
                ConstantsValues.PASSWORD, password,
                ConstantsValues.CLIENTVERSION, version);
    }

    /** 退出登录 (1002); the token travels in the request header. */
    public String LoginOutEntity() {
        return body();
    }

    /** 注册 (1003) */
    public String RegistEntity(String mobile, String password, String invitationCode, String deviceId,
                               String deviceToken, String clientType, String clientVersion,
                               String lng, String lat) {
        return body(ConstantsValues.MOBILE, mobile,
                ConstantsValues.PASSWORD, password,
                "invitationCode", invitationCode,
                ConstantsValues.DEVICEID, deviceId,
                "deviceToken", deviceToken,
                ConstantsValues.CLIENTTYPE, clientType,
                ConstantsValues.CLIENTVERSION, clientVersion,
                "lng", lng,
                "lat", lat);
    }

    /** 发送短信验证码 (1005); type is register, forget, rename or binding. */
    public String SmsEntity(String mobile, String type) {
        return body(ConstantsValues.MOBILE, mobile,
                ConstantsValues.TYPE, type);
    }

    /** 个人资料 (1006) */
    public String MemberProfileEntity() {
        return body();
    }

    /** 检测手机号和验证码 (1007) */
    public String ExistEntity(String mobile, String code) {
        return body(ConstantsValues.MOBILE, mobile,
                ConstantsValues.CODE, code);
    }

    /** 活动列表 (1010) */
    public String AreaEntity(String pageNo, String keyword) {
        return body(ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE,
                ConstantsValues.KEYWORD, keyword);
    }

    /** 房源搜索 (1011); sortType is ASC or DESC, prices are whole yuan as text. */
    public String HouseSearchEntity(String keyword, String lat, String lng, String priceBegin,
                                    String priceEnd, String sort, String sortType, String pageNo,
                                    String city) {
        return body(ConstantsValues.KEYWORD, keyword,
                "lat", lat,
                "lng", lng,
                "priceBegin", priceBegin,
                "priceEnd", priceEnd,
                "sort", sort,
                "sortType", sortType,
                ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE,
                ConstantsValues.CITY, city);
    }

    /** 房源详情 / 房间 (1030, 1012); the dates may be empty. */
    public String HouseRoomEntity(String houseId, String startDate, String endDate) {
        return body("houseId", houseId,
                "startDate", startDate,
                "endDate", endDate);
    }

    /** 搜索词 (1013) */
    public String SupplementWordsEntity(String keyword) {
        return body(ConstantsValues.KEYWORD, keyword);
    }

    /** 热门 / 区域 / 搜索词 / 推荐 (1035, 1036, 1013, 1019) by city name; "" for no city. */
    public String HotAreaEntity(String city) {
        return body(ConstantsValues.CITY, city);
    }

    /** 入住人列表 (1014) */
    public String OccupantListEntity(String token) {
        return body(ConstantsValues.TOKEN, token);
    }

    /** 新增入住人 (1015) */
    public String OccupantAddEntity(String token, String realname, String identityCard) {
        return body(ConstantsValues.TOKEN, token,
                "realname", realname,
                "identityCard", identityCard);
    }

    /** 编辑入住人 (1016) */
    public String OccupantEditEntity(String token, String id, String realname, String identityCard) {
        return body(ConstantsValues.TOKEN, token,
                "id", id,
                "realname", realname,
                "identityCard", identityCard);
    }

    /** 删除入住人 (1017) */
    public String OccupantDeleteEntity(String id) {
        return body("id", id);
    }

    /**
     * An empty body; sent for the carousel (1018), cities (1009), app info (1054), the open screen
     * (1050) and the version check (1058).
     */
    public String carouselEntity() {
        return body();
    }

    /** 优惠券列表 (1020); type is def, unusable or used. */
    public String CouponEntity(String pageNo, String type) {
        return body(ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE,
                ConstantsValues.TYPE, type);
    }

    /** 添加 / 取消收藏 (1021, 1023) */
    public String CollectAddEntity(String houseId) {
        return body("houseId", houseId);
    }

    /** 收藏记录 (1022) */
    public String CollectListEntity(String token, String pageNo) {
        return body(ConstantsValues.TOKEN, token,
                ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE);
    }

    /** 绑定密码验证 (1024) */
    public String BindingPasswordEntity(String password) {
        return body(ConstantsValues.PASSWORD, password);
    }

    /** 绑定手机 (1025) */
    public String BindingPhoneEntity(String mobile, String code) {
        return body(ConstantsValues.MOBILE, mobile,
                ConstantsValues.CODE, code);
    }

    /**
     * 创建订单 (1026). Dates are yyyy-M-d, couponType is coupon or voucher (empty when none), each
     * occupant is sent as its id, real name and identity card.
     */
    public String OrderCreateEntity(String roomId, String startDate, String endDate, String countRooms,
                                    String couponType, String mobile, List<Occupants> occupants,
                                    List<String> couponIds) {
        JSONArray occupantArray = new JSONArray();
        JSONArray couponArray = new JSONArray();
        try {
            if (occupants != null) {
                for (Occupants o : occupants) {
                    JSONObject item = new JSONObject();
                    item.put("id", o.getId() == null ? "" : o.getId());
                    item.put("realname", o.getRealname() == null ? "" : o.getRealname());
                    item.put("identityCard", o.getIdentityCard() == null ? "" : o.getIdentityCard());
                    occupantArray.put(item);
                }
            }
            if (couponIds != null) {
                for (String id : couponIds) {
                    couponArray.put(id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body("roomId", roomId,
                "startDate", startDate,
                "endDate", endDate,
                "countRooms", number(countRooms),
                "couponType", couponType,
                ConstantsValues.MOBILE, mobile,
                "occupants", occupantArray,
                "couponIds", couponArray);
    }

    /** 订单号; sent for order detail, cancel and delete (1037, 1027, 1042). */
    public String OrderDetailEntity(String orderNo) {
        return body(ConstantsValues.ORDERNO, orderNo);
    }

    /** 订单评论 (1028); score is the rating the guest gives. */
    public String OrderCommentEntity(String orderNo, String content, String houseId, String score) {
        double value = 0;
        try {
            value = Double.parseDouble(score.trim());
        } catch (Exception e) {
            value = 0;
        }
        return body(ConstantsValues.ORDERNO, orderNo,
                "houseId", houseId,
                ConstantsValues.CONTENT, content,
                ConstantsValues.SCORE, value);
    }

    /** 订单列表 (1029); type is all, create, travel or comment. */
    public String OrderListEntity(String pageNo, String type) {
        return body(ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE,
                ConstantsValues.TYPE, type);
    }

    /** 房源评论列表 (1031) */
    public String HouseCommentEntity(String houseId, String pageNo) {
        return body("houseId", houseId,
                ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE);
    }

    /** 修改密码 (1032, 1004): the current password and the new one. */
    public String ChangePasswordEntity(String password, String newPassword) {
        return body(ConstantsValues.PASSWORD, password,
                ConstantsValues.NEWPASSWORD, newPassword);
    }

    /** 未使用优惠券数量 (1033); MyFragment sends it as the unread message count body (1039). */
    public String CouponCountsEntity() {
        return body();
    }

    /** 可用优惠券 (1034); type is coupon or voucher, price may be empty. */
    public String ChoiceEntity(String pageNo, String type, String houseId, String price) {
        return body(ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE,
                ConstantsValues.TYPE, type,
                "houseId", houseId,
                ConstantsValues.PRICE, price);
    }

    /** 消息分页 (1038); type is order or sys. */
    public String MessageEntity(String pageNo, String type) {
        return body(ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE,
                ConstantsValues.TYPE, type);
    }

    /** 消息已读 (1040) */
    public String MessageReadEntity(String id) {
        return body("id", id);
    }

    /** 意见反馈 (1041) */
    public String tcEntity(String content, String mobile) {
        return body(ConstantsValues.CONTENT, content,
                ConstantsValues.MOBILE, mobile);
    }

    /** 昵称 (1043) */
    public String NickNameEntity(String nickname) {
        return body(ConstantsValues.NICKNAME, nickname);
    }

    /** 生日 (1045), as yyyy-MM-dd. */
    public String BrithEntity(String birth) {
        return body("birth", birth);
    }

    /** 性别 (1044) */
    public String SexEntity(String sex) {
        return body(ConstantsValues.SEX, sex);
    }

    /** 支付宝 / 微信支付 (1046, 1052) */
    public String PayAlipayEntity(String orderNo) {
        return body(ConstantsValues.ORDERNO, orderNo);
    }

    /** 第三方登录 (1047); type is qq, wechat or weibo. */
    public String ThridLoginEntity(String type, String uid, String sex, String nickname, String avatar,
                                   String deviceId, String deviceToken, String clientType,
                                   String clientVersion) {
        return body(ConstantsValues.TYPE, type,
                ConstantsValues.UID, uid,
                ConstantsValues.SEX, sex,
                ConstantsValues.NICKNAME, nickname,
                ConstantsValues.AVATAR, avatar,
                ConstantsValues.DEVICEID, deviceId,
                "deviceToken", deviceToken,
                ConstantsValues.CLIENTTYPE, clientType,
                ConstantsValues.CLIENTVERSION, clientVersion);
    }

    /** 第三方绑定 (1048) */
    public String ThridBindingEntity(String type, String uid, String sex, String nickname, String avatar) {
        return body(ConstantsValues.TYPE, type,
                ConstantsValues.UID, uid,
                ConstantsValues.SEX, sex,
                ConstantsValues.NICKNAME, nickname,
                ConstantsValues.AVATAR, avatar);
    }

    /** 已绑定第三方列表 (1049) */
    public String ThridDetailEntity() {
        return body();
    }

    /** 忘记密码 (1051): the phone, its SMS code and the new password. */
    public String ModifyPwdEntity(String mobile, String code, String password) {
        return body(ConstantsValues.MOBILE, mobile,
                ConstantsValues.CODE, code,
                ConstantsValues.PASSWORD, password);
    }

    /** 消息分类列表 (1053) */
    public String MessageListEntity() {
        return body();
    }

    /** 绑定手机号和密码 (1055) */
    public String PhonePwdEntity(String mobile, String password, String code) {
        return body(ConstantsValues.MOBILE, mobile,
                ConstantsValues.PASSWORD, password,
                ConstantsValues.CODE, code);
    }

    /** 邀请记录 (1056) */
    public String yqmEntity(String pageNo) {
        return body(ConstantsValues.PAGENO, number(pageNo),
                ConstantsValues.PAGESIZE, ConnectionConstant.PAGESIZE);
    }

    /** 优惠券数量 (1057); type is coupon or voucher. */
    public String CouponCountAllEntity(String type) {
        return body(ConstantsValues.TYPE, type);
    }
}
