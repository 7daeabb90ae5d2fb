/*
 * Parses one JSON object into scalar fields and three lists of child entities. Each list is built
 * by JsonUtils.getEntityList from a blank HdList, ZanList or Topiclist instance. After
 * praseFromJson, none of the three lists is null: a null result is replaced with a new empty
 * ArrayList, so callers can iterate without checking. A fresh instance from newObject still holds
 * null lists until it is parsed.
 */
package com.teldevio.piaowu.entity;

import com.project.request.EntityImp;
import com.project.utils.JsonUtils;

import java.util.ArrayList;

public class Star implements EntityImp {
    private int id;
    private String title;
    private int icon;
    private int topic_count;
    private int access_count;
    private ArrayList<HdList> hdlist;
    private ArrayList<ZanList> zanlist;
    /**
     * Filled from the key topiclist, in the singular, although the field and its accessors use the
     * plural.
     */
    private ArrayList<Topiclist> topiclists;
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getTopic_count() {
        return topic_count;
    }

    public void setTopic_count(int topic_count) {
        this.topic_count = topic_count;
    }

    public int getAccess_count() {
        return access_count;
    }

    public void setAccess_count(int access_count) {
        this.access_count = access_count;
    }

    public ArrayList<HdList> getHdlist() {
        return hdlist;
    }

    public void setHdlist(ArrayList<HdList> hdlist) {
        this.hdlist = hdlist;
    }

    public ArrayList<ZanList> getZanlist() {
        return zanlist;
    }

    public void setZanlist(ArrayList<ZanList> zanlist) {
        this.zanlist = zanlist;
    }

    public ArrayList<Topiclist> getTopiclists() {
        return topiclists;
    }

    public void setTopiclists(ArrayList<Topiclist> topiclists) {
        this.topiclists = topiclists;
    }

    @Override
    public String toString() {
        return "Star{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", icon=" + icon +
                ", topic_count=" + topic_count +
                ", access_count=" + access_count +
                ", hdlist=" + hdlist +
                ", zanlist=" + zanlist +
                ", topiclists=" + topiclists +
                ", create_time='" + create_time + '\'' +
                '}';
    }

    @Override
    public Star newObject() {
        return new Star();
    }

    @Override
    public void praseFromJson(JsonUtils jsonUtils) {
        // The scalar setters run first and the list steps after; each writes only its own field,
        // so this order can be changed safely.
        setId(jsonUtils.getInt("id"));
        setTitle(jsonUtils.getString("title"));
        setIcon(jsonUtils.getInt("icon"));
        setTopic_count(jsonUtils.getInt("topic_count"));
        setAccess_count(jsonUtils.getInt("access_count"));
        setCreate_time(jsonUtils.getString("create_time"));
        // The raw ArrayList cast skips generic checks, so the element type is only as correct as
        // the template passed in; a null result becomes an empty list on the next line.
        ArrayList<HdList> mHdlist = (ArrayList) jsonUtils.getEntityList("hdlist", new HdList());
        if (mHdlist == null)
            mHdlist = new ArrayList<HdList>();
        setHdlist(mHdlist);
        // Same null-to-empty fallback as for hdlist, here with ZanList elements from the key
        // zanlist.
        ArrayList<ZanList> mZanlist = (ArrayList) jsonUtils.getEntityList("zanlist", new ZanList());
        if (mZanlist == null) {
            mZanlist = new ArrayList<ZanList>();
        }
        setZanlist(mZanlist);
        // Same fallback again, reading the singular key topiclist into the plural field.
        ArrayList<Topiclist> mTopiclists = (ArrayList) jsonUtils.getEntityList("topiclist", new Topiclist());
        if (mTopiclists == null) {
            mTopiclists = new ArrayList<Topiclist>();
        }
        setTopiclists(mTopiclists);

    }
}
