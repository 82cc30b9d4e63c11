/*
 * Maps Medication objects to and from the medication table of a Room database. On the way in,
 * every list, vital and nested-object field becomes text through ContentTypeConverters, and on the
 * way out the matching converter turns that text back into a field. All writes go through one
 * insertion adapter built in the constructor, which binds 21 columns by position and replaces rows
 * that clash on a key. Reads come in two forms: blocking methods that query once and return a
 * list, and Flowable methods whose callable reruns each time Room sees the medication table
 * change, so a write through insertMedicationList makes open Flowables emit again. Every read
 * rebuilds each Medication from the same 21 columns, passed to the constructor in the order the
 * insert binds them.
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
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap;
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Holds the database handle that every query shares and the one adapter used by the only write
 * path; an instance must be built with the RoomDatabase whose medication table it reads and
 * writes.
 */
public final class MedicationDao_Impl implements MedicationDao {
  /**
   * Used to open every read cursor, to wrap inserts in a transaction and, through RxRoom, to watch
   * the medication table so Flowable queries rerun after writes.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insertMedicationList call, binding each
   * entity in turn into the same INSERT statement.
   */
  private final EntityInsertionAdapter<Medication> __insertionAdapterOfMedication;

  public MedicationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies two things Room needs: the SQL text and the code that copies
    // one Medication into its placeholders.
    this.__insertionAdapterOfMedication = new EntityInsertionAdapter<Medication>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that would break a primary key or unique
        // constraint and then insert the new one, so saving a Medication whose key already exists
        // overwrites it instead of failing. The 21 placeholders are positional: the Nth ? takes
        // the Nth listed column, and bind below must keep exactly this numbering.
        return "INSERT OR REPLACE INTO `Medication` (`consultationId`,`dx`,`advice`,`doctorNote`,`reason`,`listOfSymptoms`,`listOfPhysicalExamination`,`listOfTest`,`listOfDiagnosis`,`SelectedReferrals`,`isNewAppointment`,`firstTime`,`doseType`,`dispensedCount`,`prescriptionQuantity`,`testUpdate`,`listOfPrescription`,`vital`,`patientId`,`listOfCovidSymptomDto`,`mentalhealthChatMap`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 21 from one Medication. Nullable text goes in as NULL when the
      // getter returns null; list and object fields are first turned into one string by a
      // converter, and NULL is bound whenever that converter yields null.
      @Override
      public void bind(SupportSQLiteStatement stmt, Medication value) {
        // Index 1 is consultationId, the column that getMedicationById and
        // getMedicationByIdForCovidCheck filter on, so a null here produces a row those lookups
        // can never find.
        if (value.getConsultationId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConsultationId());
        }
        if (value.getDx() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDx());
        }
        if (value.getAdvice() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAdvice());
        }
        if (value.getDoctorNote() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDoctorNote());
        }
        if (value.getReason() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReason());
        }
        // listOfSymptoms is stored as one text value; whatever arrayListToString produces is what
        // fromStringToArrayList must later read back, so the two converters have to stay paired
        // for the round trip to work.
        final String _tmp;
        _tmp = ContentTypeConverters.arrayListToString(value.getListOfSymptoms());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        final String _tmp_1;
        // The physical-examination, test and diagnosis lists use the same string-list converter as
        // the symptoms, each into its own column, indices 7 to 9.
        _tmp_1 = ContentTypeConverters.arrayListToString(value.getListOfPhysicalExamination());
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = ContentTypeConverters.arrayListToString(value.getListOfTest());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = ContentTypeConverters.arrayListToString(value.getListOfDiagnosis());
        if (_tmp_3 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_3);
        }
        // SelectedReferrals is bound directly as text with no converter, and its column name keeps
        // the capital S; the readers look it up under that same spelling.
        if (value.getSelectedReferrals() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSelectedReferrals());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers turn the
        // integer back with != 0.
        final int _tmp_4;
        _tmp_4 = value.isNewAppointment() ? 1 : 0;
        stmt.bindLong(11, _tmp_4);
        // The four int fields are bound with bindLong, which widens each int to a long, and need
        // no null check because primitives cannot be null; a dispensedCount of 3 is stored as the
        // integer 3.
        stmt.bindLong(12, value.getFirstTime());
        stmt.bindLong(13, value.getDoseType());
        stmt.bindLong(14, value.getDispensedCount());
        stmt.bindLong(15, value.getPrescriptionQuantity());
        // testUpdate follows the same 1 and 0 rule as isNewAppointment, at index 16.
        final int _tmp_5;
        _tmp_5 = value.getTestUpdate() ? 1 : 0;
        stmt.bindLong(16, _tmp_5);
        final String _tmp_6;
        // listOfPrescription holds objects rather than plain strings, so it uses its own
        // converter; its reader, fromStringToArrayListOfObject, must accept exactly this output.
        _tmp_6 = ContentTypeConverters.arrayListOfObjectToString(value.getListOfPrescription());
        if (_tmp_6 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_6);
        }
        final String _tmp_7;
        // The vital object is flattened to one string at index 18 and rebuilt by
        // fromStringToPatientVital on every read.
        _tmp_7 = ContentTypeConverters.PatientVitalToString(value.getVital());
        if (_tmp_7 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_7);
        }
        // patientId at index 19 is the column that getMedicationListByPid and
        // getMedicationByIdForCovidCheck1 filter on.
        if (value.getPatientId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getPatientId());
        }
        final String _tmp_8;
        // The text stored here at index 20 is what getMedicationByIdForCovidCheck1 compares in its
        // WHERE clause, both for NULL and against its second argument.
        _tmp_8 = ContentTypeConverters.arrayListOfObjectToStringCovid(value.getListOfCovidSymptomDto());
        if (_tmp_8 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_8);
        }
        final String _tmp_9;
        // The last column, index 21, holds the mental-health chat list as text; adding a column
        // later means adding a 22nd placeholder and index here in the same order as the SQL.
        _tmp_9 = ContentTypeConverters.arrayListOfObjectToStringMentalHealthView(value.getMentalhealthChatMap());
        if (_tmp_9 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, _tmp_9);
        }
      }
    };
  }

  /**
   * Returns a Flowable that rereads the row for consultationId whenever the medication table
   * changes. The statement is acquired and bound once, before the Flowable exists, and every rerun
   * of the callable reuses it, which is why it is released only when the callable is finalized
   * rather than after each query.
   */
  @Override
  public Flowable<Medication> getMedicationById(final String consultationId) {
    final String _sql = "SELECT * FROM medication WHERE consultationId = ?";
    // acquire hands out a pooled statement sized for one argument; the count must match the number
    // of ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null consultationId binds NULL, and since consultationId = NULL is never true in SQL, the
    // query then matches no row at all.
    if (consultationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, consultationId);
    }
    // false means the callable does not run inside a transaction; the array names the table Room
    // watches, and SQLite table names ignore case, so this refers to the same table the insert
    // writes as `Medication`.
    return RxRoom.createFlowable(__db, false, new String[]{"medication"}, new Callable<Medication>() {
      @Override
      public Medication call() throws Exception {
        // Runs on every emission: a fresh cursor is opened each time and closed in finally, even
        // if a column lookup or converter throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run instead of being hard-coded,
          // because SELECT * returns columns in table order; getColumnIndexOrThrow fails at once
          // if a column was renamed or dropped.
          final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
          final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
          final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
          final int _cursorIndexOfDoctorNote = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNote");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfListOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfSymptoms");
          final int _cursorIndexOfListOfPhysicalExamination = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPhysicalExamination");
          final int _cursorIndexOfListOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfTest");
          final int _cursorIndexOfListOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfDiagnosis");
          final int _cursorIndexOfSelectedReferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedReferrals");
          final int _cursorIndexOfIsNewAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewAppointment");
          final int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTime");
          final int _cursorIndexOfDoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "doseType");
          final int _cursorIndexOfDispensedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispensedCount");
          final int _cursorIndexOfPrescriptionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionQuantity");
          final int _cursorIndexOfTestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "testUpdate");
          final int _cursorIndexOfListOfPrescription = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPrescription");
          final int _cursorIndexOfVital = CursorUtil.getColumnIndexOrThrow(_cursor, "vital");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfListOfCovidSymptomDto = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfCovidSymptomDto");
          final int _cursorIndexOfMentalhealthChatMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mentalhealthChatMap");
          final Medication _result;
          // Only the first matching row is used; any further rows with the same consultationId are
          // ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpConsultationId;
            _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
            final String _tmpDx;
            _tmpDx = _cursor.getString(_cursorIndexOfDx);
            final String _tmpAdvice;
            _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
            final String _tmpDoctorNote;
            _tmpDoctorNote = _cursor.getString(_cursorIndexOfDoctorNote);
            final String _tmpReason;
            _tmpReason = _cursor.getString(_cursorIndexOfReason);
            final ArrayList<String> _tmpListOfSymptoms;
            final String _tmp;
            // The stored text goes straight to the converter even when the column is NULL, so what
            // fromStringToArrayList returns for null decides the field's value.
            _tmp = _cursor.getString(_cursorIndexOfListOfSymptoms);
            _tmpListOfSymptoms = ContentTypeConverters.fromStringToArrayList(_tmp);
            final ArrayList<String> _tmpListOfPhysicalExamination;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfListOfPhysicalExamination);
            _tmpListOfPhysicalExamination = ContentTypeConverters.fromStringToArrayList(_tmp_1);
            final ArrayList<String> _tmpListOfTest;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfListOfTest);
            _tmpListOfTest = ContentTypeConverters.fromStringToArrayList(_tmp_2);
            final ArrayList<String> _tmpListOfDiagnosis;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfListOfDiagnosis);
            _tmpListOfDiagnosis = ContentTypeConverters.fromStringToArrayList(_tmp_3);
            final String _tmpSelectedReferrals;
            _tmpSelectedReferrals = _cursor.getString(_cursorIndexOfSelectedReferrals);
            final boolean _tmpIsNewAppointment;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewAppointment);
            // Any nonzero value counts as true, so 1 and also 2 both read as true; only 0 reads as
            // false.
            _tmpIsNewAppointment = _tmp_4 != 0;
            final int _tmpFirstTime;
            _tmpFirstTime = _cursor.getInt(_cursorIndexOfFirstTime);
            final int _tmpDoseType;
            _tmpDoseType = _cursor.getInt(_cursorIndexOfDoseType);
            final int _tmpDispensedCount;
            _tmpDispensedCount = _cursor.getInt(_cursorIndexOfDispensedCount);
            final int _tmpPrescriptionQuantity;
            _tmpPrescriptionQuantity = _cursor.getInt(_cursorIndexOfPrescriptionQuantity);
            final boolean _tmpTestUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTestUpdate);
            _tmpTestUpdate = _tmp_5 != 0;
            final ArrayList<PatientPrescription> _tmpListOfPrescription;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfListOfPrescription);
            // Prescriptions, vital, covid symptoms and the chat list are each rebuilt by the
            // converter paired with the one bind used for that column.
            _tmpListOfPrescription = ContentTypeConverters.fromStringToArrayListOfObject(_tmp_6);
            final PatientVital _tmpVital;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfVital);
            _tmpVital = ContentTypeConverters.fromStringToPatientVital(_tmp_7);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final List<CovidSymptomDto> _tmpListOfCovidSymptomDto;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfListOfCovidSymptomDto);
            _tmpListOfCovidSymptomDto = ContentTypeConverters.fromStringToArrayListOfObjectCovid(_tmp_8);
            final List<mentolhealthMap> _tmpMentalhealthChatMap;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfMentalhealthChatMap);
            _tmpMentalhealthChatMap = ContentTypeConverters.fromStringToArrayListOfObjectMentalHealthView(_tmp_9);
            // Arguments follow the constructor's parameter order, which matches the insert's
            // column order; swapping two ints such as doseType and dispensedCount would still
            // compile but would store one value in the other's field.
            _result = new Medication(_tmpConsultationId,_tmpDx,_tmpAdvice,_tmpDoctorNote,_tmpReason,_tmpListOfSymptoms,_tmpListOfPhysicalExamination,_tmpListOfTest,_tmpListOfDiagnosis,_tmpSelectedReferrals,_tmpIsNewAppointment,_tmpFirstTime,_tmpDoseType,_tmpDispensedCount,_tmpPrescriptionQuantity,_tmpTestUpdate,_tmpListOfPrescription,_tmpVital,_tmpPatientId,_tmpListOfCovidSymptomDto,_tmpMentalhealthChatMap);
          } else {
            // No matching row gives null; a Room Flowable then emits nothing for that run instead
            // of an item.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound statement lives as long as this callable, so it goes back to Room's pool only
      // once the callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking, one-shot form of the consultationId lookup: same SQL as getMedicationById, but it
   * returns every matching row as a list and runs on the caller's thread, which Room rejects on
   * the main thread unless the database was built to allow it.
   */
  @Override
  public List<Medication> getMedicationByIdForCovidCheck(final String consultationId) {
    final String _sql = "SELECT * FROM medication WHERE consultationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As in getMedicationById, a null argument binds NULL, which no row's consultationId equals,
    // so the list comes back empty.
    if (consultationId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, consultationId);
    }
    // Room's check that this blocking query is not being run from inside a suspending transaction,
    // where it could block the transaction's own thread.
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as the database returns it rather than a copied one; it is read
    // and closed within this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
      final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
      final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
      final int _cursorIndexOfDoctorNote = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNote");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfListOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfSymptoms");
      final int _cursorIndexOfListOfPhysicalExamination = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPhysicalExamination");
      final int _cursorIndexOfListOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfTest");
      final int _cursorIndexOfListOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfDiagnosis");
      final int _cursorIndexOfSelectedReferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedReferrals");
      final int _cursorIndexOfIsNewAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewAppointment");
      final int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTime");
      final int _cursorIndexOfDoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "doseType");
      final int _cursorIndexOfDispensedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispensedCount");
      final int _cursorIndexOfPrescriptionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionQuantity");
      final int _cursorIndexOfTestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "testUpdate");
      final int _cursorIndexOfListOfPrescription = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPrescription");
      final int _cursorIndexOfVital = CursorUtil.getColumnIndexOrThrow(_cursor, "vital");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfListOfCovidSymptomDto = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfCovidSymptomDto");
      final int _cursorIndexOfMentalhealthChatMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mentalhealthChatMap");
      // getCount presizes the list; with no matching rows the result is an empty list, never null.
      final List<Medication> _result = new ArrayList<Medication>(_cursor.getCount());
      // moveToNext starts from before the first row, so the loop visits each row exactly once,
      // including the first.
      while(_cursor.moveToNext()) {
        final Medication _item;
        final String _tmpConsultationId;
        _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
        final String _tmpDx;
        _tmpDx = _cursor.getString(_cursorIndexOfDx);
        final String _tmpAdvice;
        _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
        final String _tmpDoctorNote;
        _tmpDoctorNote = _cursor.getString(_cursorIndexOfDoctorNote);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final ArrayList<String> _tmpListOfSymptoms;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfListOfSymptoms);
        _tmpListOfSymptoms = ContentTypeConverters.fromStringToArrayList(_tmp);
        final ArrayList<String> _tmpListOfPhysicalExamination;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfListOfPhysicalExamination);
        _tmpListOfPhysicalExamination = ContentTypeConverters.fromStringToArrayList(_tmp_1);
        final ArrayList<String> _tmpListOfTest;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfListOfTest);
        _tmpListOfTest = ContentTypeConverters.fromStringToArrayList(_tmp_2);
        final ArrayList<String> _tmpListOfDiagnosis;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfListOfDiagnosis);
        _tmpListOfDiagnosis = ContentTypeConverters.fromStringToArrayList(_tmp_3);
        final String _tmpSelectedReferrals;
        _tmpSelectedReferrals = _cursor.getString(_cursorIndexOfSelectedReferrals);
        final boolean _tmpIsNewAppointment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewAppointment);
        // Booleans again read back with != 0, the inverse of the 1 and 0 the insert writes.
        _tmpIsNewAppointment = _tmp_4 != 0;
        final int _tmpFirstTime;
        _tmpFirstTime = _cursor.getInt(_cursorIndexOfFirstTime);
        final int _tmpDoseType;
        _tmpDoseType = _cursor.getInt(_cursorIndexOfDoseType);
        final int _tmpDispensedCount;
        _tmpDispensedCount = _cursor.getInt(_cursorIndexOfDispensedCount);
        final int _tmpPrescriptionQuantity;
        _tmpPrescriptionQuantity = _cursor.getInt(_cursorIndexOfPrescriptionQuantity);
        final boolean _tmpTestUpdate;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfTestUpdate);
        _tmpTestUpdate = _tmp_5 != 0;
        final ArrayList<PatientPrescription> _tmpListOfPrescription;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfListOfPrescription);
        _tmpListOfPrescription = ContentTypeConverters.fromStringToArrayListOfObject(_tmp_6);
        final PatientVital _tmpVital;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfVital);
        _tmpVital = ContentTypeConverters.fromStringToPatientVital(_tmp_7);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final List<CovidSymptomDto> _tmpListOfCovidSymptomDto;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfListOfCovidSymptomDto);
        _tmpListOfCovidSymptomDto = ContentTypeConverters.fromStringToArrayListOfObjectCovid(_tmp_8);
        final List<mentolhealthMap> _tmpMentalhealthChatMap;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfMentalhealthChatMap);
        _tmpMentalhealthChatMap = ContentTypeConverters.fromStringToArrayListOfObjectMentalHealthView(_tmp_9);
        // One Medication per row, built in the same argument order as the Flowable reader above so
        // both paths produce identical objects.
        _item = new Medication(_tmpConsultationId,_tmpDx,_tmpAdvice,_tmpDoctorNote,_tmpReason,_tmpListOfSymptoms,_tmpListOfPhysicalExamination,_tmpListOfTest,_tmpListOfDiagnosis,_tmpSelectedReferrals,_tmpIsNewAppointment,_tmpFirstTime,_tmpDoseType,_tmpDispensedCount,_tmpPrescriptionQuantity,_tmpTestUpdate,_tmpListOfPrescription,_tmpVital,_tmpPatientId,_tmpListOfCovidSymptomDto,_tmpMentalhealthChatMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both happen in finally, cursor first and then statement; unlike the Flowable methods, this
      // statement is used once, so it can go back to the pool as soon as the read ends, even if
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists the rows for patient pid whose listOfCovidSymptomDto column holds a stored value other
   * than cid; it blocks and runs on the caller's thread.
   */
  @Override
  public List<Medication> getMedicationByIdForCovidCheck1(final String pid, final String cid) {
    // IS NOT NULL drops rows with no stored covid list, and != keeps a row only when its stored
    // text differs from the second argument. Example: with pid "p1" and cid "c1", a p1 row whose
    // column reads "c1" is excluded, a p1 row with any other text is kept, and rows of other
    // patients never match.
    final String _sql = "SELECT * FROM medication WHERE patientId = ? AND listOfCovidSymptomDto IS NOT NULL AND listOfCovidSymptomDto != ?";
    // Two arguments: the first ? belongs to patientId and the second to the != comparison,
    // numbered by their position in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null pid binds NULL, and patientId = NULL is never true, so the list comes back empty.
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    // Moves to the second placeholder before binding cid; placeholder numbers start at 1, not 0.
    _argIndex = 2;
    // If cid is null, != NULL evaluates to NULL for every row, so no row passes the filter and the
    // result is empty.
    if (cid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
      final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
      final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
      final int _cursorIndexOfDoctorNote = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNote");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfListOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfSymptoms");
      final int _cursorIndexOfListOfPhysicalExamination = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPhysicalExamination");
      final int _cursorIndexOfListOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfTest");
      final int _cursorIndexOfListOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfDiagnosis");
      final int _cursorIndexOfSelectedReferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedReferrals");
      final int _cursorIndexOfIsNewAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewAppointment");
      final int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTime");
      final int _cursorIndexOfDoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "doseType");
      final int _cursorIndexOfDispensedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispensedCount");
      final int _cursorIndexOfPrescriptionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionQuantity");
      final int _cursorIndexOfTestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "testUpdate");
      final int _cursorIndexOfListOfPrescription = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPrescription");
      final int _cursorIndexOfVital = CursorUtil.getColumnIndexOrThrow(_cursor, "vital");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfListOfCovidSymptomDto = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfCovidSymptomDto");
      final int _cursorIndexOfMentalhealthChatMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mentalhealthChatMap");
      // The list is sized from getCount and is empty, not null, when nothing matches.
      final List<Medication> _result = new ArrayList<Medication>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Medication _item;
        final String _tmpConsultationId;
        _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
        final String _tmpDx;
        _tmpDx = _cursor.getString(_cursorIndexOfDx);
        final String _tmpAdvice;
        _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
        final String _tmpDoctorNote;
        _tmpDoctorNote = _cursor.getString(_cursorIndexOfDoctorNote);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final ArrayList<String> _tmpListOfSymptoms;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfListOfSymptoms);
        _tmpListOfSymptoms = ContentTypeConverters.fromStringToArrayList(_tmp);
        final ArrayList<String> _tmpListOfPhysicalExamination;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfListOfPhysicalExamination);
        _tmpListOfPhysicalExamination = ContentTypeConverters.fromStringToArrayList(_tmp_1);
        final ArrayList<String> _tmpListOfTest;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfListOfTest);
        _tmpListOfTest = ContentTypeConverters.fromStringToArrayList(_tmp_2);
        final ArrayList<String> _tmpListOfDiagnosis;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfListOfDiagnosis);
        _tmpListOfDiagnosis = ContentTypeConverters.fromStringToArrayList(_tmp_3);
        final String _tmpSelectedReferrals;
        _tmpSelectedReferrals = _cursor.getString(_cursorIndexOfSelectedReferrals);
        final boolean _tmpIsNewAppointment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewAppointment);
        _tmpIsNewAppointment = _tmp_4 != 0;
        final int _tmpFirstTime;
        _tmpFirstTime = _cursor.getInt(_cursorIndexOfFirstTime);
        final int _tmpDoseType;
        _tmpDoseType = _cursor.getInt(_cursorIndexOfDoseType);
        final int _tmpDispensedCount;
        _tmpDispensedCount = _cursor.getInt(_cursorIndexOfDispensedCount);
        final int _tmpPrescriptionQuantity;
        _tmpPrescriptionQuantity = _cursor.getInt(_cursorIndexOfPrescriptionQuantity);
        final boolean _tmpTestUpdate;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfTestUpdate);
        _tmpTestUpdate = _tmp_5 != 0;
        final ArrayList<PatientPrescription> _tmpListOfPrescription;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfListOfPrescription);
        _tmpListOfPrescription = ContentTypeConverters.fromStringToArrayListOfObject(_tmp_6);
        final PatientVital _tmpVital;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfVital);
        _tmpVital = ContentTypeConverters.fromStringToPatientVital(_tmp_7);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final List<CovidSymptomDto> _tmpListOfCovidSymptomDto;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfListOfCovidSymptomDto);
        // The column that was filtered in SQL is also turned back into a list here, so every
        // returned Medication carries its covid symptom list.
        _tmpListOfCovidSymptomDto = ContentTypeConverters.fromStringToArrayListOfObjectCovid(_tmp_8);
        final List<mentolhealthMap> _tmpMentalhealthChatMap;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfMentalhealthChatMap);
        _tmpMentalhealthChatMap = ContentTypeConverters.fromStringToArrayListOfObjectMentalHealthView(_tmp_9);
        _item = new Medication(_tmpConsultationId,_tmpDx,_tmpAdvice,_tmpDoctorNote,_tmpReason,_tmpListOfSymptoms,_tmpListOfPhysicalExamination,_tmpListOfTest,_tmpListOfDiagnosis,_tmpSelectedReferrals,_tmpIsNewAppointment,_tmpFirstTime,_tmpDoseType,_tmpDispensedCount,_tmpPrescriptionQuantity,_tmpTestUpdate,_tmpListOfPrescription,_tmpVital,_tmpPatientId,_tmpListOfCovidSymptomDto,_tmpMentalhealthChatMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally keeps the pooled statement from
      // leaking when a converter throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Flowable of the whole table, reread in full on every change to the medication table; each
   * emission is a new list built from scratch.
   */
  @Override
  public Flowable<List<Medication>> getMedicationList() {
    final String _sql = "SELECT * FROM medication";
    // Zero arguments, so nothing is bound and every rerun of the callable can reuse the statement
    // unchanged.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"medication"}, new Callable<List<Medication>>() {
      @Override
      public List<Medication> call() throws Exception {
        // Each rerun opens its own cursor over the full table, so the cost of every emission grows
        // with the number of rows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
          final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
          final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
          final int _cursorIndexOfDoctorNote = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNote");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfListOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfSymptoms");
          final int _cursorIndexOfListOfPhysicalExamination = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPhysicalExamination");
          final int _cursorIndexOfListOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfTest");
          final int _cursorIndexOfListOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfDiagnosis");
          final int _cursorIndexOfSelectedReferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedReferrals");
          final int _cursorIndexOfIsNewAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewAppointment");
          final int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTime");
          final int _cursorIndexOfDoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "doseType");
          final int _cursorIndexOfDispensedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispensedCount");
          final int _cursorIndexOfPrescriptionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionQuantity");
          final int _cursorIndexOfTestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "testUpdate");
          final int _cursorIndexOfListOfPrescription = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPrescription");
          final int _cursorIndexOfVital = CursorUtil.getColumnIndexOrThrow(_cursor, "vital");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfListOfCovidSymptomDto = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfCovidSymptomDto");
          final int _cursorIndexOfMentalhealthChatMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mentalhealthChatMap");
          // An empty table still yields a non-null empty list, so unlike getMedicationById this
          // Flowable emits even when there are no rows.
          final List<Medication> _result = new ArrayList<Medication>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Medication _item;
            final String _tmpConsultationId;
            _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
            final String _tmpDx;
            _tmpDx = _cursor.getString(_cursorIndexOfDx);
            final String _tmpAdvice;
            _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
            final String _tmpDoctorNote;
            _tmpDoctorNote = _cursor.getString(_cursorIndexOfDoctorNote);
            final String _tmpReason;
            _tmpReason = _cursor.getString(_cursorIndexOfReason);
            final ArrayList<String> _tmpListOfSymptoms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfListOfSymptoms);
            _tmpListOfSymptoms = ContentTypeConverters.fromStringToArrayList(_tmp);
            final ArrayList<String> _tmpListOfPhysicalExamination;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfListOfPhysicalExamination);
            _tmpListOfPhysicalExamination = ContentTypeConverters.fromStringToArrayList(_tmp_1);
            final ArrayList<String> _tmpListOfTest;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfListOfTest);
            _tmpListOfTest = ContentTypeConverters.fromStringToArrayList(_tmp_2);
            final ArrayList<String> _tmpListOfDiagnosis;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfListOfDiagnosis);
            _tmpListOfDiagnosis = ContentTypeConverters.fromStringToArrayList(_tmp_3);
            final String _tmpSelectedReferrals;
            _tmpSelectedReferrals = _cursor.getString(_cursorIndexOfSelectedReferrals);
            final boolean _tmpIsNewAppointment;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewAppointment);
            _tmpIsNewAppointment = _tmp_4 != 0;
            final int _tmpFirstTime;
            _tmpFirstTime = _cursor.getInt(_cursorIndexOfFirstTime);
            final int _tmpDoseType;
            _tmpDoseType = _cursor.getInt(_cursorIndexOfDoseType);
            final int _tmpDispensedCount;
            _tmpDispensedCount = _cursor.getInt(_cursorIndexOfDispensedCount);
            final int _tmpPrescriptionQuantity;
            _tmpPrescriptionQuantity = _cursor.getInt(_cursorIndexOfPrescriptionQuantity);
            final boolean _tmpTestUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTestUpdate);
            _tmpTestUpdate = _tmp_5 != 0;
            final ArrayList<PatientPrescription> _tmpListOfPrescription;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfListOfPrescription);
            _tmpListOfPrescription = ContentTypeConverters.fromStringToArrayListOfObject(_tmp_6);
            final PatientVital _tmpVital;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfVital);
            _tmpVital = ContentTypeConverters.fromStringToPatientVital(_tmp_7);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final List<CovidSymptomDto> _tmpListOfCovidSymptomDto;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfListOfCovidSymptomDto);
            _tmpListOfCovidSymptomDto = ContentTypeConverters.fromStringToArrayListOfObjectCovid(_tmp_8);
            final List<mentolhealthMap> _tmpMentalhealthChatMap;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfMentalhealthChatMap);
            _tmpMentalhealthChatMap = ContentTypeConverters.fromStringToArrayListOfObjectMentalHealthView(_tmp_9);
            // Each row becomes a fresh Medication; objects from earlier emissions are not reused
            // or updated in place.
            _item = new Medication(_tmpConsultationId,_tmpDx,_tmpAdvice,_tmpDoctorNote,_tmpReason,_tmpListOfSymptoms,_tmpListOfPhysicalExamination,_tmpListOfTest,_tmpListOfDiagnosis,_tmpSelectedReferrals,_tmpIsNewAppointment,_tmpFirstTime,_tmpDoseType,_tmpDispensedCount,_tmpPrescriptionQuantity,_tmpTestUpdate,_tmpListOfPrescription,_tmpVital,_tmpPatientId,_tmpListOfCovidSymptomDto,_tmpMentalhealthChatMap);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must survive for later reruns.
          _cursor.close();
        }
      }

      // Releases the shared statement once the callable is garbage-collected, the same lifetime
      // rule as the other Flowable queries.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Flowable of every row whose patientId equals pid, rerun whenever the medication table changes,
   * including changes to other patients' rows.
   */
  @Override
  public Flowable<List<Medication>> getMedicationListByPid(final String pid) {
    final String _sql = "SELECT * FROM medication WHERE patientId =?";
    // One argument, bound once here and kept for all reruns, so later changes to the caller's pid
    // variable have no effect on this Flowable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null pid binds NULL; patientId = NULL is never true, so each emission is an empty list.
    if (pid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pid);
    }
    // Watching the whole medication table means any insert triggers a new query, even one that
    // leaves this patient's rows unchanged.
    return RxRoom.createFlowable(__db, false, new String[]{"medication"}, new Callable<List<Medication>>() {
      @Override
      public List<Medication> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
          final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
          final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
          final int _cursorIndexOfDoctorNote = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNote");
          final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
          final int _cursorIndexOfListOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfSymptoms");
          final int _cursorIndexOfListOfPhysicalExamination = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPhysicalExamination");
          final int _cursorIndexOfListOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfTest");
          final int _cursorIndexOfListOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfDiagnosis");
          final int _cursorIndexOfSelectedReferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedReferrals");
          final int _cursorIndexOfIsNewAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewAppointment");
          final int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTime");
          final int _cursorIndexOfDoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "doseType");
          final int _cursorIndexOfDispensedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispensedCount");
          final int _cursorIndexOfPrescriptionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionQuantity");
          final int _cursorIndexOfTestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "testUpdate");
          final int _cursorIndexOfListOfPrescription = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPrescription");
          final int _cursorIndexOfVital = CursorUtil.getColumnIndexOrThrow(_cursor, "vital");
          final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
          final int _cursorIndexOfListOfCovidSymptomDto = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfCovidSymptomDto");
          final int _cursorIndexOfMentalhealthChatMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mentalhealthChatMap");
          // Sized from the cursor's row count; zero matching rows still gives an empty list, which
          // is emitted.
          final List<Medication> _result = new ArrayList<Medication>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Medication _item;
            final String _tmpConsultationId;
            _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
            final String _tmpDx;
            _tmpDx = _cursor.getString(_cursorIndexOfDx);
            final String _tmpAdvice;
            _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
            final String _tmpDoctorNote;
            _tmpDoctorNote = _cursor.getString(_cursorIndexOfDoctorNote);
            final String _tmpReason;
            _tmpReason = _cursor.getString(_cursorIndexOfReason);
            final ArrayList<String> _tmpListOfSymptoms;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfListOfSymptoms);
            _tmpListOfSymptoms = ContentTypeConverters.fromStringToArrayList(_tmp);
            final ArrayList<String> _tmpListOfPhysicalExamination;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfListOfPhysicalExamination);
            _tmpListOfPhysicalExamination = ContentTypeConverters.fromStringToArrayList(_tmp_1);
            final ArrayList<String> _tmpListOfTest;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfListOfTest);
            _tmpListOfTest = ContentTypeConverters.fromStringToArrayList(_tmp_2);
            final ArrayList<String> _tmpListOfDiagnosis;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfListOfDiagnosis);
            _tmpListOfDiagnosis = ContentTypeConverters.fromStringToArrayList(_tmp_3);
            final String _tmpSelectedReferrals;
            _tmpSelectedReferrals = _cursor.getString(_cursorIndexOfSelectedReferrals);
            final boolean _tmpIsNewAppointment;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewAppointment);
            _tmpIsNewAppointment = _tmp_4 != 0;
            final int _tmpFirstTime;
            _tmpFirstTime = _cursor.getInt(_cursorIndexOfFirstTime);
            final int _tmpDoseType;
            _tmpDoseType = _cursor.getInt(_cursorIndexOfDoseType);
            final int _tmpDispensedCount;
            _tmpDispensedCount = _cursor.getInt(_cursorIndexOfDispensedCount);
            final int _tmpPrescriptionQuantity;
            _tmpPrescriptionQuantity = _cursor.getInt(_cursorIndexOfPrescriptionQuantity);
            final boolean _tmpTestUpdate;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfTestUpdate);
            _tmpTestUpdate = _tmp_5 != 0;
            final ArrayList<PatientPrescription> _tmpListOfPrescription;
            final String _tmp_6;
            _tmp_6 = _cursor.getString(_cursorIndexOfListOfPrescription);
            _tmpListOfPrescription = ContentTypeConverters.fromStringToArrayListOfObject(_tmp_6);
            final PatientVital _tmpVital;
            final String _tmp_7;
            _tmp_7 = _cursor.getString(_cursorIndexOfVital);
            _tmpVital = ContentTypeConverters.fromStringToPatientVital(_tmp_7);
            final String _tmpPatientId;
            _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
            final List<CovidSymptomDto> _tmpListOfCovidSymptomDto;
            final String _tmp_8;
            _tmp_8 = _cursor.getString(_cursorIndexOfListOfCovidSymptomDto);
            _tmpListOfCovidSymptomDto = ContentTypeConverters.fromStringToArrayListOfObjectCovid(_tmp_8);
            final List<mentolhealthMap> _tmpMentalhealthChatMap;
            final String _tmp_9;
            _tmp_9 = _cursor.getString(_cursorIndexOfMentalhealthChatMap);
            _tmpMentalhealthChatMap = ContentTypeConverters.fromStringToArrayListOfObjectMentalHealthView(_tmp_9);
            // Rows are built in the same order as the insert binds them, so a value written for a
            // field reads back into that same field.
            _item = new Medication(_tmpConsultationId,_tmpDx,_tmpAdvice,_tmpDoctorNote,_tmpReason,_tmpListOfSymptoms,_tmpListOfPhysicalExamination,_tmpListOfTest,_tmpListOfDiagnosis,_tmpSelectedReferrals,_tmpIsNewAppointment,_tmpFirstTime,_tmpDoseType,_tmpDispensedCount,_tmpPrescriptionQuantity,_tmpTestUpdate,_tmpListOfPrescription,_tmpVital,_tmpPatientId,_tmpListOfCovidSymptomDto,_tmpMentalhealthChatMap);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, while the statement stays bound for the next one.
          _cursor.close();
        }
      }

      // The pooled statement returns to Room only when this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Blocking snapshot of the whole table: same SQL as getMedicationList but read once on the
   * calling thread and returned directly as a list.
   */
  @Override
  public List<Medication> getMedicationListCovid() {
    final String _sql = "SELECT * FROM medication";
    // No arguments to bind; the statement is used once and released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the other blocking reads against running inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConsultationId = CursorUtil.getColumnIndexOrThrow(_cursor, "consultationId");
      final int _cursorIndexOfDx = CursorUtil.getColumnIndexOrThrow(_cursor, "dx");
      final int _cursorIndexOfAdvice = CursorUtil.getColumnIndexOrThrow(_cursor, "advice");
      final int _cursorIndexOfDoctorNote = CursorUtil.getColumnIndexOrThrow(_cursor, "doctorNote");
      final int _cursorIndexOfReason = CursorUtil.getColumnIndexOrThrow(_cursor, "reason");
      final int _cursorIndexOfListOfSymptoms = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfSymptoms");
      final int _cursorIndexOfListOfPhysicalExamination = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPhysicalExamination");
      final int _cursorIndexOfListOfTest = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfTest");
      final int _cursorIndexOfListOfDiagnosis = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfDiagnosis");
      final int _cursorIndexOfSelectedReferrals = CursorUtil.getColumnIndexOrThrow(_cursor, "SelectedReferrals");
      final int _cursorIndexOfIsNewAppointment = CursorUtil.getColumnIndexOrThrow(_cursor, "isNewAppointment");
      final int _cursorIndexOfFirstTime = CursorUtil.getColumnIndexOrThrow(_cursor, "firstTime");
      final int _cursorIndexOfDoseType = CursorUtil.getColumnIndexOrThrow(_cursor, "doseType");
      final int _cursorIndexOfDispensedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "dispensedCount");
      final int _cursorIndexOfPrescriptionQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "prescriptionQuantity");
      final int _cursorIndexOfTestUpdate = CursorUtil.getColumnIndexOrThrow(_cursor, "testUpdate");
      final int _cursorIndexOfListOfPrescription = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfPrescription");
      final int _cursorIndexOfVital = CursorUtil.getColumnIndexOrThrow(_cursor, "vital");
      final int _cursorIndexOfPatientId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientId");
      final int _cursorIndexOfListOfCovidSymptomDto = CursorUtil.getColumnIndexOrThrow(_cursor, "listOfCovidSymptomDto");
      final int _cursorIndexOfMentalhealthChatMap = CursorUtil.getColumnIndexOrThrow(_cursor, "mentalhealthChatMap");
      // An empty table gives an empty list, never null.
      final List<Medication> _result = new ArrayList<Medication>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Medication _item;
        final String _tmpConsultationId;
        _tmpConsultationId = _cursor.getString(_cursorIndexOfConsultationId);
        final String _tmpDx;
        _tmpDx = _cursor.getString(_cursorIndexOfDx);
        final String _tmpAdvice;
        _tmpAdvice = _cursor.getString(_cursorIndexOfAdvice);
        final String _tmpDoctorNote;
        _tmpDoctorNote = _cursor.getString(_cursorIndexOfDoctorNote);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        final ArrayList<String> _tmpListOfSymptoms;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfListOfSymptoms);
        _tmpListOfSymptoms = ContentTypeConverters.fromStringToArrayList(_tmp);
        final ArrayList<String> _tmpListOfPhysicalExamination;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfListOfPhysicalExamination);
        _tmpListOfPhysicalExamination = ContentTypeConverters.fromStringToArrayList(_tmp_1);
        final ArrayList<String> _tmpListOfTest;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfListOfTest);
        _tmpListOfTest = ContentTypeConverters.fromStringToArrayList(_tmp_2);
        final ArrayList<String> _tmpListOfDiagnosis;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfListOfDiagnosis);
        _tmpListOfDiagnosis = ContentTypeConverters.fromStringToArrayList(_tmp_3);
        final String _tmpSelectedReferrals;
        _tmpSelectedReferrals = _cursor.getString(_cursorIndexOfSelectedReferrals);
        final boolean _tmpIsNewAppointment;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsNewAppointment);
        _tmpIsNewAppointment = _tmp_4 != 0;
        final int _tmpFirstTime;
        _tmpFirstTime = _cursor.getInt(_cursorIndexOfFirstTime);
        final int _tmpDoseType;
        _tmpDoseType = _cursor.getInt(_cursorIndexOfDoseType);
        final int _tmpDispensedCount;
        _tmpDispensedCount = _cursor.getInt(_cursorIndexOfDispensedCount);
        final int _tmpPrescriptionQuantity;
        _tmpPrescriptionQuantity = _cursor.getInt(_cursorIndexOfPrescriptionQuantity);
        final boolean _tmpTestUpdate;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfTestUpdate);
        _tmpTestUpdate = _tmp_5 != 0;
        final ArrayList<PatientPrescription> _tmpListOfPrescription;
        final String _tmp_6;
        _tmp_6 = _cursor.getString(_cursorIndexOfListOfPrescription);
        _tmpListOfPrescription = ContentTypeConverters.fromStringToArrayListOfObject(_tmp_6);
        final PatientVital _tmpVital;
        final String _tmp_7;
        _tmp_7 = _cursor.getString(_cursorIndexOfVital);
        _tmpVital = ContentTypeConverters.fromStringToPatientVital(_tmp_7);
        final String _tmpPatientId;
        _tmpPatientId = _cursor.getString(_cursorIndexOfPatientId);
        final List<CovidSymptomDto> _tmpListOfCovidSymptomDto;
        final String _tmp_8;
        _tmp_8 = _cursor.getString(_cursorIndexOfListOfCovidSymptomDto);
        // The covid list is rebuilt for every row here, with no filtering;
        // getMedicationByIdForCovidCheck1 is the variant that filters on this column.
        _tmpListOfCovidSymptomDto = ContentTypeConverters.fromStringToArrayListOfObjectCovid(_tmp_8);
        final List<mentolhealthMap> _tmpMentalhealthChatMap;
        final String _tmp_9;
        _tmp_9 = _cursor.getString(_cursorIndexOfMentalhealthChatMap);
        _tmpMentalhealthChatMap = ContentTypeConverters.fromStringToArrayListOfObjectMentalHealthView(_tmp_9);
        // Built in the same argument order as every other reader in this class.
        _item = new Medication(_tmpConsultationId,_tmpDx,_tmpAdvice,_tmpDoctorNote,_tmpReason,_tmpListOfSymptoms,_tmpListOfPhysicalExamination,_tmpListOfTest,_tmpListOfDiagnosis,_tmpSelectedReferrals,_tmpIsNewAppointment,_tmpFirstTime,_tmpDoseType,_tmpDispensedCount,_tmpPrescriptionQuantity,_tmpTestUpdate,_tmpListOfPrescription,_tmpVital,_tmpPatientId,_tmpListOfCovidSymptomDto,_tmpMentalhealthChatMap);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and statement are both freed in finally, so an exception from a converter still
      // releases them.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes every Medication in list within one transaction, so either all of them are stored or,
   * if any insert throws, none are; an empty list commits an empty transaction and writes nothing.
   */
  @Override
  public void insertMedicationList(final List<Medication> list) {
    // Blocking write, guarded the same way as the blocking reads against running inside a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The explicit transaction turns many single-row inserts into one unit of work, so readers
    // never see half of the list.
    __db.beginTransaction();
    try {
      // Each element is bound through bind and executed in turn; with OR REPLACE, a later element
      // with the same key as an earlier one overwrites it, so the last of any duplicates wins.
      __insertionAdapterOfMedication.insert(list);
      // Marking success before endTransaction is what makes it commit; an exception from insert
      // skips this line and endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, committing or rolling back; after a commit Room marks the
      // medication table as changed, so the Flowable queries above rerun and emit fresh results.
      __db.endTransaction();
    }
  }
}
