/*
 * Feeds a ViewPager with one zoomable photo page per Picture, loading each URL through the app's
 * bitmap utilities or showing a default image. Each page's view stores its position as a tag, and
 * a countdown set on every data refresh makes the pager rebuild pages before positions are read
 * from tags again.
 */
package com.zenrevex.ipai.setting.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.setting.bean.Picture;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.cphotoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

     private Context context;
     private List<Picture> pictures = new ArrayList<Picture>();
     /**
      * Number of getItemPosition calls still to answer with POSITION_NONE after the last refresh.
      */
     private int remainingRefreshes = 0;

     /**
      * Set only when the context implements OnTapListener; otherwise null.
      */
     OnTapListener listener;

     public PhotoPagerAdapter(Context context, List<Picture> pictures) {
          super();
          this.context = context;
          this.pictures = pictures;
          if (context instanceof OnTapListener) {
               listener = (OnTapListener) context;
          }
     }

     public List<Picture> getPictures() {
          return pictures;
     }


     @Override
     public void notifyDataSetChanged() {
          // Set before the super call so the getItemPosition calls it triggers return
          // POSITION_NONE and the pager recreates pages; e.g. 4 pictures allow 4 such answers.
          remainingRefreshes = getCount();
          super.notifyDataSetChanged();
     }

     @Override
     public int getItemPosition(Object object) {
          // 刷新数据后，前 getCount() 次调用返回 POSITION_NONE，让页面重新创建
          if (remainingRefreshes > 0) {
               remainingRefreshes--;
               return POSITION_NONE;
          }
          // Afterwards the page's tag string is parsed back to its index, e.g. tag 2 gives 2.
          return object instanceof View ? Integer.valueOf(((View) object).getTag().toString()) : super.getItemPosition(object);// tag 中保存的是页面位置
     }

   @Override
     public int getCount() {
          return pictures.size();
     }

     @Override
     public Object instantiateItem(ViewGroup container, int position) {
          View view = LayoutInflater.from(context).inflate(R.layout.photo_detail_layout, container, false);
          PhotoView photoView = (PhotoView) ViewFinder.findView(view, R.id.pv_photo);
          Picture pictureDetail = getPictures().get(position);
          // A null picture leaves the PhotoView without an image.
          if (pictureDetail != null) {
               if (StringUtils.isNotEmpty(pictureDetail.getUrl())) {
                    BaseApplication.getInstance().getBitmapUtils().display(photoView, pictureDetail.getUrl());
               } else {
                    photoView.setImageResource(R.drawable.comm_attach_camera_default);
               }
          }
          photoView.setOnViewTapListener(new PhotoViewTapListener(this));
          // Must be set before returning so getItemPosition can read it later.
          view.setTag(position + ""); // tag 保存页面位置
          container.addView(view);
          return view;
     }

     @Override
     public void destroyItem(ViewGroup container, int position, Object object) {
          // Only views are removed; other objects are ignored.
          if (object != null && object instanceof View) {
               container.removeView((View) object);
          }
     }


     @Override
     public boolean isViewFromObject(View view, Object o) {
          return view == o;
     }

     public interface OnTapListener {
          public void onTap();
     }

}
