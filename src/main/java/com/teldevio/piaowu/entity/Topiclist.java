/*
 * Parses one JSON object into scalar fields and three child lists built by
 * JsonUtils.getEntityList. Like Star, it swaps a null list for a new empty one, so after
 * praseFromJson pl_List, iconlist and zanList can be iterated directly. already_zan arrives as an
 * int and is turned into a boolean. isShowThreePinlun is never read from JSON; it lives only in
 * memory and changes only through its setter.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class Topiclist implements EntityImp {

    private int user_id;
    private String nickname;
    private int avatar;
    private String miaoshu;
    /**
     * Set from an int in praseFromJson, so any non-zero value means true.
     */
    private boolean already_zan;
    private int zan_count;
    private int pl_count;
    /**
     * Filled from the key pllist, not from a key named after the field.
     */
    private ArrayList<FansCirclePingLun> pl_List;
    private ArrayList<FansCircleIcon> iconlist;
    private int topic_id;
    private String topic_time;
    private ArrayList<FansCircleZan> zanList;
    /**
     * False on a new instance and never touched by praseFromJson, so it keeps whatever
     * setIsShowThreePinlun last set, even if the instance is parsed again.
     */
    private boolean isShowThreePinlun; // 是否显示三条评论


    public ArrayList<FansCircleZan> getZanList() {
        return zanList;
    }

    public void setZanList(ArrayList<FansCircleZan> zanList) {
        this.zanList = zanList;
    }

    public boolean isShowThreePinlun() {
        return isShowThreePinlun;
    }

    public void setIsShowThreePinlun(boolean isShowThreePinlun) {
        this.isShowThreePinlun = isShowThreePinlun;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_time() {
        return topic_time;
    }

    public void setTopic_time(String topic_time) {
        this.topic_time = topic_time;
    }

    public boolean isAlready_zan() {
        return already_zan;
    }

    public void setAlready_zan(boolean already_zan) {
        this.already_zan = already_zan;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    public int getPl_count() {
        return pl_count;
    }

    public void setPl_count(int pl_count) {
        this.pl_count = pl_count;
    }

    public ArrayList<FansCirclePingLun> getPl_List() {
        return pl_List;
    }

    public void setPl_List(ArrayList<FansCirclePingLun> pl_List) {
        this.pl_List = pl_List;
    }

    public ArrayList<FansCircleIcon> getIconlist() {
        return iconlist;
    }

    public void setIconlist(ArrayList<FansCircleIcon> iconlist) {
        this.iconlist = iconlist;
    }

    @Override
    public String toString() {
        return "Topiclist{" +
                "topic_id=" + topic_id +
                ", topic_time='" + topic_time + '\'' +
                ", already_zan=" + already_zan +
                ", user_id=" + user_id +
                ", nickname='" + nickname + '\'' +
                ", avatar=" + avatar +
                ", miaoshu='" + miaoshu + '\'' +
                ", zan_count=" + zan_count +
                ", pl_count=" + pl_count +
                ", pl_List=" + pl_List +
                ", iconlist=" + iconlist +
                ", isShowThreePinlun=" + isShowThreePinlun +
                '}';
    }

    @Override
    public Topiclist newObject() {
        return new Topiclist();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setUser_id(jsonUtils.getInt("user_id"));
        setZan_count(jsonUtils.getInt("zan_count"));
        // Worked case: already_zan 0 sets false, and 1 sets true; any other non-zero value, even a
        // negative one, also sets true.
        setAlready_zan(jsonUtils.getInt("already_zan") != 0);
        setAvatar(jsonUtils.getInt("avatar"));
        setMiaoshu(jsonUtils.getString("miaoshu"));
        setPl_count(jsonUtils.getInt("pl_count"));
        setNickname(jsonUtils.getString("nickname"));
        setTopic_id(jsonUtils.getInt("topic_id"));
        setTopic_time(jsonUtils.getString("topic_time"));
        // The raw ArrayList cast is unchecked, so the elements are FansCirclePingLun only because
        // that is the template passed in.
        ArrayList<FansCirclePingLun> pl_list = (ArrayList) jsonUtils.getEntityList("pllist", new FansCirclePingLun());

        if (pl_list == null) {
            pl_list = new ArrayList<FansCirclePingLun>();
        }
        setPl_List(pl_list);
        ArrayList<FansCircleIcon> iconList = (ArrayList) jsonUtils.getEntityList("iconlist", new FansCircleIcon());
        if (iconList == null) {
            iconList = new ArrayList<FansCircleIcon>();
        }
        setIconlist(iconList);
        // Reads the key zanlist, the same key Star reads, but here the elements are built from a
        // FansCircleZan template instead of ZanList.
        ArrayList<FansCircleZan> zanList = (ArrayList) jsonUtils.getEntityList("zanlist", new FansCircleZan());
        if (zanList == null) {
            zanList = new ArrayList<FansCircleZan>();
        }
        setZanList(zanList);


    }
}
