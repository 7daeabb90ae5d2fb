/*
 * Holds one entry of a fans list parsed from JSON: praseFromJson copies eight keys into the
 * fields, newObject supplies a blank instance for the parser, and toString prints all eight fields
 * for logging. Ids, avatar, icon and total are ints. The nickname, description and time stay as
 * the JSON's strings with no format checks.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class FensiListInfo implements EntityImp {

    /**
     * 粉丝id
     */
    private int fensi_id;

    /**
     *
     * 用户id
     *
     */
    private int user_id;

    /**
     * 用户昵称
     */
    private String user_nikename;

    /**
     * 用户头像
     */
    private int user_avatar;

    /**
     * icon
     */
    private int fs_icon;

    /**
     * 描述
     */
    private String fs_miaoshu;

    /**
     * 日期
     */
    private String time;

    /**
     * 查看总数
     */
    private int total;

    public int getFensi_id() {
        return fensi_id;
    }

    public void setFensi_id(int fensi_id) {
        this.fensi_id = fensi_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nikename() {
        return user_nikename;
    }

    public void setUser_nikename(String user_nikename) {
        this.user_nikename = user_nikename;
    }

    public int getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(int user_avatar) {
        this.user_avatar = user_avatar;
    }

    public int getFs_icon() {
        return fs_icon;
    }

    public void setFs_icon(int fs_icon) {
        this.fs_icon = fs_icon;
    }

    public String getFs_miaoshu() {
        return fs_miaoshu;
    }

    public void setFs_miaoshu(String fs_miaoshu) {
        this.fs_miaoshu = fs_miaoshu;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Covers every field, with strings in single quotes, e.g. FensiListInfo{fensi_id=3,
        // user_id=7, user_nikename='a', ...}.
        return "FensiListInfo{" +
                "fensi_id=" + fensi_id +
                ", user_id=" + user_id +
                ", user_nikename='" + user_nikename + '\'' +
                ", user_avatar=" + user_avatar +
                ", fs_icon=" + fs_icon +
                ", fs_miaoshu='" + fs_miaoshu + '\'' +
                ", time='" + time + '\'' +
                ", total=" + total +
                '}';
    }

    @Override
    public FensiListInfo newObject() {
        return new FensiListInfo();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        // The generic "id" key fills fensi_id, while "nickname" and "avatar" fill user_nikename
        // and user_avatar; the remaining keys match their field names.
        setFensi_id(jsonUtils.getInt("id"));
        setUser_id(jsonUtils.getInt("user_id"));
        setUser_nikename(jsonUtils.getString("nickname"));
        setUser_avatar(jsonUtils.getInt("avatar"));
        setFs_icon(jsonUtils.getInt("fs_icon"));
        setFs_miaoshu(jsonUtils.getString("fs_miaoshu"));
        // time is stored exactly as sent; nothing here parses or validates it.
        setTime(jsonUtils.getString("time"));
        // total keeps whatever int the JSON gives; nothing checks that it is non-negative.
        setTotal(jsonUtils.getInt("total"));
    }
}
