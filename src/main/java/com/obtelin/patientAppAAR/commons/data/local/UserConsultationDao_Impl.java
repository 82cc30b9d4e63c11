/*
 * Stores UserConsultation records in the userconsultation table through Room and reads them back.
 * A single insertion adapter, built in the constructor on the shared RoomDatabase, writes a batch
 * of rows inside one transaction and replaces rows on conflict. Every read builds a
 * RoomSQLiteQuery, binds its arguments, runs it through DBUtil and walks the cursor. All reads
 * except getDoctorName turn each row into a UserConsultation with the same twelve-column mapping.
 * Flowable reads rerun their query each time Room reports a change to the table, while blocking
 * reads run once on the calling thread and release their statement when done. The teleConsult
 * boolean is stored as the integer 1 or 0, and every other column is text.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements UserConsultationDao against one RoomDatabase. Apart from the database and the
 * reusable insert adapter, it keeps no state between calls, so each query object is local to the
 * method that creates it.
 */
@SuppressWarnings("unchecked")
public final class UserConsultationDao_Impl implements UserConsultationDao {
  /**
   * Shared handle used for transactions, for running queries and for table observation by the
   * Flowable reads. Every method in the class goes through it.
   */
  private final RoomDatabase db;

  /**
   * Built once and reused by every insertConsultation call. The adapter compiles the SQL from
   * createQuery and fills it for each entity through bind, so those two must agree on column
   * order.
   */
  private final EntityInsertionAdapter<UserConsultation> __insertionAdapterOfUserConsultation;

