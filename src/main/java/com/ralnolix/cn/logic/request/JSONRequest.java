package com.ralnolix.cn.logic.request;

import android.content.Context;
import android.os.Handler;

import com.ralnolix.cn.http.connection.BaseRequestTask;
import com.ralnolix.cn.http.connection.ConnectionTask;
import com.ralnolix.cn.http.connection.IRequestCallback;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.json.JsonParseManager;

/**
 * Sends a request and routes the reply body to a parser chosen by the request type code.
 */
public class JSONRequest extends Request implements IRequestCallback {

    public JSONRequest(Handler handler, String interfaceUrl, Context context, int taskRequestType) {
        super(handler, interfaceUrl, context, taskRequestType);
    }

    public JSONRequest(String interfaceUrl) {
        super(interfaceUrl);
    }

    @Override
    protected ConnectionTask createConnectionTask() {
        BaseRequestTask requestTask = null;
        try {
            // If construction throws, null is returned and getJSONResponse then fails inside its
            // own catch, so no request is sent.
            requestTask = new BaseRequestTask(this, httpRequestUrl, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestTask;
    }

    @Override
    public void onReceiveData(String jsonStr) {
        MyLog.d("DebugjsonStr666666666", jsonStr);
        // The type codes are the same ones RequestURL maps to endpoints; a code with no case here
        // is received but never parsed, so nothing is sent to the handler.
        switch (type) {
            //登录模块
            case 1001:
                JsonParseManager.getInstance().LoginResponse(jsonStr, handler);
                break;

            //退出登录
            case 1002:
                // Logout replies go through the same parser as login.
                JsonParseManager.getInstance().LoginResponse(jsonStr, handler);
                break;

            //登录模块
            case 1003:
                JsonParseManager.getInstance().RegistResponse(jsonStr, handler);
                break;

            //登录模块
            case 1004:
                JsonParseManager.getInstance().SavePassResponse(jsonStr, handler);
                break;

            //登录模块
            case 1005:
                JsonParseManager.getInstance().ParseSmsResponse(jsonStr, handler);
                break;

            //个人资料
            case 1006:
                JsonParseManager.getInstance().ProfileResponse(jsonStr, handler);
                break;

            //登录模块
            case 1007:
                JsonParseManager.getInstance().ExistResponse(jsonStr, handler);
                break;

            //活动页面
            case 1010:
                JsonParseManager.getInstance().AreaResponse(jsonStr, handler);
                break;
            //城市列表
            case 1009:
                JsonParseManager.getInstance().CityResponse(jsonStr, handler);
                break;
            //房源搜索
            case 1011:
                JsonParseManager.getInstance().HouseSearchResponse(jsonStr, handler);
                break;
            //房源房间
            case 1012:
                JsonParseManager.getInstance().HouseRoomResponse(jsonStr, handler);
                break;
            //搜索词
            case 1013:
                JsonParseManager.getInstance().SupplementWordsResponse(jsonStr, handler);
                break;
            //入住人列表
            case 1014:
                JsonParseManager.getInstance().OccupantListResponse(jsonStr, handler);
                break;
            //新增入住人
            case 1015:
                JsonParseManager.getInstance().OccupantAddResponse(jsonStr, handler);
                break;
            //编辑入住人
            case 1016:
                // Editing reuses the add parser, so both send the same result message.
                JsonParseManager.getInstance().OccupantAddResponse(jsonStr, handler);
                break;
            //删除入住人
            case 1017:
                JsonParseManager.getInstance().OccupantDeleteResponse(jsonStr, handler);
                break;
            //轮播图
            case 1018:
                JsonParseManager.getInstance().CarouselResponse(jsonStr, handler);
                break;
            //推荐房源
            case 1019:
                JsonParseManager.getInstance().RecommendResponse(jsonStr, handler);
                break;

            //优惠券模块
            case 1020:
                JsonParseManager.getInstance().CouponResponse(jsonStr, handler);
                break;

            //添加收藏
            case 1021:
                JsonParseManager.getInstance().CollectionAddResponse(jsonStr, handler);
                break;

            //收藏记录
            case 1022:
                JsonParseManager.getInstance().CollectionResponse(jsonStr, handler);
                break;
            //取消收藏
            case 1023:
                JsonParseManager.getInstance().CollectionCancelResponse(jsonStr, handler);
                break;
            //绑定密码验证
            case 1024:
                JsonParseManager.getInstance().BindingPasswordResponse(jsonStr, handler);
                break;
            //绑定手机
            case 1025:
                JsonParseManager.getInstance().BindingPhoneResponse(jsonStr, handler);
                break;
            //订单确认(创建)
            case 1026:
                JsonParseManager.getInstance().OrderCreateResponse(jsonStr, handler);
                break;
            //取消订单
            case 1027:
                JsonParseManager.getInstance().OrderCancelResponse(jsonStr, handler);
                break;
            //评论
            case 1028:
                // Comment replies are parsed with the phone binding parser.
                JsonParseManager.getInstance().BindingPhoneResponse(jsonStr, handler);
                break;
            //订单列表
            case 1029:
                JsonParseManager.getInstance().OrderListResponse(jsonStr, handler);
                break;
            //房源详情
            case 1030:
                JsonParseManager.getInstance().HouseDetailResponse(jsonStr, handler);
                break;
            //评论列表
            case 1031:
                JsonParseManager.getInstance().CommentListResponse(jsonStr, handler);
                break;
            //修改密码
            case 1032:
                JsonParseManager.getInstance().ChangePasswordResponse(jsonStr, handler);
                break;
            //优惠券数量
            case 1033:
                JsonParseManager.getInstance().CouponCountsResponse(jsonStr, handler);
                break;
            //可用优惠券列表
            case 1034:
                // The available coupon list shares the parser of the full coupon list.
                JsonParseManager.getInstance().CouponResponse(jsonStr, handler);
                break;
            //热门
            case 1035:
                JsonParseManager.getInstance().HotResponse(jsonStr, handler);
                break;
            //区域
            case 1036:
                JsonParseManager.getInstance().SupplementAreaResponse(jsonStr, handler);
                break;
            //订单详情
            case 1037:
                // Order detail replies are parsed like order creation replies.
                JsonParseManager.getInstance().OrderCreateResponse(jsonStr, handler);
                break;
            //消息列表页面
            case 1038:
                JsonParseManager.getInstance().MessageResponse(jsonStr, handler);
                break;
            //消息条数
            case 1039:
                JsonParseManager.getInstance().MessageCountResponse(jsonStr, handler);
                break;
            //消息已读
            case 1040:
                JsonParseManager.getInstance().MessageReadResponse(jsonStr, handler);
                break;
            //反馈界面
            case 1041:
                JsonParseManager.getInstance().FeedbackResponse(jsonStr, handler);
                break;
            //删除订单
            case 1042:
                JsonParseManager.getInstance().OrderDeleteResponse(jsonStr, handler);
                break;

            case 1043:
                JsonParseManager.getInstance().NickNameResponse(jsonStr, handler);
                break;
            case 1044:
                JsonParseManager.getInstance().SexResponse(jsonStr, handler);
                break;
            case 1045:
                JsonParseManager.getInstance().BrithResponse(jsonStr, handler);
                break;

            case 1046:
                JsonParseManager.getInstance().AlipayResponse(jsonStr, handler);
                break;

            case 1047:
                JsonParseManager.getInstance().ThridLoginResponse(jsonStr, handler);
                break;

            case 1048:
                JsonParseManager.getInstance().ThridBindingResponse(jsonStr, handler);
                break;

            case 1049:
                JsonParseManager.getInstance().ThridDetailResponse(jsonStr, handler);
                break;

            case 1050:
                JsonParseManager.getInstance().OpenResponse(jsonStr, handler);
                break;

            case 1051:
                // Code 1051 goes through the login parser.
                JsonParseManager.getInstance().LoginResponse(jsonStr, handler);
                break;

            case 1052:
                JsonParseManager.getInstance().WxpayResponse(jsonStr, handler);
                break;
            case 1053:
                JsonParseManager.getInstance().MessageListResponse(jsonStr, handler);
                break;
            case 1054:
                JsonParseManager.getInstance().AppInfoResponse(jsonStr, handler);
                break;
            //修改密码
            case 1055:
                // Shares its parser with 1032.
                JsonParseManager.getInstance().ChangePasswordResponse(jsonStr, handler);
                break;
            //邀请
            case 1056:
                JsonParseManager.getInstance().InvatationResponse(jsonStr, handler);
                break;

            case 1057:
                JsonParseManager.getInstance().CouponCountAllResponse(jsonStr, handler);
                break;

            case 1058: {
                JsonParseManager.getInstance().DownResponse(jsonStr, handler);
            }
            break;
        }
    }

}
