package com.ralnolix.cn.util.json;

import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.ralnolix.cn.common.HandlerValues;
import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.logic.response.AppInfoResponse;
import com.ralnolix.cn.logic.response.DownResponse;
import com.ralnolix.cn.logic.response.ExcuteResult;
import com.ralnolix.cn.logic.response.area.AreaResponse;
import com.ralnolix.cn.logic.response.login.LoginResponse;
import com.ralnolix.cn.logic.response.login.OpenResponse;
import com.ralnolix.cn.logic.response.login.PasswordResponse;
import com.ralnolix.cn.logic.response.login.ProfileResponse;
import com.ralnolix.cn.logic.response.login.RegistResponse;
import com.ralnolix.cn.logic.response.ms_reserve.CarouselResponse;
import com.ralnolix.cn.logic.response.ms_reserve.HouseCollectionResponse;
import com.ralnolix.cn.logic.response.ms_reserve.HouseResponse;
import com.ralnolix.cn.logic.response.ms_reserve.HouseRoomResponse;
import com.ralnolix.cn.logic.response.ms_reserve.RecommendResponse;
import com.ralnolix.cn.logic.response.ms_reserve.city.CityData;
import com.ralnolix.cn.logic.response.ms_reserve.comment.CommentListResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HotAreaResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.HouseSearchResponse;
import com.ralnolix.cn.logic.response.ms_reserve.search.WordsResponse;
import com.ralnolix.cn.logic.response.my.ThridBindingResponse;
import com.ralnolix.cn.logic.response.my.ThridListResponse;
import com.ralnolix.cn.logic.response.my.coupon.CouponResponse;
import com.ralnolix.cn.logic.response.my.invitation.InvitationResponse;
import com.ralnolix.cn.logic.response.my.message.MessageListResponse;
import com.ralnolix.cn.logic.response.my.message.MessageReadResponse;
import com.ralnolix.cn.logic.response.my.message.MessageResponse;
import com.ralnolix.cn.logic.response.my.occupant.OccupantAddResponse;
import com.ralnolix.cn.logic.response.my.occupant.OccupantResponse;
import com.ralnolix.cn.logic.response.order.OrderListResponse;
import com.ralnolix.cn.logic.response.order.OrderResponse;
import com.ralnolix.cn.logic.response.pay.WxpayResponse;
import com.ralnolix.cn.util.MyLog;

import java.util.List;

/**
 * Turns the reply bodies routed by JSONRequest into handler messages. Every parser posts exactly
 * one success code with the object the receiving screens cast msg.obj to, or the failure code
 * those screens handle: 9 with the ExcuteResult whose text they show, 100 on list screens, 4 on
 * screens that only know the generic error codes, and 60 where a screen drops the session when
 * the token is no longer valid. A body that cannot be read posts the failure code as well.
 */
public class JsonParseManager {

    /** Failure code of screens that handle neither 9 nor 100 (HandlerValues.DATAFORMATEERROR). */
    private static final int ERROR = HandlerValues.DATAFORMATEERROR;
    /** Failure code of the list screens. */
    private static final int LISTFAIL = HandlerValues.COLLECTIONNEWSFAIL;
    /** No special code for an invalid token; the plain failure code is used. */
    private static final int NONE = -1;

    private static JsonParseManager instance;

    private final Gson gson = new Gson();

    private JsonParseManager() {
    }

    public static synchronized JsonParseManager getInstance() {
        if (instance == null) {
            instance = new JsonParseManager();
        }
        return instance;
    }

