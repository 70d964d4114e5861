/*
 * Holds one advance item and converts it into a Video that carries only its video address, title
 * and cover image.
 */
package com.gartetor.superlibhubei.changjiang.bean;

public class Advance {

    public long id;
    public String columnname;
    public String title;
    public String author;
    public String location;
    public String time;
    public String authorvideourl;
    public String videoimgurl;

    public Video toVideo(){
        Video v=new Video();
        v.videourl=authorvideourl;
        v.title=title;
        v.imgurl=videoimgurl;
        return v;
    }


}
