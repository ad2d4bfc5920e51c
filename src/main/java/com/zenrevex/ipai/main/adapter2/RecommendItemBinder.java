/*
 * Binds a recommended photo-work card and runs its like toggle and share actions. bindView fills
 * the cover, avatar, title, years and booking count, then attaches listeners bound to that item's
 * Recommend. A like click copies its card's view and Recommend into the binder's fields and sends
 * a PUT tagged with a new serial. The binder is itself the xUtils callback, so onSuccess parses
 * the reply with the type registered for that serial, and handleInterestResult flips the stored
 * Recommend and redraws its count. Because these fields live on the binder, every card it binds
 * shares one pending toggle.
 */
package com.zenrevex.ipai.main.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.ApiConfig;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.ImageUrlUtils;
import com.braledex.base.common.utils.JsonParser;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.braledex.base.common.widget.roundimageview.CircleImageView;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.common.ShareHelper;
import com.zenrevex.ipai.main.bean.Recommend;
import com.zenrevex.ipai.main.home.HomeItem;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.user.activity.BeforeLoginActivity;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class RecommendItemBinder implements com.a.a.a.ItemBinder<HomeItem>,  RequestCallBack<String> {

    private Context context;
    /**
     * The card view and data of the toggle in flight. They are set on click and read when the
     * reply arrives, together with the recommend field below.
     */
    private TextView attentionView;
    private Recommend recommend;
    /**
     * Maps each request serial to the class its JSON reply is parsed into. Entries are added in
     * sendRequest and read in onSuccess.
     */
    private Map<String, Class<?>> responseTypes = new HashMap<>();
    /**
     * Serial of the pending like toggle. Empty means none is pending, which lets the next click
     * through.
     */
    private String serialNumber = "";

    public RecommendItemBinder() {

    }

    public RecommendItemBinder(Context context) {
        this.context = context;
        
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_recommend_item;
    }

    @Override
    public void bindView(View view, HomeItem data, int position) {
        if (view != null) {
            TextView tvAttentionNum = ViewFinder.findView(view, R.id.tv_attention_num);
            ImageButton ibShare = ViewFinder.findView(view, R.id.ib_share);
            ImageView ivImage = ViewFinder.findView(view, R.id.iv_image);
            TextView tvTitleName = ViewFinder.findView(view, R.id.tv_title_name);
            TextView tvExperience = ViewFinder.findView(view, R.id.tv_experience);
            TextView tvOrderNum = ViewFinder.findView(view, R.id.tv_order_num);
            CircleImageView ivHeader = ViewFinder.findView(view, R.id.iv_header);
            
            
            if (data != null) {
                Recommend recommend = data.getRecommend();
                if (recommend != null) {
                    if (StringUtils.isNotEmpty(recommend.getCoverUrl())) {
                        //处理图片地址
                        int width = (int) context.getResources().getDimension(R.dimen.image_height_1);
                        String imgUrl = ImageUrlUtils.resizeUrl(recommend.getCoverUrl(), 0, width);
                        Picasso.with(ivImage.getContext()).load(imgUrl).placeholder(R.drawable.comm_attach_camera_default).into(ivImage);
                    }
                    if (StringUtils.isNotEmpty(recommend.getUserHeadUrl())) {
                        //处理图片地址
                        String imgUrl = ImageUrlUtils.resizeUrl(recommend.getUserHeadUrl(),5);
                        Picasso.with(ivHeader.getContext()).load(imgUrl).placeholder(R.drawable.ic_header).into(ivHeader);
                    }
                    // The title is the location and the name joined by one space, e.g. location
                    // "A" and name "B" give "A B".
                    tvTitleName.setText(recommend.getLocation() + " " + recommend.getName());
                    tvExperience.setText(recommend.getUserYears());
                    // The booking count is appended straight after the fixed label, with no
                    // separator.
                    tvOrderNum.setText("预约次数" + recommend.getOrderCount());
                    updateAttention(tvAttentionNum, recommend.getInterestCount(), recommend.isInterest());
                }
                // An item without recommend data gets no listeners: they read the recommend.
                if (tvAttentionNum != null) {
                    // A new listener is set on every bind. It replaces any listener left from a
                    // previous item in a reused view.
                    tvAttentionNum.setOnClickListener(recommend == null ? null : new InterestClickListener(tvAttentionNum, position, recommend));
                }
                if (ibShare != null) {
                    ibShare.setOnClickListener(recommend == null ? null : new ShareClickListener( position, recommend));
                }
            }
        }
    }

    /**
     * Shows the count as plain text and puts the filled or empty attention icon, at its intrinsic
     * size, on the left. It needs the context given to the constructor.
     */
    private void updateAttention(TextView attentionView, int interestCount, boolean isInterest) {
        attentionView.setText(interestCount + "");
        if (isInterest) {
            attentionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_attention), null, null, null);
        } else {
            attentionView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_unattention), null, null, null);
        }
    }

    /**
     * 点击喜欢
     */
    private class InterestClickListener implements View.OnClickListener {

        private TextView attentionView;
        private int position;
        private Recommend recommend;

        public InterestClickListener(TextView attentionView, int position, Recommend recommend) {
            this.attentionView = attentionView;
            this.position = position;
            this.recommend = recommend;
        }

        @Override
        public void onClick(View view) {
            // Only logged-in users can toggle. Others are sent to the login entry
            // screen, which requires context to be a BaseActivity.
            if (ProfileUtil.isLoggedIn()) {
                // One toggle at a time: a click while a reply is pending is ignored, so the server
                // and the card flip together.
                if (!serialNumber.isEmpty()) {
                    return;
                }
                // Copied to the binder because handleInterestResult gets only a serial and a body.
                // These fields tell it which card and which Recommend to flip.
                RecommendItemBinder.this.attentionView = this.attentionView;
                RecommendItemBinder.this.recommend = this.recommend;
                // The request carries no desired state. The card flips locally from its current
                // isInterest, and only once a successful reply arrives.
                toggleInterest(String.valueOf(this.recommend.getId()));
            } else {
                ((BaseActivity) context).openActivity(BeforeLoginActivity.class);
            }
        }
    }

    /**
     * 喜欢
     */
    private void toggleInterest(String recommendId) {
        // The PUT carries an empty parameter list and the id sits in the path, e.g. id 42 gives
        // /publics/app/product/42/interest.
        List<Object> params = new ArrayList<>();
        String url = String.format("/publics/app/product/%1$s/interest", recommendId);
        // Each click gets a new serial, and only the response with the latest serial is applied.
        serialNumber = StringUtils.generateTag();
        sendRequest(serialNumber, url, HttpRequest.HttpMethod.PUT, params, ResponseBase.class);
    }

    /**
     * 送出一个请求,每一个请求都有一个唯一的序列号。
     */
    public String sendRequest(String serial, String url, HttpRequest.HttpMethod method, Object params, Class<?> clazz) {
        // Params are serialized to JSON. A non-empty result becomes a UTF-8 application/json body;
        // otherwise the request goes out without a body.
        String strParams = JsonParser.toJson(params);

        AppLogger.debug(getClass().getSimpleName(), "Request url=" + ApiConfig.BASE_URL + url + "?params=" + strParams);
        // Registered before sending, so that onSuccess can find the reply type for this serial.
        responseTypes.put(serial, clazz);
        com.lidroid.xutils.http.RequestParams requestParams = new com.lidroid.xutils.http.RequestParams();
        if (StringUtils.isNotEmpty(strParams)) {
            StringEntity stringEntity;
            try {
                stringEntity = new StringEntity(strParams.trim(), "utf-8");
                stringEntity.setContentEncoding("UTF-8");
                stringEntity.setContentType("application/json");
                requestParams.setBodyEntity(stringEntity);
            } catch (UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this catch is not expected to run. If it did, the
                // request would go out without a body.
                e.printStackTrace();
            }
        }
        // The full URL is BASE_URL plus the relative path. The serial is passed along so each
        // callback reports which request it belongs to, and this binder receives those callbacks.
        BaseApplication.getInstance().getHttpUtils().send(serial, method, (ApiConfig.BASE_URL + url), requestParams, this);
        return serial;
    }

    @Override
    public void onRequestStart(String serialNumber) {

    }

    @Override
    public void onLoading(String serialNumber, long total, long current, boolean isUploading) {

    }

    @Override
    public void onSuccess(String serialNumber, com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {
        AppLogger.info(getClass().getSimpleName(), "serialNumber = " + serialNumber + "  Response =" + responseInfo.result.toString());
        if (StringUtils.isNotEmpty(responseInfo.result.toString())) {
            // Uses the class registered in sendRequest. handleInterestResult then casts the parsed
            // body to ResponseBase, so the registered type must be compatible with it.
            Class obj = responseTypes.get(serialNumber);
            handleInterestResult(serialNumber, JsonParser.fromJson(responseInfo.result.toString(), obj));
        } else {
            AppLogger.error(getClass().getSimpleName(), "else errer....");
        }
    }

    
    public void handleInterestResult(String serial, Object body) {

        // Replies whose serial is not the pending one are dropped, e.g. a reply arriving after a
        // failure has already cleared the serial.
        if (this.serialNumber.equals(serial)) {
            this.serialNumber = "";
            // A resultCode of 0 counts as success. Any other code ends the toggle without changing
            // the card. A null recommend also skips the flip.
            if (((ResponseBase) body).getResultCode() == 0 && null != recommend) {
                int interestCount;
                // Flips the local state and moves the count by one: liked with 12 becomes unliked
                // with 11, and unliked with 12 becomes liked with 13.
                if (this.recommend.isInterest()) {
                    this.recommend.setInterest(false);
                    interestCount = this.recommend.getInterestCount() - 1;
                    this.recommend.setInterestCount(interestCount);
                    updateAttention(attentionView, interestCount, false);
                } else {
                    this.recommend.setInterest(true);
                    interestCount = this.recommend.getInterestCount() + 1;
                    this.recommend.setInterestCount(interestCount);
                    updateAttention(attentionView, interestCount, true);
                }
            }
        }
    }

    @Override
    public void onFailure(String serialNumber, HttpException error, String msg) {
        // Any failure clears the pending serial, so the next click can send again. The card stays
        // as it was.
        this.serialNumber = "";
    }


    /**
     * 分享内容
     */
    private class ShareClickListener implements View.OnClickListener {

        private int position;
        private Recommend recommend;

        public ShareClickListener(int position, Recommend recommend) {
            this.position = position;
            this.recommend = recommend;
        }


        @Override
        public void onClick(View view) {
            
            // The cover URL is passed to ShareHelper as the share image.
            String imageUri = recommend.getCoverUrl();
            StringBuffer url = new StringBuffer();
            
            // The link is webBaseUrl followed by /examplemallpro/sharePhoto/, the user id, a slash
            // and the recommend id.
            url.append(ApiConfig.webBaseUrl).append("/examplemallpro/sharePhoto/").append(recommend.getUserId()).append("/").append(recommend.getId());
            
            try {
                // Location and name are URL-encoded as UTF-8 query values addr and proname. Since
                // UTF-8 is always supported, the catch is not expected to run, though the link
                // would then end at addr=.
                url.append("?").append("addr=").append(URLEncoder.encode(recommend.getLocation(), "UTF-8")).append("&proname=").append(URLEncoder.encode(recommend.getName(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppLogger.error("ShareUtil", e.toString());
            }

            StringBuffer content = new StringBuffer();

            // The share text wraps location, job and real name in fixed phrases. ShareHelper gets
            // it with a fixed title, the cover image and the link.
            content.append("简直美爆了！青禾摄影").append(recommend.getLocation()).append("婚纱").append(recommend.getJob()).append(" ").append(recommend.getRealName()).append(" 创意婚纱摄影作品");
            new ShareHelper(context, content.toString(), "青禾全球摄影专业服务平台", imageUri, url.toString()).share();
        }
    }
}
