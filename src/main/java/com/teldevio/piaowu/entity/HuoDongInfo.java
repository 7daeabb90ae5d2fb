/*
 * Holds one event record parsed from JSON, together with its list of SeatListInfo entries.
 * praseFromJson reads each scalar key through JsonUtils, then asks for the seatlist array with a
 * blank SeatListInfo and stores the result, substituting an empty list when none comes back.
 * newObject returns a new empty instance for the EntityImp contract. isSelect is client-side state
 * that parsing leaves alone. Counts and price are held as strings, so any arithmetic on them needs
 * parsing by the caller.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class HuoDongInfo implements EntityImp
{
    private int id;
    private int mb_id;
    private String Name;
    private int Type;
    private String Start_Time;
    private String End_Time;
    private String riqi;
    private String CityCode;
    private String Address;
    private int isTuiJ;
    /**
     * The participation and follow counts are kept as strings, as read with getString, rather than
     * as ints.
     */
    private String canYuCount;
    private String careCount;
    /**
     * Filled from the icon key, while picture below comes from its own picture key.
     */
    private int BackGroud;
    private int picture;
    private String Money;
    /**
     * Defaults to false and changes only through setIsSelect; praseFromJson and toString ignore
     * it.
     */
    private boolean isSelect = false;
    private String fenSiId;
    private String fansName;
    private int fansIcon;
    
    /**
     * Null until praseFromJson runs. After parsing it is never null, because an empty list
     * replaces a null result.
     */
    private ArrayList<SeatListInfo> seatList;
    
    public ArrayList<SeatListInfo> getSeatList() {
		return seatList;
	}

	public void setSeatList(ArrayList<SeatListInfo> seatList) {
		this.seatList = seatList;
	}

	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * This setter name keeps the is prefix, unlike setSelect in FirstCity.
	 */
	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * Writes the same Address field as setAddress below; praseFromJson calls this spelling, and
     * the two give the same result.
     */
    public void setAdress(String address) {
        Address = address;
    }

    public int getBackGroud() {
        return BackGroud;
    }

    public void setBackGroud(int backGroud) {
        BackGroud = backGroud;
    }

    public String getStart_Time() {
        return Start_Time;
    }

    public void setStart_Time(String start_Time) {
        Start_Time = start_Time;
    }

    public String getEnd_Time() {
        return End_Time;
    }

    public void setEnd_Time(String end_Time) {
        End_Time = end_Time;
    }

    public String getMoney() {
        return Money;
    }

    public void setMoney(String money) {
        Money = money;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getFansName() {
        return fansName;
    }

    public void setFansName(String fansName) {
        this.fansName = fansName;
    }

    public int getFansIcon() {
        return fansIcon;
    }

    public void setFansIcon(int fansIcon) {
        this.fansIcon = fansIcon;
    }

    public int getMb_id() {
        return mb_id;
    }

    public void setMb_id(int mb_id) {
        this.mb_id = mb_id;
    }

    public String getRiqi() {
        return riqi;
    }

    public void setRiqi(String riqi) {
        this.riqi = riqi;
    }

    public int getIsTuiJ() {
        return isTuiJ;
    }

    public void setIsTuiJ(int isTuiJ) {
        this.isTuiJ = isTuiJ;
    }

    public String getCanYuCount() {
        return canYuCount;
    }

    public void setCanYuCount(String canYuCount) {
        this.canYuCount = canYuCount;
    }

    public String getCareCount() {
        return careCount;
    }

    public void setCareCount(String careCount) {
        this.careCount = careCount;
    }

    public String getFenSiId() {
        return fenSiId;
    }

    public void setFenSiId(String fenSiId) {
        this.fenSiId = fenSiId;
    }

    @Override
    public HuoDongInfo newObject() {
        return new HuoDongInfo();
    }

    @Override
    public void praseFromJson(JsonUtils json) {
        // Field names differ from keys in several places: muban_id goes to mb_id, didian to
        // Address, istuijian to isTuiJ, guanzhu_count to careCount, icon to BackGroud and price to
        // Money.
        setId(json.getInt("id"));
        setMb_id(json.getInt("muban_id"));
        setName(json.getString("title"));
        setType(json.getInt("type"));
        setStart_Time(json.getString("start_time"));
        setEnd_Time(json.getString("end_time"));
        setRiqi(json.getString("riqi"));
        setCityCode(json.getString("city_code"));
        setAdress(json.getString("didian"));
        setIsTuiJ(json.getInt("istuijian"));
        setCanYuCount(json.getString("canyu_count"));
        setCareCount(json.getString("guanzhu_count"));
        setBackGroud(json.getInt("icon"));
        setPicture(json.getInt("picture"));
        setMoney(json.getString("price"));
        setFenSiId(json.getString("fensi_id"));
        setFansName(json.getString("fensi_name"));
        setFansIcon(json.getInt("fensi_icon"));
        // The raw ArrayList cast is unchecked. The compiler does not verify the element type,
        // which depends on what getEntityList builds for the blank SeatListInfo passed to it.
        ArrayList<SeatListInfo> list = (ArrayList) json
				.getEntityList("seatlist", new SeatListInfo());
        // Keeps getSeatList non-null after parsing, so callers can iterate over zero seats without
        // a null check whenever getEntityList returns null.
        if(list == null){
        	list = new ArrayList<SeatListInfo>();
        }
        setSeatList(list);
    }

    @Override
    public String toString() {
        // Leaves out picture, isSelect and seatList.
        return "HuoDongInfo{" +
                "id=" + id +
                ", mb_id=" + mb_id +
                ", Name='" + Name + '\'' +
                ", Type=" + Type +
                ", Start_Time='" + Start_Time + '\'' +
                ", End_Time='" + End_Time + '\'' +
                ", riqi='" + riqi + '\'' +
                ", CityCode='" + CityCode + '\'' +
                ", Address='" + Address + '\'' +
                ", isTuiJ=" + isTuiJ +
                ", canYuCount='" + canYuCount + '\'' +
                ", careCount='" + careCount + '\'' +
                ", BackGroud=" + BackGroud +
                ", Money='" + Money + '\'' +
                ", fenSiId='" + fenSiId + '\'' +
                ", fansName='" + fansName + '\'' +
                ", fansIcon=" + fansIcon +
                '}';
    }
    
}
