/*
 * Holds process-wide mutable state as public static fields: session details such as tokens,
 * profile strings and device ids, the selected city and location, screen metrics, cached string
 * and file lists, and assorted boolean switches. Any class can read or overwrite any field, and
 * values last until the process ends or code resets them; nothing here stores them. The
 * collections are created once when the class loads and are plain unsynchronized HashMap and
 * ArrayList instances.
 */
package com.ralnolix.cn.common;

import com.ralnolix.cn.logic.response.AppInfoData;
import com.ralnolix.cn.logic.response.login.ProfileResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class StaticValues {

	public static boolean isActivityOn = false;

	public static String toId;

	/**
	 * java.util.Timer starts its background thread when constructed, so this shared timer's thread
	 * begins as soon as StaticValues is first loaded.
	 */
	public static Timer timer = new Timer();

	public static Map<String, String> map = new HashMap<String, String>();

	public static Map<String, String> cityCodeMap = new HashMap<String, String>();

	/**
	 * The four time strings start at the same fixed value and are independent fields afterwards.
	 */
	public static String allTime = "1991-1-1 00:00:00";

	public static String dfkTime = "1991-1-1 00:00:00";

	public static String wcxTime = "1991-1-1 00:00:00";

	public static String ddpTime = "1991-1-1 00:00:00";

	public static List<File> strlist = new ArrayList<File>();

	public static List<String> datelist = new ArrayList<String>();

	public static boolean reserve = false;

	public static List<String> historyStr = new ArrayList<String>();

	public static List<String> hotStr = new ArrayList<String>();

	public static List<String> wordsStr = new ArrayList<String>();

	public static List<String> areaStr = new ArrayList<String>();

	public static List<String> avatarlist = new ArrayList<String>();

	public static String price = "";

	public static boolean agent = true;

	public static boolean check = true;

	public static boolean checkbox2 = true;

	public static boolean mPushEnable = true;
	public static boolean rollQuery = false;

	public static boolean hasUserInfo = false;

	public static boolean callneed = false;
	public static AppInfoData appInfoData = null;

	/**
	 * width, height and density hold defaults of 480, 800 and 1.0 until code assigns the real
	 * values.
	 */
	public static int width = 480;

	public static int height = 800;

	public static float density = 1.0f;

	public static String city = null;

	/**
	 * cityId and cityName start as a matching default pair while city stays null; code that
	 * changes one of the pair should change the other.
	 */
	public static String cityId = "310000";

	public static String cityName = "上海市";

	public static String location = "0,0";

	public static String cityCode = "";

	public static String lat = "";

	public static String lng = "";

	public static String username;

	public static String nickname;

	public static String code;

	public static String loginName;

	public static String memberUid;

	public static String balance;

	public static String addressName;

	public static String memberToken;

	public static String mobile;

	public static String score;

	public static String titlename;

	public static String storeCode;

	public static String storeId;

	public static String path;

	public static double grade;

	public static int cur_pos = 1;

	public static String token;

	public static double advertWidth;

	public static double advertHeight;

	public static String cars;

	public static String uid;

	public static String certifiedStatus;

	public static ProfileResponse profileResponse;

	/**
	 * imei is explicitly null and deviceId and deviceToken default to null, so readers must handle
	 * null before use.
	 */
	public static String imei = null;
	public static String deviceId;
	public static String deviceToken;

	public static String sex;

	public static String brith;
	public static String avatar;

	public static String realName;

	public static int chatCount;

	public static String strId;

	public static boolean validation;
	
	public static boolean imgbutton = true;

	public static String version;

	public static boolean isPhone;
	
	public static int imageWidth;
	
	public static int imageHeight;

	public static boolean isShowHeadLoadView= true;
	
	public static boolean isShowHeadLoadView1= true;
	
	public static boolean gridBoolean=true;
	
	public static boolean locking = true;
}
