/*
 * Describes a related video with its counts kept as strings, and converts it into single playable
 * entries. A multi-part item carries its parts in videourls, and toVideos turns each part into a
 * new RelativeVideo. Each part shares the parent's id, author and image and gets the parent title
 * followed by the part title. getImgurl and getLable shape fields for display. Through a Parcel
 * the object keeps its strings and labels, while videourls, total and now stay at their defaults
 * on the reading side.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RelativeVideo implements Parcelable {
    public String videourl;
    public String id;//视频ID
    public String videoimgurl;
    public String title;//题目
    public String sumary;
    public String author;
    public String imgurl;
    public String htmlurl;
    public String intro;//视频简介
    public String watchcount;//观看数
    public String someprisecount;//赞成票数
    public String isvisiblesomeprise;//是否可以点赞标记

    public String time;
    public String recommend;
    public List<Lable> labels;
    public List<VideoDetail> videourls;

    public int total;//总数
    public int now;//当前数目

    /**
     * Static form for a bare detail list: each result holds only the part's videourl, with title,
     * id and every other field left null.
     */
    public static List<RelativeVideo> toVideos(List<VideoDetail> details){
        List<RelativeVideo> list=new ArrayList<>();
        for(int i=0;i<details.size();i++){
            list.add(details.get(i).toVideo());
        }
        return list;
    }

    /**
     * videourls must be non-null, and an empty list gives an empty result; every part keeps the
     * parent's id because toVideo copies id unchanged.
     */
    public List<RelativeVideo> toVideos(){
        List<RelativeVideo> list=new ArrayList<>();
        for(int i=0;i<videourls.size();i++){
            list.add(toVideo(videourls.get(i),i));
        }
        return list;
    }

    public RelativeVideo toVideo(VideoDetail detail,int i){
        RelativeVideo v = new RelativeVideo();
        v.videourl=detail.videourl;
        // A parent titled "Lecture" with a part titled "Part 2" yields "Lecture Part 2".
        v.title=title+" "+detail.showtitle;
        v.author=author;
        v.id=id;
        v.imgurl=imgurl;
        return v;
    }

    /**
     * 对图片地址中最后一个'/'之后的文件名进行URL编码
     */
    public String getImgurl() {
        String path=imgurl;
        // index > 0 skips both the no-slash case (-1) and a slash found only at position 0, and
        // then imgurl is returned unchanged; a null imgurl throws NullPointerException.
        int index=imgurl.lastIndexOf('/');
        if(index>0){
            String name=imgurl.substring(index+1);
            try {
                // URLEncoder turns spaces into '+' and other unsafe characters into %XX escapes,
                // so "a/b c.jpg" becomes "a/b+c.jpg"; the part up to the last slash stays as is.
                name= URLEncoder.encode(name,"utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            path=imgurl.substring(0,index+1)+name;
        }
        return path;
    }

    /**
     * Returns the first label's name, or an empty string when labels is null or empty.
     */
    public String getLable(){
        if (labels!=null && !labels.isEmpty()){
            return labels.get(0).name;
        }
        return "";
    }

    /**
     * SubBean
     */
    public static class VideoDetail implements Parcelable {
       public String showtitle;
       public String videourl;

        public RelativeVideo toVideo(){
            RelativeVideo v=new RelativeVideo();
            v.videourl=videourl;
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

    public static final Creator<RelativeVideo> CREATOR = new Creator<RelativeVideo>() {
        @Override
        public RelativeVideo createFromParcel(Parcel source) {
            return new RelativeVideo().createFromParcel(source);
        }

        @Override
        public RelativeVideo[] newArray(int size) {
            return new RelativeVideo[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match createFromParcel field for field; labels go through writeList, so the
     * reader needs a class loader that can see Lable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.author);
        dest.writeString(this.id);
        dest.writeString(this.imgurl);
        dest.writeString(this.intro);
        dest.writeList(this.labels);
        dest.writeString(this.recommend);
        dest.writeString(this.sumary);
        dest.writeString(this.time);
        dest.writeString(this.title);
        dest.writeString(this.videoimgurl);
        dest.writeString(this.videourl);
        dest.writeString(this.htmlurl);
        dest.writeString(this.watchcount);
        dest.writeString(this.someprisecount);
        dest.writeString(this.isvisiblesomeprise);

    }

    @SuppressWarnings("unchecked")
    private RelativeVideo createFromParcel(Parcel source) {
        RelativeVideo video = new RelativeVideo();
        video.author = source.readString();
        video.id = source.readString();
        video.imgurl = source.readString();
        video.intro = source.readString();
        // This class's loader rebuilds each Lable, and the list comes back as a raw ArrayList,
        // which is why unchecked warnings are suppressed.
        video.labels = source.readArrayList(getClass().getClassLoader());
        video.recommend = source.readString();
        video.sumary = source.readString();
        video.time = source.readString();
        video.title = source.readString();
        video.videoimgurl = source.readString();
        video.videourl = source.readString();
        video.htmlurl = source.readString();
        video.watchcount = source.readString();
        video.someprisecount = source.readString();
        video.isvisiblesomeprise = source.readString();
        return video;
    }
}
