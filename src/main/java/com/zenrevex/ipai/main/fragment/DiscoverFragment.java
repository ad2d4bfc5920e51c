/*
 * Shows the Discover tab, with entries for the mall, the shopping cart and the calculate screen,
 * plus a badge with the cart item count. Each resume fetches the count if the user is logged in,
 * otherwise it hides the badge, and then reattaches the pull-to-refresh listener. Each cart
 * request gets a fresh tag stored in cartRequestId, and onDataReceived handles only the response
 * whose tag matches. Both success and failure callbacks end any refresh animation, so a pull never
 * keeps spinning after the server answers.
 */
package com.zenrevex.ipai.main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BaseFragment;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenrevex.ipai.calculate.activity.SelecteTeamActivity;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.mall.activity.MallMainActivity;
import com.zenrevex.ipai.meta.response.GetDiscoverCartCountResp;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.db.table.KeyValue;
import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现选项卡。
 */

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {
    private PullToRefreshScrollView scrollView;

    private LinearLayout mallLayout;
    private LinearLayout cartLayout;
    private TextView cartCountView;
    private LinearLayout calculateLayout;
    /**
     * Tag of the latest cart-count request. It starts empty so the equals check in onDataReceived
     * works before any request is sent, and responses carrying any other tag are ignored.
     */
    private String cartRequestId="";

    @Override
    public int getLayoutId() {
        return R.layout.main_discover_frag_layout;
    }

    @Override
    public void initViews() {
        findViews();
        bindListeners();

        // Runs only after the views are found and listeners bound, so the fields used by onResume
        // and onClick are already set.
        showNextChild();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count is requested only for logged-in users, and guests never see a badge.
        if(ProfileUtil.isLoggedIn()){
            loadCartCount();
           }else{
            cartCountView.setVisibility(View.GONE);
        }
        // Runs on every resume, replacing the previous listener. The listener gets this fragment,
        // and loadCartCount and stopRefreshing are package-private so classes in this package can
        // call them.
        setupRefresh();
    }

    private void findViews() {
        this.scrollView = ViewFinder.findView(getView(), R.id.prScrollView);
        mallLayout= ViewFinder.findView(getView(),R.id.ll_shopping_mall);
        this.cartLayout= ViewFinder.findView(getView(),R.id.ll_shopping_car);
        this.cartCountView = ViewFinder.findView(getView(),R.id.tv_shopping_car_num);
        this.calculateLayout = ViewFinder.findView(getView(),R.id.ll_calculate);
    }


    private void bindListeners() {
        mallLayout.setOnClickListener(this);
        cartLayout.setOnClickListener(this);
        cartCountView.setOnClickListener(this);
        calculateLayout.setOnClickListener(this);

    }
    private void showCartCount(GetDiscoverCartCountResp resp) {
        // A null response or payload leaves the badge exactly as it was.
        if(resp==null || resp.getPayload()==null)return;

        // For example, a count of 3 shows the badge with the text "3", while 0 or any negative
        // count hides it.
        if(resp.getPayload().getCount()>0){
            cartCountView.setVisibility(View.VISIBLE);
            cartCountView.setText(resp.getPayload().getCount()+"");


        }else{
            cartCountView.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // This local shadows the field and stays null when the host is not a BaseActivity. The
        // mall and calculate branches check it before use.
        BaseActivity activity = null;
        if (this.activity instanceof BaseActivity) {
            activity = (BaseActivity) this.activity;
        }
        switch (v.getId()) {
            case R.id.ll_shopping_mall:
                if (activity != null) {
                    activity.openActivity(MallMainActivity.class);
                }
                break;
            // The badge and its row share one action, so tapping the number acts like tapping the
            // cart row.
            case R.id.tv_shopping_car_num:
            case R.id.ll_shopping_car:
                if(ProfileUtil.isLoggedIn()){
                    // Opens MallMainActivity on the cart: title "购物车", url "shopCar", type "cart"
                    // and an empty discount.
                    openMall("购物车","shopCar","cart","");
                }else {
                    activity.openActivity(BeforeLoginActivity.class);
                }
                break;
            case R.id.ll_calculate:
                if(activity!= null){
                    activity.openActivity(SelecteTeamActivity.class);
                }
                break;

        }
    }

    /**
     * Packs the four strings under the keys title, url, type and discount and starts
     * MallMainActivity with them. It casts the host to BaseActivity without a check.
     */
    protected void openMall(String title,String url,String type,String discount) {
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("url",url);
        bundle.putString("type",type);
        bundle.putString("discount", discount);

        ((BaseActivity)activity).openActivity(MallMainActivity.class,bundle);
    }

    private void setupRefresh() {
        if (scrollView != null) {
            this.scrollView.setOnRefreshListener( new DiscoverRefreshListener(this) );
        }
    }

    final void stopRefreshing() {
        // The refresh is completed only while the scroll view is on screen.
        if (scrollView != null && scrollView.isShown()) {
            scrollView.onRefreshComplete();
        }
    }

    final void loadCartCount() {
        List<KeyValue> parameters = new ArrayList<KeyValue>();

        setProgressEnabled(false);
        // A new tag per call means that if two requests overlap, only the later one's response
        // updates the badge.
        cartRequestId = StringUtils.generateTag();
        sendRequest(cartRequestId, "/publics/app/photography/cart/count", parameters, GetDiscoverCartCountResp.class);



    }

    @Override
    public void onDataReceived(String requestId, Object response) {
        super.onDataReceived(requestId, response);
        // This runs for every response, whatever its tag, so any reply ends the pull gesture.
        stopRefreshing();
        if (response != null) {
            if(cartRequestId.equals(requestId)){
                GetDiscoverCartCountResp resp = (GetDiscoverCartCountResp) response;
                // Result code 0 is success. Any other code shows the server's message as a toast
                // and leaves the badge unchanged.
                if (resp.getResultCode() == 0) {
                    showCartCount(resp);
                } else {
                    showToast(resp.getResultMessage());
                }
            }
        }else {
            AppLogger.d("DiscoverFragment", "");
        }
    }

    @Override
    public void onFailure(String requestId, HttpException e, String errorString) {
        super.onFailure(requestId, e, errorString);
        // Ending the refresh here keeps a failed pull from spinning indefinitely.
        stopRefreshing();
    }
}
