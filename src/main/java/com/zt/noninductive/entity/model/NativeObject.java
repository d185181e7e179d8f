/*
 * Holds one ad as parsed fields: identity and slot, display content, size, landing link, and many
 * lists of tracking URLs grouped by event. The view classes read it: InsertDialog takes width,
 * height and link to size and load a WebView, and NativeDialog opens link on an image tap, checks
 * click_action to decide whether to stay open, and hands the whole object to TrackingReporter for
 * exposure and click reports. Every list field starts as an empty ArrayList, so readers see an
 * empty list rather than null until something assigns another one.
 */
package com.zt.noninductive.entity.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NativeObject {

    public String sdk_request_tracking;
    public long ad_id;
    public String slot_id;
    public int type;  //banner or popup
    public String sdk_code;
    public String app_icon;
    public String app_name;
    public String package_name;
    public String title;
    public String desc;   // 描述
    /**
     * NativeDialog stays open after opening the link only when this is 2; any other value
     * dismisses it.
     */
    public int click_action; // 点击跳转类型    2 打开浏览器
    public String link;  //落地页地址 支持http
    public String video_url; //视频地址
    public int min_showtime;
    public int app_size;  // 应用包大小 (MB)
    public boolean prefetch; //是否预加载混有视频资源
    public String video_html;

    /**
     * InsertDialog copies these at construction and treats them as dp when sizing its WebView.
     */
    public int width;
    public int height;
    public String banner_imgsrc;
    public int close_control; //关处理方式（0=显示X按钮，点击 banner关闭；1=不显示X按钮，点击banner不关闭）
    public int video_duration;

    /**
     * banner html 广告曝光上报地址
     */
    public List<String> html_exposure_tracking = new ArrayList<>();
    /**
     * banner html 广告关闭上报地址
     */
    public List<String> html_clos_tracking = new ArrayList<>();
    public String deeplink; //应用直达

    public List<String> native_imgs = new ArrayList<>();

    /**
     * Initialised to an empty instance so extend_tracking.download_start and the other lists can
     * be read without a null check.
     */
    public ExtendTrackingBean extend_tracking = new ExtendTrackingBean();
    /**
     * Groups the app-lifecycle tracking lists: download and install start and completion,
     * activation, and deeplink evoke.
     */
    public static class ExtendTrackingBean implements Serializable {
        /**
         * 开始下载上报地址
         */
        public List<String> download_start = new ArrayList<>();
        /**
         * 下载完成上报地址
         */
        public List<String> download_complete = new ArrayList<>();
        /**
         * 开始安装上报地址
         */
        public List<String> installation_start = new ArrayList<>();
        /**
         * 安装完成上报地址
         */
        public List<String> installation_complete = new ArrayList<>();
        public List<String> activation = new ArrayList<>();
        /**
         * 应用直达
         */
        public List<String> deeplink_evoke = new ArrayList<>();

    }

    /**
     * 广告曝光上报地址 URLs
     */
    public List<String> exposure_tracking = new ArrayList<>();
    /**
     * 广告点击上报地址 URLs
     */
    public List<String> click_tracking = new ArrayList<>();

    public String html;

    /**
     * 视频 广告关闭上报地址
     */
    public List<String> video_close = new ArrayList<>();
    /**
     * 视频 广告跳过上报地址
     */
    public List<String> video_skip = new ArrayList<>();
    /**
     * 视频 播放完成上报地址
     */
    public List<String> end_play_trackers = new ArrayList<>();
    /**
     * 视频 开始播放上报地址
     */
    public List<String> start_play_trackers = new ArrayList<>();
    /**
     * 视频 加载完成成上报地址
     */
    public List<String> video_loaded_trackers = new ArrayList<>();
    /**
     * 视频 播放百分比监测
     */
    public List<CheckPoint> playpercentages = new ArrayList<>();
    /**
     * 视频 mute上报地址
     */
    public List<String> mute = new ArrayList<>();
    /**
     * 视频 unmute上报地址
     */
    public List<String> unmute = new ArrayList<>();
    /**
     * 视频 pause上报地址
     */
    public List<String> pause = new ArrayList<>();
    /**
     * 视频 replay上报地址
     */
    public List<String> replay = new ArrayList<>();
    /**
     * 视频 fullscreen上报地址
     */
    public List<String> fullscreen = new ArrayList<>();
    /**
     * 视频 unfullscreen上报地址
     */
    public List<String> unfullscreen = new ArrayList<>();
    /**
     * 视频 upscroll上报地址
     */
    public List<String> upscroll = new ArrayList<>();
    /**
     * 视频 downscroll上报地址
     */
    public List<String> downscroll = new ArrayList<>();

    /**
     * One playback checkpoint for playpercentages: the checkpoint string and the URLs reported for
     * it.
     */
    public static class CheckPoint implements Serializable {
        public String checkpoint;
        public List<String> urls = new ArrayList<>();
    }
}
