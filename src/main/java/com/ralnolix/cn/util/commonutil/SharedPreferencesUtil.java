package com.ralnolix.cn.util.commonutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ralnolix.cn.common.ConstantsValues;
import com.ralnolix.cn.common.StaticValues;
import com.ralnolix.cn.logic.response.login.ProfileResponse;

/**
 * Keeps the signed-in member in the "carshare" preferences and mirrors it in StaticValues, so a
 * restart (AutoLogin) finds the session again.
 */
public class SharedPreferencesUtil {

    private static final String KEY_ISPHONE = "isPhone";
    private static final String KEY_BIRTH = "birth";

    /** Order list types whose newest seen in-time is kept (see MyFragment). */
    private static final String ORDER_ALL = "all";
    private static final String ORDER_CREATE = "create";
    private static final String ORDER_TRAVEL = "travel";
    private static final String ORDER_COMMENT = "comment";

    /** Stored order time before any order was seen; older than every real order. */
    private static final String DEFAULT_TIME = "1991-1-1 00:00:00";

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(ConstantsValues.CARSHARE, Context.MODE_PRIVATE);
    }

    /**
     * Stores the session token sent with every request.
     */
    public void setToken(Context context, String token) {
        StaticValues.token = token;
        getPreferences(context).edit().putString(ConstantsValues.TOKEN, token).commit();
    }

    /**
     * Stores the member's profile: nickname, avatar path, sex, birthday, login name, whether a
     * phone is bound, and the invitation code. Fields missing from the reply keep their values.
     */
    public void setProfile(ProfileResponse profileResponse, Context context) {
        if (profileResponse == null || profileResponse.getResult() == null) {
            return;
        }
        StaticValues.profileResponse = profileResponse;
        JsonObject data;
        try {
            JsonElement tree = new Gson().toJsonTree(profileResponse.getResult());
            if (!tree.isJsonObject()) {
                return;
            }
            data = tree.getAsJsonObject();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        SharedPreferences.Editor editor = getPreferences(context).edit();
        String nickname = readString(data, ConstantsValues.NICKNAME);
        if (nickname != null) {
            StaticValues.nickname = nickname;
            editor.putString(ConstantsValues.NICKNAME, nickname);
        }
        String avatar = readString(data, ConstantsValues.AVATAR);
        if (avatar != null) {
            StaticValues.path = avatar;
            StaticValues.avatar = avatar;
            editor.putString(ConstantsValues.AVATAR, avatar);
        }
        String sex = readString(data, ConstantsValues.SEX);
        if (sex != null) {
            StaticValues.sex = sex;
            editor.putString(ConstantsValues.SEX, sex);
        }
        String birth = readString(data, KEY_BIRTH, "brith");
        if (birth != null) {
            StaticValues.brith = birth;
            editor.putString(KEY_BIRTH, birth);
        }
        String username = readString(data, ConstantsValues.USERNAME, ConstantsValues.LOGINNAME);
        if (username != null) {
            StaticValues.loginName = username;
            StaticValues.username = username;
            editor.putString(ConstantsValues.LOGINNAME, username);
        }
        Boolean phone = readBoolean(data, ConstantsValues.PHONE, KEY_ISPHONE);
        if (phone != null) {
            StaticValues.isPhone = phone;
            editor.putBoolean(KEY_ISPHONE, phone);
        }
        String code = readString(data, ConstantsValues.CODE);
        if (code != null) {
            StaticValues.code = code;
            editor.putString(ConstantsValues.CODE, code);
        }
        editor.commit();
    }

    /**
     * Stores the login name (the bound phone number once one is bound).
     */
    public void setUsername(String username, Context context) {
        StaticValues.loginName = username;
        StaticValues.username = username;
        getPreferences(context).edit().putString(ConstantsValues.LOGINNAME, username).commit();
    }

    /**
     * Stores whether the account has a bound phone number.
     */
    public void setIsPhone(boolean isPhone, Context context) {
        StaticValues.isPhone = isPhone;
        getPreferences(context).edit().putBoolean(KEY_ISPHONE, isPhone).commit();
    }

    /**
     * Stores the in-time of the newest order seen for an order list type ("all", "create",
     * "travel" or "comment").
     */
    public void setOrder(Context context, String time, String type) {
        getPreferences(context).edit().putString(type, time).commit();
    }

    /**
     * Restores the stored session into StaticValues; the token stays null when nobody is signed
     * in.
     */
    public void AutoLogin(Context context) {
        SharedPreferences sp = getPreferences(context);
        StaticValues.token = sp.getString(ConstantsValues.TOKEN, null);
        StaticValues.nickname = sp.getString(ConstantsValues.NICKNAME, null);
        StaticValues.path = sp.getString(ConstantsValues.AVATAR, null);
        StaticValues.avatar = StaticValues.path;
        StaticValues.sex = sp.getString(ConstantsValues.SEX, null);
        StaticValues.brith = sp.getString(KEY_BIRTH, null);
        StaticValues.loginName = sp.getString(ConstantsValues.LOGINNAME, null);
        StaticValues.username = StaticValues.loginName;
        StaticValues.isPhone = sp.getBoolean(KEY_ISPHONE, false);
        StaticValues.code = sp.getString(ConstantsValues.CODE, null);
        StaticValues.allTime = sp.getString(ORDER_ALL, DEFAULT_TIME);
        StaticValues.dfkTime = sp.getString(ORDER_CREATE, DEFAULT_TIME);
        StaticValues.wcxTime = sp.getString(ORDER_TRAVEL, DEFAULT_TIME);
        StaticValues.ddpTime = sp.getString(ORDER_COMMENT, DEFAULT_TIME);
        StaticValues.mPushEnable = sp.getBoolean(ConstantsValues.MPUSHENABLE, StaticValues.mPushEnable);
    }

    /**
     * Signs out locally: removes the stored session and clears it from StaticValues. The push
     * setting is kept.
     */
    public void ClearData(Context context) {
        getPreferences(context).edit()
                .remove(ConstantsValues.TOKEN)
                .remove(ConstantsValues.NICKNAME)
                .remove(ConstantsValues.AVATAR)
                .remove(ConstantsValues.SEX)
                .remove(KEY_BIRTH)
                .remove(ConstantsValues.LOGINNAME)
                .remove(KEY_ISPHONE)
                .remove(ConstantsValues.CODE)
                .remove(ORDER_ALL)
                .remove(ORDER_CREATE)
                .remove(ORDER_TRAVEL)
                .remove(ORDER_COMMENT)
                .commit();
        StaticValues.token = null;
        StaticValues.nickname = null;
        StaticValues.path = null;
        StaticValues.avatar = null;
        StaticValues.sex = null;
        StaticValues.brith = null;
        StaticValues.loginName = null;
        StaticValues.username = null;
        StaticValues.isPhone = false;
        StaticValues.code = null;
        StaticValues.profileResponse = null;
        StaticValues.allTime = DEFAULT_TIME;
        StaticValues.dfkTime = DEFAULT_TIME;
        StaticValues.wcxTime = DEFAULT_TIME;
        StaticValues.ddpTime = DEFAULT_TIME;
    }

    /**
     * Gives a ListView inside a ScrollView the full height of all its rows and dividers, so it
     * does not scroll on its own.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        listView.setLayoutParams(params);
    }

    /**
     * Text of a profile field; the avatar may also be a picture object with a "path". Fields of
     * a nested "member" object are read when the top level lacks them.
     */
    private static String readString(JsonObject data, String... keys) {
        JsonElement e = find(data, keys);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            return e.getAsString();
        }
        if (e.isJsonObject() && e.getAsJsonObject().has("path")) {
            JsonElement path = e.getAsJsonObject().get("path");
            return path.isJsonPrimitive() ? path.getAsString() : null;
        }
        return null;
    }

    /**
     * Whether a phone is bound: a boolean field, or a non-empty phone number.
     */
    private static Boolean readBoolean(JsonObject data, String... keys) {
        JsonElement e = find(data, keys);
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        String text = p.getAsString().trim();
        return text.length() > 0 && !"false".equalsIgnoreCase(text) && !"0".equals(text);
    }

    /**
     * First of the keys present, at the top level or else in a nested "member" object.
     */
    private static JsonElement find(JsonObject data, String... keys) {
        JsonElement member = data.get("member");
        for (String key : keys) {
            if (data.has(key)) {
                return data.get(key);
            }
        }
        if (member != null && member.isJsonObject()) {
            for (String key : keys) {
                if (member.getAsJsonObject().has(key)) {
                    return member.getAsJsonObject().get(key);
                }
            }
        }
        return null;
    }
}
