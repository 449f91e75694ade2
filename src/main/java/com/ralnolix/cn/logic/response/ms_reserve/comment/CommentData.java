package com.ralnolix.cn.logic.response.ms_reserve.comment;

import com.ralnolix.cn.logic.response.login.ProfileData;
import com.ralnolix.cn.logic.response.ms_reserve.search.Photos;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 评论 (one comment on a house).
 */
public class CommentData implements Serializable {

    /**
     * The author: name and avatar.
     */
    private ProfileData profile;

    private String content;

    /**
     * Raw text time.
     */
    private String inTime;

    /**
     * Pictures of the comment; empty, not null, when there are none.
     */
    private List<Photos> photos;

    public ProfileData getProfile() {
        return profile;
    }

    public void setProfile(ProfileData profile) {
        this.profile = profile;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public List<Photos> getPhotos() {
        return photos;
    }

    public void setPhotos(List<Photos> photos) {
        this.photos = photos;
    }
}
