/*
 * Serializable data holder for a scenic spot and its list of images. It and the nested
 * ImagesEntity both implement Serializable, which the whole object graph needs for Java
 * serialization. Fields are stored as given, with no checks.
 */
package com.zenrevex.ipai.scenic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 景点（列表、详情页之间用Intent传递）
 */
public class Scenic implements Serializable {

    private int id;

    private String name;

    private String description;

    /** 评分文字，如“4.5分” */
    private String grade;

    /**
     * A boxed Float, so getGradeFloat returns null until setGradeFloat is called. The setter takes
     * a primitive float, so once set the value cannot be cleared back to null through it.
     */
    private Float gradeFloat;

    private String address;

    /** 景区等级 */
    private String rank;

    /**
     * Separate from images; nothing here requires the cover to be one of them.
     */
    private String coverUrl;

    private String businessHour;

    private String explain;

    /** 门票价格（显示用文字） */
    private String price;

    /** 所在地名称 */
    private String location;

    /**
     * The list object and its elements are written along with the Scenic, so both must be
     * serializable. setImages keeps the caller's list, not a copy.
     */
    private List<ImagesEntity> images;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public Float getGradeFloat() {
        return gradeFloat;
    }

    public void setGradeFloat(float gradeFloat) {
        this.gradeFloat = gradeFloat;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getBusinessHour() {
        return businessHour;
    }

    public void setBusinessHour(String businessHour) {
        this.businessHour = businessHour;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<ImagesEntity> getImages() {
        return images;
    }

    public void setImages(List<ImagesEntity> images) {
        this.images = images;
    }

    /**
     * 景点图片
     */
    public static class ImagesEntity implements Serializable {

        /**
         * Title, image URL and content for one picture, all plain strings stored as given.
         */
        private String title;

        private String imgUrl;

        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
