/*
 * Parcelable label with a name and an id, so it can travel inside a Parcel on its own or inside
 * the label lists of the video types.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 标签
 */
public class Lable implements Parcelable {
    public String name;//"专题"
    public long id;

    public static final Creator<Lable> CREATOR = new Creator<Lable>() {
        @Override
        public Lable createFromParcel(Parcel source) {
            return new Lable().createFromParcel(source);
        }

        @Override
        public Lable[] newArray(int size) {
            return new Lable[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Name is written before id, and createFromParcel must read them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(id);
    }

    private Lable createFromParcel(Parcel source) {
        Lable lable = new Lable();
        lable.name = source.readString();
        lable.id = source.readLong();
        return lable;
    }
}
