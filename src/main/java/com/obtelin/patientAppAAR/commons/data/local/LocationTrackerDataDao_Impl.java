/*
 * Keeps location samples in the LocationTrackerData table through Room. Single samples or lists
 * are written with INSERT OR REPLACE, and all five values are stored as text, including latitude,
 * longitude and timestamp. getLocationTrackerList reads every row back, and deleteAllLocationData
 * empties the table through a shared prepared statement. Each write runs in its own transaction,
 * and the read releases its pooled query when finished.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LocationTrackerDataDao_Impl implements LocationTrackerDataDao {
  private final RoomDatabase __db;

  /**
   * Shared by the single and list inserts; a row that conflicts on a key is replaced rather than
   * rejected.
   */
  private final EntityInsertionAdapter<LocationTrackerData> __insertionAdapterOfLocationTrackerData;

  /**
   * Reused across deleteAllLocationData calls; acquire takes the cached statement and release
   * returns it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLocationData;

  public LocationTrackerDataDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocationTrackerData = new EntityInsertionAdapter<LocationTrackerData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LocationTrackerData` (`patId`,`address`,`latitude`,`longitude`,`timestamp`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocationTrackerData value) {
        // Each of the five fields is a nullable string that is bound as NULL when missing;
        // coordinates are neither parsed nor checked here.
        if (value.getPatId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPatId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLongitude());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTimestamp());
        }
      }
    };
    this.__preparedStmtOfDeleteAllLocationData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed whatever its patId.
        final String _query = "DELETE  FROM LocationTrackerData";
        return _query;
      }
    };
  }

  @Override
  public void insertLocationTrackerData(final LocationTrackerData locationTrackerData) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Wrapped in a transaction, so the write commits only if insert returns without throwing.
      __insertionAdapterOfLocationTrackerData.insert(locationTrackerData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLocationTrackerListData(final List<LocationTrackerData> locationTrackerList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is one transaction; an exception on any item rolls back every item of that
      // call.
      __insertionAdapterOfLocationTrackerData.insert(locationTrackerList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLocationData() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLocationData.acquire();
    __db.beginTransaction();
    try {
      // The delete commits only when executeUpdateDelete succeeds, and the statement is released
      // after endTransaction on both paths.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLocationData.release(_stmt);
    }
  }

  @Override
  public List<LocationTrackerData> getLocationTrackerList() {
    final String _sql = "SELECT * FROM LocationTrackerData";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // A synchronous query on the calling thread with no filter, so every stored sample is
    // returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPatId = CursorUtil.getColumnIndexOrThrow(_cursor, "patId");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      // The list is sized by the row count, so an empty table yields an empty list.
      final List<LocationTrackerData> _result = new ArrayList<LocationTrackerData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocationTrackerData _item;
        final String _tmpPatId;
        _tmpPatId = _cursor.getString(_cursorIndexOfPatId);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        final String _tmpLatitude;
        _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final String _tmpLongitude;
        _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpTimestamp;
        _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
        _item = new LocationTrackerData(_tmpPatId,_tmpAddress,_tmpLatitude,_tmpLongitude,_tmpTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Freed in finally, so a mapping failure does not leak the cursor or the pooled query.
      _cursor.close();
      _statement.release();
    }
  }
}
