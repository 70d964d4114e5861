/*
 * Serializable playback entry with an id, name and url, plus position and size fields and a helper
 * that builds a fixed sample list.
 */
package com.gartetor.superlibhubei.changjiang.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayItem implements Serializable {

    public PlayItem(int id,String name,String url){
        this.id=id;
        this.name=name;
        this.url=url;
    }

    public int id;

    public String name;

    public String url;

    /**
     * Both start at 0, since the constructor sets only id, name and url.
     */
    public long postion;
    public long size;

    /**
     * Returns a new list of five entries on each call; the last three are the same id, name and
     * url added three times.
     */
    public static List<PlayItem> getlocalList(){
        List<PlayItem> list=new ArrayList<>();
        PlayItem item=new PlayItem(123,"西方文明的东方源头——埃及","http://video-cdn.example//video//2014//1//20//20141201390204332701_9_2.mp4");
        list.add(item);
        item=new PlayItem(124,"测试视频","http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4");
        list.add(item);
        item=new PlayItem(125,"洪武大帝朱元璋","http://video-cdn.example//video//2013//12//9//20131291386579270063_9_2.mp4");
        list.add(item);
        item=new PlayItem(125,"洪武大帝朱元璋","http://video-cdn.example//video//2013//12//9//20131291386579270063_9_2.mp4");
        list.add(item);
        item=new PlayItem(125,"洪武大帝朱元璋","http://video-cdn.example//video//2013//12//9//20131291386579270063_9_2.mp4");
        list.add(item);
        return list;
    }

}
