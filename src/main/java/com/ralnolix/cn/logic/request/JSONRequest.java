/*
 * Turns the raw text of a request's response into a call on the JsonParseManager singleton, chosen
 * by the request type given at construction. Request.getJSONResponse obtains a BaseRequestTask
 * from createConnectionTask, with this object as its callback. When the body arrives, the task
 * calls onReceiveData, which hands the string and this request's handler to the matching parser.
 * Parsing and the delivery of any result are left to that parser, which receives the handler it
 * may post to.
 */
package com.ralnolix.cn.logic.request;

import android.content.Context;
import android.os.Handler;

import com.ralnolix.cn.http.ConnectionConstant;
import com.ralnolix.cn.http.connection.BaseRequestTask;
import com.ralnolix.cn.http.connection.ConnectionTask;
import com.ralnolix.cn.http.connection.IRequestCallback;
import com.ralnolix.cn.util.MyLog;
import com.ralnolix.cn.util.json.JsonParseManager;

/**
 * The base class supplies sending, cancelling and error reporting; this subclass adds only the
 * task it sends and the dispatch of replies.
 */
public class JSONRequest extends Request implements IRequestCallback {

    /**
     * The type passed here is stored as Request.type, the switch key in onReceiveData. It must be
     * one of the ConnectionConstant values listed there, or the response is not parsed at all.
     */
    public JSONRequest(Handler handler, String interfaceUrl, Context context, int taskRequestType) {
        super(handler, interfaceUrl, context, taskRequestType);
    }

    /**
     * Sets only the URL. Context and handler stay null and type stays zero unless setType and
     * setHandler are called before a response comes in.
     */
    public JSONRequest(String interfaceUrl) {
        super(interfaceUrl);
    }

    @Override
    protected ConnectionTask createConnectionTask() {
        // requestTask starts as null so that the exception path returns null.
        BaseRequestTask requestTask = null;
        try {
            // The task is given this object as callback, which is how onReceiveData is reached.
            requestTask = new BaseRequestTask(this, httpRequestUrl, context);
        } catch (Exception e) {
            // A failed construction is only logged here and does not propagate.
            e.printStackTrace();
        }
        return requestTask;
    }

