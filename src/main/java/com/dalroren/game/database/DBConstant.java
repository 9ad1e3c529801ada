/*
 * Defines the database name and schema version, the provider authority, the table and column
 * names, the URI match codes and the content URIs that DatabaseHelper and MyContentProvider share.
 * The create statements are built from the same column constants that the provider uses, so
 * renaming a column here changes both the created table and the provider's owner filter. Both
 * tables carry an owner column, which the provider fills on insert and filters by elsewhere.
 */
package com.dalroren.game.database;

import android.net.Uri;

public final class DBConstant {
	static final String DB_NAME = "endworld.db";
	static final int DB_VERSION = 1;
	public static final String AUTHORITY = "com.dalroren.game.endworld.database";
	
	public static final String MESSAGE = "message";
	public static final String PREFERENCE = "preference";
	public static final String PUBLIC_CHAT = "publicchat";
	public static final String PRIVATE_CHAT = "privatechat";
	
	public static final int MATCH_MESSAGE = 1;
	public static final int MATCH_PREFERENCE = 2;
	public static final int MATCH_PUBLIC_CHAT = 3;
	public static final int MATCH_PRIVATE_CHAT = 4;
	
	public static final String OWNER = "owner";

	public static final String MESSAGE_ID = "id";
	public static final String MESSAGE_TITLE = "title";
	public static final String MESSAGE_CONTENT = "content";
	public static final String MESSAGE_TIME = "time";
	public static final String MESSAGE_STATUS = "status";
	
	public static final String PREFERENCE_KEY = "key";
	public static final String PREFERENCE_VALUE = "value";
	
    /**
     * DatabaseHelper.onCreate runs these in array order; each table name must equal MESSAGE or
     * PREFERENCE, because the provider passes those strings to SQLite as table names.
     */
    static final String[] CREATE_DB_SQL = {
        "CREATE TABLE message (" + MESSAGE_ID + " INTEGER," + MESSAGE_TITLE + " TEXT," + MESSAGE_CONTENT
                + " TEXT," + MESSAGE_TIME + " BIGINT," + MESSAGE_STATUS + " INTEGER," + OWNER + " TEXT)",
        "CREATE TABLE preference (" + PREFERENCE_KEY + " TEXT," + PREFERENCE_VALUE + " TEXT," + OWNER + " TEXT)",
    };
    
    /**
     * DatabaseHelper.onUpgrade runs these when the stored version is below DB_VERSION, skipping
     * every entry that StringUtils.isEmpty reports as empty.
     */
    static final String[] UPDATA_DB_SQL = {
    	"",
    };
	
	public static final Uri CONTENT_URI_MESSAGE = Uri.parse("content://" + AUTHORITY + "/" + MESSAGE);
	public static final Uri CONTENT_URI_PREFERENCE = Uri.parse("content://" + AUTHORITY + "/" + PREFERENCE);
	public static final Uri CONTENT_URI_PUBLIC_CHAT = Uri.parse("content://" + AUTHORITY + "/" + PUBLIC_CHAT);
	public static final Uri CONTENT_URI_PRIVATE_CHAT = Uri.parse("content://" + AUTHORITY + "/" + PRIVATE_CHAT);
}
