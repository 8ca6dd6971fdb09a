/*
 * Read-only holder of a comment's text, nickname and icon path. It has no setters or constructor.
 */
package com.hh.wifispeed.bean;

public class CommentInfo {
    private String comments;
    private String nickname;
    private String iconPath;

    public String getComments() {
        return comments;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconPath() {
        return iconPath;
    }
}
