/*
 * Maps one JSON object onto ten fields through EntityImp. newObject gives a blank instance,
 * praseFromJson fills it, and toString prints all ten fields on one line. Most fields use their
 * JSON key's name. chuDanId is the one exception, read from the key chudan_id.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class ShangHu implements EntityImp {

    private int huodong_id;
    private int seat_id;
    private int piao_id;

    private String piao_name;
    private String youhui;
    private String shanghu_name;
    private String price;
    /**
     * Camel-cased unlike its neighbours; praseFromJson fills it from the key chudan_id, so
     * renaming either side breaks the mapping.
     */
    private int chuDanId;
    private int shanghu_id;
    /**
     * Held as a String, not an int, so parse it before doing any counting or comparing it as a
     * number.
     */
    private String nums;


    public int getChuDanId() {
        return chuDanId;
    }

    public void setChuDanId(int chuDanId) {
        this.chuDanId = chuDanId;
    }

    public int getHuodong_id() {
        return huodong_id;
    }

    public void setHuodong_id(int huodong_id) {
        this.huodong_id = huodong_id;
    }

    public int getSeat_id() {
        return seat_id;
    }

    public void setSeat_id(int seat_id) {
        this.seat_id = seat_id;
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

    public int getShanghu_id() {
        return shanghu_id;
    }

    public void setShanghu_id(int shanghu_id) {
        this.shanghu_id = shanghu_id;
    }

    public String getShanghu_name() {
        return shanghu_name;
    }

    public void setShanghu_name(String shanghu_name) {
        this.shanghu_name = shanghu_name;
    }

    public String getYouhui() {
        return youhui;
    }

    public void setYouhui(String youhui) {
        this.youhui = youhui;
    }

    public String getNums() {
        return nums;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public ShangHu newObject() {
        return new ShangHu();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setHuodong_id(jsonUtils.getInt("huodong_id"));
        setSeat_id(jsonUtils.getInt("seat_id"));
        setPiao_id(jsonUtils.getInt("piao_id"));
        setPiao_name(jsonUtils.getString("piao_name"));
        setShanghu_id(jsonUtils.getInt("shanghu_id"));
        setShanghu_name(jsonUtils.getString("shanghu_name"));
        setYouhui(jsonUtils.getString("youhui"));
        setNums(jsonUtils.getString("nums"));
        setPrice(jsonUtils.getString("price"));
        setChuDanId(jsonUtils.getInt("chudan_id"));
    }


    @Override
    public String toString() {
        return "ShangHu{" +
                "huodong_id=" + huodong_id +
                ", seat_id=" + seat_id +
                ", piao_id=" + piao_id +
                ", piao_name='" + piao_name + '\'' +
                ", shanghu_id=" + shanghu_id +
                ", shanghu_name='" + shanghu_name + '\'' +
                ", youhui='" + youhui + '\'' +
                ", nums='" + nums + '\'' +
                ", price='" + price + '\'' +
                ", chuDanId=" + chuDanId +
                '}';
    }
}
