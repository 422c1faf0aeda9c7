/*
 * Data holder for one error-log entry: code, message, request parameters and API, time, user phone
 * and a sync flag. Equality and hashing use only id and errId, so two entries with the same pair
 * compare equal even when their messages differ. In this package, and wherever it is imported, the
 * simple name Error means this class rather than java.lang.Error.
 */
package com.gartetec.entity;

/**
 * 错误日志
 */
public class Error {
    private Integer id;   //ID
    private String errId; //错误日志的ID
    private String errCode; //错误码
/*    0 请求参数有误
    1 用户未登录
    2 内部服务器错误
    3 该用户不存在*/
    private String errMsg; //错误消息
    private String errParams; //错误请求的参数
    private String errMethod; //错误请求的Api
    private String errTime; //错误时间
    private String errPhone; //犯错的用户
    private Integer errSync; //0：未同步，1：已同步

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getErrId() {
        return errId;
    }

    public void setErrId(String errId) {
        this.errId = errId;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrParams() {
        return errParams;
    }

    public void setErrParams(String errParams) {
        this.errParams = errParams;
    }

    public String getErrMethod() {
        return errMethod;
    }

    public void setErrMethod(String errMethod) {
        this.errMethod = errMethod;
    }

    public String getErrTime() {
        return errTime;
    }

    public void setErrTime(String errTime) {
        this.errTime = errTime;
    }

    public String getErrPhone() {
        return errPhone;
    }

    public void setErrPhone(String errPhone) {
        this.errPhone = errPhone;
    }

    public Integer getErrSync() {
        return errSync;
    }

    public void setErrSync(Integer errSync) {
        this.errSync = errSync;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Error error = (Error) o;

        // Two null ids match, and a null id never matches a non-null one; errId is then compared
        // the same way.
        if (id != null ? !id.equals(error.id) : error.id != null) return false;
        return errId != null ? errId.equals(error.errId) : error.errId == null;
    }

    /**
     * Changing id or errId after the object is placed in a HashSet or used as a HashMap key
     * changes its hash, and lookups then miss it.
     */
    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination of the same two fields equals checks, so equal
        // entries get equal hashes; with id 2 and a null errId the result is 31 * 2 + 0 = 62.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (errId != null ? errId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Error{" +
                "id=" + id +
                ", errId='" + errId + '\'' +
                ", errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", errParams='" + errParams + '\'' +
                ", errMethod='" + errMethod + '\'' +
                ", errTime='" + errTime + '\'' +
                ", errPhone='" + errPhone + '\'' +
                ", errSync=" + errSync +
                '}';
    }
}
