package com.hh.wifispeed.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recognition: the photo, its type (0-7), the day it was made and up to three results. A
 * record with no path is a date header in the history list.
 */
public class RecognitionData implements Serializable {
    public String path;
    public int type;
    public String time;
    public boolean isFromCamera;
    public ArrayList<Item> list = new ArrayList<>();

    /** 0 for a date header, 1 for a record. */
    public int getItemType() {
        return TextUtils.isEmpty(path) ? 0 : 1;
    }

    public static class Item implements Serializable {
        private String path;
        private String name;
        private String desc;
        private double score;
        private boolean collect;

        public Item(String name, String desc, double score) {
            this.name = name;
            this.desc = desc;
            this.score = score;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public double getScore() {
            return score;
        }

        public boolean isCollect() {
            return collect;
        }

        public void setCollect(boolean collect) {
            this.collect = collect;
        }
    }
}
