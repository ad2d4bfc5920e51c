/*
 * Converts a scenic list response into Scenic beans, one per content entry, copying identity,
 * score, address, rank, hours, price, location and images and passing most text fields through
 * dashIfEmpty. A sample builder returns five fixed scenics for use without a response.
 */
package com.zenrevex.ipai.scenic.convert;

import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.meta.response.GetScenicResp;
import com.zenrevex.ipai.scenic.bean.Scenic;

import java.util.ArrayList;
import java.util.List;

public class ScenicConverter {


     /**
      * Builds five scenics with ids 0 to 4 and the same text, score 3.5 and rank.
      */
     public static List<Scenic> createSampleScenics(){
          List<Scenic> scenics =new ArrayList<Scenic>();
          for(int i=0;i<5;i++){
               Scenic data=new Scenic();
               data.setId(i);
               data.setDescription("三亚拍摄");
               data.setName("海南岛 环岛游");
               data.setGradeFloat(3.5f);
               data.setGrade("3.5分");
               data.setAddress("海南");
               data.setRank("国家4A级景区");
               scenics.add(data);
          }
          return scenics;
     }

     /**
      * Returns an empty list, not null, when the response, payload or content is null or empty.
      */
     public static List<Scenic> fromScenicResp(GetScenicResp scenicResp){
          List<Scenic> scenics =new ArrayList<Scenic>();
          if(scenicResp != null && scenicResp.getPayload() != null && scenicResp.getPayload().getContent() != null && !scenicResp.getPayload().getContent().isEmpty()){
               for(GetScenicResp.Payload.ScenicContent scenicWrapper : scenicResp.getPayload().getContent()){
                    Scenic data = new Scenic();
                    // A wrapper without a scenic still adds a blank Scenic, so the result keeps
                    // one entry per content item.
                    if (scenicWrapper.getScenic() != null) {
                         GetScenicResp.Payload.ScenicContent.ScenicEntity scenic = scenicWrapper.getScenic();
                         data.setId(scenic.getId());
                         data.setDescription(ProfileUtil.dashIfEmpty(scenic.getDescription()));
                         data.setName(ProfileUtil.dashIfEmpty(scenic.getName()));
                        // A missing score becomes 0.0 and 0分; a score of 3.5 gives 3.5 and 3.5分.
                        if (scenic.getFraction() != null) {
                            data.setGradeFloat(scenic.getFraction());
                            data.setGrade(scenic.getFraction() + "分");
                        } else {
                            data.setGradeFloat(0.0f);
                            data.setGrade("0分");
                        }
                        data.setAddress(ProfileUtil.dashIfEmpty(scenic.getAddress()));
                        // Rank and cover URL are copied as given, without dashIfEmpty.
                        data.setRank(scenic.getRank());
                        data.setCoverUrl(scenic.getCoverUrl());
                        data.setBusinessHour(ProfileUtil.dashIfEmpty(scenic.getBusinessHour()));
                        data.setExplain(ProfileUtil.dashIfEmpty(scenic.getExplain()));
                        // Price is converted to float before StringUtils.formatPrice formats it.
                        data.setPrice(StringUtils.formatPrice(scenic.getPrice().floatValue()));
                        // Unlike RouteConverter, the location name is copied even when empty or
                        // null, as long as the location object exists.
                        if(scenic.getLocation() != null){
                            data.setLocation(scenic.getLocation().getName());
                        }
                         // Images are set only when present; each keeps content, URL and title.
                         if (scenic.getImages() != null && !scenic.getImages().isEmpty()) {
                              List<Scenic.ImagesEntity> images = new ArrayList<Scenic.ImagesEntity>();
                              for (GetScenicResp.Payload.ScenicContent.ScenicEntity.ImagesEntity imgsEntity : scenic.getImages()) {
                                   Scenic.ImagesEntity imagesEntity = new Scenic.ImagesEntity();
                                   imagesEntity.setContent(imgsEntity.getContent());
                                   imagesEntity.setImgUrl(imgsEntity.getImgUrl());
                                   imagesEntity.setTitle(imgsEntity.getTitle());
                                   images.add(imagesEntity);
                              }
                              data.setImages(images);
                         }
                    }
                    scenics.add(data);
               }
          }
          return scenics;
     }

}
