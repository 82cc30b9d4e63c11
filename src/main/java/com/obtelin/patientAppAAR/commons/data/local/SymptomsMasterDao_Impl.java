/*
 * Stores and reads SymptomsMaster rows in a Room database. Writes go through one insertion adapter
 * that runs the whole list in a single transaction and replaces conflicting rows. The symptom view
 * list is kept in one text column: ContentTypeConverters flattens it to a string on write and
 * rebuilds the list on read. Both read methods return RxJava Flowables that rerun their query when
 * the SymptomsMaster table changes, each reusing one prepared query that is released when its
 * callable is finalized.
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
public final class SymptomsMasterDao_Impl implements SymptomsMasterDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert call, so the insert SQL is prepared
   * from one place.
   */
  private final EntityInsertionAdapter<SymptomsMaster> __insertionAdapterOfSymptomsMaster;

  public SymptomsMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSymptomsMaster = new EntityInsertionAdapter<SymptomsMaster>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key be deleted and rewritten
        // instead of failing the insert.
        return "INSERT OR REPLACE INTO `SymptomsMaster` (`languageId`,`languageName`,`symptomViewList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SymptomsMaster value) {
        // Bind positions are 1-based and must match the column order in the query above:
        // languageId, languageName, then symptomViewList.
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
        final String _tmp;
        // The list is stored as one string; if the converter returns null, the column gets SQL
        // NULL.
        _tmp = ContentTypeConverters.SymptomsViewDtoListToString(value.getSymptomViewList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insertSymptomsList(List<SymptomsMaster> SymptomsList) {
    __db.assertNotSuspendingTransaction();
    // All rows of the list share one transaction. If an insert throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls back every row of the call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSymptomsMaster.insert(SymptomsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<SymptomsMaster>> getSymptomsList() {
    final String _sql = "SELECT * FROM SymptomsMaster";
    // The zero means the query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells RxRoom which table's changes rerun the callable, so each write to
    // SymptomsMaster makes the Flowable emit a fresh list.
    return RxRoom.createFlowable(__db, false, new String[]{"SymptomsMaster"}, new Callable<List<SymptomsMaster>>() {
      @Override
      public List<SymptomsMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfSymptomViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "symptomViewList");
          // Sized from the row count. An empty table gives an empty list, not null.
          final List<SymptomsMaster> _result = new ArrayList<SymptomsMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SymptomsMaster _item;
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<SymptomsViewDto> _tmpSymptomViewList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSymptomViewList);
            // Turns the stored text back into the list, mirroring the conversion used in bind.
            _tmpSymptomViewList = ContentTypeConverters.fromStringToSymptomsViewDtoList(_tmp);
            _item = new SymptomsMaster(_tmpLanguageId,_tmpLanguageName,_tmpSymptomViewList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is kept for the Flowable's whole life, because every rerun queries it again.
      // It is returned to Room's pool only when this callable is garbage collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<SymptomsMaster> getSymptomsList1(String languageId) {
    final String _sql = "SELECT * FROM SymptomsMaster where languageId =?";
    // Reserves one bind slot for the languageId placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null languageId binds SQL NULL. In SQL, "languageId = NULL" is never true, so that call
    // matches no row.
    if (languageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"SymptomsMaster"}, new Callable<SymptomsMaster>() {
      @Override
      public SymptomsMaster call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfSymptomViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "symptomViewList");
          final SymptomsMaster _result;
          // Only the first matching row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<SymptomsViewDto> _tmpSymptomViewList;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfSymptomViewList);
            _tmpSymptomViewList = ContentTypeConverters.fromStringToSymptomsViewDtoList(_tmp);
            _result = new SymptomsMaster(_tmpLanguageId,_tmpLanguageName,_tmpSymptomViewList);
          } else {
            // No matching row leaves the result null instead of an empty SymptomsMaster.
            _result = null;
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
