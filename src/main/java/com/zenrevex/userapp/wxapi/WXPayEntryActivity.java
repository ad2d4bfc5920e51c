/*
 * Receives the WeChat Pay result and shows the order's payment state as confirmed by the server.
 * The WeChat API hands each incoming intent to onResp. onResp reads the pending order id and pay
 * type, which must already be stored in PreferenceHelper. A successful payment triggers a GET to
 * an is-pay endpoint; the reply arrives in onUpdateSuccess and is rendered by showPayResult and
 * showResult. showResult sets orderType from the stored pay type, and the view-order click uses it
 * to open the work-order or the shopping-order detail screen. Cancelled, failed or unverifiable
 * payments close the screen, after a toast in most cases.
 */
package com.zenrevex.userapp.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.meta.response.GetOrderIsPayResp;
import com.zenrevex.ipai.order.activity.OrderDetailShoppingActivity;
import com.zenrevex.ipai.order.activity.OrderDetailWorkActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class WXPayEntryActivity extends BaseActivity implements View.OnClickListener, IWXAPIEventHandler {
    /**
     * Created in onCreate and reused by onNewIntent to process later pay results.
     */
    private IWXAPI api;
    private TextView payResultText;
    private TextView orderNumText;
    private TextView lookOrderText;
    private ImageView payResultIcon;
    private LinearLayout contentLayout;

    /**
     * Regenerated for each status request; onUpdateSuccess ignores responses carrying any other
     * tag.
     */
    private String requestTag = "";
    /**
     * Empty until onResp copies them from preferences; onClick passes orderId to the detail
     * screen.
     */
    private String orderId = "";
    private String payWhat = "";
    private String workPayType = "";
    
    /**
     * 1为预约单，2为商城订单
     */
    private int orderType = 2;
	private TitleBarHelper titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpay_result_activity);
        getSupportActionBar().hide();
        api = WXAPIFactory.createWXAPI(this, ApiConfig.wxAppId);
        // The WeChat API parses the launch intent and dispatches its payload to this activity's
        // onReq or onResp.
        api.handleIntent(getIntent(), this);

        initTitleBar();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, and the new intent's pay result is handled by this
        // existing instance.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    private void initTitleBar() {
    	titleBar = new TitleBarHelper(this);
        titleBar.setStyle(2);
        titleBar.setTitle("");
    }

    private void initViews(){
    	contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        payResultText = (TextView) findViewById(R.id.tv_pay_result);
        lookOrderText = (TextView) findViewById(R.id.tv_look_order);
        payResultIcon = (ImageView) findViewById(R.id.iv_pay_result);
        lookOrderText.setOnClickListener(this);
    }

    /**
     * Reveals the result area and shows the order number only when it is non-empty. The
     * null-payload branch is not reached from onUpdateSuccess, which checks the payload first.
     */
    private void showPayResult(GetOrderIsPayResp resp) {
        contentLayout.setVisibility(View.VISIBLE);
        if (resp != null && resp.getPayload() != null) {
            if(StringUtils.isNotEmpty(resp.getPayload().getNumber())){
                orderNumText.setText("" + resp.getPayload().getNumber());
            }
            // Only a server-confirmed payment sets the refresh flags, so order screens reload just
            // after a real payment.
            if (resp.getPayload().isPay()) {
            	PreferenceHelper.getInstance().put("Refresh_Order_List", true);
                //设置下单界面订单详情需要刷新
                PreferenceHelper.getInstance().put("Refresh_Order_Detail", true);
                showResult(R.drawable.ic_pay_success, "", "查看订单");
            }  else {
                showResult(R.drawable.ic_pay_fail, "", "查看订单");
            }
        } else {
            //失败
            showResult(R.drawable.ic_pay_fail, "支付出现异常！", "查看订单");
        }
    }

    /**
     * orderType is derived here: a stored pay type of "work_pay" gives 1 (appointment order), and
     * anything else, including empty, gives 2 (shopping order).
     */
    private void showResult(int resId, String result, String look) {
        payResultIcon.setImageResource(resId);
        payResultText.setText(result);
        lookOrderText.setText(look);
        if("work_pay".equals(payWhat)){
        	orderType = 1;
        }else{
        	orderType = 2;
        }
    }

    @Override
    public void onClick(View v) {
        // Finishing after opening the detail screen means back navigation does not return to this
        // result page.
        switch (v.getId()) {
            //查看订单 跳转到订单界面
        	case R.id.tv_look_order:
        		Bundle bundle = new Bundle();
        		bundle.putString("id", orderId);
                if (1 == orderType){
                    openActivity(OrderDetailWorkActivity.class,bundle);
                }else {
                    openActivity(OrderDetailShoppingActivity.class,bundle);
                }
        		finish();
        		break;
    	}
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    	// Both values are read at callback time, so they must have been written before payment was
    	// launched.
    	orderId = PreferenceHelper.getInstance().getString("pay_order_id");
        payWhat = PreferenceHelper.getInstance().getString("pay_what");

        AppLogger.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode + "   openId = " + resp.openId + "mOrderId = "+orderId);

        // 5: 微信支付回调, 0: 成功
        if (resp.getType() == 5 && resp.errCode == 0) {
            // Without a stored order id there is nothing to verify, so the screen only shows a
            // toast and closes.
            if (StringUtils.isNotEmpty(orderId)) {
                requestOrderStatus(orderId);
            } else {
                showLongToast("");
                finish();
            }
        } else {
            // Codes -2 and -1 each get a toast; any other non-success code, or a non-pay response
            // type, closes silently.
            switch (resp.errCode){
                case -2:
                    showLongToast("");
                    break;
                case -1:
                    showLongToast("");
                    break;
            }
            finish();
        }
    }

    /**
     * 请求订单状态
     */
    private void requestOrderStatus(String orderId) {
        // Shopping orders use this URL, e.g. order id "123" gives
        // "/publics/photography/order/s/123/is/pay". For work orders the stored pay_work_order
        // value picks the imprest endpoint when it is "pay_work_imprest" and the total endpoint
        // otherwise.
        String url = String.format("/publics/photography/order/s/%1$s/is/pay", orderId);
        if ("work_pay".equals(payWhat)) {
        	workPayType = PreferenceHelper.getInstance().getString("pay_work_order");
        	if("pay_work_imprest".equals(workPayType)){
        		url = String.format("/publics/photography/order/%1$s/is/imprest/pay", orderId);
        	}else{
        		url = String.format("/publics/photography/order/%1$s/is/total/pay", orderId);
        	}
        }
        // The GET carries no query parameters; the order id travels only in the path.
        ArrayList<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<>();
        requestTag = StringUtils.generateTag();
        requestNetworkGet(requestTag, url, params, GetOrderIsPayResp.class);
        AppLogger.d("MicroMsg.SDKSample.WXPayEntryActivity", "doGetOrderIsPaySuccessReq url = " + url);
    }

    @Override
    public void onUpdateSuccess(String tag, Object obj) {
        super.onUpdateSuccess(tag, obj);
        AppLogger.d("MicroMsg.SDKSample.WXPayEntryActivity", "onUpdateSuccess ****");
        // A null result is only logged and the activity stays open.
        if(obj!=null){
        	// 获取支付结果
        	if (tag.equals(requestTag)) {
        		GetOrderIsPayResp resp = (GetOrderIsPayResp)obj;
        		// A non-zero result code or a missing payload closes the screen after a toast
        		// instead of showing the result.
        		if(resp.getResultCode() == 0){
        			if (resp.getPayload() != null) {
        				showPayResult(resp);
        			} else {
        				showShortToast("");
        				finish();
        			}
        		}else{
        			showShortToast("");
        			finish();
        		}
        	}
        }else{
        	AppLogger.e("MicroMsg.SDKSample.WXPayEntryActivity", "");
        }
    }

    @Override
    public void onFailure(String tag, HttpException e, String s) {
        // After the base handling, a failed status request is only logged; this method neither
        // toasts nor finishes the activity.
        super.onFailure(tag, e, s);
        AppLogger.e("MicroMsg.SDKSample.WXPayEntryActivity", "onFailure, errCode = " + e.getExceptionCode() + "   msg = " + s);
    }
}
