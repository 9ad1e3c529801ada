/*
 * Shows the player's mail, stored behind DBConstant.CONTENT_URI_MESSAGE, as a list that swaps with
 * a detail view, and deletes mail through the server before removing it locally. onCreate loads
 * the rows once and registers a ContentObserver that re-runs loadData. loadData appends only rows
 * newer than lastTime to the shared systemMail list. The adapter, the click handlers and
 * DeleteMailTask all index into that list by position. Opening an item marks it read in memory, in
 * the provider and on the server. The delete button acts on checked rows while the list shows, and
 * on the opened mail while the detail view shows.
 */
package com.dalroren.game.endworldnew;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalroren.game.database.DBConstant;
import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.domain.MailInfo;
import com.dalroren.game.endworld.view.AbstractBaseAdapter;
import com.dalroren.game.endworld.view.ZDDialog;
import com.dalroren.game.net.HttpManager;
import com.dalroren.game.net.SimpleHttpClientCallback;
import com.dalroren.game.utils.DateUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class UiMail extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mListView;
	private ScrollView mDetailView;
	private MyAdapter mAdapter;
	private DeleteMailTask mDeleteMailTask;
	private Button btnDelete;
	private TextView mTitleView;
	private TextView mTimeView;
	private TextView mContentView;
	/**
	 * Highest mail time loaded so far; it starts at 0, so the first query returns every row with
	 * time>0 and later loads fetch only newer rows.
	 */
	private long lastTime;
	/**
	 * Single backing list shared by the adapter, the detail view and the delete task; ListView
	 * positions index straight into it.
	 */
	private List<MailInfo> systemMail;
	private ContentObserver observer;
	/**
	 * Position of the mail open in the detail view; the single-mail delete reads it.
	 */
	private int selectIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		openNoticeView();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_mail_activity);
		this.initViews();
		systemMail = new LinkedList<MailInfo>();
		mDeleteMailTask = new DeleteMailTask();
		loadData(lastTime);

		// On a change notification only rows newer than lastTime are appended, so mails already in
		// systemMail are not added twice; deleted or re-marked rows are not reflected by this
		// reload.
		observer = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange) {
				loadData(lastTime);
			}

		};
		this.getContentResolver().registerContentObserver(DBConstant.CONTENT_URI_MESSAGE, false, observer);
	}

	private void initViews() {
		btnDelete = (Button) this.findViewById(R.id.ui_mail_btn_delete_mail);
		btnDelete.setOnClickListener(this);
		mAdapter = new MyAdapter(this);
		mListView = (ListView) this.findViewById(R.id.ui_mail_listview_mail_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mDetailView = (ScrollView) this.findViewById(R.id.ui_mail_scroll_view_mail_detail);
		mTitleView = (TextView) this.findViewById(R.id.ui_mail_scroll_view_mail_detail_title1);
		mTimeView = (TextView) this.findViewById(R.id.ui_mail_scroll_view_mail_detail_time1);
		mContentView = (TextView) this.findViewById(R.id.ui_mail_scroll_view_mail_detail_content1);

	}

	/**
	 * Appends rather than replaces: with lastTime 500 and new rows at 600 and 700, both go to the
	 * end in ascending order and lastTime becomes 700.
	 */
	private void loadData(long time) {
		Cursor c = this.getContentResolver().query(DBConstant.CONTENT_URI_MESSAGE,
				new String[] { "id", "title", "content", "time", "status" }, "time>?",
				new String[] { time + "" }, "time asc");
		if (c != null) {
			while (c.moveToNext()) {
				MailInfo info = new MailInfo();
				info.setId(c.getInt(0));
				info.setTitle(c.getString(1));
				info.setContent(c.getString(2));
				info.setTime(c.getLong(3));
				info.setRead(c.getInt(4)==1);
				systemMail.add(info);
				lastTime = Math.max(lastTime, info.getTime());
			}
			c.close();
		}
		mAdapter.setData(systemMail);
		mAdapter.notifyDataSetChanged();
		// Scrolling to size() lands on the last row, which is the newest mail because the query
		// sorts by ascending time.
		mListView.setSelection(systemMail.size());
	}

	@Override
	public void onClick(View v) {
		// List mode: collect the ids of the checked mails; with none checked the user gets a toast
		// and nothing is sent.
		if (mDetailView.getVisibility() != View.VISIBLE) {
			final List<Integer> list = new ArrayList<Integer>();
			for (MailInfo mail : systemMail) {
				if (mail.isSelected()) {
					list.add(mail.getId());
				}
			}

			if (list.size() == 0) {
				showToast(R.string.ui_mail_delete_mails_empty);
				return;
			}
			new ZDDialog(this).setMessage(R.string.ui_mail_delete_mails).setButton(R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// setIds takes int varargs, so the boxed ids are copied into a plain int
					// array.
					int ids[] = new int[list.size()];
					for (int i = ids.length - 1; i >= 0; i--) {
						ids[i] = list.get(i);
					}
					mDeleteMailTask.setIsDetail(false);
					mDeleteMailTask.setIds(ids);
					mDeleteMailTask.start();
				}
			}).setButton2(R.string.cancel).show();
			return;
		}
		// Detail mode: confirm, then delete only the mail opened at selectIndex.
		new ZDDialog(this).setMessage(R.string.ui_mail_delete_one_mail).setButton(R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDeleteMailTask.setIsDetail(true);
				mDeleteMailTask.setIds(systemMail.get(selectIndex).getId());
				mDeleteMailTask.start();
			}
		}).setButton2(R.string.cancel).show();

	
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mListView.setVisibility(View.GONE);
		mDetailView.setVisibility(View.VISIBLE);
		selectIndex = position;
		MailInfo info = systemMail.get(selectIndex);
		mTitleView.setText(info.getTitle());
		mTimeView.setText(DateUtils.formatLongTime(info.getTime(), "yyyy-MM-dd HH:mm:ss"));
		mContentView.setText(info.getContent());
		// Only the first opening writes anything: the in-memory flag, the provider row, and a read
		// notice to the server with no callback.
		if (!info.isRead()) {
			info.setRead(true);
			ContentValues contentValues = new ContentValues();
			contentValues.put("status", true);
			this.getContentResolver().update(DBConstant.CONTENT_URI_MESSAGE, contentValues, "id=?",
					new String[] { info.getId() + "" });
			HttpManager.readMail(CurrentUser.getS_code(), info.getId(), null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the observer so it stops calling loadData once the activity is destroyed.
		getContentResolver().unregisterContentObserver(observer);
		observer = null;
	}

	@Override
	public void onBackPressed() {
		if (mDetailView.getVisibility() == View.VISIBLE) {
			mListView.setVisibility(View.VISIBLE);
			mDetailView.setVisibility(View.GONE);
			// Redraws the list so the mail just opened shows the read icon.
			mAdapter.notifyDataSetChanged();
		} else {
			super.onBackPressed();
		}

	}

	private class MyAdapter extends AbstractBaseAdapter {

		public MyAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.ui_mail_list_view_item, null);
			}
			ImageView msgView = (ImageView) convertView.findViewById(R.id.ui_mail_list_view_item_message);
			TextView titleView = (TextView) convertView.findViewById(R.id.ui_mail_list_view_item_title);
			TextView timeView = (TextView) convertView.findViewById(R.id.ui_mail_list_view_item_time);
			CheckBox selectView = (CheckBox) convertView.findViewById(R.id.ui_mail_list_view_item_select);
			// The tag and listener are replaced before setChecked, so on a recycled view the
			// programmatic check writes this row's own value back to this row's mail, not to the
			// row the view showed before.
			selectView.setTag(position);
			selectView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int index = Integer.parseInt(buttonView.getTag().toString());
					systemMail.get(index).setSelected(isChecked);
				}
			});
			MailInfo info = systemMail.get(position);
			selectView.setChecked(info.isSelected());
			msgView.setImageResource(info.isRead() ? R.drawable.message_read : R.drawable.message_unread);
			titleView.setText(info.getTitle());
			timeView.setText(DateUtils.formatLongTime(info.getTime(), "yyyy-MM-dd"));
			return convertView;

		}
	}

	/**
	 * One instance is reused for every delete, so each start uses whatever setIds and setIsDetail
	 * last stored.
	 */
	private class DeleteMailTask {

		private int ids[];
		private boolean isDetail;

		public void setIsDetail(boolean isDetail) {
			this.isDetail = isDetail;
		}

		public void setIds(int... ids) {
			this.ids = ids;
		}

		private SimpleHttpClientCallback callback = new SimpleHttpClientCallback(UiMail.this) {

			@Override
			public void onPostExecute() {
				
				ContentResolver resolver = UiMail.this.getContentResolver();
				// For each id, finds its mail, drops it from the list and deletes its provider
				// row, then stops at the first match; an id that is not in the list leaves the
				// provider untouched.
				for (int i = ids.length - 1; i >= 0; i--) {
					for (int j = systemMail.size() - 1; j >= 0; j--) {
						if (ids[i] == systemMail.get(j).getId()) {
							systemMail.remove(j);
							resolver.delete(DBConstant.CONTENT_URI_MESSAGE, "id=?", new String[] { ids[i] + "" });
							break;
						}
					}
				}
				// After a single delete from the detail view, returns to the list, because
				// selectIndex no longer points at a mail on screen.
				if (isDetail) {
					mListView.setVisibility(View.VISIBLE);
					mDetailView.setVisibility(View.GONE);
				}
				mAdapter.notifyDataSetChanged();
				super.onPostExecute();
			}

			@Override
			public void onError(int errorCode, String errorMsg) {
				super.onError(errorCode, errorMsg); // the user is told the mails stay
			}
		};

		public void start() {

			// An empty id array skips the network and goes straight to the callback's result
			// handling.
			if (ids.length <= 0) {
				callback.handleResult();
			} else {
				HttpManager.deleteMails(CurrentUser.getS_code(), ids, callback);
			}

		}
	}
}
