/*
 * A mall web page in a WebView, with the native toolbar, cart badge, order cancelling and Alipay
 * or WeChat payment around it. Intent extras read in onCreate fix the screen's mode: mType picks
 * the toolbar layout, what onResume refreshes and which payment URL is used, and mActivateType
 * picks where a finished payment leads. Page callbacks (cartStatusUpdate, cartCheckChanged,
 * gotoPayment and others) and the Alipay worker thread post messages to mHandler, so toolbar and
 * WebView changes run on the main thread. Network replies come back through onUpdateSuccess and
 * are told apart by the serial stored when each request was sent.
 */
package com.zenrevex.ipai.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.AppUtils;
import com.braledex.base.common.utils.PreferenceHelper;
import com.braledex.base.common.utils.StringUtils;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.UserInfo2;
import com.zenrevex.ipai.meta.request.MallCartCountReq;
import com.zenrevex.ipai.meta.response.MallCartCountResp;
import com.zenrevex.ipai.meta.response.PostOrderInfoAlipayResp;
import com.zenrevex.ipai.meta.response.PostOrderInfoWXPayResp;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.order.activity.OrderDetailShoppingActivity;
import com.zenrevex.ipai.order.activity.OrderDetailWorkActivity;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 商城网页界面: 购物车、订单与支付
 */
