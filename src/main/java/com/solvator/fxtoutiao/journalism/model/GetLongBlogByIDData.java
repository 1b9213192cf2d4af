/*
 * Carries one long blog's id, title, intro, image, body and status as a plain holder of getters
 * and setters, with no checks or logic.
 */
package com.solvator.fxtoutiao.journalism.model;

public class GetLongBlogByIDData {
    /**
     * Id and ModelStatus are boxed, so they are null until set, and unboxing them into an int
     * would then throw.
     */
    private Integer Id;
    private String BlogTitle;
    private String BlogIntro;
    private String BlogImg;
    private String BlogBody;
    private Integer ModelStatus;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        this.Id = id;
    }

    public String getBlogTitle() {
        return BlogTitle;
    }

    public void setBlogTitle(String blogTitle) {
        this.BlogTitle = blogTitle;
    }

    public String getBlogIntro() {
        return BlogIntro;
    }

    public void setBlogIntro(String blogIntro) {
        this.BlogIntro = blogIntro;
    }

    public String getBlogImg() {
        return BlogImg;
    }

    public void setBlogImg(String blogImg) {
        this.BlogImg = blogImg;
    }

    public String getBlogBody() {
        return BlogBody;
    }

    public void setBlogBody(String blogBody) {
        this.BlogBody = blogBody;
    }

    public Integer getModelStatus() {
        return ModelStatus;
    }

    public void setModelStatus(Integer modelStatus) {
        this.ModelStatus = modelStatus;
    }


}
