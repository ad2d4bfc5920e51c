/*
 * Turns work-order and shopping-order detail responses into the display beans OrderBean and
 * OrderShoppingBean, rendering dates, prices and status codes as text. fromWorkOrder and
 * fromShoppingOrder copy the payload field by field and call the shared helpers getStatuStr or
 * getShoppingOrderStatuStr, getPrice and getLeftTime to build the derived strings. The status
 * helpers are public and static, so OrderListMapper reuses them and list rows get the same labels
 * as detail screens. No state is kept between calls, and sampleOrder returns fixed placeholder
 * content.
 */
package com.zenrevex.ipai.order.mapper;

import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.meta.response.GetShoppingOrderDetailResp;
import com.zenrevex.ipai.meta.response.GetWorkOrderDetailResp;
import com.zenrevex.ipai.order.bean.Guest;
import com.zenrevex.ipai.order.bean.OrderBean;
import com.zenrevex.ipai.order.bean.OrderShoppingBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailMapper {

    /**
     * Builds a fixed OrderBean for display without a server response; the same five-entry list
     * instance goes to four setters, so changing it through one field changes all four.
     */
    public static OrderBean sampleOrder() {
        OrderBean orderBean = new OrderBean();
        orderBean.setTitle("海南一天拍摄");
        orderBean.setReleaseName("的索拉卡");
        orderBean.setReleaseTime("2015-11-18");
        orderBean.setNumber("45654151284556552");
        orderBean.setPrice("￥4569.00（已支付全款）");
        orderBean.setStatus("READY");
        orderBean.setStatuStr("已拍摄完成");
        orderBean.setCaptian(true);
        orderBean.setLeftTime("");

        List<String> temp = new ArrayList<String>();

        for (int i = 0; i < 5; i++) {
            temp.add("补充的内容 " + i);
        }

        orderBean.setAddContents(temp);

        orderBean.setClients(null);
        orderBean.setTeamServerContents(temp);
        orderBean.setTeamServers(temp);
        orderBean.setTimeAddrs(temp);

        return orderBean;
    }

    /**
     * Returns an empty OrderBean, not null, when the response or its payload is null, so callers
     * always get a bean to render.
     */
    public static OrderBean fromWorkOrder(GetWorkOrderDetailResp workOrderDetailResp) {
        OrderBean orderBean = new OrderBean();
        if (workOrderDetailResp != null && workOrderDetailResp.getPayload() != null) {
            GetWorkOrderDetailResp.Payload payload = workOrderDetailResp.getPayload();
            orderBean.setId(payload.getId());
            orderBean.setTitle(payload.getTitle());
            orderBean.setNumber(payload.getNumber());
            orderBean.setHeaderUrl(payload.getHeadUrl());
            orderBean.setReleaseName(payload.getRealName());
            orderBean.setReleaseTime(DateUtil.convertDate(payload.getCreateTime(), "yyyy-MM-dd HH:mm"));
            orderBean.setFraction(payload.getFraction());
            orderBean.setStatus(payload.getState());
            orderBean.setStatuStr(getStatuStr(payload.getState(), payload.getPhotographyTime(), payload.getFraction()));
            // Only the price line depends on state, while the imprest and balance lines below are
            // always built; balance is total minus imprest in float, e.g. 4569.0 - 1000.0 gives
            // 3569.0 before formatting.
            orderBean.setPrice(getPrice(payload.getState(), payload.getTotalPrice(), payload.getImprestPrice()));
            orderBean.setImprestPrice("￥" + StringUtils.formatPrice(payload.getImprestPrice()));
            float balance = payload.getTotalPrice() - payload.getImprestPrice();
            orderBean.setBalance("￥" + StringUtils.formatPrice(balance));
            orderBean.setCaptian(payload.isCaptian());
            orderBean.setRefundPolicy(payload.getRefundPolicy());
            orderBean.setInvoiceTitle(payload.getInvoiceTitle());
            orderBean.setWeddingGown(payload.getWeddingGown());

            // The countdown starts from the photography time, so it covers the two days after
            // shooting begins.
            orderBean.setLeftTime(getLeftTime(payload.getPhotographyTime()));

            orderBean.setAddContents(payload.getAddContent());
            // getGuests yields null rather than an empty list when there are no guests, so clients
            // can be null while teamServers is always a list.
            orderBean.setClients(getGuests(payload.getGuests()));
            orderBean.setScenics(payload.getScenics());
            orderBean.setTeamServerContents(payload.getOfferContent());
            orderBean.setTeamServers(getMemberContent(payload.getMembers(), payload.getDays()));
            List<String> tempTime = new ArrayList<>();
            String addr = payload.getLocation();
            // timeAddrs holds exactly three entries in order: location with day count, first
            // shooting date, last shooting date.
            tempTime.add(addr + "  共" + payload.getDays() + "天");
            tempTime.add(DateUtil.formatDateStr(DateUtil.convertDate(payload.getPhotographyTime(), "yyyy-MM-dd")));

            // The last day is days - 1 after the start so the range is inclusive: a 3-day job
            // starting on the 10th ends on the 12th, and a 1-day job starts and ends on the same
            // date.
            tempTime.add(DateUtil.formatDateStr(DateUtil.dateAfterDays(payload.getPhotographyTime(), payload.getDays() - 1)));
            orderBean.setTimeAddrs(tempTime);

        }
        return orderBean;
    }

    /**
     * Produces one line per member with job, name, the formatted offer and the day count it
     * covers; a null or empty member list gives an empty list.
     */
    private static List<String> getMemberContent(List<GetWorkOrderDetailResp.Payload.Member> members, int days) {
        List<String> memberContents = new ArrayList<>();
        if (members != null && !members.isEmpty()) {
            for (GetWorkOrderDetailResp.Payload.Member member : members) {
                StringBuffer sb = new StringBuffer();
                sb.append(member.getJob()).append("   ").append(member.getName()).append(" (")
                        .append("￥").append(StringUtils.formatPrice(member.getOffer())).append("/").append(days).append("天)");
                memberContents.add(sb.toString());
            }
        }
        return memberContents;
    }

    // Time remaining of a two-day window starting at the given timestamp
    public static String getLeftTime(long photographyTime) {
        // Two days in milliseconds is 172,800,000, small enough for int arithmetic before the
        // value is widened to long.
        long expand = 2 * 24 * 60 * 60 * 1000;
        photographyTime = photographyTime + expand;
        long left = photographyTime - System.currentTimeMillis();
        // Hours are not capped at 24 and leftover seconds are dropped: 3,725,000 ms left gives
        // 3725 s, hour 1 and minute 2 (125 s / 60). Once the window has passed, left is negative
        // and truncating division yields zero or negative hour and minute values.
        long leftSeconds = left / 1000;
        long hour = leftSeconds / 3600;
        long minute = leftSeconds % 3600 / 60;
        StringBuffer leftTime = new StringBuffer();
        leftTime.append(hour + "小时").append(minute + "分钟");
        return leftTime.toString();
    }

    /**
     * Maps a work-order state code to its display label; null or an unknown code falls through to
     * a single space, because each comparison calls equals on the literal.
     */
    public static String getStatuStr(String statu, long photographyTime, Float fraction) {
        String statuStr = " ";
        if ("WAITING".equals(statu)) {                              // 等待确认
            statuStr = "等待确认";
        } else if ("SUBMITTED".equals(statu)) {                     // 等待支付订金
            statuStr = "等待支付 - 订金";
        } else if ("CONFIRMED".equals(statu)) {                     // 等待支付全款
            statuStr = "等待支付全款";
        } else if ("READY".equals(statu)) {                         // 等待拍摄
            // READY is the only state whose label depends on time; DateUtil.isAfterToday on the
            // photography time picks between the two labels.
            boolean isAfter = DateUtil.isAfterToday(photographyTime);
            statuStr = isAfter ? "等待拍摄完成" : "等待拍摄";
        } else if ("FINISHED".equals(statu)) {                      // 拍摄完成
            statuStr = "拍摄完成";
        } else if ("CANCELLED".equals(statu)) {                     // 关闭：订单取消
            statuStr = "关闭 - 订单取消";
        } else if ("CLOSE".equals(statu)) {                         // 关闭：订单超时
            statuStr = "关闭 - 订单超时";
        } else if ("RECEIVED".equals(statu)) {                      // 拍摄完成：已评分 || 待评分
            // RECEIVED is split on whether a score exists: any non-null fraction, including 0,
            // selects the rated label.
            if (fraction != null) {
                statuStr = "拍摄完成 - 已评分";
            } else {
                statuStr = "拍摄完成 - 已收货";
            }
        } else if ("UNTREAD".equals(statu)) {                       // 关闭-待退款
            statuStr = "关闭 - 待退款";
        } else if ("UNTREAD_SUCCESS".equals(statu)) {                   // 关闭-退款成功
            statuStr = "关闭 - 退款成功";
        }
        return statuStr;
    }

    /**
     * Starts from the formatted total and appends a payment note only for the listed states;
     * CANCELLED, CLOSE, the refund states and unknown codes get the bare total.
     */
    public static String getPrice(String statu, float totalPrice, float imprestPrice) {
        String price = "订单总价: ￥" + StringUtils.formatPrice("" + totalPrice);
        String imprest = StringUtils.formatPrice("" + imprestPrice);
        if ("SUBMITTED".equals(statu)) {                    // 等待支付订金
            price = price + "  (待付订金 ￥" + imprest + ")";
        } else if ("CONFIRMED".equals(statu)                // 等待支付全款
                || "WAITING".equals(statu)) {               // 等待确认
            price = price + "  (已付订金 ￥" + imprest + ")";
        } else if ("READY".equals(statu)) {                 // 等待拍摄
            price = price + "  (已全额支付)";
        } else if ("FINISHED".equals(statu)) {               // 拍摄完成
            price = price + "  (已全额支付)";
        } else if ("RECEIVED".equals(statu)) {              // 拍摄完成 &&（已评分 || 待评分）
            price = price + "  (已全额支付)";
        }
        return price;
    }

    private static List<Guest> getGuests(List<GetWorkOrderDetailResp.Payload.Guest> gs) {

        List<Guest> guests = null;
        if ((gs != null && !gs.isEmpty())) {
            guests = new ArrayList<>();
            for (GetWorkOrderDetailResp.Payload.Guest g : gs) {
                Guest guest = new Guest();
                guest.setName(g.getName());
                guest.setAddress(g.getAddress());
                guest.setGender(g.getGender());
                guest.setMobile(g.getMobile());
                guests.add(guest);
            }
        }
        return guests;
    }

    /**
     * Shopping orders use their own mapping, so RECEIVED and FINISHED give labels different from
     * getStatuStr. The first two checks stand alone, and the later chain cannot override them
     * because a code matches at most one literal; unknown or null codes return a single space.
     */
    public static String getShoppingOrderStatuStr(String statu, Float fraction) {
        String statuStr = " ";
        if ("WAITING".equals(statu)) {                              // 等待发货
            statuStr = "等待发货";
        }
        if ("SUBMITTED".equals(statu)) {                             // 等待付款
            statuStr = "等待支付";
        }

        if ("RECEIVED".equals(statu)) {                            //已发货
            statuStr = "支付完成 - 已发货";
        } else if ("CANCELLED".equals(statu)) {                    // 关闭：订单取消
            statuStr = "关闭 - 订单取消";
        } else if ("CLOSE".equals(statu)) {                        //关闭订单超时
            statuStr = "关闭 - 订单超时";
        } else if ("FINISHED".equals(statu)) {                     // 支付完成：已评分 ||待评分
            // For shopping orders it is FINISHED, not RECEIVED, that is split on a non-null
            // fraction.
            if (fraction != null) {
                statuStr = "支付完成 - 已评分";
            } else {
                statuStr = "支付完成 - 已收货";
            }
        }
        return statuStr;
    }

    /**
     * Like fromWorkOrder, returns an empty bean when the response or payload is null.
     */
    public static OrderShoppingBean fromShoppingOrder(GetShoppingOrderDetailResp shoppingOrderDetailResp) {
        OrderShoppingBean os = new OrderShoppingBean();
        if (shoppingOrderDetailResp != null && shoppingOrderDetailResp.getPayload() != null) {
            GetShoppingOrderDetailResp.Payload payload = shoppingOrderDetailResp.getPayload();
            os.setId(payload.getId());
            os.setNumber(payload.getNumber());
            os.setTitle(payload.getTitle());
            os.setInvoiceTitle(payload.getInvoiceTitle());
            os.setCreateTime(DateUtil.convertDate(payload.getCreateTime(), "yyyy-MM-dd HH:mm"));
            os.setPayment(payload.isPayment());
            os.setFraction(payload.getFraction());
            os.setState(payload.getState());
            os.setStateStr(getShoppingOrderStatuStr(payload.getState(), payload.getFraction()));
            os.setTotalPrice(payload.getTotalPrice());
            // Here the countdown runs from the creation time, covering the two days after the
            // order was placed.
            os.setLeftTime(getLeftTime(payload.getCreateTime()));
            // Items and goods are set only when the payload has at least one item; otherwise the
            // new bean keeps whatever it holds for them.
            if (payload.getItems() != null && !payload.getItems().isEmpty()) {
                List<String> goods = new ArrayList<>();
                List<OrderShoppingBean.Item> items = new ArrayList<>();
                for (GetShoppingOrderDetailResp.Payload.Item item : payload.getItems()) {
                    OrderShoppingBean.Item temp = new OrderShoppingBean.Item();
                    temp.setName(item.getName());
                    temp.setId(item.getId());
                    temp.setItemId(item.getItemId());
                    temp.setPrice(item.getPrice());
                    temp.setQuantity(item.getQuantity());
                    temp.setSmallImgUrl(item.getSmallImgUrl());
                    items.add(temp);

                    // Each goods line appends the price value as it is, without formatPrice, in
                    // parentheses, followed by the quantity.
                    StringBuffer sb = new StringBuffer();
                    sb.append(item.getName()).append("   (￥").append(item.getPrice()).append(") x ").append(item.getQuantity());
                    goods.add(sb.toString());
                }
                os.setItems(items);
                os.setGoods(goods);
            }
        }
        return os;
    }
}
