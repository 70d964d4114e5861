/*
 * Main video record that carries a video's metadata and labels, can be written to an Android
 * Parcel, and converts into per-part Video entries or a Notify. A multi-part video lists its parts
 * in videourls. toVideos makes one Video per part, with a combined title and an id derived from
 * the parent id and the part index. getImgurl and getLable prepare fields for display. The Parcel
 * round trip covers the scalar fields and labels, while videourls, total and now stay at their
 * defaults when read.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频体
 */
public class Video implements Parcelable {

    public long id;//视频id
    public String author;//作者
    public String imgurl;//图片地址
    public String intro;//视频简介
    public String sumary;//摘要
    public String time;//时间
    public String title;//视频题目
    public String videoimgurl;//视频图片
    public String videourl;

    public List<Lable> labels;// 标签
    public String htmlurl;//原文地址

    public int watchcount;
    public int someprisecount;
    public String recommend;
    public int isvisiblesomeprise;

    public List<VideoDetail> videourls;
    public int total;//总数
    public int now;//当前数目

    /**
     * Static form for a bare detail list: each result has only videourl set, and its id is 0.
     */
    public static List<Video> toVideos(List<VideoDetail> details) {
        List<Video> list = new ArrayList<>();
        for (int i = 0; i < details.size(); i++) {
            list.add(details.get(i).toVideo());
        }
        return list;
    }

    /**
     * videourls must be non-null, and each part's position becomes its index in the derived id.
     */
    public List<Video> toVideos() {
        List<Video> list = new ArrayList<>();
        for (int i = 0; i < videourls.size(); i++) {
            list.add(toVideo(videourls.get(i), i));
        }
        return list;
    }

    public Video toVideo(VideoDetail detail, int i) {
        Video v = new Video();
        v.videourl = detail.videourl;
        v.title = title + " " + detail.showtitle;
        v.author = author;
        // Parent id 42 with part index 1 gives 4201; ids stay distinct between parents only while
        // the index is below 100.
        v.id = id * 100 + i;
        v.imgurl = imgurl;
        return v;
    }

    /**
     * Copies title into showtitle along with author and id, giving a Notify with no detail list.
     */
    public Notify toNotify() {
        Notify v = new Notify();
        v.showtitle = title;
        v.author = author;
        v.id = id;
        return v;
    }

    /**
     * 对图片地址中最后一个'/'之后的文件名进行URL编码
     */
    public String getImgurl() {
        String path = imgurl;
        // A missing slash (-1) or a slash only at position 0 leaves imgurl as is; a null imgurl
        // throws NullPointerException.
        int index = imgurl.lastIndexOf('/');
        if (index > 0) {
            String name = imgurl.substring(index + 1);
            try {
                // Only the file name is encoded, so "pics/new cover.jpg" becomes
                // "pics/new+cover.jpg"; on an encoding error the name stays raw.
                name = URLEncoder.encode(name, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            path = imgurl.substring(0, index + 1) + name;
        }
        return path;
    }

    /**
     * Returns the first label's name, or an empty string when there are no labels.
     */
    public String getLable() {
        if (labels != null && !labels.isEmpty()) {
            return labels.get(0).name;
        }
        return "";
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video().createFromParcel(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the counts as ints, unlike RelativeVideo's strings; createFromParcel must read the
     * same types in the same order, or every later field shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.author);
        dest.writeString(this.imgurl);
        dest.writeString(this.intro);
        dest.writeString(this.sumary);
        dest.writeString(this.time);
        dest.writeString(this.title);
        dest.writeString(this.videoimgurl);
        dest.writeString(this.videourl);
        dest.writeList(this.labels);
        dest.writeString(this.htmlurl);
        dest.writeInt(this.watchcount);
        dest.writeInt(this.someprisecount);
        dest.writeString(this.recommend);
        dest.writeInt(this.isvisiblesomeprise);
    }

    private Video createFromParcel(Parcel source) {
        Video video = new Video();
        video.id = source.readLong();
        video.author = source.readString();
        video.imgurl = source.readString();
        video.intro = source.readString();
        video.sumary = source.readString();
        video.time = source.readString();
        video.title = source.readString();
        video.videoimgurl = source.readString();
        video.videourl = source.readString();
        // Lable entries are rebuilt through this class's loader, which can resolve Lable because
        // it sits in the same package.
        video.labels = source.readArrayList(getClass().getClassLoader());
        video.htmlurl = source.readString();
        video.watchcount =source.readInt();
        video.someprisecount =source.readInt();
        video.recommend = source.readString();
        video.isvisiblesomeprise = source.readInt();
        return video;
    }
    /**
     * SubBean
     */
    public static class VideoDetail implements Parcelable {
        /**
         * The part title of one piece of a multi-part video; it is parcelled before videourl and
         * read back in the same order.
         */
        public String showtitle;
        public String videourl;

        public Video toVideo() {
            Video v = new Video();
            v.videourl = videourl;
            return v;
        }

        public static final Creator<VideoDetail> CREATOR = new Creator<VideoDetail>() {
            @Override
            public VideoDetail createFromParcel(Parcel source) {
                return new VideoDetail().createFromParcel(source);
            }

            @Override
            public VideoDetail[] newArray(int size) {
                return new VideoDetail[size];
            }

        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.showtitle);
            dest.writeString(this.videourl);
        }

        private VideoDetail createFromParcel(Parcel source) {
            VideoDetail videoDetail = new VideoDetail();
            videoDetail.showtitle = source.readString();
            videoDetail.videourl = source.readString();
            return videoDetail;
        }
    }
}
