/*
 * Stores and reads Doctor rows in the Room database through two paths that share only the
 * RoomDatabase given to the constructor. Writes go through one insertion adapter that binds all
 * fifteen columns, with the two list fields turned into text by ContentTypeConverters, and a whole
 * batch runs in a single transaction. Reads return an RxJava Flowable that runs SELECT * when
 * subscribed and again whenever the doctor table changes, turning the stored text back into lists.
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
public final class DoctorDao_Impl implements DoctorDao {
  /**
   * Database that both the insertion adapter and the query Flowable run against; it is set once in
   * the constructor and never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it compiles the statement from
   * createQuery and fills it through bind for each entity.
   */
  private final EntityInsertionAdapter<Doctor> __insertionAdapterOfDoctor;

  public DoctorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDoctor = new EntityInsertionAdapter<Doctor>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides on a unique or primary key overwrite the
        // stored row instead of failing, so inserting the same doctors again refreshes them. The
        // column order here fixes the placeholder numbers used in bind.
        return "INSERT OR REPLACE INTO `Doctor` (`careProviderId`,`careProviderName`,`doctorId`,`doctorName`,`gender`,`profilePicUrl`,`signatureUrl`,`status`,`latitude`,`longitude`,`consultCount`,`language`,`state`,`languageLocale`,`specialityList`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Doctor value) {
        if (value.getCareProviderId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCareProviderId());
        }
        if (value.getCareProviderName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCareProviderName());
        }
        if (value.getDoctorId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDoctorId());
        }
        if (value.getDoctorName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDoctorName());
        }
        if (value.getGender() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGender());
        }
        if (value.getProfilePicUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProfilePicUrl());
        }
        if (value.getSignatureUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSignatureUrl());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        // Latitude, longitude and consultCount are bound with no null check, unlike the string
        // columns.
        stmt.bindDouble(9, value.getLatitude());
        stmt.bindDouble(10, value.getLongitude());
        stmt.bindLong(11, value.getConsultCount());
        if (value.getLanguage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getLanguage());
        }
        if (value.getState() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getState());
        }
        // Each list field is stored as one text column; when the converter returns null, the
        // column is stored as NULL.
        final String _tmp = ContentTypeConverters.arrayListToString(value.getLanguageLocale());
        if (_tmp == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp);
        }
        final String _tmp_1 = ContentTypeConverters.ListarrayListToString(value.getSpecialityList());
        if (_tmp_1 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_1);
        }
      }
    };
  }

  @Override
  public void insertDoctorList(final List<Doctor> doctors) {
    // Room check that refuses to run this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole list, so either every doctor is written or, if any insert
    // throws, endTransaction rolls all of them back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDoctor.insert(doctors);
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure; if setTransactionSuccessful was not reached, the batch is
      // discarded.
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Doctor>> getDoctorList() {
    final String _sql = "SELECT * FROM doctor";
    // The statement has zero bind arguments and is acquired once, then reused by every re-run of
    // the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction. The table array names what the
    // Flowable watches, so any write to doctor, including insertDoctorList, makes it query again
    // and emit a fresh list.
    return RxRoom.createFlowable(__db, false, new String[]{"doctor"}, new Callable<List<Doctor>>() {
      @Override
      public List<Doctor> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row; a
          // missing column throws instead of reading the wrong data.
          final int _cursorIndexOfCareProviderId = CursorUtil.getColumnIndexOrThrow(_cursor, "careProviderId");
          final int _cursorIndexOfCareProviderName = CursorUtil.getColumnIndexOrThrow(_cursor, "careProviderName");
          final int _cursorIndexOfDoctorId = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorId");
          final int _cursorIndexOfDoctorName = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorName");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfProfilePicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "profilePicUrl");
          final int _cursorIndexOfSignatureUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "signatureUrl");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfConsultCount = CursorUtil.getColumnIndexOrThrow(_cursor, "consultCount");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfLanguageLocale = CursorUtil.getColumnIndexOrThrow(_cursor, "languageLocale");
          final int _cursorIndexOfSpecialityList = CursorUtil.getColumnIndexOrThrow(_cursor, "specialityList");
          // Sized to the row count so the list does not grow while filling; with no rows it stays
          // empty and an empty list is emitted.
          final List<Doctor> _result = new ArrayList<Doctor>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Doctor _item;
            final String _tmpCareProviderId;
            _tmpCareProviderId = _cursor.getString(_cursorIndexOfCareProviderId);
            final String _tmpCareProviderName;
            _tmpCareProviderName = _cursor.getString(_cursorIndexOfCareProviderName);
            final String _tmpDoctorId;
            _tmpDoctorId = _cursor.getString(_cursorIndexOfDoctorId);
            final String _tmpDoctorName;
            _tmpDoctorName = _cursor.getString(_cursorIndexOfDoctorName);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpProfilePicUrl;
            _tmpProfilePicUrl = _cursor.getString(_cursorIndexOfProfilePicUrl);
            final String _tmpSignatureUrl;
            _tmpSignatureUrl = _cursor.getString(_cursorIndexOfSignatureUrl);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final int _tmpConsultCount;
            _tmpConsultCount = _cursor.getInt(_cursorIndexOfConsultCount);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            final ArrayList<String> _tmpLanguageLocale;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfLanguageLocale);
            // Rebuilds the list from the stored text, reversing the conversion done in bind.
            _tmpLanguageLocale = ContentTypeConverters.fromStringToArrayList(_tmp);
            final List<String> _tmpSpecialityList;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfSpecialityList);
            _tmpSpecialityList = ContentTypeConverters.fromStringToListArrayList(_tmp_1);
            // Constructor arguments follow the same column order as the insert statement.
            _item = new Doctor(_tmpCareProviderId,_tmpCareProviderName,_tmpDoctorId,_tmpDoctorName,_tmpGender,_tmpProfilePicUrl,_tmpSignatureUrl,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpConsultCount,_tmpLanguage,_tmpState,_tmpLanguageLocale,_tmpSpecialityList);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup or a conversion throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement only once the callable is garbage collected, because the
        // Flowable may call it many times before then.
        _statement.release();
      }
    });
  }
}
