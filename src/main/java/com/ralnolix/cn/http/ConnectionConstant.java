/*
 * Holds the client's HTTP endpoint table and server status codes as static constants. Most
 * endpoints come as a pair: an int request code that identifies the call and a path relative to
 * DEV_DOMAIN. The request codes run from 1001 to 1058, each used once. A separate block at 9997 to
 * 9999 sits apart from that range. Server status values are Strings, so they must be compared with
 * equals rather than ==.
 */
package com.ralnolix.cn.http;

public class ConnectionConstant {
	/**
	 * The only field here that is not final, so it can be reassigned at runtime, and each reader
	 * sees the current value rather than a constant inlined at compile time.
	 */
	public static boolean DEBUG = true;
	
	/**获取区域*/
	public static final int AREAREQUEST = 1010;
	public static final String AREAURL = "api/activity/page.json";
	
	/**系统参数*/
	public static final String RESULT_SUCCESS = "1";
	/**
	 * Paths below have no leading slash and this domain ends in one, so joining the two by plain
	 * concatenation puts exactly one slash between host and path.
	 */
	public static final String DEV_DOMAIN = "https://api.app-backend.example/";
	public static final String NOUSERMESSAGE = "100113";
	public static final String NEEDNOTI = "200";
	public static final String TOKEN_DISABLE = "100102";
	public static final String PHONE_UNUSED = "100111";//该手机号可用
	public static final String PHONE_USED = "300000";//该手机号已存在系统中
	/**
	 * Five items per page; for example, showing 12 items at this size takes 3 requests (5, 5 and
	 * 2).
	 */
	public static final int PAGESIZE = 5;

	/**优惠券*/
	public static final int COUPONCOUNTSREQUEST = 1033;  //未使用优惠券数量
	public static final String COUPONCOUNTSURL = "api/member/coupon/counts.json";
	/**
	 * The coupon list itself uses 1020, further down, not a number next to these two.
	 */
	public static final int CHOICEREQUEST = 1034;  //使用优惠券选择
	public static final String CHOICEURL = "api/member/coupon/choice.json";

	
	/**图片上传*/
	public static final String PICCOMMENTURL = "api/common/pic/comment.json";

	/** 用户*/
	public static final String brhId = null;
	public static final int PROFILEREQUEST = 1006;
	public static final String PROFILEURL = "api/member/profile.json";
	public static final int PASSWORDCHANGEREQUEST = 1032;//更换密码
	public static final String PASSWORDCHANGEURL = "api/member/binding/password/change.json";
	
	/**头像上传*/
	public static final int DOUSERPHOTOREQUEST = 1008;
	public static final String DOUSERPHOTOURL = "api/member/avatar.json";

	/**登录*/
	public static final int LOGINREQUEST = 1001;
	public static final String LOGINURL = "api/member/login.json";
	
	/**注册*/
	public static final int REGISTREQUEST = 1003;
	public static final String REGISTURL = "api/member/register.json";
	
	/**检测登录账号*/
	public static final int EXISTREQUEST = 1007;
	public static final String EXISTURL = "api/member/register/exist.json";
	
	/**保存密码*/
	public static final int SAVEPASSREQUEST = 1004;
	/**
	 * Unlike the other paths, this one has no api/ prefix and no .json suffix.
	 */
	public static final String SAVEPASSURL = "index/center/savePass";
	
	/**退出登录*/
	public static final int LOGINOUTREQUEST = 1002;
	public static final String LOGINOUTURL = "api/member/logout.json";
	
	/**发送短信验证码*/
	public static final int SMSSENDREQUEST = 1005;
	public static final String SMSSENDURL = "api/code/send.json";

	/**轮播图片拉取*/
	public static final int CAROUSELREQUEST = 1018;
	public static final String CAROUSELURL = "api/common/carousel.json";
	
	/**房型拉取*/
	public static final int HOUSEROOMREQUEST = 1012;
	public static final String HOUSEROOMURL = "api/house/rooms.json";

