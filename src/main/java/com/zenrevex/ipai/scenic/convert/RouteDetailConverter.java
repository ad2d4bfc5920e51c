/*
 * Maps a route detail response into one ScenicRoute: the route's name, price, address, time range
 * and description become labelled display text, and each scenic entry, with its images, becomes a
 * Scenic bean that also carries the route's location name and address. A sample builder returns a
 * fixed route for use without a response.
 */
package com.zenrevex.ipai.scenic.convert;

import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.meta.response.GetRouteDetailResp;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.ipai.scenic.bean.ScenicRoute;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailConverter {


     /**
      * Returns a fixed route with id 4565 and two scenic spots, named with suffixes 1 and 2, and
      * no route price.
      */
     public static ScenicRoute createSampleRoute(){
          ScenicRoute scenicRoute = new ScenicRoute();
          scenicRoute.setId("4565");
          scenicRoute.setLocation("地点：海南");
          scenicRoute.setTime("时间：2016-01-31 15：30");
          scenicRoute.setDescription("说明：斯蒂芬快捷很快了的上拉开发");
          scenicRoute.setName("卡罗经典服饰");
          List<Scenic> scenics=new ArrayList<Scenic>();
          for(int i=1;i<3;i++){
               Scenic data=new Scenic();
               data.setCoverUrl("");
               data.setPrice("门票：￥500");
               data.setDescription("随碟附送的放得开了看电视附件看铝合金哦ia");
               data.setName("野狸岛风景"+i);
               scenics.add(data);
          }
          scenicRoute.setScenics(scenics);
          return scenicRoute;
     }

     /**
      * Returns null when the response or its payload is null; otherwise a route whose scenic list
      * may still be null.
      */
     public static ScenicRoute fromRouteDetail(GetRouteDetailResp routeDetailResp) {
          ScenicRoute scenicRoute = null;
          if (routeDetailResp != null && routeDetailResp.getPayload() != null) {
               GetRouteDetailResp.Payload payload = routeDetailResp.getPayload();
               scenicRoute = new ScenicRoute();
               // Empty by default so a missing location name gives 【】 before the route name, and
               // each scenic gets an empty location.
               String location="";
               if(payload.getLocation() != null && StringUtils.isNotEmpty(payload.getLocation().getName())){
                    location= payload.getLocation().getName();
               }
               scenicRoute.setName("【" + location + "】" + payload.getName());
               // The total price is turned into a float and formatted by StringUtils.formatPrice.
               scenicRoute.setPrice(StringUtils.formatPrice(payload.getTotalPrice().floatValue()));
               scenicRoute.setLocation("地点：" + ProfileUtil.dashIfEmpty(payload.getAddress()));
               // Start and end are each passed through dashIfEmpty and joined with ~, so one
               // missing end does not hide the other.
               scenicRoute.setTime("时间：" + ProfileUtil.dashIfEmpty(payload.getStartTime()) + " ~ " + ProfileUtil.dashIfEmpty(payload.getEndTime()));
               scenicRoute.setDescription("说明：" + ProfileUtil.dashIfEmpty(payload.getDescription()));

               // Without scenic entries, setScenics is never called and the field stays null
               // rather than empty.
               if (payload.getScenics() != null && !payload.getScenics().isEmpty()) {
                    List<Scenic> scenics = new ArrayList<Scenic>();
                    for (GetRouteDetailResp.Payload.ScenicsEntity entity : payload.getScenics()) {
                         Scenic scenic = new Scenic();
                         scenic.setId(entity.getId());
                         // Location and address come from the route, not the entity, so all
                         // scenics of one route share them.
                         scenic.setLocation(location);
                         scenic.setAddress(ProfileUtil.dashIfEmpty(payload.getAddress()));
                         scenic.setName(ProfileUtil.dashIfEmpty(entity.getName()));
                         scenic.setBusinessHour(ProfileUtil.dashIfEmpty(entity.getBusinessHour()));
                         scenic.setDescription(ProfileUtil.dashIfEmpty(entity.getDescription()));
                         scenic.setExplain(ProfileUtil.dashIfEmpty(entity.getExplain()));
                         scenic.setPrice(StringUtils.formatPrice(entity.getPrice()));
                         scenic.setCoverUrl(entity.getCoverUrl());
                         // A missing score becomes 0 and 0分; otherwise, e.g., 4.5 gives 4.5 and
                         // 4.5分.
                         if (entity.getFraction() != null) {
                              scenic.setGradeFloat(entity.getFraction());
                              scenic.setGrade("" + entity.getFraction() + "分");
                         } else {
                              scenic.setGradeFloat(0);
                              scenic.setGrade("0分");
                         }
                         // Images stay unset when the entity has none; each image keeps its title,
                         // URL and content.
                         if (entity.getImgs() != null && !entity.getImgs().isEmpty()) {
                              List<Scenic.ImagesEntity> images = new ArrayList<Scenic.ImagesEntity>();
                              for (GetRouteDetailResp.Payload.ScenicsEntity.ImgsEntity imgsEntity : entity.getImgs()) {
                                   Scenic.ImagesEntity imagesEntity = new Scenic.ImagesEntity();
                                   imagesEntity.setTitle(imgsEntity.getTitle());
                                   imagesEntity.setImgUrl(imgsEntity.getImgUrl());
                                   imagesEntity.setContent(imgsEntity.getContent());
                                   images.add(imagesEntity);
                              }
                              scenic.setImages(images);
                         }
                         scenics.add(scenic);
                    }
                    scenicRoute.setScenics(scenics);
               }
          }
          return scenicRoute;
     }


}
