package com.ralnolix.cn.logic.response.login;

import java.io.Serializable;

/**
 * Description: 个人资料, the member's profile.
 * SharedPreferencesUtil.setProfile stores it by its JSON keys, so the field names matter.
 */
public class ProfileData implements Serializable {

    /**
     * Login name and phone binding.
     */
    private Member member;

    /**
     * Profile picture; null when none was set.
     */
    private Avatar avatar;

    private String nickname;

    /**
     * The label chosen on the sex screen.
     */
    private String sex;

    /**
     * Birthday, yyyy-MM-dd.
     */
    private String birth;

    /**
     * The member's own invitation code, six characters.
     */
    private String code;

    public Member getMember() {
        return member;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
