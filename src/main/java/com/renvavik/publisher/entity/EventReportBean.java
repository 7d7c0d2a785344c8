/*
 * A Parcelable holder of many string fields about a user, plus report_name and report_mobile,
 * readable only through getters. Instances are rebuilt from a Parcel through CREATOR, and
 * writeToParcel writes the fields in exactly the order the Parcel constructor reads them. Every
 * field is a String except the nullable is_follow, which is preceded by a presence byte. Adding or
 * reordering a field means changing both methods together, or every later value lands in the wrong
 * field.
 */
package com.renvavik.publisher.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @类名称 EventReportBean
 * @类描述 活动详情数据
 */
public class EventReportBean implements Parcelable {

    private String uid;
    private String nickname;
    private String avatar;
    private String gender;
    private String year;
    private String month;
    private String firstlogintime;
    private String constellation;
    private String posts_total;
    private String integral;
    private String circle_total;
    private String follow_total;
    private String favorite_total;
    private String login_method;
    private String auth;
    private String auth_info;
    private String intro;
    private String bind_typeid;
    private String status;
    private String updatetime;
    private String createtime;
    /**
     * The only non-string field. Null is kept distinct from every number when parceled.
     */
    private Integer is_follow;
    private String report_name;
    private String report_mobile;

    /**
     * A Parcel stores no field names, so only the position of each read decides which value goes
     * into which field; this sequence must mirror writeToParcel.
     */
    protected EventReportBean(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        gender = in.readString();
        year = in.readString();
        month = in.readString();
        firstlogintime = in.readString();
        constellation = in.readString();
        posts_total = in.readString();
        integral = in.readString();
        circle_total = in.readString();
        follow_total = in.readString();
        favorite_total = in.readString();
        login_method = in.readString();
        auth = in.readString();
        auth_info = in.readString();
        intro = in.readString();
        bind_typeid = in.readString();
        status = in.readString();
        updatetime = in.readString();
        createtime = in.readString();
        // A zero flag means is_follow was null when written. Otherwise an int follows; for
        // example, a flag of 1 followed by the int 1 restores is_follow as 1.
        if (in.readByte() == 0) {
            is_follow = null;
        } else {
            is_follow = in.readInt();
        }
        // Read after the is_follow block, matching their place at the end of writeToParcel.
        report_name = in.readString();
        report_mobile = in.readString();
    }

    /**
     * Parcelable requires this: the framework uses it to rebuild single instances and typed
     * arrays.
     */
    public static final Creator<EventReportBean> CREATOR = new Creator<EventReportBean>() {
        @Override
        public EventReportBean createFromParcel(Parcel in) {
            return new EventReportBean(in);
        }

        @Override
        public EventReportBean[] newArray(int size) {
            return new EventReportBean[size];
        }
    };

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGender() {
        return gender;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getFirstlogintime() {
        return firstlogintime;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getPosts_total() {
        return posts_total;
    }

    public String getIntegral() {
        return integral;
    }

    public String getCircle_total() {
        return circle_total;
    }

    public String getFollow_total() {
        return follow_total;
    }

    public String getFavorite_total() {
        return favorite_total;
    }

    public String getLogin_method() {
        return login_method;
    }

    public String getAuth() {
        return auth;
    }

    public String getAuth_info() {
        return auth_info;
    }

    public String getIntro() {
        return intro;
    }

    public String getBind_typeid() {
        return bind_typeid;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public Integer getIs_follow() {
        return is_follow;
    }

    public String getReport_name() {
        return report_name;
    }

    public String getReport_mobile() {
        return report_mobile;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads. Strings may be null, since
     * writeString and readString keep null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(firstlogintime);
        dest.writeString(constellation);
        dest.writeString(posts_total);
        dest.writeString(integral);
        dest.writeString(circle_total);
        dest.writeString(follow_total);
        dest.writeString(favorite_total);
        dest.writeString(login_method);
        dest.writeString(auth);
        dest.writeString(auth_info);
        dest.writeString(intro);
        dest.writeString(bind_typeid);
        dest.writeString(status);
        dest.writeString(updatetime);
        dest.writeString(createtime);
        // Writes a 0 flag for null, or a 1 flag followed by the int value, because an int slot
        // alone cannot represent null.
        if (is_follow == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(is_follow);
        }
        dest.writeString(report_name);
        dest.writeString(report_mobile);
    }
}
