/*
 * Shows an onboarding pager: a subclass returns image resource IDs from getGuideImages, and each
 * becomes a full-screen, stretched page in a ViewPager. A dot indicator slides by dotStep per
 * page. GuidePageChangeListener calls moveDot and then updates currentPage, and it posts to
 * scrollHandler when the last page is reached or left.
 */
package com.braledex.base.common.guide;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.braledex.base.R;
import com.braledex.base.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 * 继承该activity重写getGuideImages方法返回要显示的引导图片Res ID
 *
 */
public abstract class GuideActivity extends BaseActivity {

    private List<View> pageViews = new ArrayList<>();
    private ViewPager viewPager;
    private ImageView currentDot;
    /**
     * Holds the previously selected page until GuidePageChangeListener updates it after moveDot.
     */
    int currentPage = 0;
    ImageView openButton;

    //移动位置
    int dotStep;

    /**
     * Shared with GuidePageChangeListener, which posts messages 0 and 1 to it.
     */
    Handler scrollHandler = new GuideHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setTranslucentStatus();
        initViews();
    }

    /**
     * init views
     */
    private void initViews() {

        setContentView(R.layout.guide_main);
        // getGuideImages is called again on every page change, so it should always return an array
        // of the same length.
        int[] imgIdArray = getGuideImages();
        for (int i = 0; i < imgIdArray.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imgIdArray[i]);
            imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
        }

        openButton = (ImageView) findViewById(R.id.guide_open);
        openButton.setOnClickListener(new GuideOpenClickListener(this));

        currentDot = (ImageView) findViewById(R.id.guide_cur_dot);
        ImageView dotOffView = (ImageView) findViewById(R.id.guide_cur_dot_off);
        ViewTreeObserver vto = currentDot.getViewTreeObserver();
        // A pre-draw listener runs once layout is done, when view sizes are known.
        vto.addOnPreDrawListener(new GuideDotPreDrawListener(this, dotOffView));

        GuidePagerAdapter pagerAdapter = new GuidePagerAdapter(pageViews);

        viewPager = (ViewPager) findViewById(R.id.guide_content_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
    }


    /**
     * 移动指示点
     */
    final void moveDot(int pageNum) {
        // Offsets are absolute page positions relative to the dot's layout spot, because fillAfter
        // keeps the previous end position; e.g. with dotStep 40, going from page 1 to page 2
        // animates from 40 to 80 px.
        TranslateAnimation ta = new TranslateAnimation(
                dotStep * currentPage, // fromXDelta
                dotStep * pageNum, // toXDelta
                0, // fromYDelta
                0// toYDelta
        );
        ta.setDuration(300);
        ta.setFillAfter(true);
        currentDot.startAnimation(ta);
    }

    /**
     * 返回要显示的ImageRes IDS 列表
     */
    protected abstract int[] getGuideImages();

    /**
     * 初始化数据，子类实现具体的细节。
     */
    protected abstract void initData();
}
