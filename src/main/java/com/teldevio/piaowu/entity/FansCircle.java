/*
 * Holds one post of a fan feed parsed from JSON, together with its nested icon, like and comment
 * lists. praseFromJson reads the scalar keys and turns two int keys into booleans. It then builds
 * each nested list through jsonUtils.getEntityList, passing a new instance of the element type so
 * each element's own praseFromJson fills it. When getEntityList yields null, an empty list
 * replaces it, so after parsing the list getters return non-null lists. isShowThreePinlun is not
 * in the JSON; parsing sets it to true, and the setter lets views change it afterwards.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class FansCircle implements EntityImp {

    public static final int ZAN_YES = 1;// 已赞
    public static final int ZAN_NO = 2;// 未赞

    //是否显示最后三条评论
    private boolean isShowThreePinlun;

    public boolean isShowThreePinlun() {
        return isShowThreePinlun;
    }

    /**
     * praseFromJson calls this with true on every parse; a FansCircle built with new and never
     * parsed keeps the default false.
     */
    public void setIsShowThreePinlun(boolean isShowThreePinlun) {
        this.isShowThreePinlun = isShowThreePinlun;
    }


    private int id;
    //用户id
    private int user_id;
    //用户头像
    private int touxiang;
    //用户名
    private String name;
    //描述
    private String miaoshu;
    //key
    private String key;
    //赞个数
    private int zan_count;
    //评论个数
    private int pl_count;
    //分享个数
    private int fx_count;
    //是否隐藏
    private boolean hide;
    //创建时间
    private String create_time;
    //点赞用户昵称
    private String nickname;
    //点赞用户头像
    private int avatar;
    //点赞用户icon列表
    private ArrayList<FansCircleIcon> iconlist;

    //点赞用户列表
    private ArrayList<FansCircleZan> zanlist;
    //评论列表
    private ArrayList<FansCirclePingLun> pllist;
    /**
     * Comes from an int key. Only ZAN_YES counts as already liked.
     */
    private boolean already_zan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(int touxiang) {
        this.touxiang = touxiang;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public void setMiaoshu(String miaoshu) {
        this.miaoshu = miaoshu;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getFx_count() {
        return fx_count;
    }

    public void setFx_count(int fx_count) {
        this.fx_count = fx_count;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    /**
     * Returns the stored list itself, so changes made by the caller alter this post's list.
     */
    public ArrayList<FansCircleIcon> getIconlist() {
        return iconlist;
    }

    public void setIconlist(ArrayList<FansCircleIcon> iconlist) {
        this.iconlist = iconlist;
    }

    public ArrayList<FansCircleZan> getZanlist() {
        return zanlist;
    }

    public void setZanlist(ArrayList<FansCircleZan> zanlist) {
        this.zanlist = zanlist;
    }

    public boolean isAlready_zan() {
        return already_zan;
    }

    public void setAlready_zan(boolean already_zan) {
        this.already_zan = already_zan;
    }

    public ArrayList<FansCirclePingLun> getPllist() {
        return pllist;
    }

    public void setPllist(ArrayList<FansCirclePingLun> pllist) {
        this.pllist = pllist;
    }

    @Override
    public FansCircle newObject() {
        return new FansCircle();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        // The scalar keys match the field names one to one; only hide and already_zan are
        // converted.
        setId(jsonUtils.getInt("id"));
        setUser_id(jsonUtils.getInt("user_id"));
        setTouxiang(jsonUtils.getInt("touxiang"));
        setName(jsonUtils.getString("name"));
        setMiaoshu(jsonUtils.getString("miaoshu"));
        setKey(jsonUtils.getString("key"));
        setZan_count(jsonUtils.getInt("zan_count"));
        setPl_count(jsonUtils.getInt("pl_count"));
        setFx_count(jsonUtils.getInt("fx_count"));
        // Any nonzero "hide" value counts as hidden: 0 gives false, while 1 or 2 both give true.
        setHide(jsonUtils.getInt("hide") != 0);
        setCreate_time(jsonUtils.getString("create_time"));
        setNickname(jsonUtils.getString("nickname"));
        setAvatar(jsonUtils.getInt("avatar"));
        // Example: an "already_zan" of 1 gives true, while 2 or 0 both give false.
        setAlready_zan(jsonUtils.getInt("already_zan") == ZAN_YES);

        // The cast to ArrayList succeeds only if getEntityList returns an ArrayList or null; any
        // other List type would throw ClassCastException here.
        ArrayList<FansCircleIcon> iconlist = (ArrayList<FansCircleIcon>) jsonUtils.getEntityList("iconlist", new FansCircleIcon());
        // A null result is swapped for an empty list so callers can iterate without a null check;
        // the same pattern repeats for zanlist and pllist.
        if (null == iconlist) {
            iconlist = new ArrayList<>();
        }
        setIconlist(iconlist);
        ArrayList<FansCircleZan> zanlist = (ArrayList<FansCircleZan>) jsonUtils.getEntityList("zanlist", new FansCircleZan());
        if (null == zanlist) {
            zanlist = new ArrayList<>();
        }
        setZanlist(zanlist);
        ArrayList<FansCirclePingLun> pllist = (ArrayList<FansCirclePingLun>) jsonUtils.getEntityList("pllist", new FansCirclePingLun());
        if (null == pllist) {
            pllist = new ArrayList<>();
        }
        setPllist(pllist);

        // Runs last and unconditionally, so each re-parse resets the flag to true even if a view
        // had set it to false.
        setIsShowThreePinlun(true);
    }

}
