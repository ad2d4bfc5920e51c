/*
 * Drives the home page list, which mixes several kinds of row. Each HomeItem's layout type indexes
 * the binders array, and the chosen binder supplies the layout to inflate and fills the row. Three
 * binder instances serve seven types, but each type still counts as its own view type, so ListView
 * recycles rows only within the same type.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.braledex.base.common.base.BaseListAdapter;
import com.zenrevex.ipai.main.adapter2.PopularityItemBinder;
import com.zenrevex.ipai.main.adapter2.RecommendItemBinder;
import com.zenrevex.ipai.main.adapter2.ReleaseNoticeItemBinder;
import com.zenrevex.ipai.main.home.HomeItem;

import java.util.List;

/**
 * 首页多类型列表：条目类型（0~6）决定由哪个binder生成并绑定行视图
 */
public class HomeAdapter extends BaseListAdapter<HomeItem> {

    private com.a.a.a.ItemBinder<HomeItem>[] binders;

    @SuppressWarnings("unchecked")
    public HomeAdapter(Context context, List<HomeItem> items) {
        super(context, items);
        // The popularity binder serves types 0, 2, 5 and 6, the release notice binder 1 and 3, and
        // RecommendItemBinder only 4.
        com.a.a.a.ItemBinder<HomeItem> popularity = new PopularityItemBinder(context);
        com.a.a.a.ItemBinder<HomeItem> releaseNotice = new ReleaseNoticeItemBinder(context);
        // 0 人气摄影师, 1 发布需求, 2 作品, 3 计算价格, 4 推荐作品, 5 线路, 6 景点
        binders = new com.a.a.a.ItemBinder[]{popularity, releaseNotice, popularity, releaseNotice,
                new RecommendItemBinder(context), popularity, popularity};
    }

    /** 替换全部条目并刷新 */
    @Override
    public void setItems(List<HomeItem> items) {
        super.setItems(items);
        notifyDataSetChanged();
    }

    public HomeItem getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public int getViewTypeCount() {
        // Returns 7, so every getLayoutType value must lie in 0 to 6, or getView's array lookup
        // throws ArrayIndexOutOfBoundsException.
        return binders.length;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getLayoutType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItem item = getItem(position);
        com.a.a.a.ItemBinder<HomeItem> binder = binders[item.getLayoutType()];
        if (convertView == null) {
            convertView = inflateView(binder.getLayoutId(), parent);
        }
        binder.bindView(convertView, item, position);
        return convertView;
    }
}
