/*
 * Hosts the four-page main screen. A ViewPager holds the home, conversation list, discover and
 * profile fragments, with a tab row and an indicator image one quarter of the screen wide. Tab
 * clicks only move the pager, and the pager's onPageSelected then calls selectTab to recolour the
 * labels, show or hide the title bar and move the indicator, so the pager position alone decides
 * which tab is marked. onCreate must run initViews before setListeners, because the listeners and
 * the adapter are attached to the views found there. The activity also builds the RongIM
 * conversation list, sends system conversations to their own screen, passes activity results to
 * UMShareAPI and logs out on a second back press.
 */
package com.zenrevex.ipai.main.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braledex.base.BaseApplication;
import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.utils.PreferenceHelper;
import com.github.fafaldo.fabtoolbar.widget.FABToolbarLayout;
import com.zenrevex.ipai.chat.activity.SystemMessageListActivity;
import com.zenrevex.ipai.main.fragment.DiscoverFragment;
import com.zenrevex.ipai.main.fragment.HomePageFragment;
import com.zenrevex.ipai.main.fragment.MyFragment;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.umeng.socialize.UMShareAPI;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, HomePageFragment.HeaderVisibilityListener {

    private LinearLayout toolbarLayout;
    private TextView titleText;
    private FABToolbarLayout fabToolbar;
    private RelativeLayout homepageTab, messageTab,
            discoverTab, myTab, fabToolbarContainer;
    private TextView homepageLabel, messageLabel, discoverLabel, myLabel;
    private ViewPager viewPager;
    private ImageView switchImage;
    private ImageView fabButton;
    /**
     * One quarter of the screen width, e.g. 1080 px gives 270. It sets the indicator's width, and
     * multiplied by the tab index it gives the indicator's offset.
     */
    private int tabWidth;

    private MainPagerAdapter pagerAdapter;

    /**
     * Fragment slots read by MainPagerAdapter.getItem. A null slot makes getItem build a new
     * fragment, and only the discover and my slots are stored back after creation.
     */
    private Fragment homePageFragment = null;
    Fragment messageFragment = null;
    private Fragment discoverFragment = null;
    private Fragment myFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_main_activity);
        // getSupportActionBar() must return a non-null bar here. The screen shows its own title in
        // ll_toolbar instead.
        getSupportActionBar().hide();
        // Views must be looked up before setListeners attaches the click listeners and the adapter
        // to them.
        initViews();
        setListeners();
    }

    protected void initViews() {
        tabWidth = BaseApplication.getInstance().getScreenWidth() / 4;

        toolbarLayout = (LinearLayout) findViewById(R.id.ll_toolbar);
        // The title bar starts hidden because page 0 shows none, and selectTab toggles it later.
        toolbarLayout.setVisibility(View.GONE);
        titleText = (TextView) findViewById(R.id.tv_title);

        fabToolbar = (FABToolbarLayout) findViewById(R.id.fabtoolbar);
        fabToolbarContainer = (RelativeLayout) findViewById(R.id.fabtoolbar_toolbar);
        fabToolbarContainer.setVisibility(View.VISIBLE);

        homepageTab = (RelativeLayout) findViewById(R.id.rl_homepage);
        messageTab = (RelativeLayout) findViewById(R.id.rl_message);
        discoverTab = (RelativeLayout) findViewById(R.id.rl_discover);
        myTab = (RelativeLayout) findViewById(R.id.rl_my);

        homepageLabel = (TextView) findViewById(R.id.tv_homepage);
        messageLabel = (TextView) findViewById(R.id.tv_message);
        discoverLabel = (TextView) findViewById(R.id.tv_discover);
        myLabel = (TextView) findViewById(R.id.tv_my);

        viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        switchImage = (ImageView) findViewById(R.id.main_switch_img);

        fabButton = (ImageView) findViewById(R.id.fabtoolbar_fab);
        // The FAB image stays hidden, and the FAB toolbar is opened directly through
        // fabToolbar.show() in selectTab, onClick and onHeaderVisibilityChanged.
        fabButton.setVisibility(View.GONE);

        // Sizing the indicator to one tab's width makes its shift of tabWidth times the index line
        // it up under that tab.
        ViewGroup.LayoutParams params = switchImage.getLayoutParams();
        params.width = tabWidth;
        switchImage.setLayoutParams(params);
    }

    protected void setListeners() {
        discoverTab.setOnClickListener(this);
        homepageTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        myTab.setOnClickListener(this);

        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        // With four pages, an offscreen limit of three keeps every page's fragment alive, so
        // switching tabs never tears one down and rebuilds it.
        viewPager.setOffscreenPageLimit(3);
        // The pager does not report a selection for its first page 0, so the home label is
        // highlighted here by hand.
        homepageLabel.setTextColor(getResources().getColor(R.color.btn_common_color));
        fabButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activate_type works as a one-shot flag. The value pay_activity is cleared before use so
        // later resumes do not jump again, and it opens page 3, the MyFragment page.
        String type = PreferenceHelper.getInstance().getString("activate_type");
        if ("pay_activity".equals(type)) {
            PreferenceHelper.getInstance().putString("activate_type", "");
            viewPager.setCurrentItem(3);
        }

        // A new thread running ConversationSetupTask is started on every resume, not only the
        // first one.
        new Thread(new ConversationSetupTask(this)).start();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called for every page change, including changes made by tab clicks through setCurrentItem.
     * Each position from 0 to 3 goes to the same index in selectTab.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                selectTab(0);
                break;
            case 1:
                selectTab(1);
                break;
            case 2:
                selectTab(2);
                break;
            case 3:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Resets all four labels first, then highlights only the chosen one. Each case builds a
     * TranslateAnimation whose start and end x are equal, so the indicator jumps rather than
     * slides to tabWidth times the index (tab 2 on a 1080 px screen lands at 540 px). setFillAfter
     * keeps it drawn there after the 100 ms run, while its layout position stays at 0.
     */
    private void selectTab(int tab) {
        resetTabColors();
        switch (tab) {
            case 0:
                toolbarLayout.setVisibility(View.GONE);
                homepageLabel.setTextColor(getResources().getColor(
                        R.color.btn_common_color));
                homepageLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home), null, null);
                TranslateAnimation homeAnimation = new TranslateAnimation(0,
                        0, 0, 0);
                homeAnimation.setInterpolator(new LinearInterpolator());
                homeAnimation.setDuration(100);
                homeAnimation.setFillAfter(true);
                switchImage.startAnimation(homeAnimation);

                break;
            case 1:
                toolbarLayout.setVisibility(View.VISIBLE);
                titleText.setText("消息");
                messageLabel.setTextColor(getResources().getColor(
                        R.color.btn_common_color));
                messageLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_massage), null, null);
                TranslateAnimation messageAnimation = new TranslateAnimation(tabWidth, tabWidth,
                        0, 0);
                messageAnimation.setInterpolator(new LinearInterpolator());
                messageAnimation.setDuration(100);
                messageAnimation.setFillAfter(true);
                switchImage.startAnimation(messageAnimation);
                // Only the message case opens the FAB toolbar, and the other cases leave it as it
                // was.
                fabToolbar.show();
                break;
            case 2:
                toolbarLayout.setVisibility(View.VISIBLE);
                titleText.setText("发现");
                discoverLabel.setTextColor(getResources().getColor(
                        R.color.btn_common_color));
                discoverLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_find), null, null);
                TranslateAnimation discoverAnimation = new TranslateAnimation(tabWidth * 2, tabWidth * 2,
                        0, 0);
                discoverAnimation.setInterpolator(new LinearInterpolator());
                discoverAnimation.setDuration(100);
                discoverAnimation.setFillAfter(true);
                switchImage.startAnimation(discoverAnimation);
                break;
            case 3:
                toolbarLayout.setVisibility(View.VISIBLE);
                titleText.setText("我");
                myLabel.setTextColor(getResources().getColor(R.color.btn_common_color));
                myLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mine), null, null);
                TranslateAnimation myAnimation = new TranslateAnimation(tabWidth * 3, tabWidth * 3,
                        0, 0);
                myAnimation.setInterpolator(new LinearInterpolator());
                myAnimation.setDuration(100);
                myAnimation.setFillAfter(true);
                switchImage.startAnimation(myAnimation);
                break;

            default:
                break;
        }
    }

    /**
     * Sets each label back to content_text_color. The drawables are the same ones the selected
     * state uses, so only the text colour marks the chosen tab.
     */
    private void resetTabColors() {
        homepageLabel.setTextColor(getResources().getColor(R.color.content_text_color));
        homepageLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_home), null, null);
        messageLabel.setTextColor(getResources().getColor(R.color.content_text_color));
        messageLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_massage), null, null);
        discoverLabel.setTextColor(getResources().getColor(R.color.content_text_color));
        discoverLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_find), null, null);
        myLabel.setTextColor(getResources().getColor(R.color.content_text_color));
        myLabel.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.ic_mine), null, null);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only change the pager item, and the highlighting follows from onPageSelected.
        // Clicking the tab already shown reports no page change, so nothing is redrawn.
        switch (v.getId()) {
            case R.id.fabtoolbar_fab:
                fabToolbar.show();
                break;
            case R.id.rl_homepage:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_message:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rl_discover:
                viewPager.setCurrentItem(2);
                break;
            case R.id.rl_my:
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for that
     * position yet, and reuses the attached one after that. The count of 4 must match the tab
     * cases in selectTab and onClick.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 3 would return null. getCount keeps the pager's positions
            // inside that range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = homePageFragment == null ? new HomePageFragment() : homePageFragment;
                    break;
                case 1:
                    fragment = messageFragment == null ? createConversationListFragment() : messageFragment;
                    break;
                case 2:
                    if (discoverFragment == null) {
                        discoverFragment = new DiscoverFragment();
                    }
                    fragment = discoverFragment;
                    break;
                case 3:
                    if (myFragment == null) {
                        myFragment = new MyFragment();
                    }
                    fragment = myFragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }

    }

    final Fragment createConversationListFragment() {
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), "false")//设置应用内公众服务会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.CUSTOMER_SERVICE.getName(), "false")
                .build();

        ConversationListFragment fragment = ConversationListFragment.getInstance();
        fragment.setUri(uri);
        return fragment;
    }

    /**
     * Package-private entry that passes the token to RongIM.connect. The callback is constructed
     * with this activity.
     */
    void connectRongIM(String token) {
        RongIM.connect(token, new RongConnectCallback(MainActivity.this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, so the share library receives the results
        // of the screens it opened from here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Count of back presses, 0 when none has happened yet. It is read and raised only in
     * dispatchKeyEvent.
     */
    int backPressCount = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // First back press shows a hint and starts a reset timer, the second one exits
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0)) {
            // Post-increment: the first press matches case 0 and leaves 1, and the second matches
            // case 1 and logs out. Any later press falls to default. Only a first key-down with no
            // repeats is counted, and returning true consumes it in every case.
            switch (backPressCount++) {
                case 0:
                    showToast("再按一次退出应用程序");
                    // The UI thread's handler runs the task 5000 ms later; no timer thread is left
                    // alive after it.
                    new Handler().postDelayed(new ResetCounterTask(this), 5000);
                    break;
                case 1:
                    logout();
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Disconnects from RongIM and logs out of it, in that order, then closes the screen through
     * the base class's defaultFinish.
     */
    private void logout() {
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();
        defaultFinish();
    }

    /**
     * By the RongIM behaviour-listener convention, false lets the kit run its default action and
     * true marks the event as handled. Here only message clicks return true, so the kit's default
     * click action on a message is skipped.
     */
    class ConversationListener implements RongIM.ConversationBehaviorListener {

        @Override
        public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
            return false;
        }

        @Override
        public boolean onMessageClick(Context context, View view, Message message) {
            return true;
        }

        @Override
        public boolean onMessageLinkClick(Context context, String link) {
            return false;
        }

        @Override
        public boolean onMessageLongClick(Context context, View view, Message message) {
            return false;
        }

    }

    /**
     * Changes click handling only for system conversations. Any other type, or a conversation with
     * no type, returns false and opens through the kit as usual.
     */
    class ConversationListListener implements RongIM.ConversationListBehaviorListener {

        @Override
        public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
            return false;
        }

        @Override
        public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
            if (uiConversation != null && uiConversation.getConversationType() != null) {
                if (uiConversation.getConversationType() == Conversation.ConversationType.SYSTEM) {
                    // Extras for SystemMessageListActivity: latestMessageId and targetId always,
                    // and content and time only when the latest message is a TextMessage. In that
                    // case content holds the message's extra field, not its text.
                    Bundle bundle = new Bundle();
                    bundle.putInt("latestMessageId", uiConversation.getLatestMessageId());
                    bundle.putString("targetId", uiConversation.getConversationTargetId());
                    MessageContent messageContent = uiConversation.getMessageContent();
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        if (textMessage != null) {
                            bundle.putString("content", textMessage.getExtra());
                            bundle.putLong("time", uiConversation.getUIConversationTime());
                        }
                    }
                    openActivity(SystemMessageListActivity.class, bundle);
                    // The conversation is marked read after the screen opens, and returning true
                    // stops the kit from opening its own conversation screen.
                    RongIM.getInstance().getRongIMClient().clearMessagesUnreadStatus(Conversation.ConversationType.SYSTEM, uiConversation.getConversationTargetId());
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Works opposite to the header: while the home page's header is visible the FAB toolbar is
     * hidden, and when it is not visible the toolbar is shown.
     */
    @Override
    public void onHeaderVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            fabToolbar.hide();
        } else {
            fabToolbar.show();
        }
    }

    /**
     * The base back handling runs first, and then the FAB toolbar is collapsed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        fabToolbar.hide();
    }

    /**
     * Both network callbacks only pass straight through to BaseActivity.
     */
    @Override
    public void onUpdateSuccess(String url, Object obj) {
        super.onUpdateSuccess(url, obj);
    }

    @Override
    public void onFailure(String url, HttpException error, String msg) {
        super.onFailure(url, error, msg);
    }
}
