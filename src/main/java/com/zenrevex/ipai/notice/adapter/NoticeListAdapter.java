/*
 * Lists notices and lets the user close any notice still in the SUBMITTED state. Binding a
 * SUBMITTED row attaches a CloseClickListener, which stores the notice in selectedNotice and opens
 * a confirmation dialog with this adapter as its listener. onConfirm then sends a PUT to the close
 * path. onDataReceived handles the reply whose tag matches requestTag: on success it asks the
 * hosting NoticeRefreshListener to reload, and otherwise it shows the server's message.
 */
package com.zenrevex.ipai.notice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braledex.base.common.base.BaseActivity;
import com.braledex.base.common.base.BaseListAdapter;
import com.braledex.base.common.utils.StringUtils;
import com.braledex.base.common.widget.ViewFinder;
import com.zenrevex.ipai.meta.response.ResponseBase;
import com.zenrevex.ipai.notice.bean.NoticeListBean;
import com.zenrevex.ipai.setting.dialog.ReminderDialog.ConfirmListener;
import com.zenrevex.userapp.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseListAdapter<NoticeListBean> implements
		ConfirmListener {

	/**
	 * Set only when the constructor's context implements NoticeRefreshListener. Otherwise it stays
	 * null, and a successful close does not refresh the list.
	 */
	private NoticeRefreshListener listener;
	/**
	 * Holds the tag of the latest close request. Each closeNotice call replaces it, so
	 * onDataReceived ignores a reply to an earlier request.
	 */
	private String requestTag = "";
	/**
	 * Package-private so CloseClickListener can write it. It keeps the last notice chosen and is
	 * not cleared after a close.
	 */
	NoticeListBean selectedNotice = null;

	public NoticeListAdapter(Context context, List<NoticeListBean> data) {
		super(context, data);
		if (context instanceof NoticeRefreshListener) {
			listener = (NoticeRefreshListener) context;
		}
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		NoticeHolder holder;
		if (view == null) {
			holder = new NoticeHolder();
			// Inflated with a null parent, unlike the other adapters here, which pass the
			// ViewGroup.
			view = inflateView(R.layout.notice_list_item, null);
			holder.titleView = (TextView) ViewFinder.findView(view, R.id.tv_title);
			holder.contentView = (TextView) ViewFinder.findView(view, R.id.tv_content);
			holder.timeView = (TextView) ViewFinder
					.findView(view, R.id.tv_release_time);
			holder.offerNumView = (TextView) ViewFinder.findView(view,
					R.id.tv_offer_num);
			holder.closeView = (TextView) ViewFinder.findView(view, R.id.tv_close);
			view.setTag(holder);
		} else {
			holder = (NoticeHolder) view.getTag();
		}

		NoticeListBean data = getItem(i);
		if (data != null) {
			holder.titleView.setText(data.getTitle());
			holder.timeView.setText(data.getCreateTime());
			// A count of 0 or less hides the badge with GONE, so it takes no space in the row.
			if (data.getOfferNum() > 0) {
				holder.offerNumView.setText(String.valueOf(data.getOfferNum()));
				holder.offerNumView.setVisibility(View.VISIBLE);
			} else {
				holder.offerNumView.setVisibility(View.GONE);
			}
			// Empty content is set to an empty string explicitly, so a recycled row never shows
			// the previous notice's content.
			if (StringUtils.isNotEmpty(data.getContent())) {
				holder.contentView.setText(data.getContent());
			} else {
				holder.contentView.setText("");
			}
			// Only this state gets a clickable close button. Every other state shows its state
			// text on a grey, non-clickable button.
			if ("SUBMITTED".equals(data.getState())) {
				holder.closeView.setClickable(true);
				holder.closeView.setText("关闭");
				holder.closeView.setTextColor(context.getResources().getColor(
						R.color.btn_common_color));
				holder.closeView
						.setBackgroundResource(R.drawable.btn_common_purple_round_selector);
				// A new listener on each bind ties the button to the current position i.
				holder.closeView.setOnClickListener(new CloseClickListener(this,
						i));
			} else {
				holder.closeView.setText(data.getStateStr());
				holder.closeView.setTextColor(context.getResources().getColor(
						R.color.lable_text_color));
				holder.closeView
						.setBackgroundResource(R.drawable.btn_common_gray_round_n_bg);
				// This comes last in the branch, so a listener left from an earlier bind of this
				// recycled view no longer responds to taps.
				holder.closeView.setClickable(false);
			}
		}

		return view;
	}

	@Override
	public void onConfirm(int requestCode) {
		switch (requestCode) {
		// request code of the close confirmation dialog
		case 702:
			// A null selectedNotice means no row has been chosen yet, so confirming does nothing.
			if (selectedNotice != null) {
				int id = selectedNotice.getId();
				closeNotice(String.valueOf(id));
			}
			break;

		}

	}

	private void closeNotice(String id) {
		if (!StringUtils.isEmpty(id.trim())) {
			// For example, id 42 gives /publics/app/annunciation/42/close, and the same id is also
			// sent as an id key-value parameter.
			String interfaceName = String.format(
					"/publics/app/annunciation/%1$s/close", id);
			List list = new ArrayList<>();
			list.add(new com.lidroid.xutils.db.table.KeyValue("id", id));
			// A new tag is made before each send, so onDataReceived can match this reply and
			// ignore others the adapter receives.
			requestTag = StringUtils.generateTag();
			requestNetwork(requestTag, interfaceName, HttpRequest.HttpMethod.PUT, list,
					ResponseBase.class);
		}
	}
	
	@Override
	public void onFailure(String tag, HttpException error, String msg) {
		super.onFailure(tag, error, msg);
	}
	
	@Override
	public void onDataReceived(String tag, Object data) {
		super.onDataReceived(tag, data);
		// The superclass sees every reply first. Null data and replies with other tags stop here.
		if (data != null && tag.equals(requestTag)) {
			ResponseBase resp = (ResponseBase) data;
			// Only result code 0 counts as success. Any other code shows getResultMessage, and
			// only when the context is a BaseActivity.
			if (resp.getResultCode() == 0) {
				// 成功
				showToast("");
				if (listener != null) {
					listener.refreshList();
				}
			} else {
				if (context instanceof BaseActivity) {
					BaseActivity bac = (BaseActivity) context;
					bac.showToast(resp.getResultMessage());
				}
			}
		}
	}

	/**
	 * Caches the row's views. They are filled once, in getView, when the row is first inflated.
	 */
	static class NoticeHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		TextView offerNumView;
		TextView closeView;
	}
	
	/**
	 * Implemented by the hosting context to reload the notices after a close succeeds.
	 */
	public interface NoticeRefreshListener{
		public void refreshList();
	}
}
