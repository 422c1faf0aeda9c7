/*
 * Data holder for a project record. Its fields carry the same names and order as the columns of
 * project_table created in DBOpenHelper: Integer for integer columns, Double for real ones and
 * String for text. The getters and setters do no checks. Equality and hashing depend only on id
 * and pId.
 */
package com.gartetec.entity;

/**
 * 项目类
 */
public class Project {
    private Integer id;   //ID
    private String pId;  //项目ID
    private String pName;   // 项目名称
    private String cName; //  单位名称
    private String stage;  // 阶段
    /**
     * Integer and Double fields are boxed, so any of them is null until set, and unboxing such a
     * value into int or double throws NullPointerException.
     */
    private Integer year;   //年度
    private Integer levyDoor; //  应验楼栋
    private Double levyArea;  //  应验面积
    private String code;
    private String area;
    private String redUrl;
    private Integer surveyDoor;  //  已验楼栋
    private Double surveyArea;   //  已验面积
    private String createTime; //创建时间
    private Integer isVisible; //0：可见，1：不可见

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    public Integer getLevyDoor() {
        return levyDoor;
    }

    public void setLevyDoor(Integer levyDoor) {
        this.levyDoor = levyDoor;
    }

    public Double getLevyArea() {
        return levyArea;
    }

    public void setLevyArea(Double levyArea) {
        this.levyArea = levyArea;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getRedUrl() {
        return redUrl;
    }

    public void setRedUrl(String redUrl) {
        this.redUrl = redUrl;
    }

    public Integer getSurveyDoor() {
        return surveyDoor;
    }

    public void setSurveyDoor(Integer surveyDoor) {
        this.surveyDoor = surveyDoor;
    }

    public Double getSurveyArea() {
        return surveyArea;
    }

    public void setSurveyArea(Double surveyArea) {
        this.surveyArea = surveyArea;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String ceateTime) {
        this.createTime = ceateTime;
    }

    public Integer getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Integer isVisible) {
        this.isVisible = isVisible;
    }

    @Override
    public boolean equals(Object o) {
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain Project.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Project project = (Project) o;

        // Null-safe on both fields: a project with a null id and one with id 5 differ even when
        // their pId values match, so a record built before it is saved is not equal to the same
        // record read back with its id.
        if (id != null ? !id.equals(project.id) : project.id != null) return false;
        return pId != null ? pId.equals(project.pId) : project.pId == null;
    }

    /**
     * Changing id or pId while the object is held in a hash-based collection changes its hash, and
     * that collection then fails to find it.
     */
    @Override
    public int hashCode() {
        // Combines id and pId as result = 31 * idHash + pIdHash; with id 5 and a null pId this
        // gives 31 * 5 + 0 = 155.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (pId != null ? pId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields in declaration order; strings are quoted, numbers and nulls are
        // not.
        return "Project{" +
                "id=" + id +
                ", pId='" + pId + '\'' +
                ", pName='" + pName + '\'' +
                ", cName='" + cName + '\'' +
                ", stage='" + stage + '\'' +
                ", year=" + year +
                ", levyDoor=" + levyDoor +
                ", levyArea=" + levyArea +
                ", code='" + code + '\'' +
                ", area='" + area + '\'' +
                ", redUrl='" + redUrl + '\'' +
                ", surveyDoor=" + surveyDoor +
                ", surveyArea=" + surveyArea +
                ", createTime='" + createTime + '\'' +
                ", isVisible=" + isVisible +
                '}';
    }
}
