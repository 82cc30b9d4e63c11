/*
 * Stores DocumentMaster rows in a Room-managed SQLite table and reads them back as reactive
 * streams. Writes go through one insertion adapter that binds the two string columns directly and
 * turns the document view list into one string through ContentTypeConverters; reads reverse that
 * conversion row by row. Each reader returns a Flowable that reruns its query whenever the
 * DocumentMaster table changes, so rows inserted through insertDocumentList reach open
 * subscribers.
 */
package com.obtelin.patientApp.commons.data.local;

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

public final class DocumentMasterDao_Impl implements DocumentMasterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DocumentMaster> __insertionAdapterOfDocumentMaster;

  public DocumentMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused for every insert, binding one entity per row.
    this.__insertionAdapterOfDocumentMaster = new EntityInsertionAdapter<DocumentMaster>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row whose key clashes with a stored one replace it instead of
        // failing, so the later values win.
        return "INSERT OR REPLACE INTO `DocumentMaster` (`languageId`,`languageName`,`docTypeViewList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DocumentMaster value) {
        // Placeholders are 1-based and follow the column order in the INSERT; a null string must
        // go through bindNull.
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
        // The list is kept in one text column, and fromStringToDocumentViewDtoList reads it back,
        // so both conversions must stay in step.
        final String _tmp = ContentTypeConverters.DocumentViewDtoListToString(value.getDocTypeViewList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insertDocumentList(List<DocumentMaster> documentMasters) {
    // The whole list goes in under one transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDocumentMaster.insert(documentMasters);
      // Reached only if every row was inserted; if any insert throws, endTransaction rolls back
      // the entire list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<DocumentMaster>> getDocumentList() {
    final String _sql = "SELECT * FROM DocumentMaster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on subscription and again each time the DocumentMaster table is
    // invalidated, emitting the whole table every time.
    return RxRoom.createFlowable(__db, false, new String[]{"DocumentMaster"}, new Callable<List<DocumentMaster>>() {
      @Override
      public List<DocumentMaster> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfDocTypeViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "docTypeViewList");
          // Presized from the row count of this run.
          final List<DocumentMaster> _result = new ArrayList<DocumentMaster>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DocumentMaster _item;
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<DocumentViewDto> _tmpDocTypeViewList;
            _tmpDocTypeViewList = ContentTypeConverters.fromStringToDocumentViewDtoList(_cursor.getString(_cursorIndexOfDocTypeViewList));
            _item = new DocumentMaster(_tmpLanguageId,_tmpLanguageName,_tmpDocTypeViewList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is collected, because the Flowable
        // may rerun it many times.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<DocumentMaster> getDocumentList1(String language) {
    final String _sql = "SELECT * FROM DocumentMaster where languageId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null language is bound as NULL, and languageId = NULL is never true in SQL, so no row is
    // found.
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"DocumentMaster"}, new Callable<DocumentMaster>() {
      @Override
      public DocumentMaster call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
          final int _cursorIndexOfDocTypeViewList = CursorUtil.getColumnIndexOrThrow(_cursor, "docTypeViewList");
          final DocumentMaster _result;
          // Only the first matching row is used; with none, the result is null and the Flowable
          // emits nothing for that run.
          if(_cursor.moveToFirst()) {
            final String _tmpLanguageId;
            _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
            final String _tmpLanguageName;
            _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
            final List<DocumentViewDto> _tmpDocTypeViewList;
            _tmpDocTypeViewList = ContentTypeConverters.fromStringToDocumentViewDtoList(_cursor.getString(_cursorIndexOfDocTypeViewList));
            _result = new DocumentMaster(_tmpLanguageId,_tmpLanguageName,_tmpDocTypeViewList);
          } else {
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
