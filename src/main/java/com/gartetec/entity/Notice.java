/*
 * Holds one system notice as plain fields, each with a getter and setter; nothing is checked or
 * converted, so every field starts as null until set.
 */
package com.gartetec.entity;

/**
 * 系统通知
 */
public class Notice {
    /**
     * The Integer id and the String noticeId are separate fields, and this class does not derive
     * one from the other.
     */
    private Integer id;   //ID
    private String noticeId;   //通知ID
    private Integer noticeType;   //通知类型
    private String title;   //标题
    private String sender;   //发送人
    /**
     * The creation time is kept as a String, so no date format is enforced or parsed here.
     */
    private String createTime;   //创建时间
    private String content;   //内容
    /**
     * The read and delete flags are Integer rather than boolean, so an unset flag stays null and
     * callers must check for null before unboxing it.
     */
    private Integer ifRead;   //是否已读
    private Integer ifDelete;   //是否删除

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public Integer getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(Integer noticeType) {
        this.noticeType = noticeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Integer getIfRead() {
        return ifRead;
    }

    public void setIfRead(Integer ifRead) {
        this.ifRead = ifRead;
    }

    public Integer getIfDelete() {
        return ifDelete;
    }

    public void setIfDelete(Integer ifDelete) {
        this.ifDelete = ifDelete;
    }
}
