/*
 * Shows a list of system messages for one conversation target, filled once. onCreate reads the
 * target, a starting message id and an optional extra message (JSON plus timestamp) from the
 * intent. loadHistoryMessages then pulls SYSTEM history from the IM client, parses each text
 * message's extra JSON into a CustomMessage, puts the intent's message on top and hands the list
 * to the adapter. Pull-to-refresh is off and the load hooks are empty. A tap opens a screen chosen
 * by the item's getC() value.
 */
package com.zenrevex.ipai.chat.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.braledex.base.common.base.BasePullListActivity;
import com.braledex.base.common.base.titlebar.TitleBarHelper;
import com.braledex.base.common.utils.AppLogger;
import com.braledex.base.common.utils.DateUtil;
import com.braledex.base.common.utils.JsonParser;
import com.braledex.base.common.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenrevex.ipai.chat.adapter.SystemMessageAdapter;
import com.zenrevex.ipai.chat.model.CustomMessage;
import com.zenrevex.ipai.common.ProfileUtil;
import com.zenrevex.ipai.main.activity.VipHomepageActivity;
import com.zenrevex.ipai.notice.activity.NoticeDetailActivity;
import com.zenrevex.ipai.order.activity.OrderDetailWorkActivity;
import com.zenrevex.userapp.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageListActivity extends BasePullListActivity {

    private TitleBarHelper mTbHelper;
    private SystemMessageAdapter adapter;
    /**
     * Passed to getHistoryMessages; 0 when the intent lacks the extra.
     */
    private int latestMessageId=0;
    private String targetId = "";
    /**
     * JSON of an extra message from the intent, placed first by addInitialMessage. time is its
     * timestamp, and 0 means none.
     */
    private String content = "";
    private long time = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_system_message_list_activity);
        getSupportActionBar().hide();
        initTitleBar();
        // Extras are read before loading because loadHistoryMessages uses targetId and
        // latestMessageId. A missing string extra leaves the field null.
        latestMessageId=getIntent().getIntExtra("latestMessageId", 0);
        targetId = getIntent().getStringExtra("targetId");
        content = getIntent().getStringExtra("content");
        time = getIntent().getLongExtra("time", 0);
        initRefresh();
        loadHistoryMessages();
    }

    private void initTitleBar() {
        mTbHelper = new TitleBarHelper(this);
        mTbHelper.setStyle(2);
        mTbHelper.setTitle("系统消息");
    }

    private void initRefresh() {
        initViews();
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void refreshData() {
        // Starts with an empty adapter. showMessages dereferences adapter, so this must run before
        // any messages are shown.
        List<CustomMessage> messages = new ArrayList<CustomMessage>();
        adapter = new SystemMessageAdapter(this, messages);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public void loadInitialData() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
        super.onItemClick(parent, view, position, id);
        // Position 0 is the list header, which this handler skips, and later positions shift down
        // one: tapping the first message gives position 1 and item 0.
        if (position > 0) {
            position-=1;//需要减1后才重包含头部的listview中获取数据
            SystemMessageAdapter systemMessageAdapter = (SystemMessageAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
            if (systemMessageAdapter != null) {
                final CustomMessage message = systemMessageAdapter.getItem(position);

                // While no one is logged in, any tap only shows a login prompt, whatever the
                // message kind.
                if (ProfileUtil.isLoggedIn()) {

                    // Nothing happens for a null item or when getD() returns false.
                    if (message != null && message.getD()) {

                        // getC() picks the screen. "a" opens OrderDetailWorkActivity with getG()
                        // as "id", and "b" opens the notice detail. "c" and "d" open
                        // VipHomepageActivity with getF() as "userId". "e", "f" and other values
                        // do nothing.
                        if ("a".equals(message.getC())) {
                            Bundle params = new Bundle();
                            params.putString("id", message.getG());
                            openActivity(OrderDetailWorkActivity.class, params);
                        } else if ("b".equals(message.getC())) {
                            //系统消息的跳转（通知）
                            openNoticeDetail(message);
                        } else if ("c".equals(message.getC())) {
                            Bundle params = new Bundle();
                            // getF() must hold a decimal integer, here and in openNoticeDetail, or
                            // Integer.valueOf throws NumberFormatException.
                            params.putInt("userId", Integer.valueOf(message.getF()));
                            openActivity(VipHomepageActivity.class, params);
                        } else if ("d".equals(message.getC())) {
                            Bundle params = new Bundle();
                            params.putInt("userId", Integer.valueOf(message.getF()));
                            openActivity(VipHomepageActivity.class, params);
                        } else if ("e".equals(message.getC())) {
                        } else if ("f".equals(message.getC())) {
                        }
                    }
                } else {
                    showToast("请先登录");
                }
            }
        }
    }

    private void openNoticeDetail(CustomMessage message) {
        Bundle params = new Bundle();
        params.putInt("id", Integer.valueOf(message.getF()));
        openActivity(NoticeDetailActivity.class, params);
    }

    private void showMessages(List<CustomMessage> messages) {

        // A null list adds nothing but still updates the empty view, which shows whenever the
        // adapter holds no items.
        if(messages != null)
            adapter.addItems(messages);
        if (adapter.getCount() < 1)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
    }

    private void loadHistoryMessages() {
        List<CustomMessage> messages=new ArrayList<CustomMessage>();
        // Asks for up to Integer.MAX_VALUE SYSTEM messages for targetId, anchored at
        // latestMessageId; a null result counts as no history.
        List<Message> historyMessages=RongIM.getInstance().getRongIMClient().getHistoryMessages(Conversation.ConversationType.SYSTEM,targetId, latestMessageId,Integer.MAX_VALUE);
        if(historyMessages!=null){
            for(int i=0;i<historyMessages.size();i++){
                Message message=historyMessages.get(i);
                MessageContent content=message.getContent();
                long time=message.getReceivedTime();
                // Only text messages count. A message whose extra JSON fails to parse is logged
                // and skipped.
                if(content instanceof TextMessage){
                    CustomMessage customMessage = null;
                    try {
                        AppLogger.debug(TAG, "messages  == " + ((TextMessage) content).getExtra());
                        customMessage = JsonParser.fromJson(((TextMessage) content).getExtra(), CustomMessage.class);
                    } catch (Exception ex) {
                        AppLogger.error(TAG,ex.toString());
                    }
                    if(customMessage != null){
                        // The locals content and time shadow the fields of the same names.
                        customMessage.setTime(DateUtil.getDescriptionTimeFromTimestamp(message.getReceivedTime()));
                        messages.add(customMessage);
                    }
                }
            }
        }
        // Runs after the history so the intent's message goes in at index 0, above it.
        addInitialMessage(messages);
        showMessages(messages);
    }

    private void addInitialMessage(List<CustomMessage> messages){
        if(StringUtils.isNotEmpty(this.content)){
            // Reads the field content. A time of 0 means this method does not set the item's time.
            CustomMessage customMessage = JsonParser.fromJson(this.content, CustomMessage.class);
            if(customMessage != null){
                if(0 != time)
                    customMessage.setTime(DateUtil.getDescriptionTimeFromTimestamp(time));
                messages.add(0,customMessage);
            }
        }
    }
}
