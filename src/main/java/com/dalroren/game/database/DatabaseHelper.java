/*
 * Opens the database named in DBConstant at DB_VERSION through SQLiteOpenHelper. It runs the
 * create statements when the database is first created and the upgrade statements when the stored
 * version is older, skipping empty strings in both.
 */
package com.dalroren.game.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalroren.game.utils.StringUtils;

class DatabaseHelper extends SQLiteOpenHelper {
	
	private SQLiteDatabase mDatabase;

	public DatabaseHelper(Context context) {
		super(context, DBConstant.DB_NAME, null, DBConstant.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDatabase = db;
		for (String s : DBConstant.CREATE_DB_SQL) {
			if (!StringUtils.isEmpty(s)) {
				mDatabase.execSQL(s);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String s : DBConstant.UPDATA_DB_SQL) {
			if (!StringUtils.isEmpty(s)) {
				db.execSQL(s);
			}
		}
	}
}
