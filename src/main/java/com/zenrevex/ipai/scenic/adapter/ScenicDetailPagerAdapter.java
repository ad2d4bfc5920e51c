/*
 * A ViewPager adapter that shows one page per scenic image. Each page is inflated fresh, gets its
 * picture from Picasso, fills in its title and description, and is recorded with the
 * JazzyViewPager under its position. After notifyDataSetChanged, the next getItemPosition calls
 * report POSITION_NONE so the pager rebuilds its pages from the current list. Pager state is
 * neither saved nor restored.
 */
package com.zenrevex.ipai.scenic.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.zenrevex.ipai.scenic.bean.Scenic;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 景区PageAdapter
 */
public class ScenicDetailPagerAdapter extends PagerAdapter {

    /**上下文*/
    private Context context;
    /**图片数据源*/
    private List<Scenic.ImagesEntity> images;
    /**布局填充器*/
    private LayoutInflater inflater;
    /**滚动view*/
    private JazzyViewPager viewPager;

    /** how many updates are pending */
    private int pendingUpdates = 0;

    /**
     * The context must be an Activity: the cast for the inflater throws ClassCastException
     * otherwise.
     */
    public ScenicDetailPagerAdapter(Context context, JazzyViewPager jazzyViewPager,
                                    List<Scenic.ImagesEntity> images) {
        this.context = context;
        this.images = images;
        this.viewPager = jazzyViewPager;
        inflater = ((Activity) context).getLayoutInflater();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to a single space when the list, the entry or its title is null.
        return (images != null && images.get(position) != null && images.get(position).getTitle() != null)
                ?  images.get(position).getTitle() : " ";
    }

    /**
     * 获取当前显示的item总数
     */
    @Override
    public int getCount() {
        // Requires a non-null image list.
        return images.size();
    }

    /**
     * Only swaps the reference. Call notifyDataSetChanged afterwards so the shown pages are
     * rebuilt.
     */
    public void setImages(List<Scenic.ImagesEntity> images) {
        this.images = images;
    }

    @Override
    public void notifyDataSetChanged() {
        // The counter is set before calling super, because the ViewPager asks getItemPosition for
        // each page it holds while handling the change. It is set to the full item count, but only
        // held pages are asked. For example, with 5 images and 3 held pages, 2 stay pending, and
        // the next 2 getItemPosition calls also return POSITION_NONE.
        pendingUpdates = getCount();
        super.notifyDataSetChanged();
    }

    /**
     * 注意：数据刷新后对每个页面返回POSITION_NONE，让页面重新创建
     */
    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one pending update. Once the counter reaches 0, the base behaviour
        // keeps existing pages.
        if (pendingUpdates > 0) {
            pendingUpdates -= 1;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * 创建内容View并返回
     * @param container 当前view的父view
     * @param position 创建第几个View
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new view is inflated for every page, so there is no earlier image left to clear when
        // the URL is empty.
        View view = inflater.inflate(R.layout.scenic_scenic_detail_pager_item, container, false);

        //获取界面上的各个View
        RelativeLayout rlTitle = (RelativeLayout) ViewFinder.findView(view, R.id.rl_title);
        ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.iv_image);
        TextView tvTitle = (TextView) ViewFinder.findView(view, R.id.tv_title);
        TextView tvDescription = (TextView) ViewFinder.findView(view, R.id.tv_description);

        //填充View内容
        Scenic.ImagesEntity image = images.get(position);
        if (image != null) {
            if (StringUtils.isNotEmpty(image.getImgUrl())) {
                String imageUrl = ImageUrlUtils.resizeUrl(image.getImgUrl(), 0, 0);
                Picasso.with(imageView.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.comm_attach_camera_default)
                        .into(imageView);
            }
            tvTitle.setText(image.getTitle());
            tvDescription.setText(image.getContent());
            // The title bar is hidden only when both title and content are empty.
            if (StringUtils.isEmpty(image.getTitle()) && StringUtils.isEmpty(image.getContent())) {
                rlTitle.setVisibility(View.GONE);
            } else {
                rlTitle.setVisibility(View.VISIBLE);
            }
        }

        // Registers the page with the JazzyViewPager under its position, then inserts it at index
        // 0 of the container.
        viewPager.setObjectForPosition(view, position);
        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view itself, as returned by instantiateItem, which is why
        // isViewFromObject can compare by identity.
        container.removeView((View) object);
    }

    /**
     * 判断view与instantiateItem()返回的object是否对应
     * @param view 是Adapter的instantiateItem()方法中返回的view
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // 不恢复状态
    }

    /**
     * Returning null means the pager restores no adapter state, which matches the empty
     * restoreState.
     */
    @Override
    public Parcelable saveState() {
        // 不保存状态
        return null;
    }
}
