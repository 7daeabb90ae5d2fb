/*
 * Parses one JSON object into seven fields and adds an in-memory isSelect flag that the JSON never
 * sets. Two fields use different key names: address comes from didian and beiZhuInfo from beizhu.
 * newObject returns a blank instance for parsing. toString prints the seven parsed fields only.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class ZiTiDianInfo implements EntityImp {

    private int id;
    /**
     * Filled from the key didian, so renaming this field does not change which key is read.
     */
    private String address;
    private String time;
    private String phone;
    /**
     * Filled from the key beizhu; this key name must be kept in step with the string in
     * praseFromJson.
     */
    private String beiZhuInfo;
    private int huodong_id;
    private String hd_title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBeiZhuInfo() {
        return beiZhuInfo;
    }

    public void setBeiZhuInfo(String beiZhuInfo) {
        this.beiZhuInfo = beiZhuInfo;
    }

    public int getHuodong_id() {
        return huodong_id;
    }

    public void setHuodong_id(int huodong_id) {
        this.huodong_id = huodong_id;
    }

    public String getHd_title() {
        return hd_title;
    }

    public void setHd_title(String hd_title) {
        this.hd_title = hd_title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Declared after the accessors but a normal field all the same. It is false on every new
     * instance and left unchanged by praseFromJson, so a selection survives a re-parse.
     */
    private boolean isSelect;

    @Override
    public ZiTiDianInfo newObject() {
        return new ZiTiDianInfo();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setId(jsonUtils.getInt("id"));
        setAddress(jsonUtils.getString("didian"));
        setTime(jsonUtils.getString("time"));
        setPhone(jsonUtils.getString("phone"));
        setBeiZhuInfo(jsonUtils.getString("beizhu"));
        setHuodong_id(jsonUtils.getInt("huodong_id"));
        setHd_title(jsonUtils.getString("hd_title"));

    }

    @Override
    public String toString() {
        return "ZiTiDianInfo{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", time='" + time + '\'' +
                ", phone='" + phone + '\'' +
                ", beiZhuInfo='" + beiZhuInfo + '\'' +
                ", huodong_id=" + huodong_id +
                ", hd_title='" + hd_title + '\'' +
                '}';
    }
}
