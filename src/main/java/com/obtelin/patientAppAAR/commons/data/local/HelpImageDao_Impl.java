/*
 * Stores and reads help images as pairs of screen name and screen URL. insertHelpImageList writes
 * a whole list in one transaction through a reused insertion adapter. getHelpImagesList returns a
 * Flowable that reads every row, then reads them again after each change to the HelpImage table.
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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class HelpImageDao_Impl implements HelpImageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HelpImage> __insertionAdapterOfHelpImage;

  public HelpImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHelpImage = new EntityInsertionAdapter<HelpImage>(__db) {
      @Override
      public String createQuery() {
        // A row that conflicts on a unique or primary key is overwritten, so sending the same
        // screen again replaces its URL.
        return "INSERT OR REPLACE INTO `HelpImage` (`screenName`,`screenUrl`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HelpImage value) {
        // Null fields bind SQL NULL; position 1 is screenName and position 2 is screenUrl,
        // matching the column list.
        if (value.getScreenName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getScreenName());
        }
        if (value.getScreenUrl() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getScreenUrl());
        }
      }
    };
  }

  @Override
  public void insertHelpImageList(final List<HelpImage> helpImages) {
    __db.assertNotSuspendingTransaction();
    // If inserting any item throws, endTransaction rolls back the items already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHelpImage.insert(helpImages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<HelpImage>> getHelpImagesList() {
    final String _sql = "SELECT * FROM HelpImage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Emits the full list when subscribed and after each write to HelpImage.
    return RxRoom.createFlowable(__db, false, new String[]{"HelpImage"}, new Callable<List<HelpImage>>() {
      @Override
      public List<HelpImage> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfScreenName = CursorUtil.getColumnIndexOrThrow(_cursor, "screenName");
          final int _cursorIndexOfScreenUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "screenUrl");
          // With an empty table the loop never runs and an empty list is emitted.
          final List<HelpImage> _result = new ArrayList<HelpImage>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HelpImage _item;
            final String _tmpScreenName;
            _tmpScreenName = _cursor.getString(_cursorIndexOfScreenName);
            final String _tmpScreenUrl;
            _tmpScreenUrl = _cursor.getString(_cursorIndexOfScreenUrl);
            _item = new HelpImage(_tmpScreenName,_tmpScreenUrl);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement, shared by every run of the callable, goes back to the pool only when the
        // callable is collected.
        _statement.release();
      }
    });
  }
}