	/**首页推荐项*/
	public static final int RECOMMENDREQUEST = 1019;
	public static final String RECOMMENDURL = "api/house/recommend.json";
	
	/**获取城市列表*/
	public static final int CITYREQUEST = 1009;
	public static final String CITYURL = "api/common/city.json";
	
	/**房源搜索*/
	public static final int HOUSESEARCHREQUEST = 1011;
	public static final String HOUSESEARCHURL = "api/house/search.json";
	
	/**房源公寓*/
	public static final int HOUSEDETAILREQUEST = 1030;
	public static final String HOUSEDETAILURL = "api/house/detail.json";
	
	/**房源评论*/
	public static final int HOUSECOMMENTREQUEST = 1031;
	public static final String HOUSECOMMENTURL = "api/house/comment.json";
	
	/**热门信息拉取*/
	public static final int HOTREQUEST = 1035;
	public static final String HOTURL = "api/supplement/hot.json";
	
	/**区域信息拉取*/
	public static final int SUPPLEMENTAREAREQUEST = 1036;
	public static final String SUPPLEMENTAREAURL = "api/supplement/area.json";
	
	/***********************************************订单部分url***********************************************/
	
	/**新建订单*/
	public static final int ORDERCREATEREQUEST = 1026;
	public static final String ORDERCREATEURL = "api/order/create.json";
		
	/**修改订单取消下单*/
	public static final int ORDERCANCELREQUEST = 1027;
	public static final String ORDERCANCELURL = "api/order/cancel.json";
	
	/**订单评论接口*/
	public static final int ORDERCOMMENTREQUEST = 1028;
	public static final String ORDERCOMMENTURL = "api/order/comment.json";
	
	/**获取订单列表信息*/
	public static final int ORDERLISTREQUEST = 1029;
	public static final String ORDERLISTURL = "api/order/list.json";
	
	/**可输入信息拉取*/
	public static final int SUPPLEMENTWORDSREQUEST = 1013;
	public static final String SUPPLEMENTWORDSURL = "api/supplement/words.json";
	
	/**获取订单详情*/
	public static final int ORDERDETAILREQUEST = 1037;
	public static final String ORDERDETAILURL = "api/order/detail.json";
	
	/************************************************入住人部分URL***********************************************/
	
	/**获取入住人信息*/
	public static final int OCCUPANTLISTREQUEST = 1014;
	public static final String OCCUPANTLISTURL = "api/member/occupant/list.json";
	
	/**添加入住人*/
	public static final int OCCUPANTADDREQUEST = 1015;
	public static final String OCCUPANTADDURL = "api/member/occupant/add.json";
	
	/**修改入住人*/
	public static final int OCCUPANTEDITREQUEST = 1016;
	public static final String OCCUPANTEDITURL = "api/member/occupant/edit.json";
	
	/**删除入住人*/
	public static final int OCCUPANTDELETEREQUEST = 1017;
	public static final String OCCUPANTDELETEURL = "api/member/occupant/delete.json";
	
	/***********************************************************消息模块****************************************************/
	
	/**获取每个消息模块的第一条消息*/
	public static final int MESSAGEREQUEST = 1038;
	public static final String MESSAGEURL = "api/notice/message/page.json";
	
	/**获取用户未读消息*/
	public static final int MESSAGECOUNTREQUEST = 1039;
	public static final String MESSAGECOUNTURL = "api/notice/message/count.json";
	
	/**更新消息*/
	public static final int MESSAGEREADREQUEST = 1040;
	public static final String MESSAGEREADURL = "api/notice/message/read.json";
	
	/**用户意见反馈*/
	public static final int FEEDBACKREQUEST = 1041;
	public static final String FEEDBACKURL = "api/app/feedback.json";
	
	/**获取消息列表*/
	public static final int MESSAGELISTREQUEST = 1053;
	public static final String MESSAGELISTURL = "api/notice/message/list.json";
	
	/**********************************************用户模块****************************************************/
	
	/**用户删除订单*/
	public static final int ORDERDELETEREQUEST = 1042;
	public static final String ORDERDELETEURL = "api/order/delete.json";
	
