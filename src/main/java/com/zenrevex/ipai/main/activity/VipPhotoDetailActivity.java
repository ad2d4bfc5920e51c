/*
 * Full-screen photo viewer. The intent supplies a photo group, a starting position, a product id
 * and a product name. A JazzyViewPager pages through the group's photos, and the text rows show
 * the current photo's description, camera, location and time, read-only. Page changes reach
 * PhotoPageChangeListener, which calls showPhotoInfo and toggleBars here. When no group is passed
 * but the product id is positive, the activity fetches that product's items once. It then swaps
 * them into the adapter and shows the photo at the starting position.
 */
package com.zenrevex.ipai.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.jazzyviewpager.JazzyViewPager;
import com.zenrevex.ipai.main.adapter.PhotoPagerAdapter;
import com.zenrevex.ipai.main.bean.PhotoBean;
import com.zenrevex.ipai.main.bean.PhotoTimeGroupBean;
import com.zenrevex.ipai.main.home.ProfileFactory;
import com.zenrevex.ipai.meta.response.GetProductUserResp;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.rey.material.widget.EditText;
import com.rey.material.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览界面
 */
public class VipPhotoDetailActivity extends BaseActivity implements View.OnClickListener,
        PhotoPagerAdapter.ToolbarToggleListener {

    /**
     * Package-private so PhotoPageChangeListener can read the count and the photo list.
     */
    PhotoPagerAdapter photoAdapter;
    private JazzyViewPager viewPager;
    private RelativeLayout toolbarLayout;
    private LinearLayout bottomLayout;
    // 上面部分
    private TextView toolbarLeftText; // 返回按钮
    private ImageButton rightButton;
    private ImageButton secondRightButton;
    private ImageButton coverButton; // 封面
    private EditText descriptionInput; // 照片描述
    private TextView dateText, deviceText, addressText;
    private LinearLayout bottomButtonLayout;

    /**
     * Package-private so the page listener can set it. After each toggleBars call, true means the
     * top and bottom bars are visible.
     */
    boolean toolbarVisible = false;
    private PhotoTimeGroupBean groupBean;
    /**
     * Starting page from the intent, default 0; updatePhotos reuses it after a product load.
     */
    private int position = 0;
    private int productId = 0;
    private String productName = "";

    /**
     * Tag of the latest product request; onUpdateSuccess ignores responses carrying any other tag.
     */
    private String requestTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vip_photo_detail_activity);
        getSupportActionBar().hide();

        groupBean = (PhotoTimeGroupBean) getIntent().getSerializableExtra("group_bean");
        position = getIntent().getIntExtra("position", 0);
        productId = getIntent().getIntExtra("product_id", 0);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        productName = getIntent().getStringExtra("product_name");

        // Order matters: toggleBars below needs the layouts found by initViews and the button row
        // found by initPhotoInfo.
        initToolbar();
        initViews();
        initPhotoInfo();
        // With the flag true, toggleBars takes its hide branch, so the viewer opens with both bars
        // GONE and toolbarVisible false.
        toolbarVisible = true;
        toggleBars(toolbarVisible);

        // A passed group takes precedence; the network fetch runs only without one and with a
        // positive product id.
        if (groupBean == null && productId > 0) {
            loadProductItems(String.valueOf(productId));
        }
    }

    /**
     * 初始化相关组件
     *
     */
    private void initViews() {
        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        viewPager = (JazzyViewPager) findViewById(R.id.cvp_photo);
        // A fresh list means the adapter starts empty, not null, when the group or its photos are
        // missing.
        ArrayList<PhotoBean> list = new ArrayList<PhotoBean>();
        if (groupBean != null && groupBean.getPhotos() != null) {
            list.addAll(groupBean.getPhotos());
        }
        photoAdapter = new PhotoPagerAdapter(this, viewPager, list);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(position, true);
        viewPager.addOnPageChangeListener(new PhotoPageChangeListener(this));
    }

    /**
     * 初始化工具条UI及事件响应函数
     *
     */
    private void initToolbar() {
        toolbarLeftText = (TextView) findViewById(R.id.tv_toolbar_left);
        rightButton = (ImageButton) findViewById(R.id.ib_toolbar_right);
        secondRightButton = (ImageButton) findViewById(R.id.ib_toolbar_right0);
        coverButton = (ImageButton) findViewById(R.id.ib_toolbar_cover);

        toolbarLeftText.setOnClickListener(this);
        // Only the back text is wired up; the right and cover buttons stay hidden in this viewer.
        rightButton.setVisibility(View.GONE);
        secondRightButton.setVisibility(View.GONE);
        coverButton.setVisibility(View.GONE);
    }

    /**
     * 初始化照片信息
     *
     */
    private void initPhotoInfo() {
        descriptionInput = (EditText) findViewById(R.id.et_photo_description);
        dateText = (TextView) findViewById(R.id.tv_photo_date);
        deviceText = (TextView) findViewById(R.id.tv_photo_device);
        addressText = (TextView) findViewById(R.id.tv_photo_address);
        bottomButtonLayout = (LinearLayout) findViewById(R.id.ll_bottom_btn);
        // Viewing is read-only: the bottom buttons are hidden, the description can't be edited,
        // and the device and address rows lose their icons.
        bottomButtonLayout.setVisibility(View.GONE);
        descriptionInput.setEnabled(false);
        deviceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        addressText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (groupBean != null && groupBean.getPhotos() != null) {
            showPhotoInfo(groupBean.getPhotos().get(position));
        }
    }

    /**
     * Fills each row from the photo and shows it only when its text is non-empty. Empty rows
     * become INVISIBLE, not GONE, so the layout keeps their space. A null photo leaves the rows as
     * they were. The description falls back to productName, so a photo without one still shows the
     * product's name.
     */
    void showPhotoInfo(PhotoBean photo) {
        if (photo == null) {
            return;
        }
        if (StringUtils.isNotEmpty(photo.getDescription())) {
            descriptionInput.setText(photo.getDescription());
            descriptionInput.setVisibility(View.VISIBLE);
        } else {
            // 将产品名称作为描述
            if (StringUtils.isNotEmpty(productName)) {
                descriptionInput.setText(productName);
                descriptionInput.setVisibility(View.VISIBLE);
            } else {
                descriptionInput.setVisibility(View.INVISIBLE);
            }
        }
        if (StringUtils.isNotEmpty(photo.getCamera())) {
            deviceText.setText(photo.getCamera());
            deviceText.setVisibility(View.VISIBLE);
        } else {
            deviceText.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isNotEmpty(photo.getLocation())) {
            addressText.setText(photo.getLocation());
            addressText.setVisibility(View.VISIBLE);
        } else {
            addressText.setVisibility(View.INVISIBLE);
        }
        if (StringUtils.isNotEmpty(photo.getCreateTime())) {
            dateText.setText(photo.getCreateTime());
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ignores show and flips toolbarVisible. Example: flag false sets it true and shows both bars;
     * flag true sets it false and hides them. The bottom button row is forced GONE either way.
     */
    @Override
    public void toggleBars(boolean show) {
        if (!toolbarVisible) {
            toolbarVisible = true;
            toolbarLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarVisible = false;
            toolbarLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        bottomButtonLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the back text is handled; defaultFinish comes from BaseActivity.
        switch (v.getId()) {
        case R.id.tv_toolbar_left:
            defaultFinish();
            break;

        }
    }

    /**
     * Replaces the adapter's photos only for a non-empty list, then returns to the starting
     * position. Details update only while position is in range: with position 3 and two photos,
     * the rows keep their old text.
     */
    private void updatePhotos(List<PhotoBean> photos) {
        if (photos != null && !photos.isEmpty()) {
            photoAdapter.setPhotos(photos);
            photoAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position, true);
        }
        if (photoAdapter.getCount() > 0 && position < photoAdapter.getCount()) {
            showPhotoInfo(photoAdapter.getPhoto(position));
        }
    }

    /**
     * Requests one page, page 0 of size 100, of the product's items. A new tag is stored first, so
     * onUpdateSuccess can match this response.
     */
    private void loadProductItems(String productId) {
        List<com.lidroid.xutils.db.table.KeyValue> params = new ArrayList<>();
        params.add(new com.lidroid.xutils.db.table.KeyValue("size", String.valueOf(100)));
        params.add(new com.lidroid.xutils.db.table.KeyValue("page", String.valueOf(0)));
        String urlTemplate = "/publics/app/product/%1$s/item/list";
        String url = String.format(urlTemplate, productId);
        requestTag = StringUtils.generateTag();
        requestNetworkGet(requestTag, url, params, GetProductUserResp.class);
    }

    @Override
    public void onUpdateSuccess(String requestTag, Object bean) {
        super.onUpdateSuccess(requestTag, bean);
        // Responses carrying other tags, such as one from an earlier request, are passed to the
        // base class only.
        if (this.requestTag.equals(requestTag)) {
            GetProductUserResp resp = (GetProductUserResp) bean;
            // Result code 0 means success; any other code shows the server's message as a toast
            // and leaves the photos unchanged.
            if (resp.getResultCode() == 0) {
                List<PhotoBean> photos = ProfileFactory.photosFromProductUser(resp);
                updatePhotos(photos);
            } else {
                showToast(resp.getResultMessage());
            }
        }
    }

    @Override
    public void onFailure(String requestTag, HttpException ex, String strMsg) {
        super.onFailure(requestTag, ex, strMsg);
    }
}