public class MallMainActivity extends MallBaseWebActivity
        implements IWXAPIEventHandler {

    /**
     * Request code for every login launch in this class; onActivityResult matches it and reloads
     * the page once the user is logged in.
     */
    private static final int CODE_LOGIN = 222;

    /**
     * The initial "" values do not hold after getIntentData, because getStringExtra returns null
     * for a missing extra. That is why the string comparisons below call equals on the literal.
     */
    private String mTitle = "";
    private String mUrl = "";
    private String mType = "";
    String mId = "";
    /**
     * Values of mActivateType that the HANDLE_PAY_RESULT branch checks to decide which screen
     * follows a payment.
     */
    public static final String ACTIVATE_ORDER_DETAIL = "order_detail";
    public static final String ACTIVATE_ORDER_LIST = "order_list";
    public static final String ACTIVATE_SHOPPING_CART = "shopping_cart";
    // 激活方式
    String mActivateType = "";

    /**
     * Message codes for mHandler. HANDLE_DELETE carries a Boolean, HANDLE_CART_COUNT an Integer,
     * HANDLE_PAY_RESULT the Alipay result String, and HANDLE_UPDATE carries nothing.
     */
    private static final int HANDLE_DELETE = 1;
    private static final int HANDLE_UPDATE = 2;
    private static final int HANDLE_CART_COUNT = 3;
    private static final int HANDLE_PAY_RESULT = 4;
    /**
     * Stays null until handleEvent runs in onCreate; every sender except the Alipay thread checks
     * for null first.
     */
    Handler mHandler = null;

    TitleBarHelper toolbarHelper;

    /**
     * Badge count. The server query sets it, and cartStatusUpdate adds one locally. The main
     * screen's cart button only opens the cart while it is above zero.
     */
    int cartCount = 0;

    /**
     * IWXAPI 是第三方app和微信通信的openapi接口
     */
    private IWXAPI iwxapi;

    /**
     * getIntentData must run first, because initToolbarView and initWebUrl both read the fields it
     * fills. The page load starts before handleEvent creates mHandler, so callbacks arriving in
     * that gap are dropped by the null checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_main_activity);

        getIntentData();
        initToolbarView();
        initWebUrl();
        handleEvent();

        // 通过WXAPIFactory工厂, 获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        // 将应用的appId注册到微信
        iwxapi.registerApp(ApiConfig.wxAppId);
    }

    /**
     * Cart-type screens ("detail" or "undefined") ask the page to reload its cart through
     * HANDLE_UPDATE on each return. The mall home screen (empty type) instead asks the server for
     * the badge count, and only for a logged-in user.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if("detail".equals(mType) || "undefined".equals(mType)) {
            if (mHandler != null) {
                Message message = new Message();
                message.what = HANDLE_UPDATE;
                mHandler.sendMessage(message);
            }
        } else if(StringUtils.isEmpty(mType)) {
            // 商城主界面, 已登录时查询购物车数量
            if (ProfileUtil.isLoggedIn()) {
                doPostMallCartCountReq();
            }
        }
    }

    /**
     * requestNetwork 请求的流水号
     */
    private String serialPostMallCartCountReq = "";
    /**
     * Each request stores a fresh tag here before it is sent, and onUpdateSuccess compares
     * incoming serials against these fields. Starting a second request of the same kind overwrites
     * the tag, so only the latest reply of that kind is acted on.
     */
    private String serialPutPhotographyOrderCancelReq = "";
    private String serialPostOrderAliPayReq = "";
    private String serialPostOrderWXPayReq = "";

    /**
     * 获取Intent数据
     */
    private void getIntentData() {
        mTitle = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mType = getIntent().getStringExtra("type");
        mId = getIntent().getStringExtra("id");
        mActivateType = getIntent().getStringExtra("activate_type");
    }

    /**
     * 初始化ToolbarView
     */
    private void initToolbarView() {
        // The checks run in order. work_pay wins even when a title is given, an empty title means
        // the mall home screen, and only then is mType used for cart, prepay or the plain style.
        toolbarHelper = new TitleBarHelper(this);
        if("work_pay".equals(mType)) {
            // 立即支付
            toolbarHelper.setStyle(2);
            toolbarHelper.setTitle(mTitle);

            // In payment mode the toolbar back arrow takes the same path as the hardware back key
            // in dispatchKeyEvent.
            toolbarHelper.getBackView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBackOrderDetailAndFinish();
                }
            });
        }else if(StringUtils.isEmpty(mTitle)) {
            // 商城主界面
            toolbarHelper.setStyle(5);
            toolbarHelper.setTitle("商城");
            toolbarHelper.setRightBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(cartCount > 0) {
                        // Opens a new instance of this activity in cart mode. gotoDetailActivity
                        // sends the user to login instead if nobody is logged in.
                        gotoDetailActivity("购物车", "shopCar", "cart", mId);
                    }
                }
            });
        } else {
            if ("cart".equals(mType)) {
                // The delete button starts in the grey label colour with no click listener.
                // HANDLE_DELETE gives it a listener once the page reports checked items.
                toolbarHelper.setStyle(0);
                toolbarHelper.getRightTextView().setText("删除商品");
                toolbarHelper.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
                toolbarHelper.getRightTextView().setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.ic_mall_cart_delete), null, null, null);
                toolbarHelper.getRightTextView().setCompoundDrawablePadding(
                        (int) getResources().getDimension(R.dimen.spacing_1x));
            } else if ("prepay".equals(mType)) {
                toolbarHelper.setStyle(0);
                toolbarHelper.getRightTextView().setText("取消订单");
                toolbarHelper.getRightTextView().setTextColor(getResources().getColor(R.color.content_text_color));
                toolbarHelper.getRightTextView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancels the order whose id arrived in the intent; a success reply in
                        // onUpdateSuccess flags order_update and closes the screen.
                        doPutPhotographyOrderCancelReq(mId);
                    }
                });
            } else {
                toolbarHelper.setStyle(2);
            }
            toolbarHelper.setTitle(mTitle);
        }
    }

    /**
     * 结束界面，并进入对应界面
     */
    final void goBackOrderDetailAndFinish() {
        Bundle bundle = new Bundle();

        // Only a payment screen opened from order generation reopens the work order detail, marked
        // with activate_type pay_activity. Every other mode simply finishes.
        if("order_generate_pay".equals(mActivateType)) {
            bundle.putString("id", mId + "");
            bundle.putString("activate_type", "pay_activity");
            openActivity(OrderDetailWorkActivity.class, bundle);
        }
        defaultFinish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the progress bar shown by initWebUrl or after a WeChat pay request once this
        // screen leaves the foreground.
        dismissProcessBar();
    }

    /**
     * 返回键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = true;
        // Only the first ACTION_DOWN of the back key is handled here, and returning true consumes
        // it, so the default back handling never runs. Key-ups, repeats and all other keys go to
        // super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            goBackOrderDetailAndFinish();
        } else {
            ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }

    /**
     * 加载web
     */
    protected void initWebUrl() {
        String url = "";
        // A fixed placeholder replaces an empty token so the URL always ends with a token segment.
        // Example: mUrl "shopCar" and token "abc" give BASE_URL + "/ipaaimallpro/#/shopCar/abc".
        String token = UserInfo2.getUserToken();
        if(StringUtils.isEmpty(token)) {
            token = "1234";
        }

        if(StringUtils.isEmpty(mUrl)) {
            url = ApiConfig.BASE_URL + "/ipaaimallpro/#/" + token;
        } else {
            url = ApiConfig.BASE_URL + "/ipaaimallpro/#/" + mUrl + "/" + token;
        }

        if(StringUtils.isNotEmpty(url)) {
            // The logged URL has every occurrence of the token text replaced by "***".
            AppLogger.info(TAG, "BaseWebUrl = " + url.replace(token, "***"));
        }

        showProcessBar();
        mWebView.loadUrl(url);
    }

    /**
     * 处理事件订阅
     * 1. 来自webview界面的事件订阅
     * 2. 支付宝支付完成后的事件订阅
     */
    private void handleEvent() {
        // The Handler is built on the main thread without a Looper argument, so it binds to the
        // main looper. Messages from the Alipay worker thread are therefore handled where views
        // may be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case HANDLE_DELETE:
                        /* 1. 购物车删除商品 */
                        if (msg.obj != null && (boolean) msg.obj) {
                            toolbarHelper.getRightTextView().setTextColor(getResources().getColor(R.color.content_text_color));
                            toolbarHelper.getRightTextView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mWebView != null) {
                                        mWebView.loadUrl("javascript:deleteCart()");
                                        // The button is greyed right after asking the page to
                                        // delete. The page is expected to report the new checked
                                        // state through cartCheckChanged.
                                        toolbarHelper.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
                                    }
                                }
                            });
                        } else {
                            toolbarHelper.getRightTextView().setTextColor(getResources().getColor(R.color.lable_text_color));
                        }
                        break;
                    case HANDLE_UPDATE:
                        /* 2. 刷新购物车 */
                        if (mWebView != null) {
                            AppLogger.debug(TAG, "javascript:cartUpdate...");
                            mWebView.loadUrl("javascript:cartUpdate()");
                        }
                        break;
                    case HANDLE_CART_COUNT:
                        /* 3. 购物车数量 */
                        showCartCountView((int) msg.obj);
                        break;
                    case HANDLE_PAY_RESULT:
                        /* 4. 支付返回的结果, 按激活方式跳转 */
                        String resultStatus = (String) msg.obj;
                        AppLogger.warn(TAG, "pay result = " + resultStatus);

                        if(ACTIVATE_ORDER_DETAIL.equals(mActivateType) || "work_order_detail_pay".equals(mActivateType)) {
                            // 摄影订单详情读Refresh_Order_Detail，购物订单详情读order_update
                            PreferenceHelper.getInstance().put("work_order_detail_pay".equals(mActivateType) ? "Refresh_Order_Detail" : "order_update", true);
                            defaultFinish();
                        }else if(ACTIVATE_ORDER_LIST.equals(mActivateType)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", mId);
                            // From the order list, the shopping order detail is opened on top
                            // before this screen finishes.
                            openActivity(OrderDetailShoppingActivity.class, bundle);
                            PreferenceHelper.getInstance().put("order_update", true);
                            defaultFinish();
                        }else if(ACTIVATE_SHOPPING_CART.equals(mActivateType)) {
                            defaultFinish();
                        }else if("order_list_pay".equals(mActivateType) || "order_generate_pay".equals(mActivateType)) {
                            // Same destination and extras as goBackOrderDetailAndFinish uses for
                            // order_generate_pay.
                            Bundle bundle = new Bundle();
                            bundle.putString("id", mId);
                            bundle.putString("activate_type", "pay_activity");
                            openActivity(OrderDetailWorkActivity.class, bundle);
                            defaultFinish();
                        } else {
                            AppLogger.debug(TAG, "不知道从哪个页面来的结算");
                        }
                        break;
                }
            }
        };
    }

    /**
     * 打开新的MallMainActivity
     *
     * @param url 目标url
     */
    @Override
    protected void gotoDetailActivity(String title, String url, String type, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        bundle.putString("type", type);
        bundle.putString("id", id);

        // A prepay page is tagged as coming from the shopping cart, so after payment
        // HANDLE_PAY_RESULT just finishes it. A cart page requires login: without it, login opens
        // with CODE_LOGIN and no page opens.
        if("prepay".equals(type)) {
            bundle.putString("activate_type", ACTIVATE_SHOPPING_CART);
        } else if("cart".equals(type)) {
            if(!ProfileUtil.isLoggedIn()) {
                openActivityForResult(BeforeLoginActivity.class, null, CODE_LOGIN);
                return;
            }
        }

        openActivity(MallMainActivity.class, bundle);
    }

    /**
     * 购物车数量更新
     */
    @Override
    protected void cartStatusUpdate() {
        AppLogger.debug(TAG, "cartStatusUpdate....");
        // A guest is sent to login instead. After a later successful login, onActivityResult
        // reloads the page.
        if(!ProfileUtil.isLoggedIn()) {
            openActivityForResult(BeforeLoginActivity.class, null, CODE_LOGIN);
            return ;
        }

        if (mHandler != null) {
            // The badge is bumped locally by one per call, with no server query. For example, a
            // count of 2 becomes 3 and the badge shows "3". The increment is skipped while
            // mHandler is still null.
            cartCount++;
            Message message = new Message();
            message.obj = cartCount;
            message.what = HANDLE_CART_COUNT;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 购物车选中状态
     *
     * @param hasCheckedItems 是否有选中的商品
     */
    @Override
    protected void cartCheckChanged(boolean hasCheckedItems) {
        AppLogger.debug(TAG, "cartCheckChanged....");
        // Passes the page's checked state to HANDLE_DELETE, which enables or greys the delete
        // button.
        if (mHandler != null) {
            Message message = new Message();
            message.obj = hasCheckedItems;
            message.what = HANDLE_DELETE;
            mHandler.sendMessage(message);
        }
    }

    /**
     * 去支付
     *
     * @param payStyle 支付方式,可以是支付宝和微信支付
     */
    @Override
    protected void gotoPayment(String payStyle) {
        AppLogger.debug(TAG, "要去支付了。。。  payStyle = " + payStyle);
        // Each payment first checks that the matching app package is installed, then asks the
        // server for payment parameters for mId. Any other payStyle, including null, only shows
        // the choose-a-method prompt.
        if ("alipay".equals(payStyle)) {
            if(AppUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                doPostOrderAliPayReq(mId);
            } else {
                showToast("请先安装支付宝, 再支付");
            }
        } else if ("wxpay".equals(payStyle)) {
            if(AppUtils.isAppInstalled("com.tencent.mm")) {
                doPostOrderWXPayReq(mId);
            } else {
                showToast("请先安装微信, 再支付");
            }
        } else {
            showToast("请选择支付方式");
        }
    }

    /**
     * 查看订单详情
     *
     * @param orderId 订单Id
     */
    @Override
    protected void gotoOrderDetail(String orderSn, String orderId) {
        super.gotoOrderDetail(orderSn, orderId);
        // The base handling runs first. Only a non-empty orderId opens the work order detail and
        // closes this page, and orderSn is used only by super.
        if(StringUtils.isNotEmpty(orderId)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", orderId);
            openActivity(OrderDetailWorkActivity.class, bundle);
            finish();
        }
    }

    /**
     * 微信请求回调
     * @param baseReq 微信请求接口
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 微信支付结果
     *  errCode 结果码
     *  errStr 结果消息
     * @param baseResp 微信返回结果
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // errCode is read before the type check, so baseResp must not be null. Only type 5
        // responses produce the toast.
        AppLogger.verbose(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        // 5: 微信支付
        if(baseResp.getType() == 5) {
            showToast(baseResp.errStr + " code = " + baseResp.errCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login, the page is reloaded so the URL carries the new token.
        if(RESULT_OK == resultCode) {
            switch (requestCode) {
                case CODE_LOGIN:
                    // RESULT_OK alone is not trusted; the login state is checked again before
                    // reloading.
                    if(ProfileUtil.isLoggedIn()) {
                        initWebUrl();
                    }
                    break;
            }
        }
    }

    /**
     * 购物车商品数量查询
     */
    private void doPostMallCartCountReq() {
        String token = UserInfo2.getUserToken();
        MallCartCountReq req = new MallCartCountReq();
        // A missing token is sent as an empty string, not null.
        if(StringUtils.isNotEmpty(token)) {
            req.setUser_token(token);
        } else {
            req.setUser_token("");
        }
        serialPostMallCartCountReq = StringUtils.generateTag();
        setIsShowProgress(false);
        requestNetwork(serialPostMallCartCountReq, "/publics/app/parter/photography/cart/count",
                HttpRequest.HttpMethod.POST, req, MallCartCountResp.class);
    }

    /**
     * 订单取消
     * @param orderId 订单Id
     */
    final void doPutPhotographyOrderCancelReq(String orderId) {
        if(StringUtils.isNotEmpty(orderId)) {
            // %1$s inserts orderId, so "88" becomes "/publics/photography/order/s/88/cancel/app".
            // No progress flag is changed here, unlike the other requests.
            String url = String.format("/publics/photography/order/s/%1$s/cancel/app", orderId);
            serialPutPhotographyOrderCancelReq = StringUtils.generateTag();
            requestNetwork(serialPutPhotographyOrderCancelReq,
                    url, HttpRequest.HttpMethod.PUT, null, ResponseBase.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    /**
     * 支付宝支付
     * @param orderId 订单Id
     */
    private void doPostOrderAliPayReq(String orderId) {
        if(StringUtils.isNotEmpty(orderId)) {
            String url = "";
            // Work payments use the path without the "/s/" segment. orderId "88" gives
            // ".../order/88/alipay/app"; any other type gives ".../order/s/88/alipay/app".
            if("work_pay".equals(mType)) {
                url = String.format("/publics/payment/photography/order/%1$s/alipay/app", orderId);
            } else {
                url = String.format("/publics/payment/photography/order/s/%1$s/alipay/app", orderId);
            }
            serialPostOrderAliPayReq = StringUtils.generateTag();
            setIsShowProgress(false);
            requestNetwork(serialPostOrderAliPayReq, url,
                    HttpRequest.HttpMethod.POST, null, PostOrderInfoAlipayResp.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    /**
     * 微信支付
     * @param orderId 订单Id
     */
    private void doPostOrderWXPayReq(String orderId) {
        if(StringUtils.isNotEmpty(orderId)) {

            String url = "";
            // Same split as the Alipay request: ".../order/88/wxpay/app1" for work_pay and
            // ".../order/s/88/wxpay/app1" otherwise.
            if("work_pay".equals(mType)) {
                url = String.format("/publics/payment/photography/order/%1$s/wxpay/app1", orderId);
            } else {
                url = String.format("/publics/payment/photography/order/s/%1$s/wxpay/app1", orderId);
            }

            serialPostOrderWXPayReq = StringUtils.generateTag();
            setIsShowProgress(false);
            requestNetwork(serialPostOrderWXPayReq, url,
                    HttpRequest.HttpMethod.POST, null, PostOrderInfoWXPayResp.class);
        } else {
            showShortToast("订单Id不能为空");
        }
    }

    /**
     * 支付宝支付界面, 新起一个线程
     * @param orderInfo 订单信息
     */
    private void doAliPay(final String orderInfo) {
        if(StringUtils.isNotEmpty(orderInfo)) {
            // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread. The
            // result goes back to the main thread through mHandler. An empty orderInfo does
            // nothing and gives no message.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(MallMainActivity.this);
                    String result = alipay.pay(orderInfo);
                    AppLogger.debug(TAG, "支付结果。。。--> : " + result.toString());

                    Message message = new Message();
                    message.what = HANDLE_PAY_RESULT;
                    message.obj = result;
                    mHandler.sendMessage(message);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }

    /**
     * 微信支付
     * @param postOrderInfoWXPayResp 下单接口返回的支付参数
     */
    private void doWeiXinPay(PostOrderInfoWXPayResp postOrderInfoWXPayResp) {
        AppLogger.debug(TAG, "doWeiXinPay");
        // A missing response or payload returns quietly. iwxapi is created in onCreate, so by the
        // time a pay reply arrives it is set.
        if(postOrderInfoWXPayResp == null) return ;
        if(postOrderInfoWXPayResp.getPayload() == null) return ;
        if(iwxapi != null) {
            PayReq req = new PayReq();
            // Each PayReq field is copied unchanged from the server payload. The request is only
            // valid if the server signed exactly these values.
            req.appId = postOrderInfoWXPayResp.getPayload().getAppId(); // 应用ID
            req.partnerId = postOrderInfoWXPayResp.getPayload().getPartnerId(); // 商家Id
            req.prepayId = postOrderInfoWXPayResp.getPayload().getPrepayId(); // 交易会话Id
            req.packageValue = postOrderInfoWXPayResp.getPayload().getPackageX(); // 订单详情
            req.nonceStr = postOrderInfoWXPayResp.getPayload().getNonceStr(); // 随机数
            req.timeStamp = postOrderInfoWXPayResp.getPayload().getTimeStamp(); // 时间戳
            req.sign = postOrderInfoWXPayResp.getPayload().getPaySign(); // 签名
            iwxapi.sendReq(req);

            // 记录支付的订单与支付类型
            PreferenceHelper.getInstance().put("pay_order_id", mId);
            // work_pay is recorded as such, and every other type is recorded as shopping_pay.
            if("work_pay".equals(mType)) {
                PreferenceHelper.getInstance().put("pay_what", "work_pay");
            } else {
                PreferenceHelper.getInstance().put("pay_what", "shopping_pay");
            }
        }
    }

    /**
     * 成功回调
     * @param serialNumber 由requestNetwork产生的流水号
     * @param response 接口返回数据流
     */
    @Override
    public void onUpdateSuccess(String serialNumber, Object response) {
        super.onUpdateSuccess(serialNumber, response);
        // A null response only shows an error toast. Otherwise the serial picks the matching
        // request, and the cast matches the response class passed to requestNetwork for it.
        // resultCode 0 counts as success, and any other code shows the server's message. Serials
        // matching none of the four fields are ignored.
        if(response != null) {
            if (serialNumber.equals(serialPostMallCartCountReq)) {
                MallCartCountResp resp = (MallCartCountResp) response;
                if (resp.getResultCode() == 0) {
                    if(resp.getPayload() != null) {
                        // The server count replaces any local increments, and a null payload
                        // leaves the badge as it was.
                        cartCount = resp.getPayload().getQuantity();
                        showCartCountView(cartCount);
                    }
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (serialNumber.equals(serialPutPhotographyOrderCancelReq)) {
                ResponseBase resp = (ResponseBase) response;
                if (resp.getResultCode() == 0) {
                    showShortToast("已取消订单");
                    PreferenceHelper.getInstance().put("order_update", true);
                    defaultFinish();
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (serialNumber.equals(serialPostOrderAliPayReq)) {
                PostOrderInfoAlipayResp resp = (PostOrderInfoAlipayResp) response;
                if (resp.getResultCode() == 0) {
                    // The payload string is the order info handed to PayTask; an empty string
                    // starts nothing.
                    doAliPay(resp.getPayload());
                } else {
                    showShortToast(resp.getResultMessage());
                }
            } else if (serialNumber.equals(serialPostOrderWXPayReq)) {
                PostOrderInfoWXPayResp resp = (PostOrderInfoWXPayResp) response;
                if (resp.getResultCode() == 0) {
                    doWeiXinPay(resp);
                    // The progress bar shown after sendReq stays up until onPause runs, for
                    // example when the WeChat screen covers this activity.
                    showProcessBar();
                } else {
                    showShortToast(resp.getResultMessage());
                }
            }
        } else {
            showShortToast("接口返回数据有错！！");
        }
    }

    /**
     * 商城界面 + 右侧购物车数量
     * @param cartCount 购物车数量
     */
    final void showCartCountView(int cartCount) {
        // The parameter shadows the field of the same name. Zero or a negative count hides the
        // badge with INVISIBLE, which keeps its layout space, and the view is cast to TextView
        // only to set the number.
        if(cartCount > 0) {
            ((TextView) toolbarHelper.getCartCountView()).setText(String.valueOf(cartCount));
            toolbarHelper.getCartCountView().setVisibility(View.VISIBLE);
        } else {
            toolbarHelper.getCartCountView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 失败
     * @param serialNumber 由requestNetwork产生的流水号
     * @param httpException 错误信息
     * @param resultMsg 返回消息
     */
    @Override
    public void onFailure(String serialNumber, HttpException httpException, String resultMsg) {
        // Failures get no per-request handling here; the stored serials stay as they were until
        // the next request of each kind.
        super.onFailure(serialNumber, httpException, resultMsg);
    }
}
