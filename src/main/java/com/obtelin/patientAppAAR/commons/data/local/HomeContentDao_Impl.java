/*
 * Stores and reads home-feed content rows in the HomeContent table through Room. Rows are written
 * whole by an INSERT OR REPLACE adapter or by an UPDATE OR REPLACE adapter keyed on contentId. A
 * shared prepared statement changes only a row's answer fields. getContentList reads rows back as
 * a Flowable filtered by hasSeen. Both adapters flatten a HomeContent into the same sixteen
 * columns: booleans are stored as 1 or 0, and the nested Question is spread over the last four
 * columns. The reader rebuilds objects from that same layout, and each write runs inside its own
 * transaction on the shared database handle.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class HomeContentDao_Impl implements HomeContentDao {
  /**
   * Database handle used by every adapter, statement and query here; all transactions begin and
   * end on it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insertContents call.
   */
  private final EntityInsertionAdapter<HomeContent> __insertionAdapterOfHomeContent;

  /**
   * Used by updateContents to rewrite whole rows matched by their contentId.
   */
  private final EntityDeletionOrUpdateAdapter<HomeContent> __updateAdapterOfHomeContent;

  /**
   * Reused across updateAsAnswers calls; acquire hands out the cached compiled statement and
   * release returns it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateAsAnswers;

  public HomeContentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder order in createQuery must match the indexes used in bind: 1 to 12 are the
    // HomeContent fields and 13 to 16 are the Question fields.
    this.__insertionAdapterOfHomeContent = new EntityInsertionAdapter<HomeContent>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HomeContent` (`contentId`,`contentType`,`contentMediaUrl`,`contentText`,`contentWebUrl`,`contentLikesCount`,`contentCommentsCount`,`contentSharesCount`,`hasSeen`,`hasAnswered`,`answered`,`hasQuestion`,`questionId`,`question`,`questionType`,`answer`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeContent value) {
        // Each nullable string is bound as SQL NULL rather than passed to bindString; the same
        // pattern repeats for every text column below.
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContentId());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContentType());
        }
        if (value.getContentMediaUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContentMediaUrl());
        }
        if (value.getContentText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContentText());
        }
        if (value.getContentWebUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentWebUrl());
        }
        // Counts are bound directly as integers, with no null branch.
        stmt.bindLong(6, value.getContentLikesCount());
        stmt.bindLong(7, value.getContentCommentsCount());
        stmt.bindLong(8, value.getContentSharesCount());
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0, so a seen item
        // writes hasSeen = 1.
        _tmp = value.getHasSeen() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasAnswered() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getAnswered() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswered());
        }
        final int _tmp_2;
        _tmp_2 = value.getHasQuestion() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // The nested Question has no table of its own; its fields fill columns 13 to 16 of the
        // same row.
        final Question _tmpQuestion = value.getQuestion();
        if (_tmpQuestion != null) {
          if (_tmpQuestion.getQuestionId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpQuestion.getQuestionId());
          }
          if (_tmpQuestion.getQuestion() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpQuestion.getQuestion());
          }
          if (_tmpQuestion.getQuestionType() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpQuestion.getQuestionType());
          }
          final String _tmp_3;
          // ContentTypeConverters turns the answer list into one string, and a null result is
          // stored as NULL.
          _tmp_3 = ContentTypeConverters.arrayListToString(_tmpQuestion.getAnswer());
          if (_tmp_3 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_3);
          }
        } else {
          // Without a Question, all four question columns are NULL, which the reader turns back
          // into a null Question.
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }
    };
    // Sets every column including contentId, then matches the row through the 17th placeholder;
    // with OR REPLACE, a constraint conflict during the update replaces the conflicting row
    // instead of failing.
    this.__updateAdapterOfHomeContent = new EntityDeletionOrUpdateAdapter<HomeContent>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `HomeContent` SET `contentId` = ?,`contentType` = ?,`contentMediaUrl` = ?,`contentText` = ?,`contentWebUrl` = ?,`contentLikesCount` = ?,`contentCommentsCount` = ?,`contentSharesCount` = ?,`hasSeen` = ?,`hasAnswered` = ?,`answered` = ?,`hasQuestion` = ?,`questionId` = ?,`question` = ?,`questionType` = ?,`answer` = ? WHERE `contentId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeContent value) {
        if (value.getContentId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getContentId());
        }
        if (value.getContentType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContentType());
        }
        if (value.getContentMediaUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContentMediaUrl());
        }
        if (value.getContentText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContentText());
        }
        if (value.getContentWebUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContentWebUrl());
        }
        stmt.bindLong(6, value.getContentLikesCount());
        stmt.bindLong(7, value.getContentCommentsCount());
        stmt.bindLong(8, value.getContentSharesCount());
        final int _tmp;
        _tmp = value.getHasSeen() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getHasAnswered() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        if (value.getAnswered() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAnswered());
        }
        final int _tmp_2;
        _tmp_2 = value.getHasQuestion() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final Question _tmpQuestion = value.getQuestion();
        if (_tmpQuestion != null) {
          if (_tmpQuestion.getQuestionId() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpQuestion.getQuestionId());
          }
          if (_tmpQuestion.getQuestion() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpQuestion.getQuestion());
          }
          if (_tmpQuestion.getQuestionType() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpQuestion.getQuestionType());
          }
          final String _tmp_3;
          _tmp_3 = ContentTypeConverters.arrayListToString(_tmpQuestion.getAnswer());
          if (_tmp_3 == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmp_3);
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // Placeholder 17 is the WHERE key, bound from the same contentId as placeholder 1, so an
        // update keeps the row's id. A null id binds NULL, which matches no row, since contentId =
        // NULL is never true in SQL.
        if (value.getContentId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getContentId());
        }
      }
    };
    // Changes only the answer state of one item; updateAsAnswers binds the values in the order
    // hasAnswered, answered, contentId.
    this.__preparedStmtOfUpdateAsAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE homecontent SET hasAnswered =?, answered =? where contentId =?";
        return _query;
      }
    };
  }

  @Override
  public Flowable<List<HomeContent>> getContentList(final boolean hasSeen) {
    // The single placeholder is filled with 1 or 0 from hasSeen, so getContentList(true) returns
    // only rows stored with hasSeen = 1.
    final String _sql = "SELECT * FROM homecontent where hasSeen =?";
    // The pooled query is not released after one run, because the Flowable re-executes it; it is
    // released in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = hasSeen ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The Flowable observes the homecontent table, reruns call after each change and emits a fresh
    // list; the false argument means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"homecontent"}, new Callable<List<HomeContent>>() {
      @Override
      public List<HomeContent> call() throws Exception {
        // Each run opens a new cursor and closes it in finally, so a failure while mapping still
        // frees it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per run; a missing column throws instead of reading
          // the wrong one.
          final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
          final int _cursorIndexOfContentType = CursorUtil.getColumnIndexOrThrow(_cursor, "contentType");
          final int _cursorIndexOfContentMediaUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentMediaUrl");
          final int _cursorIndexOfContentText = CursorUtil.getColumnIndexOrThrow(_cursor, "contentText");
          final int _cursorIndexOfContentWebUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "contentWebUrl");
          final int _cursorIndexOfContentLikesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLikesCount");
          final int _cursorIndexOfContentCommentsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentCommentsCount");
          final int _cursorIndexOfContentSharesCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contentSharesCount");
          final int _cursorIndexOfHasSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "hasSeen");
          final int _cursorIndexOfHasAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "hasAnswered");
          final int _cursorIndexOfAnswered = CursorUtil.getColumnIndexOrThrow(_cursor, "answered");
          final int _cursorIndexOfHasQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "hasQuestion");
          final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
          final int _cursorIndexOfQuestion = CursorUtil.getColumnIndexOrThrow(_cursor, "question");
          final int _cursorIndexOfQuestionType = CursorUtil.getColumnIndexOrThrow(_cursor, "questionType");
          final int _cursorIndexOfAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "answer");
          // The list is sized from the row count; when no rows match, the result is an empty list,
          // not null.
          final List<HomeContent> _result = new ArrayList<HomeContent>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final HomeContent _item;
            final String _tmpContentId;
            _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
            final String _tmpContentType;
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
            final String _tmpContentMediaUrl;
            _tmpContentMediaUrl = _cursor.getString(_cursorIndexOfContentMediaUrl);
            final String _tmpContentText;
            _tmpContentText = _cursor.getString(_cursorIndexOfContentText);
            final String _tmpContentWebUrl;
            _tmpContentWebUrl = _cursor.getString(_cursorIndexOfContentWebUrl);
            final int _tmpContentLikesCount;
            _tmpContentLikesCount = _cursor.getInt(_cursorIndexOfContentLikesCount);
            final int _tmpContentCommentsCount;
            _tmpContentCommentsCount = _cursor.getInt(_cursorIndexOfContentCommentsCount);
            final int _tmpContentSharesCount;
            _tmpContentSharesCount = _cursor.getInt(_cursorIndexOfContentSharesCount);
            final boolean _tmpHasSeen;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasSeen);
            // Any nonzero integer reads back as true, which reverses the 1/0 binding in the
            // adapters.
            _tmpHasSeen = _tmp != 0;
            final boolean _tmpHasAnswered;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfHasAnswered);
            _tmpHasAnswered = _tmp_1 != 0;
            final String _tmpAnswered;
            _tmpAnswered = _cursor.getString(_cursorIndexOfAnswered);
            final boolean _tmpHasQuestion;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfHasQuestion);
            _tmpHasQuestion = _tmp_2 != 0;
            final Question _tmpQuestion;
            // A Question is built only if at least one of its four columns holds a value, so a
            // stored Question whose four values are all NULL comes back as null.
            if ((((_cursor.isNull(_cursorIndexOfQuestionId)) && (_cursor.isNull(_cursorIndexOfQuestion))) && (_cursor.isNull(_cursorIndexOfQuestionType))) && (_cursor.isNull(_cursorIndexOfAnswer))) {
              _tmpQuestion = null;
            } else {
              final String _tmpQuestionId;
              _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
              final String _tmpQuestion_1;
              _tmpQuestion_1 = _cursor.getString(_cursorIndexOfQuestion);
              final String _tmpQuestionType;
              _tmpQuestionType = _cursor.getString(_cursorIndexOfQuestionType);
              final ArrayList<String> _tmpAnswer;
              final String _tmp_3;
              _tmp_3 = _cursor.getString(_cursorIndexOfAnswer);
              // The answer string is turned back into an ArrayList by the counterpart of the
              // converter used when binding.
              _tmpAnswer = ContentTypeConverters.fromStringToArrayList(_tmp_3);
              _tmpQuestion = new Question(_tmpQuestionId,_tmpQuestion_1,_tmpQuestionType,_tmpAnswer);
            }
            _item = new HomeContent(_tmpContentId,_tmpContentType,_tmpContentMediaUrl,_tmpContentText,_tmpContentWebUrl,_tmpContentLikesCount,_tmpContentCommentsCount,_tmpContentSharesCount,_tmpHasSeen,_tmpHasAnswered,_tmpAnswered,_tmpHasQuestion,_tmpQuestion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query goes back to Room only when this callable is garbage collected, because
      // every rerun needs it while the Flowable lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertContents(final List<HomeContent> list) {
    // Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items are written in one transaction. If any insert throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back the whole list. A row that conflicts on a key is
      // replaced rather than rejected.
      __insertionAdapterOfHomeContent.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Sets hasAnswered and answered on the row whose contentId matches, leaving its other columns as
   * they were.
   */
  @Override
  public void updateAsAnswers(final boolean hasAnswered, final String answered,
      final String contentId) {
    __db.assertNotSuspendingTransaction();
    // Values are bound before the transaction starts, and the statement must be given back through
    // release on every path.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAsAnswers.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = hasAnswered ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // Parameters 2 and 3 may be null and are then bound as NULL; a null contentId updates no rows.
    if (answered == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, answered);
    }
    _argIndex = 3;
    if (contentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, contentId);
    }
    // The update is committed only if executeUpdateDelete returns without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, also on failure, so the next call can reuse the
      // cached statement.
      __preparedStmtOfUpdateAsAnswers.release(_stmt);
    }
  }

  @Override
  public void updateContents(final List<HomeContent> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each item is updated by its contentId inside one transaction. An item whose id matches no
      // row changes nothing, and any thrown error rolls back every item.
      __updateAdapterOfHomeContent.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
