/*
 * Plain data holder for one attachment of a check item: its IDs, name, file and thumbnail
 * locations, creation time and sync flag. The getters and setters do no validation. Unlike the
 * project and error classes, it does not override equals or hashCode, so two instances with
 * identical fields stay distinct in sets and maps.
 */
package com.gartetec.entity;

/**
 * 核查项附件
 */
public class Annex {
    /**
     * Boxed Integer, so like isSync it stays null until set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer id;   //ID
    private String ar_id;  //核查项ID
    /**
     * Together with am_name it is the lookup key used by selectAnnexByAnnexName.
     */
    private String spid;     //项目ID
    private String am_name;   //附件名称
    private String am_fileUrl;   //视频的URL
    private String am_image;     //缩略图地址

    private String createTime;   //创建时间
    private Integer isSync;   //是否同步到服务器，0：没有，1：已同步


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getAr_id() {
        return ar_id;
    }

    public void setAr_id(String ar_id) {
        this.ar_id = ar_id;
    }

    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public String getAm_name() {
        return am_name;
    }

    public void setAm_name(String am_name) {
        this.am_name = am_name;
    }

    public String getAm_fileUrl() {
        return am_fileUrl;
    }

    public void setAm_fileUrl(String am_fileUrl) {
        this.am_fileUrl = am_fileUrl;
    }

    public String getAm_image() {
        return am_image;
    }

    public void setAm_image(String am_image) {
        this.am_image = am_image;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getIsSync() {
        return isSync;
    }

    public void setIsSync(Integer isSync) {
        this.isSync = isSync;
    }

    /**
     * Null fields print as null; string fields are wrapped in single quotes and numbers are not.
     */
    @Override
    public String toString() {
        return "Annex{" +
                "id=" + id +
                ", ar_id='" + ar_id + '\'' +
                ", spid='" + spid + '\'' +
                ", am_name='" + am_name + '\'' +
                ", am_fileUrl='" + am_fileUrl + '\'' +
                ", am_image='" + am_image + '\'' +
                ", createTime='" + createTime + '\'' +
                ", isSync=" + isSync +
                '}';
    }
}
