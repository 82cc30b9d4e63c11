/*
 * Stores and reads PrivacyMaster rows in a Room SQLite database, one row per language with two
 * link columns and a list of privacy items packed into one text column. Writes go through a single
 * insertion adapter built in the constructor, which binds each entity's fields to an INSERT OR
 * REPLACE statement inside a transaction. Reads run blocking queries and map each cursor row back
 * into a PrivacyMaster by column name. Both read methods close the cursor and release the pooled
 * query in a finally block.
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

public final class PrivacyMasterDao_Impl implements PrivacyMasterDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO and reused for every insert; it compiles the statement from createQuery and
   * fills it through bind for each entity.
   */
  private final EntityInsertionAdapter<PrivacyMaster> __insertionAdapterOfPrivacyMaster;

  public PrivacyMasterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrivacyMaster = new EntityInsertionAdapter<PrivacyMaster>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on a primary or unique key
        // overwrites it instead of failing, so inserting the same data again refreshes it.
        return "INSERT OR REPLACE INTO `PrivacyMaster` (`languageId`,`languageName`,`privacyLink`,`termsAndConditionsLink`,`privacyItemList`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrivacyMaster value) {
        // Each column gets NULL when its getter returns null, because bindString does not accept a
        // null value.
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
        if (value.getPrivacyLink() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPrivacyLink());
        }
        if (value.getTermsAndConditionsLink() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTermsAndConditionsLink());
        }
        // ContentTypeConverters turns the item list into one string; if the converter returns
        // null, the fifth column is stored as NULL.
        final String _tmp = ContentTypeConverters.PrivacyItemListToString(value.getPrivacyItemList());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
      }
    };
  }

  @Override
  public void insertPrivacyMasterList(final List<PrivacyMaster> privacyMasterList) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list shares one transaction, so the batch is all-or-nothing: if any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row from this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrivacyMaster.insert(privacyMasterList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PrivacyMaster> getAllPrivacyMasterList() {
    final String _sql = "SELECT * FROM PrivacyMaster";
    // The query object comes from Room's shared pool with zero bind arguments and must be released
    // in the finally block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name because SELECT * returns columns in table order; a
      // missing column throws here rather than reading the wrong field.
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfPrivacyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyLink");
      final int _cursorIndexOfTermsAndConditionsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditionsLink");
      final int _cursorIndexOfPrivacyItemList = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyItemList");
      // Sized from the row count; an empty table gives an empty list, not null.
      final List<PrivacyMaster> _result = new ArrayList<PrivacyMaster>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrivacyMaster _item;
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        final String _tmpLanguageName;
        _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        final String _tmpPrivacyLink;
        _tmpPrivacyLink = _cursor.getString(_cursorIndexOfPrivacyLink);
        final String _tmpTermsAndConditionsLink;
        _tmpTermsAndConditionsLink = _cursor.getString(_cursorIndexOfTermsAndConditionsLink);
        final List<PrivacyItem> _tmpPrivacyItemList;
        // The stored text is parsed back into a list by the converter that mirrors the one used in
        // bind.
        _tmpPrivacyItemList = ContentTypeConverters.fromStringToPrivacyItemList(_cursor.getString(_cursorIndexOfPrivacyItemList));
        _item = new PrivacyMaster(_tmpLanguageId,_tmpLanguageName,_tmpPrivacyLink,_tmpTermsAndConditionsLink,_tmpPrivacyItemList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose languageName equals the argument, or null when none matches; any
   * further matches are ignored because only moveToFirst is used. Passing null binds NULL, and
   * languageName = NULL is never true in SQL, so the result is then null.
   */
  @Override
  public PrivacyMaster getDataBasedOnLanguage(final String language) {
    final String _sql = "SELECT * FROM PrivacyMaster WHERE languageName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (language == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, language);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "languageName");
      final int _cursorIndexOfPrivacyLink = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyLink");
      final int _cursorIndexOfTermsAndConditionsLink = CursorUtil.getColumnIndexOrThrow(_cursor, "termsAndConditionsLink");
      final int _cursorIndexOfPrivacyItemList = CursorUtil.getColumnIndexOrThrow(_cursor, "privacyItemList");
      final PrivacyMaster _result;
      if(_cursor.moveToFirst()) {
        final String _tmpLanguageId;
        _tmpLanguageId = _cursor.getString(_cursorIndexOfLanguageId);
        final String _tmpLanguageName;
        _tmpLanguageName = _cursor.getString(_cursorIndexOfLanguageName);
        final String _tmpPrivacyLink;
        _tmpPrivacyLink = _cursor.getString(_cursorIndexOfPrivacyLink);
        final String _tmpTermsAndConditionsLink;
        _tmpTermsAndConditionsLink = _cursor.getString(_cursorIndexOfTermsAndConditionsLink);
        final List<PrivacyItem> _tmpPrivacyItemList;
        _tmpPrivacyItemList = ContentTypeConverters.fromStringToPrivacyItemList(_cursor.getString(_cursorIndexOfPrivacyItemList));
        _result = new PrivacyMaster(_tmpLanguageId,_tmpLanguageName,_tmpPrivacyLink,_tmpTermsAndConditionsLink,_tmpPrivacyItemList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
