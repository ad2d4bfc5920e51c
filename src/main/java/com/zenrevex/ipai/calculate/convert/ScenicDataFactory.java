/*
 * Converts server responses into view beans for scenic spots and routes, and builds fixed sample
 * data of the same shapes. readyOrderToPagers splits a ready order's scenics into pages of three.
 * recommendRoutesToPaths turns each recommended route into a ScenicPath with its spots' names,
 * ids, Scenic beans and summed ticket price. Both converters return an empty list when the
 * response or any nested level on the path is null or empty.
 */
package com.zenrevex.ipai.calculate.convert;

import com.zenrevex.ipai.calculate.bean.Scenic;
import com.zenrevex.ipai.calculate.bean.ScenicPager;
import com.zenrevex.ipai.calculate.bean.ScenicPath;
import com.zenrevex.ipai.meta.response.GetReadyOrderResp;
import com.zenrevex.ipai.meta.response.GetRecommendRouteResp;

import java.util.ArrayList;
import java.util.List;

public class ScenicDataFactory {

    public static List<ScenicPager> mockScenicPagers() {

        List<ScenicPager> scenicPagerList = new ArrayList<>();

        for (int i = 0; i < 5; i++) {
            ScenicPager scenicPager = new ScenicPager();

            List<Scenic> scenicList = new ArrayList<>();

            for (int j = 0; j < 3; j++) {
                Scenic scenic = new Scenic();

                scenic.setId(j);
                scenic.setName("野狸岛");
                // The price is "8" followed by the page and item index, so page 1, item 2 gives
                // "812".
                scenic.setTicketPrice("8" + i + j);

                scenicList.add(scenic);
            }

            scenicPager.setScenics(scenicList);


            scenicPagerList.add(scenicPager);
        }

        return scenicPagerList;
    }

    public static List<ScenicPager> readyOrderToPagers(GetReadyOrderResp response) {
        List<ScenicPager> scenicPagerList = new ArrayList<>();

        if (response == null || response.getPayload() == null || response.getPayload().getScenics() == null || response.getPayload().getScenics().isEmpty()) {
            return scenicPagerList;
        }

        List<GetReadyOrderResp.ReadyOrder.ScenicsEntity> scenicsEntities = response.getPayload().getScenics();

        // three scenics per page
        int pageNum = scenicsEntities.size() % 3 == 0 ? scenicsEntities.size() / 3 : scenicsEntities.size() / 3 + 1;

        for (int i = 0; i < pageNum; i++) {
            ScenicPager scenicPager = new ScenicPager();

            List<Scenic> scenicList = new ArrayList<>();

            for (int j = 0; j < 3; j++) {
                int index = i * 3 + j;

                // This ends the last page early; with 7 scenics, page 2 holds only index 6.
                if (scenicsEntities.size() <= index) {
                    break;
                }

                GetReadyOrderResp.ReadyOrder.ScenicsEntity entity = scenicsEntities.get(index);

                // Null entries are skipped without shifting later ones, so a page may hold fewer
                // than three scenics.
                if (entity == null) {
                    continue;
                }

                Scenic scenic = new Scenic();

                scenic.setId(entity.getId());
                scenic.setName(entity.getName());
                // The price is the plain string form of the number, with no currency prefix,
                // unlike the route totals.
                scenic.setTicketPrice(entity.getPrice() + "");
                scenic.setImageUrl(entity.getCoverUrl());

                scenicList.add(scenic);
            }

            scenicPager.setScenics(scenicList);

            scenicPagerList.add(scenicPager);
        }

        return scenicPagerList;
    }

    public static List<Scenic> mockScenics() {
        List<Scenic> scenicList = new ArrayList<>();

        // Eight items with ids 0 to 7 and no price or image.
        for (int i = 0; i < 8; i++) {
            Scenic scenic = new Scenic();
            scenic.setId(i);

            scenic.setName("野狸岛");

            scenicList.add(scenic);
        }

        return scenicList;
    }

    public static List<ScenicPath> mockScenicPaths() {
        List<ScenicPath> scenicPaths = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            ScenicPath scenicPath = new ScenicPath();

            scenicPath.setId(i);
            scenicPath.setTakeDays("拍摄 1天");
            scenicPath.setTicketPrice("总价：￥4561");

            List<String> nameList = new ArrayList<>();
            for (int j = 0; j < 5; j++) {
                nameList.add("景点" + j);
            }

            scenicPath.setNames(nameList);

            scenicPaths.add(scenicPath);
        }

        return scenicPaths;
    }

    public static List<ScenicPath> recommendRoutesToPaths(GetRecommendRouteResp response) {
        List<ScenicPath> scenicPaths = new ArrayList<>();

        if (response == null || response.getPayload() == null || response.getPayload().getRoutes() == null || response.getPayload().getRoutes().getContent() == null || response.getPayload().getRoutes().getContent().isEmpty()) {
            return scenicPaths;
        }

        List<GetRecommendRouteResp.Payload.Route.RecommendRoute> recommendRoutes = response.getPayload().getRoutes().getContent();

        for (GetRecommendRouteResp.Payload.Route.RecommendRoute route : recommendRoutes) {
            ScenicPath scenicPath = new ScenicPath();

            scenicPath.setId(route.getId());
            scenicPath.setMax(route.getMax());
            scenicPath.setMin(route.getMin());
            // Every route gets the same fixed take-days label, whatever its content.
            scenicPath.setTakeDays("拍摄 1天");
            // Each spot's price is added as a float: spots at 80 and 45.5 give a total label
            // ending in 125.5, and a route with no spots shows 0.0.
            float price = 0.0f;

            List<String> nameList = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();

            List<Scenic> scenics=new ArrayList<>();

            // Names, ids and Scenic beans are appended together, so index i refers to the same
            // spot in all three lists.
            if (route.getScenics() != null && !route.getScenics().isEmpty()) {
                for (GetRecommendRouteResp.Payload.Route.RecommendRoute.ScenicsEntity entity : route.getScenics()) {
                    price += entity.getPrice();

                    nameList.add(entity.getName());
                    ids.add(entity.getId());

                    Scenic scenic=new Scenic();
                    scenic.setId(entity.getId());
                    scenic.setImageUrl(entity.getCoverUrl());
                    scenic.setTicketPrice(entity.getPrice()+"");
                    scenic.setName(entity.getName());

                    scenics.add(scenic);
                }
            }

            scenicPath.setNames(nameList);
            scenicPath.setIds(ids);
            scenicPath.setScenics(scenics);
            scenicPath.setTicketPrice("总价：￥" + price);

            scenicPaths.add(scenicPath);
        }

        return scenicPaths;
    }
}
