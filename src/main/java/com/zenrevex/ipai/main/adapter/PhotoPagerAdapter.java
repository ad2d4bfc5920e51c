/*
 * Pages through full-size photos in a ViewPager, one PhotoView per PhotoBean, and lets the hosting
 * context show its toolbars when a photo is tapped. instantiateItem inflates each page, loads the
 * image through the application's bitmap utilities, adds the page to the container and returns the
 * view itself as the page key. isViewFromObject and destroyItem rely on that key. After the photo
 * list changes, notifyDataSetChanged arms a counter so the following getItemPosition calls report
 * POSITION_NONE and the pager rebuilds its pages.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.zenrevex.ipai.main.bean.PhotoBean;
import com.zenrevex.userapp.R;

import java.util.List;

import uk.co.senab.cphotoview.PhotoView;
import uk.co.senab.cphotoview.PhotoViewAttacher;

/**
 * 照片相框/大图浏览的页面适配器，点击照片时通知context切换工具条
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private JazzyViewPager viewPager;
    private List<PhotoBean> photos;
    /**
     * Set only when the context passed in implements ToolbarToggleListener; otherwise taps do
     * nothing.
     */
    private ToolbarToggleListener listener;
    /** 刷新后仍需返回 POSITION_NONE 的次数 */
    private int remainingRefreshes = 0;

    public PhotoPagerAdapter(Context context, List<PhotoBean> photos) {
        this(context, null, photos);
    }

    /**
     * viewPager may be null, and the two-argument constructor passes null; in that case pages are
     * not registered with it.
     */
    public PhotoPagerAdapter(Context context, JazzyViewPager viewPager, List<PhotoBean> photos) {
        this.context = context;
        this.viewPager = viewPager;
        this.photos = photos;
        if (context instanceof ToolbarToggleListener) {
            listener = (ToolbarToggleListener) context;
        }
    }

    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
    }

    public PhotoBean getPhoto(int position) {
        return photos.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        // 刷新数据后让已有页面重新创建
        remainingRefreshes = getCount();
        // With 4 photos the counter becomes 4, so the next 4 getItemPosition calls return
        // POSITION_NONE. The counter is set before this call because the superclass notification
        // is what makes the pager call getItemPosition.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // The default getItemPosition returns POSITION_UNCHANGED, which would keep the old pages
        // after the data changed.
        if (remainingRefreshes > 0) {
            remainingRefreshes--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public int getCount() {
        // photos must be non-null here, as must every list given to setPhotos.
        return photos.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with attachToRoot false and added to the container by hand below, so the page
        // is added exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.photo_detail_layout, container, false);
        PhotoView photoView = ViewFinder.findView(view, R.id.pv_photo);
        PhotoBean photo = photos.get(position);
        // A null photo or an empty URL gets the default drawable instead of a load.
        if (photo != null && StringUtils.isNotEmpty(photo.getImgUrl())) {
            BaseApplication.getInstance().getBitmapUtils().display(photoView, photo.getImgUrl());
        } else {
            photoView.setImageResource(R.drawable.comm_attach_camera_default);
        }
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if (listener != null) {
                    // Always passes true, asking for the bars to be shown.
                    listener.toggleBars(true);
                }
            }
        });
        container.addView(view);
        if (viewPager != null) {
            // Registers the page under its position with the JazzyViewPager for its page
            // transitions.
            viewPager.setObjectForPosition(view, position);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View returned from instantiateItem, so the cast holds.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because the page view itself is the key object.
        return view == o;
    }

    /** 点击照片时切换工具条 */
    public interface ToolbarToggleListener {
        void toggleBars(boolean show);
    }
}
