/*
 * Lazily builds one process-wide Volley request queue and an image loader backed by a bitmap
 * memory cache, and hands them out through static getters. Both getters share one init step that
 * creates the queue and the loader together. The first call to either getter therefore fills both
 * fields, and later calls return the stored objects. Each getter passes the application context of
 * its argument into init.
 */
package com.gartetor.superlibhubei.changjiang.app;

import android.app.ActivityManager;
import android.content.Context;

import com.gartetor.superlibhubei.changjiang.util.BitmapLruCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public class MyVolley {

    private static RequestQueue mRequestQueue;
    private static ImageLoader mImageLoader;

    private MyVolley() {
    }

    /**
     * Overwrites both fields every time it runs; the getters call it only while their own field is
     * still null.
     */
    static void init(Context context) {
        // 创建请求队列
        mRequestQueue = Volley.newRequestQueue(context);
        int memClass = ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // 使用可用内存的1/8作为图片缓存
        int cacheSize = 1024 * 1024 * memClass / 8;
        mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(
                cacheSize));
    }

    public static RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue != null) {
            return mRequestQueue;
        } else {
            init(context.getApplicationContext());
            // Reached only if init left the field null, which turns that case into an
            // IllegalStateException instead of a null return.
            if (mRequestQueue == null) {
                throw new IllegalStateException(
                        "RequestQueue not initialized");
            }
            return mRequestQueue;
        }
    }

    public static ImageLoader getImageLoader(Context context) {
        if (mImageLoader != null) {
            return mImageLoader;
        } else {
            init(context.getApplicationContext());
            if (mImageLoader == null) {
                throw new IllegalStateException(
                        "ImageLoader not initialized");
            }
            return mImageLoader;
        }
    }

}
