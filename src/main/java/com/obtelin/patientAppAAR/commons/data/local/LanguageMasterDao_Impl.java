/*
 * Saves and loads LanguageMaster rows through Room. insertLanguageList writes each row with INSERT
 * OR REPLACE, turning languageList into a single text column via ContentTypeConverters.
 * getLanguageList reads the rows for one languageId and converts that column back.
 * getLanguageList1 reads only ids and names, for every row. Both queries run synchronously on the
 * calling thread and release their pooled query when done.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LanguageMasterDao_Impl implements LanguageMasterDao {
  private final RoomDatabase __db;

  /**
   * Its statement takes three placeholders (id, name and the converted list), and null values are
   * bound as SQL NULL.
   */
  private final EntityInsertionAdapter<LanguageMaster> __insertionAdapterOfLanguageMaster;

  public LanguageMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguageMaster = new EntityInsertionAdapter<LanguageMaster>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `LanguageMaster` (`languageId`,`languageName`,`languageList`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LanguageMaster value) {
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
        // The list becomes one string; when the converter returns null, column 3 is stored as
        // NULL.
        _tmp = ContentTypeConverters.LanguageDtoListToString(value.getLanguageList());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
      }
    };
  }

  @Override
  public void insertLanguageList(final List<LanguageMaster> languageMasters) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is one transaction, so a failure on any item rolls all of them back; a row
      // that conflicts on a key is replaced.
      __insertionAdapterOfLanguageMaster.insert(languageMasters);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LanguageMaster> getLanguageList(final String languageId) {
    final String _sql = "SELECT * FROM LanguageMaster where languageId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and since languageId = NULL is never true in SQL, the result is then
    // an empty list.
    if (languageId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, languageId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread and blocks it until the cursor is returned.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfLanguageList = CursorUtil.getColumnIndexOrThrow(_cursor, "languageList");
      final List<LanguageMaster> _result = new ArrayList<LanguageMaster>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageMaster _item;
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        final String _tmpLanguageName;
        _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        final List<LanguageDto> _tmpLanguageList;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLanguageList);
        // The stored string is turned back into a list of LanguageDto by the counterpart of the
        // converter used in bind.
        _tmpLanguageList = ContentTypeConverters.fromStringToLanguageDtoList(_tmp);
        _item = new LanguageMaster(_tmpLanguageId,_tmpLanguageName,_tmpLanguageList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are freed in finally, so a failure while mapping does not leak
      // them.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LanguageMaster> getLanguageList1() {
    // Only two columns are selected, so no list conversion is done, and looking up languageList on
    // this cursor would throw.
    final String _sql = "SELECT languageId,languageName FROM LanguageMaster";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final List<LanguageMaster> _result = new ArrayList<LanguageMaster>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LanguageMaster _item;
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        final String _tmpLanguageName;
        _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        // Every item from this query has a null languageList, even when the row stores one.
        final List<LanguageDto> _tmpLanguageList = null;
        _item = new LanguageMaster(_tmpLanguageId,_tmpLanguageName,_tmpLanguageList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
