/*
 * Binds a home-feed popularity card. From the item's HomeBean it loads a resized cover image into
 * the background view and fills the name and description text. The image width is read from a
 * dimension resource, so bindView needs the binder to be built with the Context constructor.
 */
package com.zenrevex.ipai.main.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.main.bean.HomeBean;
import com.zenrevex.ipai.main.home.HomeItem;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

public class PopularityItemBinder implements View.OnClickListener, com.a.a.a.ItemBinder<HomeItem> {
    private Context context;

    public PopularityItemBinder() {
        
    }

    public PopularityItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_homepage_popularity_item;
    }

    @Override
    public void bindView(View view, HomeItem data, int position) {
        if (view != null) {
            ImageView ivBg = ViewFinder.findView(view, R.id.iv_bg);
            TextView tvName = ViewFinder.findView(view, R.id.tv_name);
            TextView tvPopularity = ViewFinder.findView(view, R.id.tv_popularity);
            if (data != null) {
                HomeBean homeBean = data.getHomeBean();
                if (homeBean != null) {
                    // The image is requested only when a URL exists. Otherwise ivBg keeps whatever
                    // it showed before, while the two texts below are set on every bind.
                    if (StringUtils.isNotEmpty(homeBean.getImgUrl())) {
                        //修改最后--参数为图片的宽度
                        int width = (int) context.getResources().getDimension(R.dimen.image_height_4);
                        // resizeUrl gets 0 and the width in pixels (getDimension's float truncated
                        // to int) and returns the URL Picasso loads. The placeholder shows until
                        // that image arrives.
                        String imgUrl = ImageUrlUtils.resizeUrl(homeBean.getImgUrl(), 0, width);
                        Picasso.with(ivBg.getContext()).load(imgUrl).placeholder(R.drawable.comm_attach_camera_default).into(ivBg);
                    }
                    tvPopularity.setText(homeBean.getDescription());
                    tvName.setText(homeBean.getName());
                    // Items of type 5 show only the image and the description: the name view is
                    // set GONE after its text has been filled.
                    if (data.getItemType() == 5) {
                        tvName.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    
    
}
