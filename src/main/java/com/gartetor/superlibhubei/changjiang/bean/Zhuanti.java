/*
 * Parcelable topic entry with an id, title, image, video address and image text, which can be
 * turned into a Video for playback.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Zhuanti implements Parcelable {
    public long id;
    public String title;
    public String imgurl;
    public String videourl;
    public String imgcontext;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the same order createFromParcel reads them, so a change to one must be
     * mirrored in the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imgurl);
        dest.writeString(this.videourl);
        dest.writeString(this.imgcontext);
    }

    private Zhuanti createFromParcel(Parcel source) {
        Zhuanti zhuanti = new Zhuanti();
        zhuanti.id = source.readLong();
        zhuanti.title = source.readString();
        zhuanti.imgurl = source.readString();
        zhuanti.videourl = source.readString();
        zhuanti.imgcontext = source.readString();
        return zhuanti;
    }

    /**
     * Carries id, title, image and video address across; imgcontext has no Video field and is
     * dropped.
     */
    public Video toVideo(){
        Video v=new Video();
        v.videourl=videourl;
        v.title=title;
        v.id=id;
        v.imgurl=imgurl;
        return v;
    }
    /**
     * Calls the private reader on a throwaway instance, which returns a separate new Zhuanti.
     */
    public static final Creator<Zhuanti> CREATOR = new Creator<Zhuanti>() {
        @Override
        public Zhuanti createFromParcel(Parcel source) {
            return new Zhuanti().createFromParcel(source);
        }

        @Override
        public Zhuanti[] newArray(int size) {
            return new Zhuanti[size];
        }

    };
}
