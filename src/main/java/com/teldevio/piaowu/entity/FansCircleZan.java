/*
 * Holds one like entry in a fan post's like list. praseFromJson fills it from the keys zan_avatar,
 * zan_userid and zan_id, which match the fields one to one. FansCircle passes a new instance to
 * getEntityList, and newObject yields blank copies.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class FansCircleZan implements EntityImp {

    private int zan_avatar;

    private int zan_userid;

    private int zan_id;

    public int getZan_avatar() {
        return zan_avatar;
    }

    public void setZan_avatar(int zan_avatar) {
        this.zan_avatar = zan_avatar;
    }

    public int getZan_userid() {
        return zan_userid;
    }

    public void setZan_userid(int zan_userid) {
        this.zan_userid = zan_userid;
    }

    public int getZan_id() {
        return zan_id;
    }

    public void setZan_id(int zan_id) {
        this.zan_id = zan_id;
    }

    @Override
    public FansCircleZan newObject() {
        return new FansCircleZan();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setZan_avatar(jsonUtils.getInt("zan_avatar"));
        setZan_userid(jsonUtils.getInt("zan_userid"));
        setZan_id(jsonUtils.getInt("zan_id"));
    }
}
