/*
 * Stores UploadDocument rows in a Room-managed SQLite table and reads them back as reactive
 * streams. Writes come in three forms: a batch insert through an insertion adapter, a path update
 * through one reusable shared statement, and a delete whose SQL is rebuilt per call to fit the
 * number of ids. Each write runs in its own transaction on the shared RoomDatabase. The three
 * readers filter by familyId, by id, or take the row with the highest documentid; each returns a
 * Flowable that reruns its query whenever the UploadDocument table changes. Rows are rebuilt from
 * the ten string columns passed to the constructor, with documentid set afterwards.
 */
package com.obtelin.patientApp.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class UploadDocumentDao_Impl implements UploadDocumentDao {
  private final RoomDatabase __db;

  /**
   * Binds one UploadDocument per row into the eleven-column INSERT below; built once and reused.
   */
  private final EntityInsertionAdapter<UploadDocument> __insertionAdapterOfUploadDocument;

  /**
   * Holds the path UPDATE; each use takes it with acquire and must hand it back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDocumentPath;

  public UploadDocumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadDocument = new EntityInsertionAdapter<UploadDocument>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a documentid of 0 as NULL, so an entity still carrying 0 is written
        // without that key value; any other documentid is kept, and INSERT OR REPLACE then
        // overwrites the row that already has it.
        return "INSERT OR REPLACE INTO `UploadDocument` (`documentid`,`path`,`pid`,`description`,`familyId`,`instId`,`ftpPath`,`patName`,`type`,`id`,`mime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadDocument value) {
        // documentid is bound as a number without a null check; the other ten columns are strings
        // that may be null.
        stmt.bindLong(1, value.getDocumentid());
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        if (value.getPid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPid());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getFamilyId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFamilyId());
        }
        if (value.getInstId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInstId());
        }
        if (value.getFtpPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFtpPath());
        }
        if (value.getPatName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPatName());
        }
        if (value.getType() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getType());
        }
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
        if (value.getMime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMime());
        }
      }
    };
    this.__preparedStmtOfUpdateDocumentPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // COALESCE keeps the stored path when the new one is null, so updateDocumentPath(null,
        // "a") writes each matching row's own path back. Rows are matched by ftpPath rather than
        // documentid, so every row sharing that ftpPath gets the new path.
        final String _query = "UPDATE UploadDocument SET path=COALESCE(?, path) WHERE ftpPath=?";
        return _query;
      }
    };
  }

  @Override
  public void insertUploadDocumentList(List<UploadDocument> uploadDocuments) {
    // The whole list is inserted under one transaction; a failure on any row skips
    // setTransactionSuccessful, and endTransaction rolls all of them back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadDocument.insert(uploadDocuments);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDocumentPath(String path, String ftpPath) {
    __db.assertNotSuspendingTransaction();
    // Reuses the compiled UPDATE; the bindings below replace those of any earlier call before it
    // runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDocumentPath.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
    // A null ftpPath is bound as NULL, and ftpPath = NULL matches no row, so the call then changes
    // nothing.
    if (ftpPath == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, ftpPath);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even when the update throws, so the shared statement
      // can be acquired again.
      __preparedStmtOfUpdateDocumentPath.release(_stmt);
    }
  }

  @Override
  public void deleteByBasedOnDocumentId(List<Integer> documentIds) {
    __db.assertNotSuspendingTransaction();
    // The IN list needs one placeholder per id, so the SQL is rebuilt on each call; for ids [4, 7]
    // it becomes "... in (?,?)" with 4 bound at index 1 and 7 at index 2.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM UploadDocument WHERE documentid  in (");
    final int _inputSize = documentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : documentIds) {
      // A null id is bound as NULL, which IN never matches against a documentid.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs only after every id is bound; the delete commits only if executeUpdateDelete returns
    // without throwing.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<UploadDocument>> getUploadDocumentList(String familyId) {
    final String _sql = "SELECT * FROM UploadDocument WHERE familyId = ?";
    // Pooled query with one argument; a null familyId is bound as NULL and then matches no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (familyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, familyId);
    }
    // Emits the full list of matching rows on subscription and again each time the UploadDocument
    // table is invalidated; no match gives an empty list.
    return RxRoom.createFlowable(__db, false, new String[]{"UploadDocument"}, new Callable<List<UploadDocument>>() {
      @Override
      public List<UploadDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is absent from the result, so a renamed column fails
          // here instead of reading the wrong value.
          final int _cursorIndexOfDocumentid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentid");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "instId");
          final int _cursorIndexOfFtpPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ftpPath");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "patName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
          // Presized from the row count of this run.
          final List<UploadDocument> _result = new ArrayList<UploadDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UploadDocument _item;
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpPid;
            _tmpPid = _cursor.getString(_cursorIndexOfPid);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpFamilyId;
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
            final String _tmpInstId;
            _tmpInstId = _cursor.getString(_cursorIndexOfInstId);
            final String _tmpFtpPath;
            _tmpFtpPath = _cursor.getString(_cursorIndexOfFtpPath);
            final String _tmpPatName;
            _tmpPatName = _cursor.getString(_cursorIndexOfPatName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMime;
            _tmpMime = _cursor.getString(_cursorIndexOfMime);
            // The constructor takes only the ten string columns, so documentid is copied in with
            // setDocumentid afterwards.
            _item = new UploadDocument(_tmpPath,_tmpPid,_tmpDescription,_tmpFamilyId,_tmpInstId,_tmpFtpPath,_tmpPatName,_tmpType,_tmpId,_tmpMime);
            _item.setDocumentid(_cursor.getInt(_cursorIndexOfDocumentid));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when the callable is collected, since each
        // invalidation reruns it.
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<UploadDocument>> getUnUploadDocumentList(String id) {
    // Same row mapping as getUploadDocumentList but filtered on the id column; a null id gives an
    // empty list.
    final String _sql = "SELECT * FROM UploadDocument WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"UploadDocument"}, new Callable<List<UploadDocument>>() {
      @Override
      public List<UploadDocument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentid");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "instId");
          final int _cursorIndexOfFtpPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ftpPath");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "patName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
          final List<UploadDocument> _result = new ArrayList<UploadDocument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UploadDocument _item;
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpPid;
            _tmpPid = _cursor.getString(_cursorIndexOfPid);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpFamilyId;
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
            final String _tmpInstId;
            _tmpInstId = _cursor.getString(_cursorIndexOfInstId);
            final String _tmpFtpPath;
            _tmpFtpPath = _cursor.getString(_cursorIndexOfFtpPath);
            final String _tmpPatName;
            _tmpPatName = _cursor.getString(_cursorIndexOfPatName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMime;
            _tmpMime = _cursor.getString(_cursorIndexOfMime);
            _item = new UploadDocument(_tmpPath,_tmpPid,_tmpDescription,_tmpFamilyId,_tmpInstId,_tmpFtpPath,_tmpPatName,_tmpType,_tmpId,_tmpMime);
            _item.setDocumentid(_cursor.getInt(_cursorIndexOfDocumentid));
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
  public Flowable<UploadDocument> lastDocument() {
    // Sorting by documentid descending and keeping one row picks the highest documentid; with rows
    // 3, 9 and 5 stored, it returns row 9.
    final String _sql = "SELECT * FROM UploadDocument ORDER BY documentid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"UploadDocument"}, new Callable<UploadDocument>() {
      @Override
      public UploadDocument call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDocumentid = CursorUtil.getColumnIndexOrThrow(_cursor, "documentid");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "pid");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfInstId = CursorUtil.getColumnIndexOrThrow(_cursor, "instId");
          final int _cursorIndexOfFtpPath = CursorUtil.getColumnIndexOrThrow(_cursor, "ftpPath");
          final int _cursorIndexOfPatName = CursorUtil.getColumnIndexOrThrow(_cursor, "patName");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMime = CursorUtil.getColumnIndexOrThrow(_cursor, "mime");
          final UploadDocument _result;
          // An empty table leaves the result null, and the Flowable emits nothing for that run
          // until a later change yields a row.
          if(_cursor.moveToFirst()) {
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpPid;
            _tmpPid = _cursor.getString(_cursorIndexOfPid);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpFamilyId;
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
            final String _tmpInstId;
            _tmpInstId = _cursor.getString(_cursorIndexOfInstId);
            final String _tmpFtpPath;
            _tmpFtpPath = _cursor.getString(_cursorIndexOfFtpPath);
            final String _tmpPatName;
            _tmpPatName = _cursor.getString(_cursorIndexOfPatName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpMime;
            _tmpMime = _cursor.getString(_cursorIndexOfMime);
            _result = new UploadDocument(_tmpPath,_tmpPid,_tmpDescription,_tmpFamilyId,_tmpInstId,_tmpFtpPath,_tmpPatName,_tmpType,_tmpId,_tmpMime);
            _result.setDocumentid(_cursor.getInt(_cursorIndexOfDocumentid));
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
        // Same release of the pooled query as in the other readers.
        _statement.release();
      }
    });
  }
}
