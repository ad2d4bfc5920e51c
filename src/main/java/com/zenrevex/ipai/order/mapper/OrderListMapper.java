/*
 * Flattens an order-list response into Order rows for a mixed list of work and shopping orders.
 * Each row takes its status label from OrderDetailMapper according to its numeric type, and its
 * thumbnail list from both shopping items and team members. sampleOrders supplies fixed rows when
 * no response is used.
 */
package com.zenrevex.ipai.order.mapper;

import com.braledex.base.common.utils.DateUtil;
import com.zenrevex.ipai.meta.response.GetOrderListResp;
import com.zenrevex.ipai.order.bean.Goods;
import com.zenrevex.ipai.order.bean.Order;

import java.util.ArrayList;
import java.util.List;

public class OrderListMapper {
    /**
     * Returns an empty list, never null, when the response, payload or content is missing or
     * empty.
     */
    public static List<Order> fromOrderList(GetOrderListResp orders) {
        List<Order> os = new ArrayList<>();
        if (orders != null && orders.getPayload() != null && orders.getPayload().getContent() != null
                && !orders.getPayload().getContent().isEmpty()) {

            for (GetOrderListResp.OrderList.OrderContent order : orders.getPayload().getContent()) {
                Order o = new Order();
                o.setId(order.getId());
                o.setType(order.getType());
                o.setTakeTime(DateUtil.getDescriptionTimeFromTimestamp(order.getPhotographyTime()));
                o.setStatus(order.getState());
                // Type 2 rows use the shopping-order labels and type 1 rows the work-order labels;
                // any other type leaves statuStr unset.
                if (2 == order.getType()) {
                    o.setStatuStr(OrderDetailMapper.getShoppingOrderStatuStr(order.getState(), order.getFraction()));
                } else if (1 == order.getType()) {
                    o.setStatuStr(OrderDetailMapper.getStatuStr(order.getState(), order.getPhotographyTime(), order.getFraction()));
                }
                o.setTitle(order.getTitle());
                o.setTotalPrice(order.getTotalPrice());
                o.setFraction(order.getFraction());

                // One thumbnail list serves both kinds of order: shopping items come first, then
                // members, each only when its list is non-empty.
                List<Goods> g = new ArrayList<>();
                if (order.getItems() != null && !order.getItems().isEmpty()) {
                    for (GetOrderListResp.OrderList.OrderContent.ShopEntity s : order.getItems()) {
                        Goods goods = new Goods();
                        goods.setId(s.getId());
                        // An item without a snapshot still gets an entry with its id but no image
                        // URL.
                        if (s.getSnapshot() != null) {
                            goods.setImageUrl(s.getSnapshot().getSmallImgUrl());
                        }
                        g.add(goods);
                    }
                }

                if (order.getMembers() != null && !order.getMembers().isEmpty()) {
                    for (GetOrderListResp.OrderList.OrderContent.MembersEntity m : order.getMembers()) {
                        Goods goods = new Goods();
                        // For members the head image is the thumbnail and the id comes from the
                        // nested user, left unset if that user is null.
                        goods.setImageUrl(m.getHeadUrl());
                        if (m.getUser() != null) {
                            goods.setId(m.getUser().getId());
                        }
                        g.add(goods);
                    }
                }

                o.setGoodses(g);
                os.add(o);
            }
        }

        return os;
    }

    /**
     * Five placeholder rows with ids 0 to 4 and totals 5890 to 5894, each holding six goods with
     * empty image URLs.
     */
    public static List<Order> sampleOrders() {

        List<Order> os = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            Order o = new Order();
            o.setId(i);
            o.setStatus("待支付");
            o.setTitle("购物订单购物订单购物订单" + i);
            o.setTotalPrice(5890f + i);
            List<Goods> goodses = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                Goods goods = new Goods();
                goods.setId(j);
                goods.setName("商品" + j);
                goods.setImageUrl("");
                goodses.add(goods);
            }
            o.setGoodses(goodses);
            os.add(o);
        }
        return os;
    }
}
