/*
 * Persists RelationShipMaster rows, each holding a language id and name with a list of relation
 * views stored as one text column, and exposes them as RxJava Flowables. Inserts bind each entity
 * through a reusable adapter inside a single transaction. Both reads wrap their query in a
 * Callable that RxRoom runs on subscribe and again whenever Room reports a change to the
 * RelationShipMaster table. Subscribers therefore see fresh results after later inserts.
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

public final class RelationShipMasterDao_Impl implements RelationShipMasterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RelationShipMaster> __insertionAdapterOfRelationShipMaster;

  public RelationShipMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelationShipMaster = new EntityInsertionAdapter<RelationShipMaster>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a primary or unique key is overwritten rather than rejected.
        return "INSERT OR REPLACE INTO `RelationShipMaster` (`languageId`,`languageName`,`relationViewList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RelationShipMaster value) {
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
        // The relation view list is stored as a single string from ContentTypeConverters; a null
        // result binds NULL.
        final String _tmp = ContentTypeConverters.RelationViewDtoListToString(value.getRelationViewList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insertRelationShipList(final List<RelationShipMaster> relationShipMasterList) {
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction: if any row fails, nothing from this call is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRelationShipMaster.insert(relationShipMasterList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<RelationShipMaster>> getRelationShipList() {
    final String _sql = "SELECT * FROM RelationShipMaster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument runs each query outside a transaction; the table name array tells the
    // invalidation tracker which table's changes trigger a new query.
    return RxRoom.createFlowable(__db, false, new String[]{"RelationShipMaster"}, new Callable<List<RelationShipMaster>>() {
      @Override
      public List<RelationShipMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfRelationViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "relationViewList");
          // An empty table yields an empty list, which is still emitted.
          final List<RelationShipMaster> _result = new ArrayList<RelationShipMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RelationShipMaster _item;
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<RelationViewDto> _tmpRelationViewList;
            _tmpRelationViewList = ContentTypeConverters.fromStringToRelationViewDtoList(_cursor.getString(_cursorIndexOfRelationViewList));
            _item = new RelationShipMaster(_tmpLanguageId,_tmpLanguageName,_tmpRelationViewList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every run of call reuses the same pooled query, so it is released only when the Callable
      // itself is garbage-collected. Releasing it in call's finally would hand it back to the pool
      // while the Flowable still needs it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<RelationShipMaster> getRelationShipList1(final String language) {
    // Matches the argument against languageId; only the first matching row is mapped, and any
    // further rows are ignored.
    final String _sql = "SELECT * FROM RelationShipMaster where languageId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and languageId = NULL matches no row, so call then returns null.
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"RelationShipMaster"}, new Callable<RelationShipMaster>() {
      @Override
      public RelationShipMaster call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfRelationViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "relationViewList");
          final RelationShipMaster _result;
          if(_cursor.moveToFirst()) {
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<RelationViewDto> _tmpRelationViewList;
            _tmpRelationViewList = ContentTypeConverters.fromStringToRelationViewDtoList(_cursor.getString(_cursorIndexOfRelationViewList));
            _result = new RelationShipMaster(_tmpLanguageId,_tmpLanguageName,_tmpRelationViewList);
          } else {
            // With no matching row, call returns null; RxRoom runs the callable through a Maybe,
            // so that run emits nothing instead of signalling an error.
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
