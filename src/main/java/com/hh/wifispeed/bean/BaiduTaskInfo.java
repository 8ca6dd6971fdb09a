/*
 * Holds the taskId that RequestHelper.taskInfo reads from a text-to-image reply's data.
 */
package com.hh.wifispeed.bean;

public class BaiduTaskInfo {
    private String taskId;

    public String getTaskId() {
        return taskId;
    }
}
