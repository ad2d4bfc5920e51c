/*
 * Lists teams with an avatar, name, description and offer price, and runs a two-step network
 * lookup when an avatar is tapped. The team's captain id is fetched first, then the captain's
 * products, and the first product opens VipHomepageActivity. Each request stores a newly generated
 * tag, and onDataReceived routes each response by comparing its tag with captainTag and
 * productTag. selectedTeamId and captainId are kept between the two steps so the final bundle can
 * carry the team, captain and product ids.
 */
package com.zenrevex.ipai.calculate.select;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.calculate.bean.Team;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.meta.response.GetProductItemResp;
import com.zenrevex.ipai.meta.response.GetTeamCaptainIdResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TeamListAdapter extends BaseListAdapter<Team> {

    /**
     * Tags of the latest captain and product requests; a response whose tag matches neither is not
     * handled here.
     */
    private String captainTag = "";
    private String productTag = "";
    /**
     * Set by TeamClickListener before the lookup starts, and read when the homepage is opened.
     */
    int selectedTeamId;
    private int captainId;

    public TeamListAdapter(Context context, List<Team> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeamViewHolder vh;
        if (convertView == null) {
            convertView = inflateView(R.layout.calculate_selecte_team_list_item, parent);
            vh = new TeamViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (TeamViewHolder) convertView.getTag();
        }

        final Team team = getItem(position);
        if (team != null) {
            if (StringUtils.isNotEmpty(team.getHeadUrl())) {
                String headUrl = ImageUrlUtils.resizeUrl(team.getHeadUrl(), 3);
                Picasso.with(vh.avatar.getContext()).load(headUrl)
                        .placeholder(R.drawable.ic_header)
                        .into(vh.avatar);
            } else {
                // With no head URL, any pending load for this recycled view is cancelled so that
                // it cannot replace the default avatar later.
                Picasso.with(vh.avatar.getContext()).cancelRequest(vh.avatar);
                vh.avatar.setImageResource(R.drawable.ic_header);
            }

            vh.nameView.setText(team.getName());
            vh.contentView.setText(team.getContent());
            vh.priceView.setText(team.getOfferPrice());

            vh.avatar.setOnClickListener(new TeamClickListener(TeamListAdapter.this, team));

            // Selection is shown only by the row's background.
            if (team.isSelected()) {
                vh.container.setBackgroundResource(R.drawable.btn_stroke_gray_soled_transparent_bg);
            } else {
                vh.container.setBackgroundResource(R.drawable.btn_common_gray_selector);
            }
        }
        return convertView;
    }


    /**
     * Marks each team whose id equals the argument, clears the rest and then redraws;
     * getSelectedTeam returns the first marked team, or null.
     */
    public void selectTeam(int id) {
        for (Team team : getItems()) {
            if (id == team.getId()) {
                team.setIsSelected(true);
            } else {
                team.setIsSelected(false);
            }
        }
        TeamListAdapter.this.notifyDataSetChanged();
    }

    public Team getSelectedTeam() {
        for (Team team : getItems()) {
            if (team.isSelected())
                return team;
        }
        return null;
    }

    /**
     * Package-private so that TeamClickListener can start the lookup; the team id fills the
     * placeholder in the path.
     */
    final void requestCaptain(String id) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        String url = String.format("/publics/app/team/%1$s/captain", id);
        // Progress display is turned off for the captain request; the product request leaves this
        // setting unchanged.
        setProgressEnabled(false);
        captainTag = StringUtils.generateTag();
        requestNetworkWithParams(captainTag, url, params, GetTeamCaptainIdResp.class);
    }

    private void requestProducts(String id) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<com.lidroid.xutils.db.table.KeyValue>();
        // Asks for the first page of two products, though only the first entry is used.
        params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(2)));
        params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(0)));
        String url = String.format("/publics/product/user/%1$s", id);
        productTag = StringUtils.generateTag();
        requestNetworkWithParams(productTag, url, params, GetProductItemResp.class);
    }

    @Override
    public void onDataReceived(String tag, Object result) {
        super.onDataReceived(tag, result);

        if (captainTag.equals(tag)) {
            GetTeamCaptainIdResp resp = (GetTeamCaptainIdResp) result;
            // A non-zero result code shows the server's message and ends the lookup.
            if (resp.getResultCode() == 0) {
                // A zero or negative captain id ends the lookup without any message.
                if (resp.getPayload() > 0) {
                    captainId = resp.getPayload();
                    requestProducts(String.valueOf(resp.getPayload()));
                }
            } else {
                showMessage(resp.getResultMessage());
            }
        } else if (productTag.equals(tag)) {
            GetProductItemResp resp = (GetProductItemResp) result;
            if (resp.getResultCode() == 0) {
                // Opens the homepage only when the product list is non-empty and the context is a
                // BaseActivity; an empty list shows a message saying the team has no portfolio.
                if (resp != null && resp.getPayload() != null && resp.getPayload().getContent() != null && !resp.getPayload().getContent().isEmpty()) {
                    GetProductItemResp.PayLoad.ProductItem product = resp.getPayload().getContent().get(0);
                    if (product != null) {
                        if (context instanceof BaseActivity) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", selectedTeamId);
                            bundle.putInt("userId", captainId);
                            bundle.putInt("productId", product.getId());
                            ((BaseActivity) context).openActivity(VipHomepageActivity.class, bundle);
                        }
                    }
                } else {
                    showMessage("该团队没有作品集");
                }
            } else {
                showMessage(resp.getResultMessage());
            }
        }
    }

    /**
     * Shows a toast only through a BaseActivity context; with any other context the message is
     * dropped.
     */
    private void showMessage(String msg) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(msg);
        }
    }

    @Override
    public void onFailure(String tag, HttpException e, String msg) {

        super.onFailure(tag, e, msg);
    }

    /**
     * @describe 视图资源
     */
    static class TeamViewHolder {
        public RelativeLayout container;
        public ImageView avatar;
        public TextView nameView;
        public TextView contentView;
        public TextView priceView;

        /**
         * Looks up each child view once, when the row is inflated.
         */
        public TeamViewHolder(View view) {
            container = ViewFinder.findView(view, R.id.rl_item);
            avatar = ViewFinder.findView(view, R.id.iv_header);
            nameView = ViewFinder.findView(view, R.id.tv_team_name);
            contentView = ViewFinder.findView(view, R.id.tv_content);
            priceView = ViewFinder.findView(view, R.id.tv_offer_price);
        }
    }


}
