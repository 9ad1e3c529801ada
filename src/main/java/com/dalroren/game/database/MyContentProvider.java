/*
 * Serves the message and preference tables through a ContentProvider and scopes rows to the
 * current user with the owner column. query, update and delete each map the URI to a table, call
 * checkSelection, then pass the selection and its arguments through the two appendOwner overloads.
 * Unless the caller's selection already mentions owner, those overloads add "owner=?" and the
 * value of CurrentUser.owner(). insert instead puts owner into the values when it is absent. Any
 * write that changes rows notifies observers on the request URI.
 */
package com.dalroren.game.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalroren.game.domain.CurrentUser;
import com.dalroren.game.utils.StringUtils;
import com.dalroren.game.utils.ZDLog;

public class MyContentProvider extends ContentProvider {

	/**
	 * Only the message and preference paths are registered, so every other URI, including the two
	 * chat URIs in DBConstant, gets NO_MATCH and makes each operation throw
	 * IllegalArgumentException.
	 */
	private UriMatcher mUriMatcher;
	private DatabaseHelper dbHelper;
	/**
	 * Shared instance state set by checkSelection and read by both appendOwner methods, so each
	 * call must run checkSelection first; query, delete and update hold the provider's lock while
	 * they use it.
	 */
	private boolean needAppend = true;

	public MyContentProvider() {
		mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		mUriMatcher.addURI(DBConstant.AUTHORITY, DBConstant.MESSAGE, DBConstant.MATCH_MESSAGE);
		mUriMatcher.addURI(DBConstant.AUTHORITY, DBConstant.PREFERENCE, DBConstant.MATCH_PREFERENCE);
	}

	/**
	 * This is a plain substring test, so any selection text that contains "owner" anywhere turns
	 * off the added filter, and the caller's selection and arguments then pass through unchanged.
	 */
	private void checkSelection(String selection) {
		if (StringUtils.isEmpty(selection)) {
			needAppend = true;
		} else if (selection.contains(DBConstant.OWNER)) {
			needAppend = false;
		} else {
			needAppend = true;
		}
	}

	@Override
	public boolean onCreate() {
		// Building the helper does not open the database; the first getReadableDatabase or
		// getWritableDatabase call inside an operation opens it.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// 1.获得用户想访问的表
		String table = null;
		switch (mUriMatcher.match(uri)) {
		case DBConstant.MATCH_MESSAGE:
			table = DBConstant.MESSAGE;
			break;
		case DBConstant.MATCH_PREFERENCE:
			table = DBConstant.PREFERENCE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// 2.检查selection
		checkSelection(selection);
		
		// 3.执行查询操作
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Both overloads read the same needAppend value, so the added "?" lines up with the extra
		// argument placed last. For example, "status=?" with {"1"} becomes "status=? and owner=?"
		// with {"1", owner}.
		return db.query(table, projection, appendOwner(selection), appendOwner(selectionArgs), null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		ZDLog.d("MyContentProvider insert...");
		String table = null;
		switch(mUriMatcher.match(uri)){
		case DBConstant.MATCH_MESSAGE:
			table = DBConstant.MESSAGE;
			break;
		case DBConstant.MATCH_PREFERENCE:
			table = DBConstant.PREFERENCE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		ContentValues values;
		if(initialValues != null){
			// The caller's values are copied, so adding owner does not change the object that was
			// passed in; a null argument becomes an empty set that holds only owner.
			values = new ContentValues(initialValues);
		}else{
			values = new ContentValues();
		}
		
		//如果没有设置owner，则将owner设置为当前用户
		if(!values.containsKey(DBConstant.OWNER)){
			values.put(DBConstant.OWNER, CurrentUser.owner());
		}
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(table, null, values);
		// SQLiteDatabase.insert returns -1 on failure, so observers are notified only after a row
		// is written.
		if(rowId > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return null;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		ZDLog.d("MyContentProvider delete...");
		// 1.获得用户想访问的表
		String table = null;
		switch(mUriMatcher.match(uri)){
		case DBConstant.MATCH_MESSAGE:
			table = DBConstant.MESSAGE;
			break;
		case DBConstant.MATCH_PREFERENCE:
			table = DBConstant.PREFERENCE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		// 2.检查selection
		checkSelection(selection);
		
		// 3.执行操作
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// count is the number of rows removed under the where clause that may now be scoped to the
		// owner; observers hear nothing when it is 0.
		int count = db.delete(table, appendOwner(selection), appendOwner(selectionArgs));
		if(count > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		ZDLog.d("MyContentProvider update...");
		// 1.获得用户想访问的表
		String table = null;
		switch(mUriMatcher.match(uri)){
		case DBConstant.MATCH_MESSAGE:
			table = DBConstant.MESSAGE;
			break;
		case DBConstant.MATCH_PREFERENCE:
			table = DBConstant.PREFERENCE;
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		// 2.检查selection
		checkSelection(selection);
		
		// 3.执行操作
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = db.update(table, values, appendOwner(selection), appendOwner(selectionArgs));
		if(count > 0){
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
	
	/**
	 * An empty selection becomes just "owner=?"; any other selection gets " and owner=?" appended,
	 * so "id=5" becomes "id=5 and owner=?".
	 */
	private String appendOwner(String selection) {
		if (needAppend) {
			if (StringUtils.isEmpty(selection)) {
				selection = DBConstant.OWNER + "=?";
			} else {
				selection += " and " + DBConstant.OWNER + "=?";
			}
		}
		return selection;
	}

	/**
	 * The arguments are copied into an array one element longer, with the owner value last to
	 * match the placeholder added at the end of the selection. A null array becomes a one-element
	 * array.
	 */
	private String[] appendOwner(String[] array) {
		if (needAppend) {
			String[] newArray;
			if (array != null) {
				int length = array.length;
				newArray = new String[length + 1];
				for (int i = length - 1; i >= 0; i--) {
					newArray[i] = array[i];
				}
				newArray[length] = CurrentUser.owner();
			} else {
				newArray = new String[] { CurrentUser.owner() };
			}
			array = newArray;
		}
		return array;
	}
}
