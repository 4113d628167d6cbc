/*
 * Lists the user's stored messages as swipeable rows. onCreate finds the views, registers a
 * message receiver and loads the messages from UserNewsDb into newsItems. Each load posts
 * WHAT_REFRESH to newsHandler instead of updating the views itself. Only one slid-open row is
 * remembered, so opening another row closes it. An OK result from the detail screen either reloads
 * the list or, when it carries "finish", closes this screen as well.
 */
package com.lornebex.client.ui.usercenter.news;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lornebex.client.MyApplication;
import com.lornebex.client.R;
import com.lornebex.client.base.BaseActivity;
import com.lornebex.client.broadcasts.ReceiverRegistry;
import com.lornebex.client.database.UserNewsDb;
import com.lornebex.client.dbbean.UserNewsBean;
import com.lornebex.client.widget.ListViewCompat;
import com.lornebex.client.widget.OnSlideListener;
import com.lornebex.client.widget.ListEntry;
import com.lornebex.client.widget.SlideItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class UserNewsActivity extends BaseActivity implements View.OnClickListener,OnSlideListener{
	/**
	 * Request code that onActivityResult checks to recognise results coming back from the message
	 * detail screen.
	 */
	public final static int REQUEST_NEWS_DETAIL = 3;
	FinalDb db;
	UserNewsDb dataSource;
	private ListViewCompat listView;
	private TextView emptyView;
	private final int WHAT_REFRESH=1;
	private final int WHAT_SLIDE=2;
	ImageButton trashButton;
	UserNewsAdapter adapter;
	/**
	 * loadNews clears and refills this list in place and never replaces it, so anything holding
	 * this reference sees each reload.
	 */
	List<ListEntry<UserNewsBean>> newsItems=new ArrayList<ListEntry<UserNewsBean>>();
	/**
	 * loadOnce sets this before loading, so repeat calls are skipped while it stays true.
	 */
	boolean loading=false;
	Dialog clearDialog = null;
	Handler newsHandler = new  UserNewsHandler(this);

	private BroadcastReceiver receiver;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not OK, or that carry another request code, are ignored.
		if (requestCode == REQUEST_NEWS_DETAIL && resultCode == RESULT_OK) {
			if (data != null && data.hasExtra("finish")) {
				UserNewsActivity.this.finish();
			} else {
				loadNews();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_left:
			onBackPressed();
			break;
		case R.id.ibtn_title_right:// 删除
			showClearDialog();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_news);
		// An exception in any setup step falls back to the empty state instead of leaving onCreate
		// with the exception.
		try {
			initViews();
			registerMsgReceiver();
			loadNews();
		} catch (Exception e) {
			showEmptyState();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null when setup failed before registerMsgReceiver registered it.
		if (receiver!=null) {
			this.unregisterReceiver(receiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The "message_info" notification is cancelled only while the app-wide counter still
		// reports news-centre messages.
		if (MyApplication.newsCounter.newsCenterNewsNumber > 0) {
			NewsReadMarker.cancelNotification(this,"message_info",0);
		}
	}
	/**
	 * 关闭其他选项框
	 */
	private void closeOtherSlide(View view) {
		// The remembered row is closed only when it is a different view from the one that just
		// slid.
		if(selectedView!=null&&selectedView!=view){
			selectedView.closeSlide();
		}
	}

	private void registerMsgReceiver() {
		receiver=ReceiverRegistry.registerMsgReceiver(this,new NewsReceiver(this));
	}
	final void loadOnce(){
		if(!loading){
			loading=true;
			loadNews();
		}
	}
	final void updateViews(){
		// The trash button is shown only when there are messages to clear.
		if (newsItems != null && newsItems.size() > 0) {
			trashButton.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			showEmptyState();
		}
	}
	private void showEmptyState(){
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		trashButton.setVisibility(View.GONE);
	}
	private void loadNews() {
		// Each stored message is wrapped in a ListEntry. An empty result leaves the list empty and
		// still triggers a refresh.
		List<UserNewsBean> news=dataSource.findNews();
		newsItems.clear();
		for (UserNewsBean i:news) {
			ListEntry<UserNewsBean> entry=new ListEntry<UserNewsBean>();
			entry.data=i;
			newsItems.add(entry);
		}
		newsHandler.sendEmptyMessage(WHAT_REFRESH);
	}

	private void initViews() {
		// 标题
		setTitle(R.string.my_news);

		trashButton = (ImageButton) findViewById(R.id.ibtn_title_right);

		listView = (ListViewCompat) findViewById(R.id.lv_user_news);
		adapter = new UserNewsAdapter(this);
		listView.setAdapter(adapter);
		
		emptyView = (TextView) findViewById(R.id.tv_user_news_nocontent);
		trashButton.setVisibility(View.VISIBLE);
		trashButton.setImageResource(R.drawable.title_trash_selector);
		trashButton.setEnabled(true);
		trashButton.setClickable(true);
		trashButton.setOnClickListener(this);

		// loadNews reads dataSource, so initViews must run before it, as onCreate does.
		dataSource = new UserNewsDb(this);
		db = FinalDb.create(this);
		listView.setOnItemClickListener(new UserNewsItemClickListener(this));
	}

	/**
	 * 点击后的弹出框
	 */
	private void showClearDialog() {
		View view = null;
		// The dialog is built once and reused. Both buttons get a listener of the same class,
		// which receives the clicked view.
		if (clearDialog == null) {
			clearDialog = new Dialog(this, R.style.myDialogTheme);
			view = LayoutInflater.from(this).inflate(R.layout.exit, null);
			clearDialog.setContentView(view);
			TextView exitText = (TextView) view.findViewById(R.id.tv_exit_tittle);
			exitText.setText(R.string.want_to_clean_msg);

			Button btnExitSure = (Button) view.findViewById(R.id.btn_exit_sure);
			Button btnExitCancel = (Button) view.findViewById(R.id.btn_exit_cancel);
			btnExitSure.setOnClickListener(new ExitDialogClickListener(this));
			btnExitCancel.setOnClickListener(new ExitDialogClickListener(this));
		}
		clearDialog.show();
	}
	SlideItemView selectedView;
	@Override
	public void onSlide(View view,int state) {
		// 记住处于状态2的项，以便关闭其他项
		if (state==2) {
			selectedView= (SlideItemView) view;
		}
		// This runs for every slide state, so any slide event on another row closes the remembered
		// one.
		closeOtherSlide(view);
	}
	@Override
	public void onRequestSuccess(String tag, String errorMessage) {
	}
	@Override
	public void onRetryRequests(Collection<String> keys) {
	}
	@Override
	public void onRequestFailed(String tag, String errorMessage) {
		// Only a failed request dismisses the loading indicator; success and retry callbacks do
		// nothing here.
		loadingHelper.dismiss();
	}
}
