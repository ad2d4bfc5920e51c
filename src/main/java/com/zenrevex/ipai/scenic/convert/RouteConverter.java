/*
 * Turns a scenic route list response into ScenicRouteItem rows for display, one row per content
 * entry in order, and also offers a fixed sample list.
 */
package com.zenrevex.ipai.scenic.convert;

import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.meta.response.GetScenicRouteResp;
import com.zenrevex.ipai.scenic.bean.ScenicRouteItem;

import java.util.ArrayList;
import java.util.List;

public class RouteConverter {


     /**
      * Builds five identical placeholder rows with fixed text, id left at 0 and no cover.
      */
     public static List<ScenicRouteItem> createSampleRouteItems(){
          List<ScenicRouteItem> items =new ArrayList<ScenicRouteItem>();
          for(int i=0;i<5;i++){
               ScenicRouteItem data=new ScenicRouteItem();
               data.setTitle("2天拍摄");
               data.setDescription("三亚拍摄");
               data.setLocation("三亚");
               data.setName("海南岛 环岛游");
               data.setProductCount("作品集 50");
               items.add(data);
          }
          return items;
     }

     /**
      * Returns an empty list, never null, when the response, its payload or its content is null or
      * empty.
      */
     public static List<ScenicRouteItem> fromRouteResp(GetScenicRouteResp routeResp){
          List<ScenicRouteItem> items =new ArrayList<ScenicRouteItem>();
          if(routeResp != null && routeResp.getPayload() != null && routeResp.getPayload().getContent() != null && !routeResp.getPayload().getContent().isEmpty()){
               for(GetScenicRouteResp.Payload.RouteContent content : routeResp.getPayload().getContent()){
                    ScenicRouteItem data=new ScenicRouteItem();
                    data.setId(content.getId());
                    // Days become the title, e.g. 2 gives 2天拍摄.
                    data.setTitle(content.getDays() +"天拍摄");
                    data.setDescription(ProfileUtil.dashIfEmpty(content.getDescription()));
                    data.setName(ProfileUtil.dashIfEmpty(content.getName()));
                    data.setProductCount( "作品集 " + content.getProductCount() );
                    // Cover URL is passed through unchanged, unlike description and name, which go
                    // through dashIfEmpty.
                    data.setCoverUrl(content.getCoverUrl());
                    // Location is set only when a non-empty name is present; otherwise the field
                    // stays null.
                    if(content.getLocation() != null && StringUtils.isNotEmpty(content.getLocation().getName())){
                         data.setLocation(content.getLocation().getName());
                    }
                    items.add(data);
               }
          }
          return items;
     }
}
