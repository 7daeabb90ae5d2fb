/*
 * Holds one comment in a fan post's comment list. FansCircle passes a new instance to
 * getEntityList, and each element is filled by praseFromJson from the comment's JSON object.
 * newObject gives blank instances.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

public class FansCirclePingLun implements EntityImp {

    private String pl_username;

    private int pl_avatar;

    private String pl_content;

    private int pl_userid;

    private int pl_id;

    public String getPl_username() {
        return pl_username;
    }

    public void setPl_username(String pl_username) {
        this.pl_username = pl_username;
    }

    public int getPl_avatar() {
        return pl_avatar;
    }

    public void setPl_avatar(int pl_avatar) {
        this.pl_avatar = pl_avatar;
    }

    public String getPl_content() {
        return pl_content;
    }

    public void setPl_content(String pl_content) {
        this.pl_content = pl_content;
    }

    public int getPl_userid() {
        return pl_userid;
    }

    public void setPl_userid(int pl_userid) {
        this.pl_userid = pl_userid;
    }

    public int getPl_id() {
        return pl_id;
    }

    public void setPl_id(int pl_id) {
        this.pl_id = pl_id;
    }

    @Override
    public FansCirclePingLun newObject() {
        return new FansCirclePingLun();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        setPl_avatar(jsonUtils.getInt("pl_avatar"));
        setPl_content(jsonUtils.getString("pl_content"));
        setPl_id(jsonUtils.getInt("pl_id"));
        setPl_userid(jsonUtils.getInt("pl_userid"));
        // The name comes from the "pl_nickname" key, while the field and accessors are named
        // pl_username; the other four keys match their fields.
        setPl_username(jsonUtils.getString("pl_nickname"));
    }

}
