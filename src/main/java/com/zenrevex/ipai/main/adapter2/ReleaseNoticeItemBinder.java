/*
 * Binds the home-feed call-to-action card. It fills the image, name and description from the
 * item's HomeBean, then sets the button label and click target by item type. Type 1 leads to
 * NoticeReleaseActivity and type 3 to SelecteTeamActivity. Both listeners open screens through the
 * context, and only when it is a BaseActivity. Posting a request also needs a login; without one,
 * the login entry screen opens instead.
 */
package com.zenrevex.ipai.main.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.activity.SelecteTeamActivity;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.main.bean.HomeBean;
import com.zenrevex.ipai.main.home.HomeItem;
import com.zenrevex.ipai.notice.activity.NoticeReleaseActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.squareup.picasso.Picasso;

public class ReleaseNoticeItemBinder implements com.a.a.a.ItemBinder<HomeItem> {

    private Context context;

    public ReleaseNoticeItemBinder() {

    }

    public ReleaseNoticeItemBinder(Context context) {
        this.context = context;

    }

    @Override
    public int getLayoutId() {
        return R.layout.main_homepage_release_notice_item;
    }

    @Override
    public void bindView(View view, HomeItem data, int position) {
        if (view != null) {
            ImageView ivImage = ViewFinder.findView(view, R.id.iv_image);
            TextView tvName = ViewFinder.findView(view, R.id.tv_name);
            TextView tvContent = ViewFinder.findView(view, R.id.tv_content);
            TextView tvReleaseNotice = ViewFinder.findView(view, R.id.tv_release_notice);
            if (data != null) {
                HomeBean homeBean = data.getHomeBean();
                if (homeBean != null) {
                    if (StringUtils.isNotEmpty(homeBean.getImgUrl())) {
                        //修改最后--参数为图片的宽度
                        int width = (int) context.getResources().getDimension(R.dimen.image_height_4);
                        String imgUrl = ImageUrlUtils.resizeUrl(homeBean.getImgUrl(), 0, width);
                        Picasso.with(ivImage.getContext()).load(imgUrl).placeholder(R.drawable.comm_attach_camera_default).into(ivImage);
                    }
                    tvName.setText(homeBean.getName());
                    tvContent.setText(homeBean.getDescription());
                }
                // The button is set up even when the HomeBean is null, because the type comes from
                // the item itself.
                int itemType = data.getItemType();
                // Only types 1 and 3 are handled. For any other type the button keeps its previous
                // label and listener.
                switch (itemType) {
                    case 1:
                        tvReleaseNotice.setText("发布拍摄需求");
                        tvReleaseNotice.setOnClickListener(new NoticeReleaseClickListener(data));
                        break;
                    case 3:
                        tvReleaseNotice.setText("开始计算");
                        tvReleaseNotice.setOnClickListener(new SelectTeamClickListener(data));
                        break;
                }
            }
        }
    }

    /**
     * ItemView监听事件--选择团队
     */
    public class SelectTeamClickListener implements View.OnClickListener {

        private HomeItem homeItem;

        public SelectTeamClickListener(HomeItem data) {
            this.homeItem = data;
        }

        @Override
        public void onClick(View view) {
            // Login is not checked here. The team screen opens for any user, but only when context
            // is a BaseActivity and the item is present.
            BaseActivity baseActivity = null;
            if (context instanceof BaseActivity) {
                baseActivity = (BaseActivity) context;
            }
            if (homeItem != null && baseActivity != null) {
                baseActivity.openActivity(SelecteTeamActivity.class);
            }

        }
    }

    /**
     * ItemView监听事件--发布需求
     */
    public class NoticeReleaseClickListener implements View.OnClickListener {

        private HomeItem homeItem;

        public NoticeReleaseClickListener(HomeItem data) {
            this.homeItem = data;
        }

        @Override
        public void onClick(View view) {
            // Resolved once so both branches below share the BaseActivity check. A context that is
            // not an activity makes the click do nothing.
            BaseActivity baseActivity = null;
            if (context instanceof BaseActivity) {
                baseActivity = (BaseActivity) context;
            }
            // Only a logged-in user may post a request. Otherwise the login entry screen opens,
            // and again only when context is a BaseActivity.
            if (ProfileUtil.isLoggedIn()) {
                if (homeItem != null && baseActivity != null) {
                    //打开拍摄需求
                    baseActivity.openActivity(NoticeReleaseActivity.class);

                }
            } else {
                if (baseActivity != null) {
                    baseActivity.openActivity(BeforeLoginActivity.class);
                }
            }
        }
    }

}
