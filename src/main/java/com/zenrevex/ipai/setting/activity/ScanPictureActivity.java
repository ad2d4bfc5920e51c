/*
 * Shows full-screen, swipeable pictures taken from the Intent's "pictures" extra, starting at the
 * "position" extra. A tap on a picture calls onTap, which toggles the toolbar, and the toolbar's
 * back text closes the screen. onCreate finds the toolbar views, then builds the pager, then hides
 * the toolbar. The last step must follow initPager, because onTap uses toolbarLayout, which
 * initPager looks up.
 */
package com.zenrevex.ipai.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.widget.ViewPagerFixed;
import com.zenrevex.ipai.setting.adapter.PhotoPagerAdapter;
import com.zenrevex.ipai.setting.bean.Picture;
import com.zenrevex.ipai.setting.bean.Pictures;
import com.zenrevex.userapp.R;

import java.util.ArrayList;
import java.util.List;

public class ScanPictureActivity extends BaseActivity implements View.OnClickListener, PhotoPagerAdapter.OnTapListener {

	private ViewPagerFixed pager;
	private RelativeLayout toolbarLayout;
	private TextView backText;

	private PhotoPagerAdapter pictureAdapter;
	private Pictures pictures;
	/**
	 * Mirrors whether the toolbar is shown; onTap flips it and the toolbar's visibility together.
	 */
	boolean toolbarVisible = false;

	private int startPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fullscreen flag is set before the content view is attached.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.common_scan_picture_activity);

		getSupportActionBar().hide();

		pictures = (Pictures) getIntent().getSerializableExtra("pictures");
		// Defaults to the first page when no position extra is given.
		startPosition = getIntent().getIntExtra("position", 0);
		initToolbar();
		initPager();
		hideToolbarInitially();
	}

	private void initPager() {
		toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
		pager = (ViewPagerFixed) findViewById(R.id.cvp_photo);
		List<Picture> datas = new ArrayList<Picture>();
		// A missing extra or picture list gives an empty pager instead of a crash.
		if (pictures != null && pictures.getPictures() != null) {
			datas.addAll(pictures.getPictures());
		}
		pictureAdapter = new PhotoPagerAdapter(this, datas);
		pager.setAdapter(pictureAdapter);
		pager.setCurrentItem(startPosition, true);
		pager.addOnPageChangeListener(new ScanPicturePageListener(this));
	}

	private void initToolbar() {
		backText = (TextView) findViewById(R.id.tv_toolbar_left);
		backText.setOnClickListener(this);
	}

	private void hideToolbarInitially() {
		// Setting the flag to true first makes the following onTap take the hiding branch, so the
		// toolbar starts out gone.
		toolbarVisible = true;
		onTap();
	}

	@Override
	public void onTap() {
		if (!toolbarVisible) {
			toolbarVisible = true;
			toolbarLayout.setVisibility(View.VISIBLE);
		} else {
			toolbarVisible = false;
			// GONE rather than INVISIBLE, so the toolbar also gives up its layout space.
			toolbarLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.tv_toolbar_left:// 返回
				defaultFinish();
				break;

			default:
				break;
		}
	}
}
