package com.torteren.guan.jia.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One video of the video tab: its title, cover image and playback address (bundled assets).
 */
public class VideoModel {

    public String title;
    public String img;
    public String url;

    public VideoModel(String title, String img, String url) {
        this.title = title;
        this.img = img;
        this.url = url;
    }

    /**
     * 视频列表: the first five feed the banner, the rest the grid.
     */
    public static List<VideoModel> getVideos() {
        List<VideoModel> list = new ArrayList<>();
        // Index i maps to assets numbered i + 1, so the first title uses video/1.png and
        // video/1.mp4. Titles must stay in the order of the asset numbers.
        String[] titles = {"海边日落", "城市夜景", "山间云海", "草原晨光", "雪山湖泊", "古镇雨巷", "星空延时", "森林溪流", "沙漠驼队"};
        for (int i = 0; i < titles.length; i++) {
            list.add(new VideoModel(titles[i],
                    "file:///android_asset/video/" + (i + 1) + ".png",
                    "file:///android_asset/video/" + (i + 1) + ".mp4"));
        }
        return list;
    }
}
