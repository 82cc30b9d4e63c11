package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the vitals master lists, one row per language.
 */
@SuppressWarnings("unchecked")
public final class VitalsMasterDao_Impl implements VitalsMasterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VitalsMaster> __insertionAdapterOfVitalsMaster;

  public VitalsMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVitalsMaster = new EntityInsertionAdapter<VitalsMaster>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VitalsMaster` (`languageId`,`languageName`,`vitalViewList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VitalsMaster value) {
        if (value.getLanguageId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLanguageId());
        }
        if (value.getLanguageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageName());
        }
        final String _tmp_vitalViewList;
        _tmp_vitalViewList = ContentTypeConverters.VitalViewDtoListToString(value.getVitalViewList());
        if (_tmp_vitalViewList == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_vitalViewList);
        }
      }
    };
  }

  @Override
  public Flowable<List<VitalsMaster>> getVitalsList() {
    final String _sql = "SELECT * FROM VitalsMaster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"VitalsMaster"}, new Callable<List<VitalsMaster>>() {
      @Override
      public List<VitalsMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfVitalViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "vitalViewList");
          final List<VitalsMaster> _result = new ArrayList<VitalsMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VitalsMaster _item;
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<VitalViewDto> _tmpVitalViewList;
            _tmpVitalViewList = ContentTypeConverters.fromStringToVitalViewDtoList(_cursor.getString(_cursorIndexOfVitalViewList));
            _item = new VitalsMaster(_tmpLanguageId,_tmpLanguageName,_tmpVitalViewList);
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
  public void insertVitalsList(final List<VitalsMaster> vitalsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVitalsMaster.insert(vitalsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
