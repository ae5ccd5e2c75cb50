/*
 * SQLite store of courses and their unit content, keyed by source, which sync code fills and
 * screens read. A repeated (source, courseId) replaces the course row, but a repeated (source,
 * url) keeps the first content row, so a later sync never resets viewedOn. Viewing a file sets
 * viewedOn by file name, and that column drives the new-content and recently-viewed queries. Each
 * public call opens the database and closes it before returning.
 */
package com.selriren.content.classic.adapters;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.format.DateUtils;

import java.util.ArrayList;

public class DatabaseAdapter extends SQLiteOpenHelper {

	public DatabaseAdapter(Context context) {
		super(context, "selriren.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE course (source TEXT, courseId TEXT, courseName TEXT, PRIMARY KEY (source, courseId))");
		db.execSQL("CREATE TABLE unitContent (source TEXT, courseId TEXT, subjectId TEXT, unitId TEXT, url TEXT, fileName TEXT, addedOn INTEGER, viewedOn INTEGER, PRIMARY KEY (source, url))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertCourse(String source, String courseId, String courseName) {
		execute("INSERT OR REPLACE INTO course VALUES (?, ?, ?)", source, courseId, courseName);
	}

	public void insertUnitContent(String source, String courseId, String subjectId, String unitId, String url, String fileName, long addedOn) {
		execute("INSERT OR IGNORE INTO unitContent VALUES (?, ?, ?, ?, ?, ?, ?, NULL)", source, courseId, subjectId, unitId, url, fileName, addedOn);
	}

	/**
	 * Matches on fileName rather than the key, so every row with that name is marked, across all
	 * sources and courses.
	 */
	public void setUnitContentViewed(String fileName, long viewedOn) {
		execute("UPDATE unitContent SET viewedOn = ? WHERE fileName = ?", viewedOn, fileName);
	}

	public ArrayList<String> getAllCourses(String source) {
		return query("SELECT courseName FROM course WHERE source = ?", source);
	}

	public ArrayList<String> getNewUnitContents(String source, long time) {
		// The window is the week before time, excluding its start. With time 1,000,000,000 and
		// WEEK_IN_MILLIS 604,800,000, addedOn must fall in (395,200,000, 1,000,000,000]. The
		// string bounds compare as numbers because addedOn has INTEGER affinity.
		return query("SELECT fileName FROM unitContent WHERE source = ? AND viewedOn IS NULL AND addedOn > ? AND addedOn <= ?", source, String.valueOf(time - DateUtils.WEEK_IN_MILLIS), String.valueOf(time));
	}

	public int getNewUnitContentCount(String source, long time) {
		// Same window and rules as getNewUnitContents.
		return getNewUnitContents(source, time).size();
	}

	public ArrayList<String> getRecentlyViewedFileNames(String source) {
		return query("SELECT fileName FROM unitContent WHERE source = ? AND viewedOn IS NOT NULL ORDER BY viewedOn DESC", source);
	}

	private void execute(String sql, Object... values) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(sql, values);
		db.close();
	}

	/**
	 * Returns the first column of every row as a string; no matching rows give an empty list.
	 */
	private ArrayList<String> query(String sql, String... values) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, values);
		ArrayList<String> names = new ArrayList<>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return names;
	}
}
