/*
 * Parses one JSON object into seven scalar fields and a list of PiaoListInfo children built by
 * JsonUtils.getEntityList. Several camel-cased fields read lower-case keys: nickName from
 * nickname, xingJi from xingji and piaoList from piaolist. Unlike Star and Topiclist, no
 * empty-list fallback is applied, so piaoList holds exactly what getEntityList returns.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class XianChGuiQiu implements EntityImp {

    private int id;
    private int avatar;
    private String nickName;
    private int xingJi;
    private ArrayList<PiaoListInfo> piaoList;
    private int state;
    /**
     * lat and lng are kept as the Strings given and must be converted before any numeric use.
     */
    private String lat;
    private String lng;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAvatar() {
        return avatar;
    }

    public void setAvatar(int avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getXingJi() {
        return xingJi;
    }

    public void setXingJi(int xingJi) {
        this.xingJi = xingJi;
    }

    public ArrayList<PiaoListInfo> getPiaoList() {
        return piaoList;
    }

    public void setPiaoList(ArrayList<PiaoListInfo> piaoList) {
        this.piaoList = piaoList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public XianChGuiQiu newObject() {
        return new XianChGuiQiu();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setId(jsonUtils.getInt("id"));
        setAvatar(jsonUtils.getInt("avatar"));
        setNickName(jsonUtils.getString("nickname"));
        setXingJi(jsonUtils.getInt("xingji"));
        setState(jsonUtils.getInt("state"));
        setLat(jsonUtils.getString("lat"));
        setLng(jsonUtils.getString("lng"));
        // Assigns the field directly rather than through setPiaoList. The raw cast means element
        // types are not checked at runtime.
        piaoList = (ArrayList) jsonUtils.getEntityList("piaolist", new PiaoListInfo());
    }

    @Override
    public String
    toString() {
        return "XianChGuiQiu{" +
                "id=" + id +
                ", avatar=" + avatar +
                ", nickName='" + nickName + '\'' +
                ", xingJi=" + xingJi +
                ", piaoList=" + piaoList +
                ", state=" + state +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }
}
