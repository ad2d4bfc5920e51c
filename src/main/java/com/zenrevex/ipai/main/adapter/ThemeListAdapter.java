/*
 * Shows theme rows with a cover image, an avatar, the creator's details and a collect counter, and
 * lets a logged-in user toggle collection of a theme's product over the network. A click stores
 * the clicked bean and its counter view in the adapter, then toggleInterest sends a PUT and
 * records a request tag. onDataReceived matches that tag, flips the bean's collected flag and
 * count, and redraws the list. The shared field pendingRequestTag is empty while idle and is
 * cleared on a matching reply or on any failure, which allows only one toggle in flight at a time.
 */
package com.zenrevex.ipai.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.main.bean.ThemeBean;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ThemeListAdapter extends BaseListAdapter<ThemeBean> {

    /**
     * Tag of the toggle request in flight, or empty when idle. It must never be null, because the
     * click handler calls isEmpty on it.
     */
    private String pendingRequestTag;
    /**
     * Bean and counter view from the last accepted click, read by onDataReceived. They stay set
     * after the reply arrives.
     */
    private ThemeBean selectedTheme;
    private TextView collectedView;

    /**
     * One instance is created on each getView call and holds that row's counter view and bean as
     * they were at bind time.
     */
    private class CollectClickListener implements View.OnClickListener {

        private TextView collectView;
        private ThemeBean theme;
        private int position;

        public CollectClickListener(TextView collectView, int position, ThemeBean item) {
            this.collectView = collectView;
            this.position = position;
            this.theme = item;
        }

        @Override
        public void onClick(View v) {
            // Only a logged-in user may toggle; otherwise BeforeLoginActivity opens. The cast
            // requires the adapter to be created with a BaseActivity context, or a
            // ClassCastException is thrown here.
            if (ProfileUtil.isLoggedIn()) {
                // One toggle at a time: a click while a reply is pending is ignored, so the server
                // and the local state flip together. onDataReceived reads these two fields back.
                if (!pendingRequestTag.isEmpty()) {
                    return;
                }
                ThemeListAdapter.this.collectedView = this.collectView;
                ThemeListAdapter.this.selectedTheme = theme;
                ThemeListAdapter.this.toggleInterest(String.valueOf(this.theme.getProductId()));
            } else {
                ((BaseActivity) context).openActivity(BeforeLoginActivity.class);
            }
        }
    }

    public ThemeListAdapter(Context context, List<ThemeBean> list) {
        super(context, list);
        // Starts idle, so the first click is accepted.
        this.pendingRequestTag = "";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows are inflated and their views looked up once. Recycled rows get the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflateView(R.layout.vip_theme_list_item, null);
            holder.collectedNum = ViewFinder.findView(convertView, R.id.tv_collected_num);
            holder.image = ViewFinder.findView(convertView, R.id.iv_image);
            holder.titleName = ViewFinder.findView(convertView, R.id.tv_title_name);
            holder.name = ViewFinder.findView(convertView, R.id.tv_name);
            holder.experience = ViewFinder.findView(convertView, R.id.tv_experience);
            holder.orderNum = ViewFinder.findView(convertView, R.id.tv_order_num);
            holder.header = ViewFinder.findView(convertView,R.id.iv_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ThemeBean item = getItem(position);
        if (item != null) {
            if (StringUtils.isNotEmpty(item.getHeadUrl())) {
                String imageUrl= ImageUrlUtils.resizeUrl(item.getHeadUrl(), 4);
                Picasso.with(holder.header.getContext()).load(imageUrl)
                        .placeholder(R.drawable.ic_header).into(holder.header);
            }else {
                holder.header.setImageResource(R.drawable.ic_header);
            }

            if (StringUtils.isNotEmpty(item.getImageUrl())) {
                // The cover is requested at the height of image_height_0 in pixels, with 0 passed
                // as the width.
                int height = (int) context.getResources().getDimension(R.dimen.image_height_0);
                String imageUrl = ImageUrlUtils.resizeUrl(
                        item.getImageUrl(),
                        0, height);
                Picasso.with(holder.image.getContext()).load(imageUrl)
                        .placeholder(R.drawable.comm_attach_camera_default).into(holder.image);
            } else {
                // Cancelling matters on recycled rows, because a load still pending for the
                // previous theme's cover would otherwise land on this row after the default
                // drawable is set.
                Picasso.with(holder.image.getContext()).cancelRequest(holder.image);
                holder.image.setImageResource(R.drawable.comm_attach_camera_default);
            }
            holder.collectedNum.setText(String.valueOf(item.getCollectNum()));
            holder.titleName.setText(item.getAddress() + " " + ProfileUtil.getMemberLevelName(item.getGrade()));
            holder.name.setText(item.getRole() + " " + item.getName());
            holder.experience.setText(item.getExperience());
            holder.orderNum.setText("预约次数 " + item.getOrderNum());

            // The listener is replaced on every bind, so a recycled counter always toggles the
            // theme it currently shows.
            holder.collectedNum.setOnClickListener(new CollectClickListener(holder.collectedNum, position, item));
            // Overwrites the count text set above and picks the icon from the collected flag.
            updateCollectView(holder.collectedNum, item.getCollectNum(), item.isProductCollected());

        }

        return convertView;
    }


    /**
     * Sets the text to the plain number and the left drawable to ic_attention when collected, or
     * ic_unattention otherwise.
     */
    private void updateCollectView(TextView collectedNum, int num, boolean collected) {
        collectedNum.setText(""+num);
        if (collected) {
            collectedNum.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_attention), null, null, null);
        } else {
            collectedNum.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_unattention), null, null, null);
        }
    }

    /**
     * Builds the interest URL from the product id, e.g. id 42 gives
     * /publics/app/product/42/interest, and sends it as a PUT with no parameters. The same request
     * serves both collect and uncollect, and the local flag decides which way to flip on success.
     * The tag is stored before sending so the reply can be matched to it.
     */
    private void toggleInterest(String productId) {
        ArrayList params = new ArrayList<>();
        String urlTemplate = "/publics/app/product/%1$s/interest";
        String url = String.format(urlTemplate, productId);
        setProgressEnabled(false);
        this.pendingRequestTag = StringUtils.generateTag();
        requestNetwork(this.pendingRequestTag, url, HttpRequest.HttpMethod.PUT,
                params, ResponseBase.class);
    }

    /**
     * Any failure clears the pending tag and leaves the bean alone, so the counter keeps its old
     * value and the user can click again.
     */
    @Override
    public void onFailure(String url, HttpException error, String msg) {
        super.onFailure(url, error, msg);
        this.pendingRequestTag = "";
    }

    /**
     * Replies with other tags reach only the base handler. A result code of 0 counts as success.
     * For example, a collected theme at 5 drops to 4 with the unattention icon, and an uncollected
     * one at 5 rises to 6 with the attention icon. The reply is cast to ResponseBase, the class
     * passed in toggleInterest.
     */
    @Override
    public void onDataReceived(String tag, Object obj) {
        super.onDataReceived(tag, obj);
        // Flip the collected state of the clicked theme once the server accepted the toggle
        if (this.pendingRequestTag.equals(tag)) {
            // The tag is cleared before the result is checked, so a rejected toggle also frees the
            // adapter for the next click.
            this.pendingRequestTag = "";
            if (((ResponseBase) obj).getResultCode() == 0 && selectedTheme != null) {

                if (selectedTheme.isProductCollected()) {
                    selectedTheme.setIsProductCollected(false);
                    int num = selectedTheme.getCollectNum() - 1;
                    selectedTheme.setCollectNum(num);
                    updateCollectView(collectedView, num, false);
                } else {
                    selectedTheme.setIsProductCollected(true);
                    int num = selectedTheme.getCollectNum() + 1;
                    selectedTheme.setCollectNum(num);
                    updateCollectView(collectedView, num, true);
                }
                // The clicked row may show another theme by now: rebinding gives each row its own
                // bean's count and icon.
                notifyDataSetChanged();
            }
        }
    }


    static class ViewHolder {
        ImageView image;
        TextView name;
        TextView collectedNum;
        TextView titleName;
        TextView experience;
        TextView orderNum;
        CircleImageView header;
    }
}
