/*
 * Wraps the shared title bar of an activity. The constructor looks up the back icon, title, right
 * icon, right text and cart count views by id and makes the back icon close the screen; the other
 * methods set text, icons, visibility and click listeners on those views. The activity's layout
 * must already contain the title bar: otherwise the back icon lookup returns null and the
 * constructor throws NullPointerException.
 */
package com.braledex.base.common.base.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.R;
import com.braledex.base.common.base.BaseActivity;

/**
 * 页面布局中的标题栏（layout/common_title_bar）：返回、标题、右边的图标和文字。
 * 样式：0 返回+标题+右边文字，2 返回+标题，5 返回+标题+右边图标。
 */
public class TitleBarHelper {

    private final ImageView backView;
    private final TextView titleView;
    private final ImageView rightButton;
    private final TextView rightTextView;
    private final TextView cartCountView;

    public TitleBarHelper(final Activity activity) {
        backView = (ImageView) activity.findViewById(R.id.iv_title_bar_back);
        titleView = (TextView) activity.findViewById(R.id.tv_title_bar_title);
        rightButton = (ImageView) activity.findViewById(R.id.iv_title_bar_right);
        rightTextView = (TextView) activity.findViewById(R.id.tv_title_bar_right);
        cartCountView = (TextView) activity.findViewById(R.id.tv_title_bar_cart_count);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A BaseActivity closes through its own defaultFinish; any other activity just
                // calls finish.
                if (activity instanceof BaseActivity) ((BaseActivity) activity).defaultFinish();
                else activity.finish();
            }
        });
    }

    /**
     * Any style other than 0 hides the right text, and any style other than 5 hides the right
     * icon. So style 2 and unknown values both leave only back and title, and back and title
     * visibility are never touched here.
     */
    public void setStyle(int style) {
        rightTextView.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
        rightButton.setVisibility(style == 5 ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public View getBackView() {
        return backView;
    }

    public void setLeftVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    public void setLeftIcon(int resId) {
        backView.setImageResource(resId);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightTvBackground(int resId) {
        rightTextView.setBackgroundResource(resId);
    }

    public ImageView getRightButton() {
        return rightButton;
    }

    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setRightBtnImageSrc(int resId) {
        rightButton.setImageResource(resId);
    }

    public View getCartCountView() {
        return cartCountView;
    }
}
