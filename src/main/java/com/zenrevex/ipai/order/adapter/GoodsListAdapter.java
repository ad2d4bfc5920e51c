/*
 * Shows each order item as one line of text with its name, price and quantity, reusing row views
 * through a holder kept in the view's tag.
 */
package com.zenrevex.ipai.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.order.bean.OrderShoppingBean;
import com.zenrevex.userapp.R;

import java.util.List;

public class GoodsListAdapter extends BaseListAdapter<OrderShoppingBean.Item> {
    public GoodsListAdapter(Context context, List<OrderShoppingBean.Item> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder viewHolder;
        if (convertView == null) {
            // The list is passed as parent to inflateView here, unlike the null parent used by the
            // comment adapter.
            convertView = inflateView(R.layout.order_detail_goods_item, parent);
            viewHolder = new GoodsViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        OrderShoppingBean.Item item = getItem(position);
        if (item != null) {
            StringBuffer sb = new StringBuffer();
            // Example: name Tea, price 12.5, quantity 2 give "Tea (￥12.5) x 2"; a null name is
            // written as the text "null".
            sb.append(item.getName()).append(" (￥").append(item.getPrice()).append(") x ").append(item.getQuantity());
            // trim removes only outer whitespace, such as leading spaces carried in from the name.
            viewHolder.nameView.setText(sb.toString().trim());
        }

        return convertView;
    }

    /**
     * Holds the single text view each row uses; it is created once for each inflated row.
     */
    static class GoodsViewHolder {
        public TextView nameView;

        public GoodsViewHolder(View itemView) {
            nameView = (TextView) ViewFinder.findView(itemView, R.id.tv_item);
        }
    }
}
