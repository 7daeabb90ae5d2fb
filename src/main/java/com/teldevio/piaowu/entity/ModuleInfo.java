/*
 * Holds one template record and the activity items under it, parsed from JSON keys that mostly
 * carry an mb_ prefix. praseFromJson fills the scalar fields, then stores whatever getEntityList
 * returns for huodonglist, built against a blank ModulListOfItem. newObject gives the fresh
 * instance that the EntityImp contract asks for. Type and price are strings here, while icon and
 * star id are ints.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class ModuleInfo implements EntityImp {
    private int mId;
    private String mTitle;
    /**
     * A string, whereas HuoDongInfo keeps its type as an int.
     */
    private String mType;
    private String mStartTime;
    private String mEndTime;
    private String mCityCode;
    private String mAddress;
    private int mIcon;

    /**
     * Read with getString, so the price stays as text in the form the JSON gave it.
     */
    private String mPrice;

    /**
     * The mFans fields are filled from the mb_star_title, mb_star_icon and mb_star_id keys.
     */
    private String mFansName;
    private int mfansIcon;

    /**
     * Null until praseFromJson runs. Unlike in HuoDongInfo, no empty list is substituted, so it
     * holds exactly what getEntityList returned.
     */
    private ArrayList<ModulListOfItem> mList;
    private int mFansId;

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmStartTime() {
        return mStartTime;
    }

    public void setmStartTime(String mStartTime) {
        this.mStartTime = mStartTime;
    }

    public String getmEndTime() {
        return mEndTime;
    }

    public void setmEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public String getmCityCode() {
        return mCityCode;
    }

    public void setmCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public int getmIcon() {
        return mIcon;
    }

    public void setmIcon(int mIcon) {
        this.mIcon = mIcon;
    }

    public String getmPrice() {
        return mPrice;
    }

    public void setmPrice(String mPrice) {
        this.mPrice = mPrice;
    }

    public String getmFansName() {
        return mFansName;
    }

    public void setmFansName(String mFansName) {
        this.mFansName = mFansName;
    }

    public int getMfansIcon() {
        return mfansIcon;
    }

    public void setMfansIcon(int mfansIcon) {
        this.mfansIcon = mfansIcon;
    }

    public ArrayList<ModulListOfItem> getmList() {
        return mList;
    }

    public void setmList(ArrayList<ModulListOfItem> mList) {
        this.mList = mList;
    }

    public int getmFansId() {
        return mFansId;
    }

    public void setmFansId(int mFansId) {
        this.mFansId = mFansId;
    }

    @Override
    public ModuleInfo newObject() {
        return new ModuleInfo();
    }

    @Override
    public void praseFromJson(JsonUtils json) {
        this.setmId(json.getInt("mb_id"));
        this.setmTitle(json.getString("mb_title"));
        this.setmType(json.getString("mb_type"));
        this.setmStartTime(json.getString("mb_start_time"));
        this.setmEndTime(json.getString("mb_end_time"));
        this.setmCityCode(json.getString("mb_city_code"));
        this.setmAddress(json.getString("mb_didian"));
        this.setmIcon(json.getInt("mb_icon"));
        this.setmFansName(json.getString("mb_star_title"));
        this.setmPrice(json.getString("mb_price"));
        this.setMfansIcon(json.getInt("mb_star_icon"));
        this.setmFansId(json.getInt("mb_star_id"));
        // The raw ArrayList cast is unchecked, and the element type depends on what getEntityList
        // builds from the ModulListOfItem passed in. No null check follows, so getmList returns
        // null whenever getEntityList does.
        this.setmList((ArrayList) json.getEntityList("huodonglist", new ModulListOfItem()));
    }

    @Override
    public String toString() {
        // Appends mList, so the toString output of each ModulListOfItem appears in the result;
        // mFansId is left out.
        return "ModuleInfo{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mType='" + mType + '\'' +
                ", mStartTime='" + mStartTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                ", mCityCode='" + mCityCode + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mIcon=" + mIcon +
                ", mPrice='" + mPrice + '\'' +
                ", mFansName='" + mFansName + '\'' +
                ", mfansIcon=" + mfansIcon +
                ", mList=" + mList +
                '}';
    }
}