    @Override
    public void onReceiveData(String jsonStr) {
        // The whole response body goes to the debug log before parsing.
        MyLog.d("DebugjsonStr666666666", jsonStr);
        // There is no default branch, so a type that matches none of these cases drops the
        // response with no message to the handler.
        switch (type) {
            //登录模块
            case ConnectionConstant.LOGINREQUEST:
                // Each branch passes the same string and handler. A missing break would fall
                // through and run the next parser on the same body as well.
                JsonParseManager.getInstance().LoginResponse(jsonStr, handler);
                break;

            //退出登录
            case ConnectionConstant.LOGINOUTREQUEST:
                // Logout replies go through the same LoginResponse parser as logins, so any change
                // to that parser affects both.
                JsonParseManager.getInstance().LoginResponse(jsonStr, handler);
                break;

            //登录模块
            case ConnectionConstant.REGISTREQUEST:
                JsonParseManager.getInstance().RegistResponse(jsonStr, handler);
                break;

            //登录模块
            case ConnectionConstant.SAVEPASSREQUEST:
                JsonParseManager.getInstance().SavePassResponse(jsonStr, handler);
                break;

            //登录模块
            case ConnectionConstant.SMSSENDREQUEST:
                JsonParseManager.getInstance().ParseSmsResponse(jsonStr, handler);
                break;

            //个人资料
            case ConnectionConstant.PROFILEREQUEST:
                JsonParseManager.getInstance().ProfileResponse(jsonStr, handler);
                break;

            //登录模块
            case ConnectionConstant.EXISTREQUEST:
                JsonParseManager.getInstance().ExistResponse(jsonStr, handler);
                break;

            //活动页面
            case ConnectionConstant.AREAREQUEST:
                JsonParseManager.getInstance().AreaResponse(jsonStr, handler);
                break;
            //城市列表
            case ConnectionConstant.CITYREQUEST:
                JsonParseManager.getInstance().CityResponse(jsonStr, handler);
                break;
            //房源搜索
            case ConnectionConstant.HOUSESEARCHREQUEST:
                JsonParseManager.getInstance().HouseSearchResponse(jsonStr, handler);
                break;
            //房源房间
            case ConnectionConstant.HOUSEROOMREQUEST:
                JsonParseManager.getInstance().HouseRoomResponse(jsonStr, handler);
                break;
            //搜索词
            case ConnectionConstant.SUPPLEMENTWORDSREQUEST:
                JsonParseManager.getInstance().SupplementWordsResponse(jsonStr, handler);
                break;
            //入住人列表
            case ConnectionConstant.OCCUPANTLISTREQUEST:
                JsonParseManager.getInstance().OccupantListResponse(jsonStr, handler);
                break;
            //新增入住人
            case ConnectionConstant.OCCUPANTADDREQUEST:
                JsonParseManager.getInstance().OccupantAddResponse(jsonStr, handler);
                break;
            //编辑入住人
            case ConnectionConstant.OCCUPANTEDITREQUEST:
                // Editing an occupant reuses the add parser, so add and edit replies are handled
                // alike.
                JsonParseManager.getInstance().OccupantAddResponse(jsonStr, handler);
                break;
            //删除入住人
            case ConnectionConstant.OCCUPANTDELETEREQUEST:
                JsonParseManager.getInstance().OccupantDeleteResponse(jsonStr, handler);
                break;
            //轮播图
            case ConnectionConstant.CAROUSELREQUEST:
                JsonParseManager.getInstance().CarouselResponse(jsonStr, handler);
                break;
            //推荐房源
            case ConnectionConstant.RECOMMENDREQUEST:
                JsonParseManager.getInstance().RecommendResponse(jsonStr, handler);
                break;

            //优惠券模块
            case ConnectionConstant.COUPONREQUEST:
                JsonParseManager.getInstance().CouponResponse(jsonStr, handler);
                break;

            //添加收藏
            case ConnectionConstant.COLLECTADDREQUEST:
                // Adding, listing and cancelling favourites each go to a separate parser.
                JsonParseManager.getInstance().CollectionAddResponse(jsonStr, handler);
                break;

            //收藏记录
            case ConnectionConstant.COLLECTLISTREQUEST:
                JsonParseManager.getInstance().CollectionResponse(jsonStr, handler);
                break;
            //取消收藏
            case ConnectionConstant.COLLECTCANCELREQUEST:
                JsonParseManager.getInstance().CollectionCancelResponse(jsonStr, handler);
                break;
            //绑定密码验证
            case ConnectionConstant.BINDINGPASSWORDVALIREQUEST:
                JsonParseManager.getInstance().BindingPasswordResponse(jsonStr, handler);
                break;
            //绑定手机
            case ConnectionConstant.BINDINGPHONEREQUEST:
                JsonParseManager.getInstance().BindingPhoneResponse(jsonStr, handler);
                break;
            //订单确认(创建)
            case ConnectionConstant.ORDERCREATEREQUEST:
                JsonParseManager.getInstance().OrderCreateResponse(jsonStr, handler);
                break;
            //取消订单
            case ConnectionConstant.ORDERCANCELREQUEST:
                JsonParseManager.getInstance().OrderCancelResponse(jsonStr, handler);
                break;
            //评论
            case ConnectionConstant.ORDERCOMMENTREQUEST:
                JsonParseManager.getInstance().BindingPhoneResponse(jsonStr, handler);
                break;
            //订单列表
            case ConnectionConstant.ORDERLISTREQUEST:
                JsonParseManager.getInstance().OrderListResponse(jsonStr, handler);
                break;
            //房源详情
            case ConnectionConstant.HOUSEDETAILREQUEST:
                // House details and the house's comment list are separate requests with separate
                // parsers.
                JsonParseManager.getInstance().HouseDetailResponse(jsonStr, handler);
                break;
            //评论列表
            case ConnectionConstant.HOUSECOMMENTREQUEST:
                JsonParseManager.getInstance().CommentListResponse(jsonStr, handler);
                break;
            //修改密码
            case ConnectionConstant.PASSWORDCHANGEREQUEST:
                JsonParseManager.getInstance().ChangePasswordResponse(jsonStr, handler);
                break;
            //优惠券数量
            case ConnectionConstant.COUPONCOUNTSREQUEST:
                JsonParseManager.getInstance().CouponCountsResponse(jsonStr, handler);
                break;
            //可用优惠券列表
            case ConnectionConstant.CHOICEREQUEST:
                // The list of usable coupons is parsed by CouponResponse, the same parser used for
                // the full coupon list at COUPONREQUEST.
                JsonParseManager.getInstance().CouponResponse(jsonStr, handler);
                break;
            //热门
            case ConnectionConstant.HOTREQUEST:
                JsonParseManager.getInstance().HotResponse(jsonStr, handler);
                break;
            //区域
            case ConnectionConstant.SUPPLEMENTAREAREQUEST:
                JsonParseManager.getInstance().SupplementAreaResponse(jsonStr, handler);
                break;
            //订单详情
            case ConnectionConstant.ORDERDETAILREQUEST:
                // Order details reuse OrderCreateResponse, the parser of the order-creation reply.
                JsonParseManager.getInstance().OrderCreateResponse(jsonStr, handler);
                break;
            //消息列表页面
            case ConnectionConstant.MESSAGEREQUEST:
                // The message page, count and read mark are separate requests, each with a parser
                // of its own.
                JsonParseManager.getInstance().MessageResponse(jsonStr, handler);
                break;
            //消息条数
            case ConnectionConstant.MESSAGECOUNTREQUEST:
                JsonParseManager.getInstance().MessageCountResponse(jsonStr, handler);
                break;
            //消息已读
            case ConnectionConstant.MESSAGEREADREQUEST:
                JsonParseManager.getInstance().MessageReadResponse(jsonStr, handler);
                break;
            //反馈界面
            case ConnectionConstant.FEEDBACKREQUEST:
                JsonParseManager.getInstance().FeedbackResponse(jsonStr, handler);
                break;
            //删除订单
            case ConnectionConstant.ORDERDELETEREQUEST:
                JsonParseManager.getInstance().OrderDeleteResponse(jsonStr, handler);
                break;

            // Each of these three field updates has its own parser, unlike the shared ones above.
            case ConnectionConstant.NICKNAMEREQUEST:
                JsonParseManager.getInstance().NickNameResponse(jsonStr, handler);
                break;
            case ConnectionConstant.SEXREQUEST:
                JsonParseManager.getInstance().SexResponse(jsonStr, handler);
                break;
            case ConnectionConstant.BRITHREQUEST:
                JsonParseManager.getInstance().BrithResponse(jsonStr, handler);
                break;

            // The two payment request types, this one and PAYWXREQUEST further down, are parsed by
            // two different methods.
            case ConnectionConstant.PAYALIPAYREQUEST:
                JsonParseManager.getInstance().AlipayResponse(jsonStr, handler);
                break;

            // The three THRID types map one-to-one onto their own parsers.
            case ConnectionConstant.THRIDLOGINREQUEST:
                JsonParseManager.getInstance().ThridLoginResponse(jsonStr, handler);
                break;

            case ConnectionConstant.THRIDBINDINGREQUEST:
                JsonParseManager.getInstance().ThridBindingResponse(jsonStr, handler);
                break;

            case ConnectionConstant.THRIDDETAILREQUEST:
                JsonParseManager.getInstance().ThridDetailResponse(jsonStr, handler);
                break;

            case ConnectionConstant.OPENREQUEST:
                JsonParseManager.getInstance().OpenResponse(jsonStr, handler);
                break;

            // The forgotten-password reply is also parsed by LoginResponse, like login and logout
            // above.
            case ConnectionConstant.PWDFORGETREQUEST:
                JsonParseManager.getInstance().LoginResponse(jsonStr, handler);
                break;

            case ConnectionConstant.PAYWXREQUEST:
                JsonParseManager.getInstance().WxpayResponse(jsonStr, handler);
                break;
            // MESSAGELISTREQUEST has its own parser, separate from MessageResponse, which is used
            // for MESSAGEREQUEST above.
            case ConnectionConstant.MESSAGELISTREQUEST:
                JsonParseManager.getInstance().MessageListResponse(jsonStr, handler);
                break;
            case ConnectionConstant.APPINFOREQUEST:
                JsonParseManager.getInstance().AppInfoResponse(jsonStr, handler);
                break;
            //修改密码
            case ConnectionConstant.PHONEPWDREQUEST:
                // Setting a password by phone reuses ChangePasswordResponse, the same parser as
                // PASSWORDCHANGEREQUEST.
                JsonParseManager.getInstance().ChangePasswordResponse(jsonStr, handler);
                break;
            //邀请
            case ConnectionConstant.INVITATIONREQUEST:
                JsonParseManager.getInstance().InvatationResponse(jsonStr, handler);
                break;

            case ConnectionConstant.COUPONCOUNTSALLREQUEST:
                JsonParseManager.getInstance().CouponCountAllResponse(jsonStr, handler);
                break;

            // The braces only scope this case. The break after them still ends it, so it behaves
            // like the other branches.
            case ConnectionConstant.DOWNREQUEST: {
                JsonParseManager.getInstance().DownResponse(jsonStr, handler);
            }
            break;
        }
    }

}
