/*
 * Saves, updates and observes ReportHazard records, each holding an id, an optional image as raw
 * bytes, location and address text, description, problem type, patient id, status, note, mobile
 * and timestamp. Single and list inserts share one adapter that binds all thirteen columns into an
 * INSERT OR REPLACE statement inside a transaction. A separately prepared UPDATE keyed by id
 * changes the status, mobile and note of an existing record. Reads return a Flowable that RxRoom
 * runs again whenever the ReportHazard table changes, so inserts and updates made through this DAO
 * reach subscribers as a fresh full list.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReportHazardDao_Impl implements ReportHazardDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReportHazard> __insertionAdapterOfReportHazard;

  /**
   * One compiled UPDATE statement shared across calls; each acquire must be followed by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReportHazard;

  public ReportHazardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportHazard = new EntityInsertionAdapter<ReportHazard>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders line up, in this column order, with the bind indexes below; a
        // row that conflicts on a primary or unique key is replaced.
        return "INSERT OR REPLACE INTO `ReportHazard` (`id`,`imageBytes`,`latlong`,`latitude`,`address`,`description`,`city`,`problemType`,`patientId`,`status`,`note`,`mobile`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportHazard value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The image is stored as a BLOB through bindBlob, unlike every other column, which is
        // bound as text; a null array stores NULL.
        if (value.getImageBytes() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.getImageBytes());
        }
        if (value.getLatlong() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLatlong());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLatitude());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDescription());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getProblemType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getProblemType());
        }
        if (value.getPatientId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPatientId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getStatus());
        }
        if (value.getNote() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNote());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMobile());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimestamp());
        }
      }
    };
    // The statement is compiled from createQuery on the first acquire and then reused; if the
    // cached copy is already in use, acquire builds a separate one.
    this.__preparedStmtOfUpdateReportHazard = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ReportHazard SET status=?, mobile=?,note=? WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public void insertReportHazard(final ReportHazard reportHazard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportHazard.insert(reportHazard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the same statement for each list element within one transaction, so either the whole list
   * is stored or none of it.
   */
  @Override
  public void insertReportHazardList(final List<ReportHazard> reportHazard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportHazard.insert(reportHazard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets status, mobile and note on the record whose id equals hazardId; null values are written
   * as NULL. A null hazardId binds NULL, and id = NULL matches no row, so nothing changes. The
   * count of changed rows from executeUpdateDelete is discarded, so a missing id is not reported.
   */
  @Override
  public void updateReportHazard(final String status, final String mobile, final String note,
      final String hazardId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReportHazard.acquire();
    // Arguments are bound in placeholder order: status 1, mobile 2, note 3, and id 4 in the WHERE
    // clause.
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    if (mobile == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, mobile);
    }
    _argIndex = 3;
    if (note == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, note);
    }
    _argIndex = 4;
    if (hazardId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, hazardId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally returns the shared statement even when the update throws, so the next
      // acquire can reuse the cached copy.
      __preparedStmtOfUpdateReportHazard.release(_stmt);
    }
  }

  @Override
  public Flowable<List<ReportHazard>> getReportHazardList() {
    final String _sql = "SELECT * FROM ReportHazard";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Each change to ReportHazard, including inserts and updates from this DAO, runs call again
    // and emits the full table; the false argument keeps each run outside a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"ReportHazard"}, new Callable<List<ReportHazard>>() {
      @Override
      public List<ReportHazard> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImageBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "imageBytes");
          final int _cursorIndexOfLatlong = CursorUtil.getColumnIndexOrThrow(_cursor, "latlong");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfProblemType = CursorUtil.getColumnIndexOrThrow(_cursor, "problemType");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // An empty table produces an empty list rather than null, so subscribers always receive
          // a value.
          final List<ReportHazard> _result = new ArrayList<ReportHazard>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ReportHazard _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final byte[] _tmpImageBytes;
            // getBlob returns the stored bytes, or null where the column is NULL.
            _tmpImageBytes = _cursor.getBlob(_cursorIndexOfImageBytes);
            final String _tmpLatlong;
            _tmpLatlong = _cursor.getString(_cursorIndexOfLatlong);
            final String _tmpLatitude;
            _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpProblemType;
            _tmpProblemType = _cursor.getString(_cursorIndexOfProblemType);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final String _tmpMobile;
            _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            final String _tmpTimestamp;
            _tmpTimestamp = _cursor.getString(_cursorIndexOfTimestamp);
            _item = new ReportHazard(_tmpId,_tmpImageBytes,_tmpLatlong,_tmpLatitude,_tmpAddress,_tmpDescription,_tmpCity,_tmpProblemType,_tmpPatientId,_tmpStatus,_tmpNote,_tmpMobile,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every run of call shares the pooled query, so it goes back to the pool only when this
      // Callable is garbage-collected, not after each run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