  public UserConsultationDao_Impl(RoomDatabase db) {
    this.db = db;
    // Anonymous adapter tied to this database, so its compiled statement runs on the same
    // connection pool as the other methods.
    this.__insertionAdapterOfUserConsultation = new EntityInsertionAdapter<UserConsultation>(db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a new row that collides with a stored row on the primary key or
        // a unique constraint deletes the stored row and takes its place instead of failing, so
        // inserting a known consultation overwrites it. The twelve placeholders follow the column
        // list, and bind fills them by the same positions 1 to 12.
        return "INSERT OR REPLACE INTO `UserConsultation` (`consultationId`,`doctorId`,`doctorName`,`title`,`clinicId`,`dateAndTime`,`endDateAndTime`,`duration`,`status`,`patientId`,`teleConsult`,`appointmentType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 12 from the entity. Each String getter is checked for null first,
      // so a null field is written as SQL NULL rather than passed to bindString.
      @Override
      public void bind(SupportSQLiteStatement stmt, UserConsultation value) {
        if (value.getConsultationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConsultationId());
        }
        if (value.getDoctorId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDoctorId());
        }
        if (value.getDoctorName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDoctorName());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getClinicId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getClinicId());
        }
        if (value.getDateAndTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateAndTime());
        }
        if (value.getEndDateAndTime() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEndDateAndTime());
        }
        if (value.getDuration() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDuration());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
        if (value.getPatientId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPatientId());
        }
        // teleConsult is a primitive boolean with no null case. It is written to placeholder 11 as
        // 1 for true and 0 for false, and the readers below decode it with != 0.
        final int _tmp;
        _tmp = value.getTeleConsult() ? 1 : 0;
        stmt.bindLong(11, _tmp);
        // Placeholder 12 is the last column in the INSERT list. A new column would need its own
        // index here and in createQuery.
        if (value.getAppointmentType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAppointmentType());
        }
      }
    };
  }

  @Override
  public void insertConsultation(List<UserConsultation> userConsultationList) {
    // Room's guard against calling this blocking method from inside a suspending transaction. It
    // runs before the transaction opens.
    db.assertNotSuspendingTransaction();
    // The whole list goes into one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction in the finally block rolls back the batch, so either every row is
    // stored or none is.
    db.beginTransaction();
    try {
      // The adapter inserts the list elements one after another with the statement from
      // createQuery. Duplicate ids within the same list leave the later element's values stored,
      // because of OR REPLACE.
      __insertionAdapterOfUserConsultation.insert(userConsultationList);
      // This must come after the insert and before endTransaction. Without it, the finally block
      // would roll the batch back even when every row succeeded.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Flowable<List<UserConsultation>> getConsultationList() {
    // There is no WHERE and no ORDER BY, so each emission holds every stored consultation in
    // whatever order SQLite returns them.
    final String _sql = "SELECT * FROM userconsultation ";
    // Acquired with zero arguments. The same statement is reused for every rerun of the Callable,
    // so it is not released after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the userconsultation table. Each committed write to it reruns the Callable, and
    // the Flowable emits a freshly built list. The false flag means the query is not wrapped in a
    // transaction.
    return RxRoom.createFlowable(db, false, new String[]{"userconsultation"}, new Callable<List<UserConsultation>>() {
      @Override
      public List<UserConsultation> call() throws Exception {
        // Runs the query with no cancellation signal. The cursor is closed in the finally block
        // below on every rerun, even when mapping a row throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
          // throws if the result lacks one of these names, which stops the whole read rather than
          // skipping a field.
          final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
          final int _cursorIndexOfDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
          final int _cursorIndexOfEndDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateAndTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfTeleConsult = CursorUtil.getColumnIndexOrThrow(_cursor, "teleConsult");
          final int _cursorIndexOfAppointmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentType");
          // The list is sized to the row count up front. An empty table yields an empty list,
          // never null.
          final List<UserConsultation> _result = new ArrayList<UserConsultation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserConsultation _item;
            final String _tmpConsultationId;
            _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
            final String _tmpDoctorId;
            _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            final String _tmpDoctorName;
            _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpClinicId;
            _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
            final String _tmpDateAndTime;
            _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
            final String _tmpEndDateAndTime;
            _tmpEndDateAndTime = _cursor.getString(_cursorIndexOfEndDateAndTime);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final boolean _tmpTeleConsult;
            final int _tmp;
            // Any nonzero stored value reads as true. A stored 2 becomes true, and only 0 gives
            // false, which matches the 1 or 0 written by bind.
            _tmp = _cursor.getInt(_cursorIndexOfTeleConsult);
            _tmpTeleConsult = _tmp != 0;
            final String _tmpAppointmentType;
            _tmpAppointmentType = _cursor.getString(_cursorIndexOfAppointmentType);
            // The arguments follow the column order in the SQL. They must stay in the parameter
            // order of UserConsultation's constructor, since swapping two String arguments would
            // still compile but fill the wrong properties.
            _item = new UserConsultation(_tmpConsultationId,_tmpDoctorId,_tmpDoctorName,_tmpTitle,_tmpClinicId,_tmpDateAndTime,_tmpEndDateAndTime,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpTeleConsult,_tmpAppointmentType);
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
  public Flowable<List<UserConsultation>> getConsultationListByPid(
      String patientId) {
    // Filters on patientId. A null argument is bound as SQL NULL, and because patientId = NULL is
    // never true in SQL, such a stream always emits empty lists.
    final String _sql = "SELECT * FROM userconsultation WHERE patientId =?";
    // The argument is bound once, when the Flowable is built. Each rerun after a table change
    // queries the same patientId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    // Observes the whole userconsultation table, not just this patient's rows. A write for any
    // patient reruns the query and emits this patient's list again, even when it is unchanged.
    return RxRoom.createFlowable(db, false, new String[]{"userconsultation"}, new Callable<List<UserConsultation>>() {
      @Override
      public List<UserConsultation> call() throws Exception {
        // Runs the bound filtered query. As in the unfiltered stream, the cursor is closed per run
        // and the statement is kept for later runs.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
          final int _cursorIndexOfDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
          final int _cursorIndexOfEndDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateAndTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfTeleConsult = CursorUtil.getColumnIndexOrThrow(_cursor, "teleConsult");
          final int _cursorIndexOfAppointmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentType");
          // Holds only rows whose patientId equals the bound value. When none match, the list is
          // empty and is still emitted.
          final List<UserConsultation> _result = new ArrayList<UserConsultation>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final UserConsultation _item;
            final String _tmpConsultationId;
            _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
            final String _tmpDoctorId;
            _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            final String _tmpDoctorName;
            _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpClinicId;
            _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
            final String _tmpDateAndTime;
            _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
            final String _tmpEndDateAndTime;
            _tmpEndDateAndTime = _cursor.getString(_cursorIndexOfEndDateAndTime);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final boolean _tmpTeleConsult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTeleConsult);
            _tmpTeleConsult = _tmp != 0;
            final String _tmpAppointmentType;
            _tmpAppointmentType = _cursor.getString(_cursorIndexOfAppointmentType);
            _item = new UserConsultation(_tmpConsultationId,_tmpDoctorId,_tmpDoctorName,_tmpTitle,_tmpClinicId,_tmpDateAndTime,_tmpEndDateAndTime,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpTeleConsult,_tmpAppointmentType);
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
  public List<UserConsultation> getConsultationListByPidForCorona(
      String patientId) {
    // Blocking counterpart of getConsultationListByPid. It runs once on the caller's thread and
    // returns a plain list with no change tracking.
    final String _sql = "SELECT * FROM userconsultation WHERE patientId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null patientId is bound as NULL, which matches no row, so the result is an empty list.
    if (patientId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, patientId);
    }
    // Room's check that this blocking read is not issued from inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
      final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
      final int _cursorIndexOfDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
      final int _cursorIndexOfEndDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateAndTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfTeleConsult = CursorUtil.getColumnIndexOrThrow(_cursor, "teleConsult");
      final int _cursorIndexOfAppointmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentType");
      // Presized from the cursor count. No matches yields an empty list, not null.
      final List<UserConsultation> _result = new ArrayList<UserConsultation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserConsultation _item;
        final String _tmpConsultationId;
        _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
        final String _tmpDoctorId;
        _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
        final String _tmpDoctorName;
        _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpClinicId;
        _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
        final String _tmpDateAndTime;
        _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
        final String _tmpEndDateAndTime;
        _tmpEndDateAndTime = _cursor.getString(_cursorIndexOfEndDateAndTime);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final boolean _tmpTeleConsult;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTeleConsult);
        // The same nonzero-means-true decoding as the other readers, so rows written by bind
        // round-trip unchanged.
        _tmpTeleConsult = _tmp != 0;
        final String _tmpAppointmentType;
        _tmpAppointmentType = _cursor.getString(_cursorIndexOfAppointmentType);
        _item = new UserConsultation(_tmpConsultationId,_tmpDoctorId,_tmpDoctorName,_tmpTitle,_tmpClinicId,_tmpDateAndTime,_tmpEndDateAndTime,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpTeleConsult,_tmpAppointmentType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool. The statement is used
      // once here, unlike in the Flowable reads, so releasing it in finally is safe even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<UserConsultation> getConsultationById(String consultationId) {
    // Looks up a single consultation by its id. Each table change reruns this lookup and produces
    // a new result.
    final String _sql = "SELECT * FROM userconsultation WHERE consultationId = ?";
    // The bound id is fixed for the life of the Flowable. Reruns after a table change repeat the
    // lookup for the same id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (consultationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, consultationId);
    }
    return RxRoom.createFlowable(db, false, new String[]{"userconsultation"}, new Callable<UserConsultation>() {
      @Override
      public UserConsultation call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
          final int _cursorIndexOfDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
          final int _cursorIndexOfEndDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateAndTime");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfTeleConsult = CursorUtil.getColumnIndexOrThrow(_cursor, "teleConsult");
          final int _cursorIndexOfAppointmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentType");
          final UserConsultation _result;
          // Only the first row is read. If several rows carried the same consultationId, the rest
          // would be ignored. With no row at all, the Callable returns null instead of an object.
          if(_cursor.moveToFirst()) {
            final String _tmpConsultationId;
            _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
            final String _tmpDoctorId;
            _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            final String _tmpDoctorName;
            _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpClinicId;
            _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
            final String _tmpDateAndTime;
            _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
            final String _tmpEndDateAndTime;
            _tmpEndDateAndTime = _cursor.getString(_cursorIndexOfEndDateAndTime);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final boolean _tmpTeleConsult;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfTeleConsult);
            _tmpTeleConsult = _tmp != 0;
            final String _tmpAppointmentType;
            _tmpAppointmentType = _cursor.getString(_cursorIndexOfAppointmentType);
            // Built from the first row with the same twelve-argument mapping used by the list
            // readers.
            _result = new UserConsultation(_tmpConsultationId,_tmpDoctorId,_tmpDoctorName,_tmpTitle,_tmpClinicId,_tmpDateAndTime,_tmpEndDateAndTime,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpTeleConsult,_tmpAppointmentType);
          } else {
            // Null marks "no such consultation". A caller subscribing to this stream has to handle
            // the missing-row case rather than expect an object with empty fields.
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

  @Override
  public UserConsultation getConsultationById1(String consultationId) {
    // Blocking twin of getConsultationById. It runs once, with no observation of the table.
    final String _sql = "SELECT * FROM userconsultation WHERE consultationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, which never equals any stored id, so the method returns null.
    if (consultationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, consultationId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
      final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
      final int _cursorIndexOfDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
      final int _cursorIndexOfEndDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateAndTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfTeleConsult = CursorUtil.getColumnIndexOrThrow(_cursor, "teleConsult");
      final int _cursorIndexOfAppointmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentType");
      final UserConsultation _result;
      // Reads at most one row. It returns null when nothing matches, so callers must null-check
      // the result before using it.
      if(_cursor.moveToFirst()) {
        final String _tmpConsultationId;
        _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
        final String _tmpDoctorId;
        _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
        final String _tmpDoctorName;
        _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpClinicId;
        _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
        final String _tmpDateAndTime;
        _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
        final String _tmpEndDateAndTime;
        _tmpEndDateAndTime = _cursor.getString(_cursorIndexOfEndDateAndTime);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final boolean _tmpTeleConsult;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTeleConsult);
        _tmpTeleConsult = _tmp != 0;
        final String _tmpAppointmentType;
        _tmpAppointmentType = _cursor.getString(_cursorIndexOfAppointmentType);
        _result = new UserConsultation(_tmpConsultationId,_tmpDoctorId,_tmpDoctorName,_tmpTitle,_tmpClinicId,_tmpDateAndTime,_tmpEndDateAndTime,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpTeleConsult,_tmpAppointmentType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserConsultation> getConsultationListByPidForCorona1(
      List<String> patientId) {
    // The SQL is built per call because the number of placeholders depends on the list size. For
    // example, a list of three strings gives "IN (?,?,?)" with _argCount 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // The IN test is applied to the consultationId column, so the list elements are compared
    // against consultation ids.
    _stringBuilder.append(" FROM userconsultation WHERE consultationId IN (");
    // A null list throws NullPointerException here, before any query runs.
    final int _inputSize = patientId.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The leading 0 counts the fixed arguments, of which there are none. All arguments come from
    // the list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements are bound in list order from index 1, matching the placeholders left to right. A
    // null element is bound as NULL, which never matches in an IN test. Duplicate elements add
    // placeholders but cannot return a row twice.
    for (String _item : patientId) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    db.assertNotSuspendingTransaction();
    // Runs once on the caller's thread. The statement holds this call's bindings and is released
    // in the finally block.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
      final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
      final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfClinicId = CursorUtil.getColumnIndexOrThrow(_cursor, "clinicId");
      final int _cursorIndexOfDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAndTime");
      final int _cursorIndexOfEndDateAndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endDateAndTime");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfTeleConsult = CursorUtil.getColumnIndexOrThrow(_cursor, "teleConsult");
      final int _cursorIndexOfAppointmentType = CursorUtil.getColumnIndexOrThrow(_cursor, "appointmentType");
      // One entry per matching row, in SQLite's order rather than the order of the input list. No
      // matches gives an empty list.
      final List<UserConsultation> _result = new ArrayList<UserConsultation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // A separate variable from the loop variable _item that bound the arguments, so each built
        // row keeps its own name.
        final UserConsultation _item_1;
        final String _tmpConsultationId;
        _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
        final String _tmpDoctorId;
        _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
        final String _tmpDoctorName;
        _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpClinicId;
        _tmpClinicId = _cursor.getString(_cursorIndexOfClinicId);
        final String _tmpDateAndTime;
        _tmpDateAndTime = _cursor.getString(_cursorIndexOfDateAndTime);
        final String _tmpEndDateAndTime;
        _tmpEndDateAndTime = _cursor.getString(_cursorIndexOfEndDateAndTime);
        final String _tmpDuration;
        _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final boolean _tmpTeleConsult;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfTeleConsult);
        _tmpTeleConsult = _tmp != 0;
        final String _tmpAppointmentType;
        _tmpAppointmentType = _cursor.getString(_cursorIndexOfAppointmentType);
        _item_1 = new UserConsultation(_tmpConsultationId,_tmpDoctorId,_tmpDoctorName,_tmpTitle,_tmpClinicId,_tmpDateAndTime,_tmpEndDateAndTime,_tmpDuration,_tmpStatus,_tmpPatientId,_tmpTeleConsult,_tmpAppointmentType);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getDoctorName(String consultationId) {
    // Selects only doctorName, so the single result column is read by position 0 rather than by
    // name lookup.
    final String _sql = "SELECT doctorName FROM userconsultation WHERE consultationId =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, which matches no row, so the method returns null.
    if (consultationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, consultationId);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final String _result;
      // Null is returned both when no row matches and when the stored doctorName is NULL, so a
      // caller cannot tell these two cases apart.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after the cursor is closed, on every path, because this method
      // owns it for one call only.
      _statement.release();
    }
  }
}