    private void send(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    /**
     * The result posted when a body is not the expected JSON, so screens that show the server's
     * text still have one.
     */
    private ExcuteResult parseError() {
        ExcuteResult result = new ExcuteResult();
        result.setDescription("数据解析错误");
        return result;
    }

    private boolean isOk(ExcuteResult result) {
        return result != null && result.isSuccess();
    }

    private boolean isCode(ExcuteResult result, String code) {
        return result != null && code.equals(result.getCode());
    }

    /**
     * Reads the status part of a reply. Returns it when the reply says ok; otherwise posts the
     * failure and returns null. tokenWhat, when set, is posted instead of failWhat if the token is
     * no longer valid; a list failure code is posted after it too, for list screens that do not
     * read tokenWhat.
     */
    private ExcuteResult check(String json, Handler handler, int failWhat, int tokenWhat) {
        ExcuteResult result = null;
        try {
            result = gson.fromJson(json, ExcuteResult.class);
        } catch (Exception e) {
            MyLog.d("JsonParseManager", "bad reply: " + json);
        }
        if (result == null) {
            send(handler, failWhat, parseError());
            return null;
        }
        if (isOk(result)) {
            return result;
        }
        if (tokenWhat != NONE && isCode(result, ConnectionConstant.TOKEN_DISABLE)) {
            send(handler, tokenWhat, result);
            if (failWhat == LISTFAIL) {
                send(handler, failWhat, result);
            }
        } else {
            send(handler, failWhat, result);
        }
        return null;
    }

    /**
     * check, then reads the whole reply as cls. Returns null after posting failWhat when the reply
     * is not ok or cannot be read.
     */
    private <T> T parse(String json, Class<T> cls, Handler handler, int failWhat, int tokenWhat) {
        if (check(json, handler, failWhat, tokenWhat) == null) {
            return null;
        }
        try {
            T response = gson.fromJson(json, cls);
            if (response != null) {
                return response;
            }
        } catch (Exception e) {
            MyLog.d("JsonParseManager", "bad reply: " + json);
        }
        send(handler, failWhat, parseError());
        return null;
    }

    private <T> T parse(String json, Class<T> cls, Handler handler, int failWhat) {
        return parse(json, cls, handler, failWhat, NONE);
    }

    /** The "result" member of an ok reply, or null after posting failWhat. */
    private JsonElement result(String json, Handler handler, int failWhat, int tokenWhat) {
        JsonObject object = parse(json, JsonObject.class, handler, failWhat, tokenWhat);
        if (object == null) {
            return null;
        }
        JsonElement element = object.get("result");
        if (element == null || element.isJsonNull()) {
            send(handler, failWhat, parseError());
            return null;
        }
        return element;
    }

    /** A whole number held in "result"; null after posting failWhat. */
    private Integer count(String json, Handler handler, int failWhat, int tokenWhat) {
        JsonElement element = result(json, handler, failWhat, tokenWhat);
        if (element == null) {
            return null;
        }
        try {
            return element.getAsInt();
        } catch (Exception e) {
            send(handler, failWhat, parseError());
            return null;
        }
    }

    /** 登录, 退出登录, 忘记密码 (1001, 1002, 1051): 5 with the LoginResponse. */
    public void LoginResponse(String json, Handler handler) {
        LoginResponse response = parse(json, LoginResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.LOGINSUCCESS, response);
        }
    }

