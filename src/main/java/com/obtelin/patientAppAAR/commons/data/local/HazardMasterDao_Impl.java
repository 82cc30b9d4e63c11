/*
 * Saves and reads HazardMaster rows, each holding a language id, a language name and a list of
 * hazard views kept as one text column through ContentTypeConverters. Inserts go through a shared
 * adapter inside one transaction. The two reads return Flowables that query again whenever the
 * HazardMaster table changes: one returns every row, the other only the first row whose languageId
 * equals the given value.
 */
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

@SuppressWarnings("unchecked")
public final class HazardMasterDao_Impl implements HazardMasterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HazardMaster> __insertionAdapterOfHazardMaster;

  public HazardMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHazardMaster = new EntityInsertionAdapter<HazardMaster>(__db) {
      @Override
      public String createQuery() {
        // Rows that clash on a unique or primary key are replaced rather than rejected, so loading
        // a language again overwrites its earlier list.
        return "INSERT OR REPLACE INTO `HazardMaster` (`languageId`,`languageName`,`hazardViewList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HazardMaster value) {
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
        // The hazard view list is flattened to text; a null result from the converter binds NULL
        // into column 3.
        final String _tmp = ContentTypeConverters.HazardViewDtoListToString(value.getHazardViewList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insertHazzardList(final List<HazardMaster> hazzardMaster) {
    __db.assertNotSuspendingTransaction();
    // All rows are written in one transaction, so a failure partway rolls back every row of the
    // list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHazardMaster.insert(hazzardMaster);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<HazardMaster>> getHazardList() {
    final String _sql = "SELECT * FROM HazardMaster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Re-runs this callable and emits a new list each time the HazardMaster table changes, for
    // example through insertHazzardList.
    return RxRoom.createFlowable(__db, false, new String[]{"HazardMaster"}, new Callable<List<HazardMaster>>() {
      @Override
      public List<HazardMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfHazardViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardViewList");
          final List<HazardMaster> _result = new ArrayList<HazardMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HazardMaster _item;
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<HazardViewDto> _tmpHazardViewList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHazardViewList);
            // Converts the stored text back into the list; the converter decides what a NULL
            // column yields.
            _tmpHazardViewList = ContentTypeConverters.fromStringToHazardViewDtoList(_tmp);
            _item = new HazardMaster(_tmpLanguageId,_tmpLanguageName,_tmpHazardViewList);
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
  public Flowable<HazardMaster> getHazardList1(String languageId) {
    // The single placeholder is bound once here, so every re-run of the Flowable uses the
    // languageId given in this call.
    final String _sql = "SELECT * FROM HazardMaster where languageId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null languageId binds NULL, and because "= NULL" matches nothing in SQL, the query then
    // finds no row.
    if (languageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"HazardMaster"}, new Callable<HazardMaster>() {
      @Override
      public HazardMaster call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfHazardViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "hazardViewList");
          final HazardMaster _result;
          // Only the first matching row is read; any further rows with the same languageId are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<HazardViewDto> _tmpHazardViewList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfHazardViewList);
            _tmpHazardViewList = ContentTypeConverters.fromStringToHazardViewDtoList(_tmp);
            _result = new HazardMaster(_tmpLanguageId,_tmpLanguageName,_tmpHazardViewList);
          } else {
            // With no match the callable returns null, which RxRoom treats as nothing to emit, so
            // subscribers see no value until a matching row appears.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the statement, and with it the bound languageId, once the callable is
        // collected.
        _statement.release();
      }
    });
  }
}
