package com.calrivik.log.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calrivik.log.utils.GASDKLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Persistent cache of the events not yet sent to the GA log server (SQLite in the app's context).
 */
public class DbAdapter {
    private static final String TAG = "GA.DbAdapter";
    private static final String DATABASE_NAME = "gasdk.db";
    private static final String TABLE_EVENTS = "events";
    private static final String KEY_DATA = "data";
    private static final String KEY_CREATED_AT = "created_at";

    private static DbAdapter sInstance;
    private static Context sContext;

    private final SQLiteOpenHelper mDbHelper;
    private final Context mContext;

    private DbAdapter(Context context) {
        mContext = context;
        mDbHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_EVENTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DATA + " TEXT NOT NULL, " + KEY_CREATED_AT + " INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // Gives the cache the application context; called by GASDKFactory.
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // The cache of the context given to init; a new context gets its own cache.
    public static synchronized DbAdapter getInstance() {
        if (sInstance == null || sInstance.mContext != sContext) {
            sInstance = new DbAdapter(sContext);
        }
        return sInstance;
    }

    // Adds one event; returns the number of cached events, or -1 on failure.
    public synchronized int addJSON(JSONObject j) {
        try {
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(KEY_DATA, j.toString());
            cv.put(KEY_CREATED_AT, System.currentTimeMillis());
            db.insert(TABLE_EVENTS, null, cv);
            return (int) DatabaseUtils.queryNumEntries(db, TABLE_EVENTS);
        } catch (Exception e) {
            GASDKLog.i(TAG, "addJSON failed: " + e);
            return -1;
        }
    }

    /**
     * The oldest cached events, at most limit of them: {id of the last one, JSON array of the
     * events}, or null when the table is empty.
     */
    public synchronized String[] generateDataString(String table, int limit) {
        Cursor c = null;
        try {
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            c = db.query(table, new String[]{"_id", KEY_DATA}, null, null, null, null, "_id ASC",
                    String.valueOf(limit));
            JSONArray data = new JSONArray();
            String lastId = null;
            while (c.moveToNext()) {
                lastId = c.getString(0);
                data.put(new JSONObject(c.getString(1)));
            }
            if (lastId == null) {
                return null;
            }
            return new String[]{lastId, data.toString()};
        } catch (Exception e) {
            GASDKLog.i(TAG, "generateDataString failed: " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    // Removes the events up to and including lastId; returns how many were removed.
    public synchronized int cleanupEvents(String lastId) {
        try {
            return mDbHelper.getWritableDatabase().delete(TABLE_EVENTS, "_id <= ?", new String[]{lastId});
        } catch (Exception e) {
            GASDKLog.i(TAG, "cleanupEvents failed: " + e);
            return 0;
        }
    }

    public synchronized void deleteAllEvents() {
        mDbHelper.getWritableDatabase().delete(TABLE_EVENTS, null, null);
    }

    public synchronized int cacheItems() {
        try {
            return (int) DatabaseUtils.queryNumEntries(mDbHelper.getReadableDatabase(), TABLE_EVENTS);
        } catch (Exception e) {
            return 0;
        }
    }
}