	/**用户昵称修改*/
	public static final int NICKNAMEREQUEST = 1043;
	public static final String NICKNAMEURL = "api/member/nickname.json";
	
	/**用户性别修改*/
	public static final int SEXREQUEST = 1044;
	public static final String SEXURL = "api/member/sex.json";
	
	/**用户生日修改*/
	public static final int BRITHREQUEST = 1045;
	public static final String BRITHURL = "api/member/birth.json";
	
	/**用户绑定手机号*/
	public static final int BINDINGPHONEREQUEST = 1025;
	public static final String BINDINGPHONEURL = "api/member/binding/phone.json";
	
	/**验证密码*/
	public static final int BINDINGPASSWORDVALIREQUEST = 1024;
	public static final String BINDINGPASSWORDVALIURL = "api/member/binding/password/vali.json";
	
	/**添加收藏*/
	public static final int COLLECTADDREQUEST = 1021;
	public static final String COLLECTADDURL = "api/member/collect/add.json";
	
	/**收藏列表*/
	public static final int COLLECTLISTREQUEST = 1022;
	public static final String COLLECTLISTURL = "api/member/collect/list.json";
	
	/**取消收藏*/
	public static final int COLLECTCANCELREQUEST = 1023;
	public static final String COLLECTCANCELURL = "api/member/collect/cancel.json";
	
	/**第三方用户登录*/
	public static final int THRIDLOGINREQUEST = 1047;
	public static final String THRIDLOGINURL = "api/member/thrid/login.json";
	
	/**第三方用户绑定登录*/
	public static final int THRIDBINDINGREQUEST = 1048;
	public static final String THRIDBINDINGURL = "api/member/thrid/binding.json";
	
	/**第三方用户已绑定列表接口*/
	public static final int THRIDDETAILREQUEST = 1049;
	public static final String THRIDDETAILURL = "api/member/thrid/list.json";
	
	/***************************************************闪屏******************************************************/
	
	/**闪屏检查*/
	public static final int OPENREQUEST = 1050;
	public static final String OPENURL = "api/social/screen/open.json";
	
	/******************************************微信支付宝支付部分url********************************************/
	
	/**忘记密码*/
	public static final int PWDFORGETREQUEST = 1051;
	public static final String PWDFORGETURL = "api/member/binding/password/forget.json";
	
	/**获取AppId等app基本信息*/
	public static final int APPINFOREQUEST = 1054;
	public static final String APPINFOURL = "api/app/info.json";
	
	/**微信支付*/
	public static final int PAYWXREQUEST = 1052;
	public static final String PAYWXURL = "api/order/pay/wxpay.json";
	
	/**支付宝支付*/
	public static final int PAYALIPAYREQUEST = 1046;
	public static final String PAYALIPAYURL = "api/order/pay/alipay.json";
	
	/**提交手机号和密码*/
	public static final int PHONEPWDREQUEST = 1055;
	public static final String PHONEPWDURL = "api/member/binding/phonePwd.json";
	
	/**用户获取来源优惠券列表*/
	public static final int COUPONREQUEST = 1020;
	public static final String COUPONURL = "api/member/coupon/list.json";
	
	/**优惠券分享码数量*/
	public static final int COUPONCOUNTSALLREQUEST = 1057;
	public static final String COUPONCOUNTSALLURL = "api/member/coupon/countsAll.json";
	
	/**邀请优惠券面*/
	public static final int INVITATIONREQUEST  = 1056;
	public static final String INVITATIONURL = "api/member/invitation.json";
	
	
	/*******************************************App更新**********************************************/
	
	
	/**检查新版本*/
	public static final int DOWNREQUEST = 1058;
	public static final String DOWNURL = "api/app/version.json";
	
	/*******************************************保存优惠券信息到本地数据库**********************************************/
	public static final int BRANDFILE = 9998;
	public static final int COUPONFILE = 9997;
	public static final int RESERVEFILE = 9999;
}
