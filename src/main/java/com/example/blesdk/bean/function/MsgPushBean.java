/*
 * Carries the app id, title and body of a pushed notification, stored in full. The byte limits are
 * applied when sending, not by these setters.
 */
package com.example.blesdk.bean.function;

/**
 * 消息推送。
 */
public class MsgPushBean {
    private String appId;//at most 32 UTF-8 bytes are sent
    private String title;//at most 32 UTF-8 bytes
    /**
     * The limits count UTF-8 bytes, not characters: 250 bytes fit 250 ASCII letters but only 83
     * three-byte characters such as Chinese.
     */
    private String content;//at most 250 UTF-8 bytes

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MsgPushBean{" +
                "appId=" + appId +
                ", title=" + title +
                ", content=" + content +
                '}';
    }
}
