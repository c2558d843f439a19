/*
 * Plain mutable holder that the caller fills in before a download starts. DownService reads only
 * link, savePath and saveFileName from it, and passes the same bean back in every listener call.
 */
package com.sevensdk.ge.bean;

/**
 * 一个下载任务：下载地址、保存位置和发起下载的对象(tag)
 */
public class DownBean {
    private String dataType;
    private String id;
    private String packageName;
    private String postfix;
    /**
     * Used as a directory: DownService creates it with mkdirs before writing into it.
     */
    private String savePath;
    private String title;
    private String link;
    /**
     * Joined to savePath with new File(dir, name), so it should be a bare file name.
     */
    private String saveFileName;
    /**
     * Any object; the bean keeps it reachable for as long as the bean itself lives.
     */
    private Object tag;

    public DownBean() {
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPostfix() {
        return postfix;
    }

    public void setPostfix(String postfix) {
        this.postfix = postfix;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
