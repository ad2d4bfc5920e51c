/*
 * Carries one row of a route list: the route id plus title, count, cover, description, name and
 * place as display text, filled by RouteConverter from a route list response.
 */
package com.zenrevex.ipai.scenic.bean;

public class ScenicRouteItem {

     private  int id;
     /**
      * Text rather than a number: RouteConverter stores 作品集 followed by the count, e.g. 50 becomes
      * 作品集 50.
      */
     private String productCount;

     /**
      * 标题
      */
     private String title;

     /**
      * Copied as given, with no placeholder when missing.
      */
     private String coverUrl;
     /**
      * 说明
      */
     private String description;
     /**
      * 名称
      */
     private String name;

     /**
      * Stays null when the response has no location or its name is empty.
      */
     private String location;

     public int getId() {
          return id;
     }

     public void setId(int id) {
          this.id = id;
     }

     public String getProductCount() {
          return productCount;
     }

     public void setProductCount(String productCount) {
          this.productCount = productCount;
     }

     public String getTitle() {
          return title;
     }

     public void setTitle(String title) {
          this.title = title;
     }

     public String getCoverUrl() {
          return coverUrl;
     }

     public void setCoverUrl(String coverUrl) {
          this.coverUrl = coverUrl;
     }

     public String getDescription() {
          return description;
     }

     public void setDescription(String description) {
          this.description = description;
     }

     public String getName() {
          return name;
     }

     public void setName(String name) {
          this.name = name;
     }

     public String getLocation() {
          return location;
     }

     public void setLocation(String location) {
          this.location = location;
     }
}
