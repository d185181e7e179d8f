/*
 * Plain holder for a native ad's text, image source, size and click action, plus an info-icon list
 * that starts empty.
 */
package com.zt.noninductive.entity.model;

import java.util.ArrayList;
import java.util.List;

public class Native {
    public String title;
    public String desc;
    public int click_action;
    public String src;
    public int width;
    public int height;
    public List<String> infoIcon = new ArrayList<>();
}