    /**
     * 注册 (1003): 6. LoginActivity reads the token of a LoginResponse here, so the reply is read
     * as one: its result carries the token like a login reply.
     */
    public void RegistResponse(String json, Handler handler) {
        LoginResponse response = parse(json, LoginResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.REGISTSUCCESS, response);
        }
    }

    /** 保存密码 (1004): 14 with the ExcuteResult. */
    public void SavePassResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, HandlerValues.FAIL, NONE);
        if (response != null) {
            send(handler, HandlerValues.SAVEPASSSUCCESS, response);
        }
    }

    /** 短信验证码 (1005): 16. */
    public void ParseSmsResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, HandlerValues.FAIL, NONE);
        if (response != null) {
            send(handler, HandlerValues.SMSSUCCESS, response);
        }
    }

    /** 个人资料 (1006): 17 with the ProfileResponse; 60 when the token is gone. */
    public void ProfileResponse(String json, Handler handler) {
        ProfileResponse response = parse(json, ProfileResponse.class, handler, HandlerValues.FAIL,
                HandlerValues.FAILCHECK);
        if (response != null) {
            send(handler, HandlerValues.PROFILESUCCESS, response);
        }
    }

    /**
     * 手机号和验证码检查 (1007): 57. The server's "phone unused" code counts as success here.
     */
    public void ExistResponse(String json, Handler handler) {
        ExcuteResult response = null;
        try {
            response = gson.fromJson(json, ExcuteResult.class);
        } catch (Exception e) {
            MyLog.d("JsonParseManager", "bad reply: " + json);
        }
        if (isCode(response, ConnectionConstant.PHONE_UNUSED)) {
            send(handler, HandlerValues.EXISTSSUCCESS, response);
            return;
        }
        response = check(json, handler, HandlerValues.FAIL, NONE);
        if (response != null) {
            send(handler, HandlerValues.EXISTSSUCCESS, response);
        }
    }

    /** 活动 (1010): 19 with the AreaPage. */
    public void AreaResponse(String json, Handler handler) {
        AreaResponse response = parse(json, AreaResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.AREASUCCESS, response.getResult());
        }
    }

    /** 城市列表 (1009): 18 with the List of CityData. */
    public void CityResponse(String json, Handler handler) {
        JsonElement element = result(json, handler, HandlerValues.FAIL, NONE);
        if (element == null) {
            return;
        }
        try {
            List<CityData> list = gson.fromJson(element, new TypeToken<List<CityData>>() {
            }.getType());
            send(handler, HandlerValues.CITYSUCCESS, list);
        } catch (Exception e) {
            send(handler, HandlerValues.FAIL, parseError());
        }
    }

    /** 房源搜索 (1011): 20 with the HouseSearchPage. */
    public void HouseSearchResponse(String json, Handler handler) {
        HouseSearchResponse response = parse(json, HouseSearchResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.HOUSESEARCHSUCCESS, response.getResult());
        }
    }

    /** 房间 (1012): 21 with the List of HouseRoomData. */
    public void HouseRoomResponse(String json, Handler handler) {
        HouseRoomResponse response = parse(json, HouseRoomResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.HOUSEROOMSUCCESS, response.getResult());
        }
    }

    /** 搜索词 (1013): 22 with the List of WordsData. */
    public void SupplementWordsResponse(String json, Handler handler) {
        WordsResponse response = parse(json, WordsResponse.class, handler, ERROR);
        if (response != null) {
            send(handler, HandlerValues.SUPPLEMENTWORDSSUCCESS, response.getResult());
        }
    }

    /** 入住人列表 (1014): 23 with the List of OccupantData. */
    public void OccupantListResponse(String json, Handler handler) {
        OccupantResponse response = parse(json, OccupantResponse.class, handler, ERROR);
        if (response != null) {
            send(handler, HandlerValues.OCCUPANTLISTSUCCESS, response.getResult());
        }
    }

    /** 新增 / 编辑入住人 (1015, 1016): 24 with the OccupantData. */
    public void OccupantAddResponse(String json, Handler handler) {
        OccupantAddResponse response = parse(json, OccupantAddResponse.class, handler, ERROR);
        if (response != null) {
            send(handler, HandlerValues.OCCUPANTADDSUCCESS, response.getResult());
        }
    }

    /** 删除入住人 (1017): 33. */
    public void OccupantDeleteResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, ERROR, NONE);
        if (response != null) {
            send(handler, HandlerValues.OCCUPANTDELETESUCCESS, response);
        }
    }

    /** 轮播图 (1018): 25 with the List of Photos. */
    public void CarouselResponse(String json, Handler handler) {
        CarouselResponse response = parse(json, CarouselResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.CAROUSELSSUCCESS, response.getResult());
        }
    }

    /** 推荐房源 (1019): 26 with the List of HouseSearchData. */
    public void RecommendResponse(String json, Handler handler) {
        RecommendResponse response = parse(json, RecommendResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.RECOMMENDSSUCCESS, response.getResult());
        }
    }

    /** 优惠券 / 可用优惠券 (1020, 1034): 27 with the CouponPage. */
    public void CouponResponse(String json, Handler handler) {
        CouponResponse response = parse(json, CouponResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.COUPONSSUCCESS, response.getResult());
        }
    }

    /** 添加收藏 (1021): 30. */
    public void CollectionAddResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, ERROR, NONE);
        if (response != null) {
            send(handler, HandlerValues.COLLECTIONADDSSUCCESS, response);
        }
    }

    /** 收藏列表 (1022): 20 with the HousePage, the type CollectionActivity reads. */
    public void CollectionResponse(String json, Handler handler) {
        HouseCollectionResponse response = parse(json, HouseCollectionResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.HOUSESEARCHSUCCESS, response.getResult());
        }
    }

    /** 取消收藏 (1023): 31. */
    public void CollectionCancelResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, ERROR, NONE);
        if (response != null) {
            send(handler, HandlerValues.COLLECTIONCANCELSSUCCESS, response);
        }
    }

    /** 密码验证 (1024): 28 when the password matched; a false result is posted as 9. */
    public void BindingPasswordResponse(String json, Handler handler) {
        PasswordResponse response = parse(json, PasswordResponse.class, handler, HandlerValues.FAIL);
        if (response == null) {
            return;
        }
        if (response.isResult()) {
            send(handler, HandlerValues.BINDINGPASSWORDSSUCCESS, response);
        } else {
            send(handler, HandlerValues.FAIL, response);
        }
    }

    /** 绑定手机, 订单评论 (1025, 1028): 29 with the Member (null when the reply has none). */
    public void BindingPhoneResponse(String json, Handler handler) {
        RegistResponse response = parse(json, RegistResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.BINDINGPHONESSUCCESS, response.getResult());
        }
    }

    /** 创建订单, 订单详情 (1026, 1037): 34 with the OrderRoomData. */
    public void OrderCreateResponse(String json, Handler handler) {
        OrderResponse response = parse(json, OrderResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.ORDERCREATESSUCCESS, response.getResult());
        }
    }

    /** 取消订单 (1027): 41. */
    public void OrderCancelResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, HandlerValues.FAIL, NONE);
        if (response != null) {
            send(handler, HandlerValues.ORDERCANCELSSUCCESS, response);
        }
    }

    /**
     * 订单列表 (1029): 32 with the OrderRoomPage. MyFragment drops the session on 60, and
     * OrderListActivity shows its error on 100, so an invalid token posts both.
     */
    public void OrderListResponse(String json, Handler handler) {
        OrderListResponse response = parse(json, OrderListResponse.class, handler, LISTFAIL,
                HandlerValues.FAILCHECK);
        if (response != null) {
            send(handler, HandlerValues.ORDERLISTSSUCCESS, response.getResult());
        }
    }

    /** 房源详情 (1030): 35 with the HouseData. */
    public void HouseDetailResponse(String json, Handler handler) {
        HouseResponse response = parse(json, HouseResponse.class, handler, ERROR);
        if (response != null) {
            send(handler, HandlerValues.HOUSEDETAILSSUCCESS, response.getResult());
        }
    }

    /** 评论列表 (1031): 38 with the CommentListPage. */
    public void CommentListResponse(String json, Handler handler) {
        CommentListResponse response = parse(json, CommentListResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.COMMENTLISTSSUCCESS, response.getResult());
        }
    }

    /** 修改密码, 绑定手机和密码 (1032, 1055): 36 with the Member. */
    public void ChangePasswordResponse(String json, Handler handler) {
        RegistResponse response = parse(json, RegistResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.CHANGEPASSWORDSSUCCESS, response.getResult());
        }
    }

    /** 优惠券数量 (1033): 37 with the List of Double (usable, unusable, used). */
    public void CouponCountsResponse(String json, Handler handler) {
        JsonElement element = result(json, handler, LISTFAIL, NONE);
        if (element == null) {
            return;
        }
        try {
            List<Double> counts = gson.fromJson(element, new TypeToken<List<Double>>() {
            }.getType());
            send(handler, HandlerValues.COUPONCOUNTSSSUCCESS, counts);
        } catch (Exception e) {
            send(handler, LISTFAIL, parseError());
        }
    }

    /** 热门 (1035): 39 with the List of HotAreaData. */
    public void HotResponse(String json, Handler handler) {
        HotAreaResponse response = parse(json, HotAreaResponse.class, handler, ERROR);
        if (response != null) {
            send(handler, HandlerValues.HOTSSUCCESS, response.getResult());
        }
    }

    /** 区域 (1036): 40 with the List of HotAreaData. */
    public void SupplementAreaResponse(String json, Handler handler) {
        HotAreaResponse response = parse(json, HotAreaResponse.class, handler, ERROR);
        if (response != null) {
            send(handler, HandlerValues.SUPPLEMENTAREASSUCCESS, response.getResult());
        }
    }

    /** 消息分页 (1038): 42 with the MessagePage. */
    public void MessageResponse(String json, Handler handler) {
        MessageResponse response = parse(json, MessageResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.MESSAGESSUCCESS, response.getResult());
        }
    }

    /** 未读消息数 (1039): 45 with an Integer; 60 when the token is gone. */
    public void MessageCountResponse(String json, Handler handler) {
        Integer count = count(json, handler, HandlerValues.FAIL, HandlerValues.FAILCHECK);
        if (count != null) {
            send(handler, HandlerValues.MESSAGECOUNTSSUCCESS, count);
        }
    }

    /** 消息已读 (1040): 46 with the MessageData. */
    public void MessageReadResponse(String json, Handler handler) {
        MessageReadResponse response = parse(json, MessageReadResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.MESSAGEREADSSUCCESS, response.getResult());
        }
    }

    /** 意见反馈 (1041): 43. */
    public void FeedbackResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, HandlerValues.FAIL, NONE);
        if (response != null) {
            send(handler, HandlerValues.FEEDBACKSSUCCESS, response);
        }
    }

    /** 删除订单 (1042): 44. */
    public void OrderDeleteResponse(String json, Handler handler) {
        ExcuteResult response = check(json, handler, LISTFAIL, NONE);
        if (response != null) {
            send(handler, HandlerValues.ORDERDELETESSUCCESS, response);
        }
    }

    /** 昵称 (1043): 47 with the ProfileResponse. */
    public void NickNameResponse(String json, Handler handler) {
        ProfileResponse response = parse(json, ProfileResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.NICKNAMESSUCCESS, response);
        }
    }

    /** 性别 (1044): 48 with the ProfileResponse. */
    public void SexResponse(String json, Handler handler) {
        ProfileResponse response = parse(json, ProfileResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.SEXSSUCCESS, response);
        }
    }

    /** 生日 (1045): 49 with the ProfileResponse. */
    public void BrithResponse(String json, Handler handler) {
        ProfileResponse response = parse(json, ProfileResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.BRITHSSUCCESS, response);
        }
    }

    /** 支付宝 (1046): 49 with the signed order String held in "result". */
    public void AlipayResponse(String json, Handler handler) {
        JsonElement element = result(json, handler, HandlerValues.FAIL, NONE);
        if (element == null) {
            return;
        }
        try {
            send(handler, HandlerValues.ALIPAYSSUCCESS, element.getAsString());
        } catch (Exception e) {
            send(handler, HandlerValues.FAIL, parseError());
        }
    }

    /** 第三方登录 (1047): 50 with the LoginResponse. */
    public void ThridLoginResponse(String json, Handler handler) {
        LoginResponse response = parse(json, LoginResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.THRIDLOGINSUCCESS, response);
        }
    }

    /** 第三方绑定 (1048): 51 with the ThridBindingData. */
    public void ThridBindingResponse(String json, Handler handler) {
        ThridBindingResponse response = parse(json, ThridBindingResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.THRIDBINDINGSUCCESS, response.getResult());
        }
    }

    /** 已绑定第三方列表 (1049): 52 with the List of ThridBindingData. */
    public void ThridDetailResponse(String json, Handler handler) {
        ThridListResponse response = parse(json, ThridListResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.THRIDDETAILSUCCESS, response.getResult());
        }
    }

    /** 闪屏 (1050): 53 with the OpenResponse, which SplashActivity reads. */
    public void OpenResponse(String json, Handler handler) {
        OpenResponse response = parse(json, OpenResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.OPENSUCCESS, response);
        }
    }

    /** 微信支付 (1052): 54 with the WxData. */
    public void WxpayResponse(String json, Handler handler) {
        WxpayResponse response = parse(json, WxpayResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.WXPAYSSUCCESS, response.getResult());
        }
    }

    /** 消息分类列表 (1053): 42 with the List of MessageListData. */
    public void MessageListResponse(String json, Handler handler) {
        MessageListResponse response = parse(json, MessageListResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.MESSAGESSUCCESS, response.getResult());
        }
    }

    /** App信息 (1054): 55 with the AppInfoResponse, which SplashActivity reads. */
    public void AppInfoResponse(String json, Handler handler) {
        AppInfoResponse response = parse(json, AppInfoResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.APPINFOSSUCCESS, response);
        }
    }

    /** 邀请记录 (1056): 56 with the InvitationPage. */
    public void InvatationResponse(String json, Handler handler) {
        InvitationResponse response = parse(json, InvitationResponse.class, handler, LISTFAIL);
        if (response != null) {
            send(handler, HandlerValues.INVITATIONSSUCCESS, response.getResult());
        }
    }

    /** 优惠券数量 (1057): 58 with an Integer. */
    public void CouponCountAllResponse(String json, Handler handler) {
        Integer count = count(json, handler, LISTFAIL, NONE);
        if (count != null) {
            send(handler, HandlerValues.COUPONCOUNTALLSSUCCESS, count);
        }
    }

    /** 版本检查 (1058): 61 with the DownData. */
    public void DownResponse(String json, Handler handler) {
        DownResponse response = parse(json, DownResponse.class, handler, HandlerValues.FAIL);
        if (response != null) {
            send(handler, HandlerValues.DOWNSUCCESS, response.getResult());
        }
    }
}
