/*
 * Keeps a search history in a local SQLite table and shows it as wrapping items; submitting a
 * non-empty query returns it to the caller in the "message" extra. searchHistory mirrors the table
 * in memory. queryDb refills it from the database, and each insert, single delete or clear updates
 * the table and then passes the list to HistoryAdapter. The database is opened in initData and
 * closed in onDestroy, so every database call must fall between them.
 */
package com.obbevex.awards_system_audit.activity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbevex.awards_system_audit.R;
import com.obbevex.awards_system_audit.adapter.HistoryAdapter;
import com.obbevex.awards_system_audit.base.ActivityBase;
import com.obbevex.awards_system_audit.base.JiShengApplication;
import com.obbevex.awards_system_audit.db.SearchHistoryOpenHelper;
import com.obbevex.awards_system_audit.utils.ButtonUtils;
import com.obbevex.awards_system_audit.widget.AutoLineFeedLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends ActivityBase implements View.OnClickListener {
	private TextView back;
	
	private TextView clear;
	
	private TextView search;
	
	private RecyclerView history;
	
	private HistoryAdapter historyAdapter;
	
	private SQLiteDatabase database;
	
	private EditText searchData;
	
	/**
	 * 显示内容
	 */
	private final List<String> searchHistory = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initView();
		initData();
	}
	
	private void initView() {
		searchData = findViewById(R.id.search_data);
		back = findViewById(R.id.back);
		clear = findViewById(R.id.clear);
		search = findViewById(R.id.search);
		history = findViewById(R.id.history);
	}
	
	@SuppressLint ("ClickableViewAccessibility")
	private void initData() {
		//创建数据库
		SearchHistoryOpenHelper dbOpenHelper = new SearchHistoryOpenHelper(activity);
		// This one handle is kept for the life of the screen and is used for reads, inserts and
		// deletes.
		database = dbOpenHelper.getReadableDatabase();
		
		back.setOnClickListener(this);
		clear.setOnClickListener(this);
		search.setOnClickListener(this);
		
		searchData.requestFocus();
		searchData.setSelection(searchData.getText().length());
		
		//查询数据库
		queryDb();
		
		//可自动换行的布局容器
		AutoLineFeedLayoutManager autoLineFeedLayoutManager = new AutoLineFeedLayoutManager();
		history.setLayoutManager(autoLineFeedLayoutManager);
		// The adapter reports a tap or a long press by the message string, and position indexes
		// into searchHistory.
		historyAdapter = new HistoryAdapter(activity, searchHistory, (position, message) -> {
			if (message.equals("onClick")) {
				searchData.setText(searchHistory.get(position));
				searchData.requestFocus();
				searchData.setSelection(searchData.getText().length());
				//显示软键盘
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (null != inputMethodManager) {
					inputMethodManager.showSoftInput(searchData, 0);
				}
			} else if (message.equals("onLongClick")) {
				//删除
				database.delete("history", "search_history = ?", new String[] {searchHistory.get(position)});
				searchHistory.remove(position);
				historyAdapter.setSearchHistory(searchHistory);
			}
		});
		history.setAdapter(historyAdapter);
		
		searchData.setOnKeyListener((v, keyCode, event) -> {
			// Enter on key-down takes the same path as the search button; returning false lets the
			// key event continue to other handlers.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
				onClick(search);
			} return false;
		});
	}
	
	private void queryDb() {
		//清除原先数据
		searchHistory.clear();
		//查询并重新创建数据源
		//查询数据库所有数据
		@SuppressLint ("Recycle")
		Cursor cursor = database.rawQuery("select * from history", null);
		// For an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
		// adds nothing.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			//获取数据
			@SuppressLint ("Range")
			String search_history = cursor.getString(cursor.getColumnIndex("search_history"));
			searchHistory.add(search_history);
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	@Override
	public void onClick(View v) {
		if (ButtonUtils.isFastDoubleClick(v.getId())) {
			return;
		}
		
		if (v.getId() == R.id.back) {
			JiShengApplication.getInstance().finishActivity(activity);
		} else if (v.getId() == R.id.clear) {
			//清除所有历史记录
			database.execSQL("delete from history");
			queryDb();
			//通知RecyclerView更新
			historyAdapter.setSearchHistory(searchHistory);
		} else if (v.getId() == R.id.search) {
			String content = searchData.getText().toString().trim();
			// An empty or whitespace-only query does nothing and the screen stays open.
			if (!TextUtils.isEmpty(content)) {
				//不在历史记录中则添加
				if (!searchHistory.contains(content)) {
					//添加到数据库
					ContentValues values = new ContentValues();
					values.put("search_history", content);
					database.insert("history", null, values);
					
					searchHistory.add(content);
					historyAdapter.setSearchHistory(searchHistory);
				}
				
				//将数据回传
				Intent intent = getIntent();
				intent.putExtra("message", content);
				setResult(RESULT_OK, intent);
				//结束界面
				JiShengApplication.getInstance().finishActivity(activity);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//关闭数据库
		database.close();
	}
}
