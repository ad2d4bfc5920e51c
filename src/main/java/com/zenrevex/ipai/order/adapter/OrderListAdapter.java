/*
 * Shows the order list and turns each order's type and status into one action button, then carries
 * out that action when it is tapped. getView picks the button text and style and records the
 * chosen action as the order's operate code; OrderActionClickListener later reads that code from
 * the same Order to open a payment page, a rating screen or a confirmation dialog. Confirming
 * receipt opens a ReminderDialog with this adapter as its ConfirmListener, and onConfirm sends a
 * PUT for the order held in currentOrder. The reply is matched by requestId in onDataReceived, and
 * success asks the host to refresh through OrderChangeCallback.
 */
package com.zenrevex.ipai.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.HorizontalListView;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.order.activity.MakeCommentActivity;
import com.zenrevex.ipai.order.activity.OrderWorkCommentActivity;
import com.zenrevex.ipai.order.bean.Goods;
import com.zenrevex.ipai.order.bean.Order;
import com.zenrevex.ipai.order.util.OrderHelper;
import com.zenrevex.ipai.setting.dialog.ReminderDialog;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseListAdapter<Order> implements ReminderDialog.ConfirmListener {

    /**
     * Set only when the constructor's context implements OrderChangeCallback; otherwise it stays
     * null and a successful receipt confirmation refreshes nothing.
     */
    private OrderChangeCallback callback;

    /**
     * Tag of the most recent receipt request; onDataReceived ignores replies carrying a different
     * tag.
     */
    private String requestId = "";

    /**
     * Order chosen by the last receipt tap, kept so onConfirm knows which order to confirm after
     * the dialog; each new tap replaces it.
     */
    private Order currentOrder;

    public OrderListAdapter(Context context, List<Order> data) {
        super(context, data);
        if (context instanceof OrderChangeCallback) {
            callback = (OrderChangeCallback) context;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder vh;
        if (convertView == null) {
            vh = new OrderViewHolder();
            convertView = inflateView(R.layout.order_list_item, null);
            vh.titleView = ViewFinder.findView(convertView, R.id.tv_order_title);
            vh.statusView = ViewFinder.findView(convertView, R.id.tv_order_status);
            vh.picturesView = ViewFinder.findView(convertView, R.id.hlv_shop_pictures);
            vh.totalPriceView = ViewFinder.findView(convertView, R.id.tv_total_price);
            vh.payButton = ViewFinder.findView(convertView, R.id.tv_goto_pay);

            convertView.setTag(vh);
        } else {
            vh = (OrderViewHolder) convertView.getTag();
        }
        Order order = getItem(position);
        if (order != null) {
            vh.titleView.setText(order.getTitle());
            vh.statusView.setText(order.getStatuStr());
            vh.totalPriceView.setText("总价: ￥" + order.getTotalPrice());


            // The goods are copied into a new list so a missing goods list becomes an empty strip;
            // a new GoodsListAdapter2 is built on every bind.
            List<Goods> goodses = new ArrayList<>();
            if (order.getGoodses() != null) {
                goodses.addAll(order.getGoodses());
            }
            GoodsListAdapter2 adapter = new GoodsListAdapter2(context, goodses);
            vh.picturesView.setAdapter(adapter);
            // The button is reset to visible with the common purple style before the branches
            // because recycled rows may still carry another order's look; only payment actions
            // switch to white text on the user button background.
            vh.payButton.setVisibility(View.VISIBLE);
            vh.payButton.setTextColor(context.getResources().getColor(R.color.btn_common_color));
            vh.payButton.setBackgroundResource(R.drawable.btn_common_purple_round_selector);
            // Order type 1: work order, 2: shop order.
            // Operate codes: 11 pay deposit, 51 pay in full, 61 pay shop order,
            // 21 confirm receipt, 31 view rating, 41 rate.
            if (1 == order.getType()) {
                // For work orders SUBMITTED maps to 11 and CONFIRMED to 51, both shown as 去支付 (go
                // to pay); RECEIVED offers viewing (31) or giving (41) a rating depending on
                // whether a score exists; FINISHED offers confirming receipt (21); other statuses
                // hide the button.
                if ("SUBMITTED".equals(order.getStatus()) || "CONFIRMED".equals(order.getStatus())) {
                    vh.payButton.setText("去支付");
                    vh.payButton.setTextColor(context.getResources().getColor(R.color.white));
                    vh.payButton.setBackgroundResource(R.drawable.btn_user_common_round_selector);

                    if ("SUBMITTED".equals(order.getStatus())) {
                        order.setOperateCode(11);
                    } else {
                        order.setOperateCode(51);
                    }
                } else if ("RECEIVED".equals(order.getStatus())) {
                    if (order.getFraction() != null) {
                        vh.payButton.setText("查看评分");
                        order.setOperateCode(31);
                    } else {
                        vh.payButton.setText("去评分");
                        order.setOperateCode(41);
                    }
                } else if ("FINISHED".equals(order.getStatus())){
                    vh.payButton.setText("确认收货");
                    order.setOperateCode(21);
                }else {
                    vh.payButton.setVisibility(View.GONE);
                }
            } else if (2 == order.getType()) {
                // Shop orders pay with 61 when SUBMITTED, offer confirming receipt (21) when
                // RECEIVED, and offer viewing or giving a rating when FINISHED, depending on
                // whether a score exists.
                if ("SUBMITTED".equals(order.getStatus())) {
                   vh.payButton.setText("去支付");
                    vh.payButton.setTextColor(context.getResources().getColor(R.color.white));
                    vh.payButton.setBackgroundResource(R.drawable.btn_user_common_round_selector);
                    order.setOperateCode(61);
                } else if ("RECEIVED".equals(order.getStatus())) {
                    vh.payButton.setText("确认收货");
                    order.setOperateCode(21);
                } else if ("FINISHED".equals(order.getStatus())){
                    if (order.getFraction() != null) {
                        vh.payButton.setText("查看评分");
                        order.setOperateCode(31);
                    } else {
                        vh.payButton.setText("去评分");
                        order.setOperateCode(41);
                    }
                }else {
                    vh.payButton.setVisibility(View.GONE);
                }
            }

            // The listener keeps only the position and reads the operate code at click time, so it
            // relies on the code written above during this bind.
            OrderActionClickListener clickListener = new OrderActionClickListener(position, vh.payButton);
            vh.payButton.setOnClickListener(clickListener);
        }

        return convertView;
    }

    class OrderActionClickListener implements View.OnClickListener {

        private int position;

        private TextView actionButton;

        public OrderActionClickListener(int position, TextView actionButton) {
            this.position = position;
            this.actionButton = actionButton;
        }

        @Override
        public void onClick(View v) {
            Order order = getItem(position);
            // Each case matches an operate code set in getView; a code not listed here does
            // nothing.
            switch (order.getOperateCode()) {
                case 11:
                    // The stored preference marks whether the work payment is the deposit or the
                    // full amount before the payment page opens; for order id 42 the page path
                    // becomes paypage/42.
                    PreferenceHelper.getInstance().put("pay_work_order", "pay_work_imprest");
                    OrderHelper.openWorkPayPage(context, "支付订金", String.format("paypage/%1$s", order.getId()), "order_list_pay", String.valueOf(order.getId()));
                    break;

                case 51:
                    PreferenceHelper.getInstance().put("pay_work_order", "pay_work_total");
                    OrderHelper.openWorkPayPage(context, "支付全款", String.format("paypage/%1$s", order.getId()), "order_list_pay", String.valueOf(order.getId()));
                    break;

                case 21:
                    Order temp = getItem(position);
                    if (temp != null) {
                        // The order is remembered before the dialog opens, and the 21 passed to
                        // the dialog is the code onConfirm checks; the cast needs the adapter to
                        // have been built with an Activity context.
                        currentOrder = getItem(position);
                        new ReminderDialog((Activity)context, OrderListAdapter.this, "是否确定收货？", 21).show();
                    } else {
                        showToast("该订单无法确定收货");
                    }
                    break;

                case 41:

                    // Both rating cases open the same screens, with type make for a new rating and
                    // look for viewing one; work orders go to OrderWorkCommentActivity and shop
                    // orders to MakeCommentActivity, and nothing opens unless the context is a
                    // BaseActivity.
                    if (context instanceof BaseActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "make");
                        bundle.putString("orderId", String.valueOf(order.getId()));
                        if (1 == order.getType()) {
                            ((BaseActivity) context).openActivity(OrderWorkCommentActivity.class, bundle);
                        } else if (2 == order.getType()) {
                            ((BaseActivity) context).openActivity(MakeCommentActivity.class, bundle);
                        }
                    }

                    break;

                case 31:

                    if (context instanceof BaseActivity) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "look");
                        bundle.putString("orderId", String.valueOf(order.getId()));
                        if (1 == order.getType()) {
                            ((BaseActivity) context).openActivity(OrderWorkCommentActivity.class, bundle);
                        } else if (2 == order.getType()) {
                            ((BaseActivity) context).openActivity(MakeCommentActivity.class, bundle);
                        }
                    }

                    break;

                case 61:
                    // Shop order payment opens the mall screen titled 结算 (checkout); for order id
                    // 42 the url is prepay/42.
                    if (context instanceof BaseActivity && 2 == order.getType()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "结算");
                        bundle.putString("url", "prepay/" + String.valueOf(order.getId()));
                        bundle.putString("type", "prepay");
                        bundle.putString("id", String.valueOf(order.getId()));
                        bundle.putString("activate_type", "order_list");
                        ((BaseActivity) context).openActivity(MallMainActivity.class, bundle);
                    }
                    break;
            }
        }
    }

    @Override
    public void onConfirm(int operateCode) {
        switch (operateCode) {
            case 21:
                // Receipt is sent only while an order chosen from the list is held; its id is
                // turned into text for the request path.
                if (currentOrder != null) {
                    confirmReceipt(currentOrder.getId() + "");
                }

                break;
        }
    }

    private void confirmReceipt(String orderId) {
        if (StringUtils.isNotEmpty(orderId)) {
            // Work and shop orders use different endpoints; for id 42 a work order gives
            // /publics/photography/order/42/received and a shop order
            // /publics/photography/order/s/42/received.
            String requestUrl = String.format("/publics/photography/order/%1$s/received", orderId);
            if (2 == currentOrder.getType()) {
                requestUrl = String.format("/publics/photography/order/s/%1$s/received", orderId);
            }

            List params = new ArrayList<>();
            // A new tag per request lets onDataReceived recognise the reply to this PUT, which
            // carries an empty parameter list.
            this.requestId = StringUtils.generateTag();
            requestNetwork(this.requestId, requestUrl, HttpRequest.HttpMethod.PUT, params, ResponseBase.class);
        }
    }

    @Override
    public void onDataReceived(String requestId, Object object) {
        super.onDataReceived(requestId, object);
        // A null reply stops here after the base class has handled it.
        if (object == null) {
            return;
        }
        if (requestId.equals(this.requestId)) {
            ResponseBase response = (ResponseBase)object;
            // Result code 0 counts as success and asks the host to reload; any other code shows
            // the server's message as a toast.
            if (response.getResultCode() == 0) {
                if (callback != null) {
                    callback.onOrderChanged(true);
                }
            } else {
                showToast(response.getResultMessage());
            }
        }
    }

    @Override
    public void onFailure(String requestId, HttpException exception, String msg) {
        super.onFailure(requestId, exception, msg);
    }

    static class OrderViewHolder {
        TextView titleView;
        TextView statusView;
        HorizontalListView picturesView;
        TextView totalPriceView;
        TextView payButton;
    }

    /**
     * Implemented by the host context to reload orders after a change; the adapter passes true
     * after a confirmed receipt.
     */
    public interface OrderChangeCallback {
        void onOrderChanged(boolean refresh);
    }
}
