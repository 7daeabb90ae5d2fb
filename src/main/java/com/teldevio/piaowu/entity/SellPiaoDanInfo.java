/*
 * Holds one flat record read from JSON through the EntityImp contract. newObject hands out a blank
 * instance, and praseFromJson fills every field from the JSON key with exactly the same name, so
 * each field name is also its key. The class has no nested objects and no lists. Every value is a
 * plain int or String, and the accessors only store and return it. Renaming a field means changing
 * the key string in praseFromJson to match.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class SellPiaoDanInfo implements EntityImp {
    private int hd_id;
    private String hd_title;
    private int hd_icon;
    private String riqi;
    private int piao_id;
    private String piao_name;
    /**
     * An int here, while ShangHu keeps its own nums as a String, so values from the two classes
     * need converting before they are compared.
     */
    private int nums;
    private String didian;
    private String start_time;
    /**
     * Kept as the String the JSON gives, not a number, so any arithmetic or formatting is up to
     * the caller; ShangHu keeps price the same way.
     */
    private String price;
    /**
     * Ids such as this one, piao_id, user_id and chudan_id are read with getInt, so they must fit
     * in a Java int.
     */
    private int dingdan_id;
    private String zy_ddh;
    private int seller_type;
    private String create_time;
    private int user_id;
    private int avatar;
    private int chudan_id;

    /**
     * This field and the three below are filled by separate setter calls at the end of
     * praseFromJson, after the first group; that position carries no meaning.
     */
    private String seller;
    private String chudan_time;
    private int chudan_type;
    private String nickname;

    private String hd_type;

    public String getHd_type() {
        return hd_type;
    }

    public void setHd_type(String hd_type) {
        this.hd_type = hd_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getChudan_type() {
        return chudan_type;
    }

    public void setChudan_type(int chudan_type) {
        this.chudan_type = chudan_type;
    }

    public String getSeller() {
        return seller;
    }

    public void setSeller(String seller) {
        this.seller = seller;
    }

    public String getChudan_time() {
        return chudan_time;
    }

    public void setChudan_time(String chudan_time) {
        this.chudan_time = chudan_time;
    }


    public int getHd_id() {
        return hd_id;
    }

    public void setHd_id(int hd_id) {
        this.hd_id = hd_id;
    }

    public String getHd_title() {
        return hd_title;
    }

    public void setHd_title(String hd_title) {
        this.hd_title = hd_title;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public int getHd_icon() {
        return hd_icon;
    }

    public void setHd_icon(int hd_icon) {
        this.hd_icon = hd_icon;
    }

    public int getPiao_id() {
        return piao_id;
    }

    public void setPiao_id(int piao_id) {
        this.piao_id = piao_id;
    }

    public String getPiao_name() {
        return piao_name;
    }

    public void setPiao_name(String piao_name) {
        this.piao_name = piao_name;
    }

    public int getNums() {
        return nums;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public String getDidian() {
        return didian;
    }

    public void setDidian(String didian) {
        this.didian = didian;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getDingdan_id() {
        return dingdan_id;
    }

    public void setDingdan_id(int dingdan_id) {
        this.dingdan_id = dingdan_id;
    }

    public String getZy_ddh() {
        return zy_ddh;
    }

    public void setZy_ddh(String zy_ddh) {
        this.zy_ddh = zy_ddh;
    }

    public int getSeller_type() {
        return seller_type;
    }

    public void setSeller_type(int seller_type) {
        this.seller_type = seller_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public int getChudan_id() {
        return chudan_id;
    }

    public void setChudan_id(int chudan_id) {
        this.chudan_id = chudan_id;
    }

    @Override
    public SellPiaoDanInfo newObject() {
        return new SellPiaoDanInfo();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setHd_id(jsonUtils.getInt("hd_id"));
        setHd_title(jsonUtils.getString("hd_title"));
        // hd_icon, and avatar further down, are read with getInt like the ids, so the fields hold
        // numbers and not text.
        setHd_icon(jsonUtils.getInt("hd_icon"));
        setRiqi(jsonUtils.getString("riqi"));
        setPiao_id(jsonUtils.getInt("piao_id"));
        setPiao_name(jsonUtils.getString("piao_name"));
        setNums(jsonUtils.getInt("nums"));
        setDidian(jsonUtils.getString("didian"));
        setStart_time(jsonUtils.getString("start_time"));
        setPrice(jsonUtils.getString("price"));
        setDingdan_id(jsonUtils.getInt("dingdan_id"));
        setZy_ddh(jsonUtils.getString("zy_ddh"));
        // seller_type is a separate int key from chudan_type below; the two are read and stored
        // independently.
        setSeller_type(jsonUtils.getInt("seller_type"));
        setCreate_time(jsonUtils.getString("create_time"));
        setUser_id(jsonUtils.getInt("user_id"));
        setAvatar(jsonUtils.getInt("avatar"));
        setChudan_id(jsonUtils.getInt("chudan_id"));

        // seller and chudan_time are read as Strings and chudan_type as an int, matching the
        // declared field types.
        setSeller(jsonUtils.getString("seller"));
        setChudan_time(jsonUtils.getString("chudan_time"));
        setChudan_type(jsonUtils.getInt("chudan_type"));

        setNickname(jsonUtils.getString("nickname"));
        // The last key read; hd_type is stored as a String, even though most other type-like
        // fields here are ints.
        setHd_type(jsonUtils.getString("hd_type"));

    }

}
