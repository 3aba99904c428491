/*
 * WeChat message types, each with a Chinese display name. The constant names are lower case, so
 * name() yields strings such as text or event.
 */
package com.fenletra.rocomall.enumconst;

/**
 * 微信消息类型
 */
public enum WXMsgType {
    /**
     * 文本
     */
    text("文本"),
    /**
     * 图片
     */
    image("图片"),
    /**
     * 语音
     */
    voice("语音"),
    /**
     * 视频
     */
    video("视频"),
    /**
     * 地理位置
     */
    location("地理位置"),
    /**
     * 链接
     */
    link("链接"),
    /**
     * 事件
     */
    event("事件"),
    /**
     * 图文
     */
    news("图文"),
    /**
     * 音乐
     */
    music("音乐");
    private String msgTypeName;

    WXMsgType(String msgTypeName) {
        this.msgTypeName = msgTypeName;
    }

    public String getMsgTypeName() {
        return this.msgTypeName;
    }
}
