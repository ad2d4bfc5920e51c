/*
 * Holder for one row of a rating list: id, name, icon, numeric grade, grade text, comment text and
 * an edit flag. The grade is kept as a primitive float, so readers never see null.
 */
package com.zenrevex.ipai.order.bean;

/**
 * 评价列表的一行：商品或团队成员的名称、图片、评分、评分文字和评论
 */
public class GoodsCommentBean {

    private int id;
    private String name;
    private String iconUrl;
    /**
     * A primitive float defaults to 0, the same value setGrade stores for null.
     */
    private float grade;
    private String gradeStr;
    private String comment;
    /**
     * Per-row flag with a getter isEditComment() and a setter named setIsEditComment().
     */
    private boolean isEditComment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public float getGrade() {
        return grade;
    }

    /** 未评分(null)记为0 */
    public void setGrade(Float grade) {
        // Unboxes the value, e.g. setGrade(4.5f) stores 4.5 and setGrade(null) stores 0.
        this.grade = grade == null ? 0f : grade;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isEditComment() {
        return isEditComment;
    }

    public void setIsEditComment(boolean isEditComment) {
        this.isEditComment = isEditComment;
    }
}
