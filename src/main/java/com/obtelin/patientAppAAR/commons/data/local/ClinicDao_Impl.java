package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the clinics shown on the map.
 */
@SuppressWarnings("unchecked")
public final class ClinicDao_Impl implements ClinicDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Clinic> __insertionAdapterOfClinic;

  public ClinicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClinic = new EntityInsertionAdapter<Clinic>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Clinic` (`clinicId`,`name`,`doctorId`,`doctorName`,`time`,`address`,`lastVisitedDate`,`latitude`,`longitude`,`isVisitedByUser`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Clinic value) {
        if (value.getClinicId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClinicId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDoctorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDoctorId());
        }
        if (value.getDoctorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDoctorName());
        }
        if (value.getTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTime());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getLastVisitedDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastVisitedDate());
        }
        stmt.bindDouble(8, value.getLatitude());
        stmt.bindDouble(9, value.getLongitude());
        final int _tmp_isVisitedByUser;
        _tmp_isVisitedByUser = value.isVisitedByUser() ? 1 : 0;
        stmt.bindLong(10, _tmp_isVisitedByUser);
      }
    };
  }

  @Override
  public void upsertClinic(final List<Clinic> clinicList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClinic.insert(clinicList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Clinic>> getClinicList() {
    final String _sql = "SELECT * FROM clinic";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"clinic"}, new Callable<List<Clinic>>() {
      @Override
      public List<Clinic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLastVisitedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastVisitedDate");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfIsVisitedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitedByUser");
          final List<Clinic> _result = new ArrayList<Clinic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Clinic _item;
            final String _tmpClinicId;
            _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDoctorId;
            _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            final String _tmpDoctorName;
            _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpLastVisitedDate;
            _tmpLastVisitedDate = _cursor.getString(_cursorIndexOfLastVisitedDate);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final boolean _tmpIsVisitedByUser;
            _tmpIsVisitedByUser = _cursor.getInt(_cursorIndexOfIsVisitedByUser) != 0;
            _item = new Clinic(_tmpClinicId,_tmpName,_tmpDoctorId,_tmpDoctorName,_tmpTime,_tmpAddress,_tmpLastVisitedDate,_tmpLatitude,_tmpLongitude,_tmpIsVisitedByUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Clinic>> getClinicListByUser(final boolean isVisitedByUser) {
    final String _sql = "SELECT * FROM clinic WHERE isVisitedByUser = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final int _tmp = isVisitedByUser ? 1 : 0;
    _statement.bindLong(1, _tmp);
    return RxRoom.createFlowable(__db, false, new String[]{"clinic"}, new Callable<List<Clinic>>() {
      @Override
      public List<Clinic> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLastVisitedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastVisitedDate");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfIsVisitedByUser = CursorUtil.getColumnIndexOrThrow(_cursor, "isVisitedByUser");
          final List<Clinic> _result = new ArrayList<Clinic>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Clinic _item;
            final String _tmpClinicId;
            _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDoctorId;
            _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            final String _tmpDoctorName;
            _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpLastVisitedDate;
            _tmpLastVisitedDate = _cursor.getString(_cursorIndexOfLastVisitedDate);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final boolean _tmpIsVisitedByUser;
            _tmpIsVisitedByUser = _cursor.getInt(_cursorIndexOfIsVisitedByUser) != 0;
            _item = new Clinic(_tmpClinicId,_tmpName,_tmpDoctorId,_tmpDoctorName,_tmpTime,_tmpAddress,_tmpLastVisitedDate,_tmpLatitude,_tmpLongitude,_tmpIsVisitedByUser);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
