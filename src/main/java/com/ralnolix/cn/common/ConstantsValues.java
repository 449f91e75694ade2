/*
 * Gathers string constants whose values are lowercase or camelCase keys such as "ok", "token" and
 * "pageNo", plus two int constants near the end. Every field is public static final and set from a
 * literal, so each is a compile-time constant and javac copies its value into any class that reads
 * it; a changed value only reaches classes recompiled against the new one. Java string comparison
 * is case-sensitive, so callers should reference the constant rather than retype the literal.
 */
package com.ralnolix.cn.common;

public class ConstantsValues {

	public static final String OK = "ok";

	public static final String SIGN = "sign";
	
	public static final String REQ = "req";
	
	public static final String DEALERIDS = "dealerids";

	public static final String KEY = "key";

	public static final String KEYWORD = "keyword";
	
	public static final String RECID = "recid";

	public static final String GG = "gg";

	public static final String MOBILE = "mobile";

	public static final String CODE = "code";

	public static final String USERINFO = "userinfo";

	public static final String USERNAME = "username";

	public static final String MEMBERID = "memberid";

	public static final String CAR = "car";

	/**
	 * LOGINNAME and LOGIN are distinct keys: the first value is camelCase "loginName", the second
	 * is "login".
	 */
	public static final String LOGINNAME = "loginName";
	public static final String LOGIN = "login";

	public static final String CARNO = "carno";

	/**
	 * The field DEVICDE maps to "device", while DEVICEID further down maps to "deviceId"; the two
	 * are separate keys.
	 */
	public static final String DEVICDE = "device";

	public static final String DEALERID = "dealerid";

	public static final String SECRETKEY = "YOUR_SECRET_KEY";

	public static final String APPKEY = "YOUR_APP_KEY";

	public static final String TIME = "time";

	public static final String LOCATION = "location";

	public static final String GEOCODING = "geocoding";

	public static final String QRCODE = "qrCode";

	public static final String STORECODE = "storeCode";
	public static final String STOREID = "storeId";
	public static final String VENDERNAME = "venderName";

	public static final String PASSPORTID = "passportId";

	public static final String PAGENO = "pageNo";

	public static final String PAGESIZE = "pageSize";

	public static final String ORDERNO = "orderNo";

	public static final String TOKEN = "token";

	public static final String CONTENT = "content";

	public static final String TYPE = "type";
	
	public static final String FLAG = "flag";

	public static final String PHONE = "phone";

	public static final String PASSWORD = "password";

	public static final String REGISTER = "register";

	/**
	 * CHILD's value is "childNo", not "child", so the field name alone does not give the key.
	 */
	public static final String CHILD = "childNo";

	public static final String OPERATORID = "operatorId";

	public static final String VALIDATION = "validation";

	public static final String NEWPASSWORD = "newpassword";

	public static final String PID = "pid";

	public static final String INTIME = "intime";

	public static final String ISTOPERSONAL = "istopersonal";

	public static final String COUNT = "count";

	public static final String ORIGIN = "origin";

	public static final String HASUSERINFO = "hasUserInfo";

	public static final String SOURCE = "source";

	/**
	 * CARVERSION is the one value here written with an underscore, "car_version".
	 */
	public static final String CARVERSION = "car_version";
	public static final String CERTIFIEDSTATUS = "certifiedStatus";

	public static final String CITY = "city";
	
	public static final String DEVICEID = "deviceId";
	
	public static final String CLIENTTYPE = "clientType";
	
	public static final String CLIENTVERSION = "clientVersion";
	
	public static final String TRY = "try";
	
	public static final String OPENTIME = "opentime";
	
	public static final String CLOSETIME = "closetime";
	
	public static final String TYPESTRING = "typestring";
	
	/**
	 * Like several values nearby this one is camelCase, so a lowercase "alreadyrequestuserinfo"
	 * would be a different key.
	 */
	public static final String ALREADYREQUESTUSERINFO = "alreadyRequestUserInfo";
	public static final String BRANDNAME = "brandname";
	public static final String BRANDID = "brandid";
	public static final String BRANDDATA = "branddata";
	public static final String NEWS = "news";
	public static final String NEWSDATA = "newsdata";
	
	public static final String CARSHARE = "carshare";
	
	public static final String WEIBO = "weibo";
	public static final String FORWEIBOTOKEN = "forweibotoken";
	public static final String WEIBOTYPE = "weibotype";
	
	/**
	 * MEMBERTOKEN ("memberToken") and TOKEN ("token") are different strings and do not stand in
	 * for each other.
	 */
	public static final String MEMBERTOKEN = "memberToken";
	
	public static final String CARS = "cars";
	public static final String AVATAR = "avatar";
	public static final String SEX = "sex";
	public static final String STATUS = "status";
	public static final String NICKNAME = "nickname";
	public static final String VERSION = "version";
	public static final String QTYPE = "qtype";
	public static final String COMMENT = "comment";
	public static final String QUESTION = "question";
	public static final String PROBLEM = "problem";
	public static final String SHOPNAME = "shopname";
	public static final String IMGS = "imgs";
	
	public static final String HASBRAND = "hasbrand";
	
	public static final String DEALER = "dealer";
	
	public static final String UID = "uid";
	
	
	/**
	 * NOTIFICATIONID and NEWSNOTIFICATIONID are the only int constants in this class; their
	 * values, 8080 and 994, differ, so the two never collide as ids.
	 */
	public static final int NOTIFICATIONID = 8080;
	public static final int NEWSNOTIFICATIONID = 994;
	/**
	 * MPUSHENABLE's value matches the name of StaticValues.mPushEnable, and HASUSERINFO's matches
	 * StaticValues.hasUserInfo; the match is by spelling only, and nothing in these files links
	 * them.
	 */
	public static final String MPUSHENABLE = "mPushEnable";
	public static final String NEEDBUTTOM = "needbuttom";
	public static final String IMGURL = "imgurl";
	public static final String TQQ = "tqq";
	
	public static final String BUY = "buy";
	public static final String REPAIR = "repair";
	
	public static final String EXCHANGE = "exchange";

	public static final String COUPON = "coupon";

	public static final String RESERVE = "reserve";
	
	public static final String SCORE = "score";

	public static final String ISFIRST = "isfirst";

	public static final String JOB = "job";

	public static final String LASTTIME = "lasttime";

	public static final String PRICE = "price";

	public static final String QRMSG = "qrmsg";

	public static final String OPRID = "oprid";

	public static final String BD = "bd";
	/**
	 * MEMBERUID ("memberUid") and UID ("uid") are separate keys, as are CITYID ("cityId") and CITY
	 * ("city").
	 */
	public static final String MEMBERUID = "memberUid";
	public static final String CITYID = "cityId";

	public static final String RESET = "reset";

	public static final String REALNAME = "realName";

	/**
	 * BALANCE and REALNAME share their spelling with the StaticValues fields balance and realName,
	 * again with no code tying them together.
	 */
	public static final String BALANCE = "balance";
}
