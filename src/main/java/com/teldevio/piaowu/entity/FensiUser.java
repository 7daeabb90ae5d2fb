/*
 * Holds one user profile parsed from JSON with a nested list of photo icons. praseFromJson reads
 * seven scalar keys, then builds the icon list through jsonUtils.getEntityList, handing it a new
 * PhotoIcon so each element fills itself. newObject supplies a blank FensiUser for the parser, and
 * toString prints the scalar fields except like.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class FensiUser implements EntityImp {

    /**
     * like is kept as the raw int from the "like" key; nothing here maps it to a boolean, unlike
     * FansCircle's already_zan.
     */
    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    /**
     *
     * 用户id
     *
     */
    private int userid;

    /**
     *
     * 是否已经喜欢过
     *
     */
    private int like;

    public ArrayList<PhotoIcon> getIconlist() {
        return iconlist;
    }

    public void setIconlist(ArrayList<PhotoIcon> iconlist) {
        this.iconlist = iconlist;
    }

    /**
     * Stays null until praseFromJson runs; after that it is never null, because an empty list
     * replaces a null parse result.
     */
    private ArrayList<PhotoIcon> iconlist;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getIcon_count() {
        return icon_count;
    }

    public void setIcon_count(int icon_count) {
        this.icon_count = icon_count;
    }

    /**
     * icon个数
     */
    private int icon_count;

    /**
     * 昵称
     */
    private String nikeName;

    /**
     * 头像
     */
    private int avatar;

    /**
     * 性别
     */
    private int gender;

    private String username;

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public String toString() {
        // Leaves out like and iconlist, so it does not show the icons even when icon_count is
        // nonzero.
        return "FensiUser{" +
                "userid=" + userid +
                ", username='" + username + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", avatar=" + avatar +
                ", gender=" + gender +
                ", icon_count=" + icon_count +
                '}';
    }

    @Override
    public FensiUser newObject() {
        return new FensiUser();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        // userid is filled from the "id" key and nikeName from "nickname". icon_count comes from
        // its own key and is not checked against the icon list's size.
        setUserid(jsonUtils.getInt("id"));
        setUsername(jsonUtils.getString("username"));
        setAvatar(jsonUtils.getInt("avatar"));
        setNikeName(jsonUtils.getString("nickname"));
        setIcon_count(jsonUtils.getInt("icon_count"));
        setGender(jsonUtils.getInt("gender"));
        setLike(jsonUtils.getInt("like"));

        ArrayList<PhotoIcon> iconList = (ArrayList<PhotoIcon>) jsonUtils.getEntityList("iconlist", new PhotoIcon());

        if (null == iconList) {
            iconList = new ArrayList<>();
        }

        setIconlist(iconList);
    }
}
