/*
 * Reads three int fields from JSON keys of the same names in praseFromJson. newObject supplies the
 * blank instance that Star passes to getEntityList for its zanlist.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class ZanList implements EntityImp {
    private int user_id;
    private int user_icon;
    private int zan_count;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(int user_icon) {
        this.user_icon = user_icon;
    }

    public int getZan_count() {
        return zan_count;
    }

    public void setZan_count(int zan_count) {
        this.zan_count = zan_count;
    }

    @Override
    public ZanList newObject() {
        return new ZanList();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setUser_id(jsonUtils.getInt("user_id"));
        setUser_icon(jsonUtils.getInt("user_icon"));
        setZan_count(jsonUtils.getInt("zan_count"));
    }
}
