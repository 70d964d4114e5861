package com.gartetor.superlibhubei.changjiang.bean;

import android.net.Uri;

/**
 * 登录用户
 */
public class UserInfo {
    public String userid;

    public UserInfo(String userid) {
        this.userid = userid;
    }

    /**
     * The user's request parameters, led by "?" when first is true, else by "&".
     */
    public String getParmString(boolean first) {
        return (first ? "?" : "&") + "userid=" + Uri.encode(userid);
    }
}
