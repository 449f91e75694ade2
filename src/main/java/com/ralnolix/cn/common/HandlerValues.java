/*
 * Names int codes for request outcomes, running from 0 for a network timeout through 61, then 99,
 * then 100 to 116 for bank, transaction and suggestion results. All are compile-time constants, so
 * their values are copied into reading classes at compile time. Most codes are unique, but a few
 * pairs share a value, and any code that compares codes sees each such pair as one.
 */
package com.ralnolix.cn.common;

public class HandlerValues {

	/**
	 * Codes 0 to 4 cover kinds of error (timeout, network, unknown, HTTP, data format); the
	 * success codes begin at 5.
	 */
	public static final int NETWORK_TIMEOUT_ERROR = 0;

	public static final int NETWORK_ERROR = 1;

	public static final int UNKNOWNERROR = 2;

	public static final int HTTPERROR = 3;

	public static final int DATAFORMATEERROR = 4;

	public static final int LOGINSUCCESS = 5;

	public static final int REGISTSUCCESS = 6;

	/**
	 * BITMAPOK and TIMEOK below both equal 7, so a received 7 cannot tell them apart, and a switch
	 * cannot list both as case labels because duplicate case labels do not compile.
	 */
	public static final int BITMAPOK = 7;

	public static final int TIMEOK = 7;

	public static final int REFLASHTIME = 8;

	public static final int FAIL = 9;

	public static final int GETBRCODESUCCESS = 10;

	public static final int GETTRADLISTESUCCESS = 11;

	public static final int GETTRADDETAILESUCCESS = 12;

	public static final int BACKMONEYSUCCESS = 13;

	public static final int SAVEPASSSUCCESS = 14;

	public static final int VERSIONSUCCESS = 15;

	public static final int SMSSUCCESS = 16;

	public static final int PROFILESUCCESS = 17;

	public static final int CITYSUCCESS = 18;

	public static final int AREASUCCESS = 19;

	public static final int HOUSESEARCHSUCCESS = 20;

	public static final int HOUSEROOMSUCCESS = 21;

	public static final int SUPPLEMENTWORDSSUCCESS = 22;

	public static final int OCCUPANTLISTSUCCESS = 23;

	public static final int OCCUPANTADDSUCCESS = 24;

	public static final int CAROUSELSSUCCESS = 25;

	public static final int RECOMMENDSSUCCESS = 26;

	public static final int COUPONSSUCCESS = 27;

	public static final int BINDINGPASSWORDSSUCCESS = 28;

	public static final int BINDINGPHONESSUCCESS = 29;

	public static final int COLLECTIONADDSSUCCESS = 30;

	public static final int COLLECTIONCANCELSSUCCESS = 31;

	public static final int ORDERLISTSSUCCESS = 32;

	public static final int OCCUPANTDELETESUCCESS = 33;

	public static final int ORDERCREATESSUCCESS = 34;

	public static final int HOUSEDETAILSSUCCESS = 35;

	public static final int CHANGEPASSWORDSSUCCESS = 36;

	public static final int COUPONCOUNTSSSUCCESS = 37;

	public static final int COMMENTLISTSSUCCESS = 38;

	public static final int HOTSSUCCESS = 39;

	public static final int SUPPLEMENTAREASSUCCESS = 40;

	public static final int ORDERCANCELSSUCCESS = 41;

	public static final int MESSAGESSUCCESS = 42;

	public static final int FEEDBACKSSUCCESS = 43;

	public static final int ORDERDELETESSUCCESS = 44;

	public static final int MESSAGECOUNTSSUCCESS = 45;

	public static final int MESSAGEREADSSUCCESS = 46;

	public static final int NICKNAMESSUCCESS = 47;

	public static final int SEXSSUCCESS = 48;

	/**
	 * BRITHSSUCCESS and ALIPAYSSUCCESS both equal 49, so they behave like the pair sharing 7:
	 * indistinguishable at runtime and not usable together as case labels.
	 */
	public static final int BRITHSSUCCESS = 49;

	public static final int ALIPAYSSUCCESS = 49;
	// 第三方登录
	public static final int THRIDLOGINSUCCESS = 50;

	// 第三方绑定
	public static final int THRIDBINDINGSUCCESS = 51;

	// 第三方详情
	public static final int THRIDDETAILSUCCESS = 52;

	// 开启
	public static final int OPENSUCCESS = 53;

	// 微信支付
	public static final int WXPAYSSUCCESS = 54;

	// app配置信息
	public static final int APPINFOSSUCCESS = 55;

	// 邀请
	public static final int INVITATIONSSUCCESS = 56;

	// 判断邮箱存在
	public static final int EXISTSSUCCESS = 57;

	// 优惠券数量
	public static final int COUPONCOUNTALLSSUCCESS = 58;

	// 注销登录
	public static final int LOGINOUTSUCCESS = 59;

	// 第三方绑定验证
	public static final int FAILCHECK = 60;

	// 交易成功
	public static final int DOWNSUCCESS = 61;
	
	//token失效
	public static final int TOKEN_DISABLE = 99;
	
	/**
	 * After TOKEN_DISABLE at 99, numbering resumes at 100, leaving 62 to 98 unassigned in this
	 * class; these bank and transaction codes mostly pair a success with the next number as its
	 * failure.
	 */
	public static final int COLLECTIONNEWSFAIL = 100;
	public static final int ADDBANKSUCCESS = 101;
	public static final int ADDBANKFAIL = 102;
	public static final int DELETEBANKSUCCESS = 103;
	public static final int DELETEBANKFAIL =  104;
	public static final int EFFECTIVEBANKSUCCESS = 105;
	public static final int EFFECTIVEBANKFAIL = 106;
	public static final int BANKDETAILSUCCESS = 107;
	public static final int BANKDETAILFAIL = 108;
	public static final int BANKSTATUSUCCESS = 109;
	public static final int SUPPORTBANKSTATUSUCCESS = 110;
	public static final int SUPPORTBANKSTATUFAIL = 111;
	public static final int QUERYTRANSATIONSUCCESS = 112;
	public static final int QUERYTRANSATIONFAIL = 113;
	public static final int QUERYTRANSACTIONDETAILSUCCESS = 114;
	public static final int QUERYTRANSACTIONDETAILFAIL = 115;
	public static final int SUGGESTIONSUCCESS = 116;
	/**
	 * BANKSTATUFAIL equals SUGGESTIONSUCCESS (116), so a 116 cannot be told apart from the
	 * suggestion success, while BANKSTATUSUCCESS at 109 has no failure code beside it.
	 */
	public static final int BANKSTATUFAIL = 116;
}
