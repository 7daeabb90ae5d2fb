/*
 * Holds one ticket entry for order submission, pairing a ticket id, its event id and its name,
 * which praseFromJson reads from the "piao_id", "huodong_id" and "piao_name" keys.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

/**
 * 提交订单那里的票;
 */
public class PiaoListInfo implements EntityImp {

    private int piaoId;//票Id；
    private int huoDongId;///HuoDong Id
    private String piaoName;// 票Name

    public int getPiaoId() {
        return piaoId;
    }

    public void setPiaoId(int piaoId) {
        this.piaoId = piaoId;
    }

    public int getHuoDongId() {
        return huoDongId;
    }

    public void setHuoDongId(int huoDongId) {
        this.huoDongId = huoDongId;
    }

    public String getPiaoName() {
        return piaoName;
    }

    public void setPiaoName(String piaoName) {
        this.piaoName = piaoName;
    }

    /**
     * Returns a blank instance regardless of this one's values.
     */
    @Override
    public PiaoListInfo newObject() {
        return new PiaoListInfo();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setPiaoId(jsonUtils.getInt("piao_id"));
        setHuoDongId(jsonUtils.getInt("huodong_id"));
        setPiaoName(jsonUtils.getString("piao_name"));

    }
}
