/*
 * Holds one route's detail ready for display: name, price, time, place and description are stored
 * as finished text, and the route's scenic spots are kept as a list of Scenic beans.
 * RouteDetailConverter builds it from a route detail response.
 */
package com.zenrevex.ipai.scenic.bean;

import java.util.List;

public class ScenicRoute {

     /**
      * Stays null when the detail response lists no scenic spots.
      */
     private List<Scenic> scenics;

     /**
      * Filled as the location name inside 【】 followed by the route name.
      */
     private String name;

     private String id;

     /**
      * 总价（已格式化）
      */
     private String price;

     private String time;

     private String location;

     private String description;

     public List<Scenic> getScenics() {
          return scenics;
     }

     public void setScenics(List<Scenic> scenics) {
          this.scenics = scenics;
     }

     public String getName() {
          return name;
     }

     public void setName(String name) {
          this.name = name;
     }

     public String getId() {
          return id;
     }

     public void setId(String id) {
          this.id = id;
     }

     public String getPrice() {
          return price;
     }

     public void setPrice(String price) {
          this.price = price;
     }

     public String getTime() {
          return time;
     }

     public void setTime(String time) {
          this.time = time;
     }

     public String getLocation() {
          return location;
     }

     public void setLocation(String location) {
          this.location = location;
     }

     public String getDescription() {
          return description;
     }

     public void setDescription(String description) {
          this.description = description;
     }
}
