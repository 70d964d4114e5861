/*
 * Parcelable advert record that can be written to and read back from an Android Parcel, and can be
 * turned into a Notify for display lists.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告
 */
public class Advert implements Parcelable {
    public long id;//广告id
    public String title;
    public String content;//内容
    public long docId;
    public long pubTime;
    public String author;

    /**
     * Copies only title, author and id; content, docId and pubTime are not carried into the
     * Notify.
     */
    public Notify toNotify(){
        Notify v = new Notify();
        v.showtitle=title;
        v.author=author;
        v.id=id;
        return v;
    }
    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel source) {
            return new Advert().createFromParcel(source);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order that createFromParcel reads back exactly, so adding or moving
     * a field means changing both methods the same way.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeLong(docId);
        dest.writeLong(pubTime);
        dest.writeString(author);
    }

    /**
     * Builds and returns a separate new Advert, so the instance CREATOR calls it on serves only as
     * a receiver.
     */
    private Advert createFromParcel(Parcel source) {
        Advert advert = new Advert();
        advert.id = source.readLong();
        advert.title = source.readString();
        advert.content = source.readString();
        advert.docId = source.readLong();
        advert.pubTime = source.readLong();
        advert.author = source.readString();

        return advert;
    }
}
