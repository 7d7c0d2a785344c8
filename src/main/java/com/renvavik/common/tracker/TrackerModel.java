package com.renvavik.common.tracker;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;

/**
 * One analytics event, a row of table "tracker" until it is reported. The fields marked @Expose
 * are the ones sent to the server.
 */
@Entity(tableName = "tracker")
public class TrackerModel {
    @PrimaryKey(autoGenerate = true)
    private long id;
    /**
     * User id; "" for events of a logged-out user.
     */
    @Expose
    private String uid;
    /**
     * "1" when the user was logged in, "0" otherwise.
     */
    @Expose
    private String is_login;
    /**
     * Seconds since the epoch, as text.
     */
    @Expose
    private String time;
    @Expose
    private String event_id;
    @Expose
    private String type;
    @Expose
    private String action;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String get_login() {
        return is_login;
    }

    public void set_login(String isLogin) {
        this.is_login = isLogin;
    }

    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "TrackerModel{id=" + id + ", uid=" + uid + ", is_login=" + is_login + ", time=" + time
                + ", event_id=" + event_id + ", type=" + type + ", action=" + action + "}";
    }
}
