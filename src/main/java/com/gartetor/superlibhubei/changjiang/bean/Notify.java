/*
 * Notice record that can be parcelled and can expand its nested detail list into separate Notify
 * items. toNotifys walks notifylist and builds one Notify for each detail. Each result copies that
 * detail's title and author and gets an id derived from the parent id and the detail's position.
 * Only author and showtitle go through a Parcel, so id and notifylist come back as 0 and null
 * after reading.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Notify implements Parcelable{

    public long id;
    public String author;
    public String showtitle;
    public List<NotifyDetail> notifylist;

    public static class NotifyDetail implements Parcelable {
        public String showtitle;
        public String author;

        /**
         * Copies title and author only, so the id of the result stays 0.
         */
        public Notify toNotify(){
            Notify v = new Notify();
            v.showtitle=showtitle;
            v.author=author;
            return v;
        }
        public static final Creator<NotifyDetail> CREATOR = new Creator<NotifyDetail>() {
            @Override
            public NotifyDetail createFromParcel(Parcel source) {
                return new NotifyDetail().createFromParcel(source);
            }

            @Override
            public NotifyDetail[] newArray(int size) {
                return new NotifyDetail[size];
            }

        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.showtitle);
            dest.writeString(this.author);
        }

        private NotifyDetail createFromParcel(Parcel source) {
            NotifyDetail notify = new NotifyDetail();
            notify.showtitle = source.readString();
            notify.author = source.readString();

            return notify;
        }
    }
    /**
     * notifylist must be set before calling; a null list throws NullPointerException, and an empty
     * one gives an empty result.
     */
    public List<Notify> toNotifys(){
        List<Notify> list=new ArrayList<>();
        for(int i=0;i<notifylist.size();i++){
            list.add(toNotify(notifylist.get(i),i));
        }
        return list;
    }

    public Notify toNotify(Notify.NotifyDetail detail,int i){
        Notify v = new Notify();
        v.showtitle=detail.showtitle;
        v.author=detail.author;
        // Packs the parent id and the index into one number, so id 7 with index 3 gives 703; ids
        // stay distinct between parents only while the index is below 100.
        v.id=id*100+i;
        return v;
    }

    public static final Creator<Notify> CREATOR = new Creator<Notify>() {
        @Override
        public Notify createFromParcel(Parcel source) {
            return new Notify().createFromParcel(source);
        }

        @Override
        public Notify[] newArray(int size) {
            return new Notify[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Author is written before showtitle, and createFromParcel reads them in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author);
        dest.writeString(this.showtitle);
    }

    private Notify createFromParcel(Parcel source) {
        Notify notify = new Notify();
        notify.author = source.readString();
        notify.showtitle = source.readString();
        return notify;
    }
}
