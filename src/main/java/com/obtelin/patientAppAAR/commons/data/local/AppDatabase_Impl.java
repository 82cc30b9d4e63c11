/*
 * Defines the SQLite schema for the app's local store and hands out one cached data-access object
 * per table group. createOpenHelper wraps a RoomOpenHelper delegate. The delegate creates all 18
 * tables on first use, drops them on destructive migration, checks the on-disk schema against an
 * expected description on every open, and forwards lifecycle events to registered callbacks.
 * clearAllTables empties every table in one transaction, and createInvalidationTracker names the
 * same 18 tables so observers hear of writes. The DAO accessors share one lock on this instance,
 * and each builds its implementation at most once, passing this database to it.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.obtelin.patientApp.commons.data.local.DocumentMasterDao;
import com.obtelin.patientApp.commons.data.local.DocumentMasterDao_Impl;
import com.obtelin.patientApp.commons.data.local.UploadDocumentDao;
import com.obtelin.patientApp.commons.data.local.UploadDocumentDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its accessor first runs, and then holds the single instance
  // built under the lock on this object. Being volatile lets the accessor's unlocked null check
  // see an instance that another thread published.
  private volatile UserDao _userDao;

  private volatile ClinicDao _clinicDao;

  private volatile UserConsultationDao _userConsultationDao;

  private volatile HomeContentDao _homeContentDao;

  private volatile MedicationDao _medicationDao;

  private volatile DoctorDao _doctorDao;

  private volatile ReportHazardDao _reportHazardDao;

  private volatile LocationTrackerDataDao _locationTrackerDataDao;

  private volatile LanguageMasterDao _languageMasterDao;

  private volatile SymptomsMasterDao _symptomsMasterDao;

  private volatile VitalsMasterDao _vitalsMasterDao;

  private volatile HazardMasterDao _hazardMasterDao;

  private volatile RelationShipMasterDao _relationShipMasterDao;

  private volatile HelpImageDao _helpImageDao;

  private volatile CountryDialCodeDao _countryDialCodeDao;

  private volatile PrivacyMasterDao _privacyMasterDao;

  private volatile UploadDocumentDao _uploadDocumentDao;

  private volatile DocumentMasterDao _documentMasterDao;

  // Builds the SupportSQLiteOpenHelper through which the base class reaches the database file. All
  // schema work lives in the callback built here, and that callback runs when the helper first
  // opens the database, not during this call.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper gets schema version 10 from this delegate, plus the two hash strings passed
    // after the delegate's closing brace. It compares the hash stored in room_master_table with
    // these to decide whether to create, migrate or just validate. The first of the two must stay
    // equal to the value createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      // Runs when the database has no schema yet. Each CREATE uses IF NOT EXISTS, so a table that
      // is already present is left as is rather than raising an error. Every table created here
      // has a matching entry in onValidateSchema, dropAllTables, clearAllTables and
      // createInvalidationTracker, and all five places must change together.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // User is keyed by userId. Most text columns are NOT NULL, while age, familyId,
        // relationship, height and weight accept null. The column set, types and nullability here
        // must match the User map in onValidateSchema exactly.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`userId` TEXT NOT NULL, `mobileNumber` TEXT NOT NULL, `patientPartyId` TEXT NOT NULL, `instituteId` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `middleName` TEXT NOT NULL, `DOB` TEXT NOT NULL, `age` INTEGER, `emailId` TEXT NOT NULL, `address` TEXT NOT NULL, `gender` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `familyId` TEXT, `relationship` TEXT, `height` REAL, `weight` REAL, PRIMARY KEY(`userId`))");
        // This index covers the primary-key column and is declared non-unique. Validation expects
        // exactly this name, column and uniqueness flag, so renaming or dropping it makes the next
        // open fail the schema check; the same holds for every other CREATE INDEX below.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_User_userId` ON `User` (`userId`)");
        // Clinic is keyed by clinicId. latitude, longitude and isVisitedByUser are NOT NULL with
        // no default, so every insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Clinic` (`clinicId` TEXT NOT NULL, `name` TEXT, `doctorId` TEXT, `doctorName` TEXT, `time` TEXT, `address` TEXT, `lastVisitedDate` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `isVisitedByUser` INTEGER NOT NULL, PRIMARY KEY(`clinicId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Clinic_clinicId` ON `Clinic` (`clinicId`)");
        // UserConsultation is keyed by consultationId. doctorId, doctorName, dateAndTime,
        // endDateAndTime, teleConsult and appointmentType are required. The date and duration
        // columns are TEXT, so any SQL ordering on them compares strings, not times.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserConsultation` (`consultationId` TEXT NOT NULL, `doctorId` TEXT NOT NULL, `doctorName` TEXT NOT NULL, `title` TEXT, `clinicId` TEXT, `dateAndTime` TEXT NOT NULL, `endDateAndTime` TEXT NOT NULL, `duration` TEXT, `status` TEXT, `patientId` TEXT, `teleConsult` INTEGER NOT NULL, `appointmentType` TEXT NOT NULL, PRIMARY KEY(`consultationId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UserConsultation_consultationId` ON `UserConsultation` (`consultationId`)");
        // HomeContent is keyed by contentId. The three count columns and the hasSeen, hasAnswered
        // and hasQuestion columns are INTEGER NOT NULL, while the question and answer details are
        // nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HomeContent` (`contentId` TEXT NOT NULL, `contentType` TEXT NOT NULL, `contentMediaUrl` TEXT, `contentText` TEXT, `contentWebUrl` TEXT, `contentLikesCount` INTEGER NOT NULL, `contentCommentsCount` INTEGER NOT NULL, `contentSharesCount` INTEGER NOT NULL, `hasSeen` INTEGER NOT NULL, `hasAnswered` INTEGER NOT NULL, `answered` TEXT, `hasQuestion` INTEGER NOT NULL, `questionId` TEXT, `question` TEXT, `questionType` TEXT, `answer` TEXT, PRIMARY KEY(`contentId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_HomeContent_contentId` ON `HomeContent` (`contentId`)");
        // Medication uses consultationId as its primary key, so it holds at most one row per
        // consultation. The list-named columns, SelectedReferrals and mentalhealthChatMap are
        // nullable TEXT. By contrast, vital is TEXT NOT NULL, and the six counter or flag columns
        // are INTEGER NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Medication` (`consultationId` TEXT NOT NULL, `dx` TEXT, `advice` TEXT, `doctorNote` TEXT, `reason` TEXT, `listOfSymptoms` TEXT, `listOfPhysicalExamination` TEXT, `listOfTest` TEXT, `listOfDiagnosis` TEXT, `SelectedReferrals` TEXT, `isNewAppointment` INTEGER NOT NULL, `firstTime` INTEGER NOT NULL, `doseType` INTEGER NOT NULL, `dispensedCount` INTEGER NOT NULL, `prescriptionQuantity` INTEGER NOT NULL, `testUpdate` INTEGER NOT NULL, `listOfPrescription` TEXT, `vital` TEXT NOT NULL, `patientId` TEXT, `listOfCovidSymptomDto` TEXT, `mentalhealthChatMap` TEXT, PRIMARY KEY(`consultationId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Medication_consultationId` ON `Medication` (`consultationId`)");
        // Doctor is keyed by doctorId, its third column. careProviderId and careProviderName come
        // first but are nullable and outside the key, while specialityList is TEXT NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Doctor` (`careProviderId` TEXT, `careProviderName` TEXT, `doctorId` TEXT NOT NULL, `doctorName` TEXT, `gender` TEXT, `profilePicUrl` TEXT, `signatureUrl` TEXT, `status` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `consultCount` INTEGER NOT NULL, `language` TEXT, `state` TEXT, `languageLocale` TEXT, `specialityList` TEXT NOT NULL, PRIMARY KEY(`doctorId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Doctor_doctorId` ON `Doctor` (`doctorId`)");
        // ReportHazard is keyed by a text id. imageBytes is a nullable BLOB, so a report's raw
        // image bytes live inside this row. latitude here is TEXT NOT NULL, unlike the REAL
        // latitude columns of Clinic and Doctor.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReportHazard` (`id` TEXT NOT NULL, `imageBytes` BLOB, `latlong` TEXT, `latitude` TEXT NOT NULL, `address` TEXT, `description` TEXT, `city` TEXT, `problemType` TEXT, `patientId` TEXT NOT NULL, `status` TEXT, `note` TEXT, `mobile` TEXT, `timestamp` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ReportHazard_id` ON `ReportHazard` (`id`)");
        // LocationTrackerData is keyed by timestamp alone, not by patId. Two rows with the same
        // timestamp string therefore cannot coexist, even for different patId values. All five
        // columns, including the TEXT coordinates, are NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LocationTrackerData` (`patId` TEXT NOT NULL, `address` TEXT NOT NULL, `latitude` TEXT NOT NULL, `longitude` TEXT NOT NULL, `timestamp` TEXT NOT NULL, PRIMARY KEY(`timestamp`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LocationTrackerData_timestamp` ON `LocationTrackerData` (`timestamp`)");
        // Each table named ...Master is keyed by languageId, so it holds at most one row per
        // language id. Its content sits in TEXT columns beside that key; in LanguageMaster both
        // non-key columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT, `languageList` TEXT, PRIMARY KEY(`languageId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_LanguageMaster_languageId` ON `LanguageMaster` (`languageId`)");
        // SymptomsMaster requires both languageName and symptomViewList; VitalsMaster and
        // RelationShipMaster below apply the same NOT NULL pair to their own list column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SymptomsMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT NOT NULL, `symptomViewList` TEXT NOT NULL, PRIMARY KEY(`languageId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SymptomsMaster_languageId` ON `SymptomsMaster` (`languageId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VitalsMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT NOT NULL, `vitalViewList` TEXT NOT NULL, PRIMARY KEY(`languageId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_VitalsMaster_languageId` ON `VitalsMaster` (`languageId`)");
        // HazardMaster lets languageName be null but requires hazardViewList.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HazardMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT, `hazardViewList` TEXT NOT NULL, PRIMARY KEY(`languageId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_HazardMaster_languageId` ON `HazardMaster` (`languageId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RelationShipMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT NOT NULL, `relationViewList` TEXT NOT NULL, PRIMARY KEY(`languageId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_RelationShipMaster_languageId` ON `RelationShipMaster` (`languageId`)");
        // HelpImage maps a screenName key to a required screenUrl, one row per screen name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HelpImage` (`screenName` TEXT NOT NULL, `screenUrl` TEXT NOT NULL, PRIMARY KEY(`screenName`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_HelpImage_screenName` ON `HelpImage` (`screenName`)");
        // CountryDialCode has a four-column composite primary key, so a row is unique only by the
        // full combination of its four code columns. Unlike most tables here it gets no separate
        // index, and onValidateSchema expects none.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CountryDialCode` (`iso3166a2` TEXT NOT NULL, `iso3166a3` TEXT NOT NULL, `iso3166n3` TEXT NOT NULL, `fips104` TEXT NOT NULL, `isoEnName` TEXT, `isoEnProper` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `minLatitude` REAL NOT NULL, `maxLatitude` REAL NOT NULL, `minLongitude` REAL NOT NULL, `maxLongitude` REAL NOT NULL, `itu` TEXT, PRIMARY KEY(`iso3166a2`, `iso3166a3`, `iso3166n3`, `fips104`))");
        // PrivacyMaster is also created without an extra index, and every column other than
        // languageId is nullable.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PrivacyMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT, `privacyLink` TEXT, `termsAndConditionsLink` TEXT, `privacyItemList` TEXT, PRIMARY KEY(`languageId`))");
        // UploadDocument uses an AUTOINCREMENT integer key, so SQLite assigns documentid on insert
        // and keeps a high-water mark in sqlite_sequence. An id is not handed out again after its
        // row is deleted. Inserting with a null documentid lets SQLite choose the next value, and
        // path, pid, ftpPath and patName are required.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UploadDocument` (`documentid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `pid` TEXT NOT NULL, `description` TEXT, `familyId` TEXT, `instId` TEXT, `ftpPath` TEXT NOT NULL, `patName` TEXT NOT NULL, `type` TEXT, `id` TEXT, `mime` TEXT)");
        // The path index is non-unique, so several rows may share one path. It speeds lookups by
        // path without rejecting duplicates.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_UploadDocument_path` ON `UploadDocument` (`path`)");
        // DocumentMaster is keyed by languageId with a required docTypeViewList; it is also the
        // last table the validation step checks.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DocumentMaster` (`languageId` TEXT NOT NULL, `languageName` TEXT, `docTypeViewList` TEXT NOT NULL, PRIMARY KEY(`languageId`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_DocumentMaster_languageId` ON `DocumentMaster` (`languageId`)");
        // room_master_table is the library's own bookkeeping table, with one row whose
        // identity_hash RoomOpenHelper reads on later opens to tell whether the file matches this
        // schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one row for that id, so running creation again overwrites the
        // hash instead of failing on the primary key. The value written must equal the first hash
        // passed to RoomOpenHelper, or the next open treats the file as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5502729c13843b1e026bc434394e7153')");
      }

      // Used for destructive migration. It drops each of the 18 entity tables, which in SQLite
      // also removes their indices, then notifies callbacks. room_master_table is not dropped
      // here; RoomOpenHelper calls createAllTables afterwards, which rewrites its row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Tables are dropped in creation order; with no foreign keys between them, the order has
        // no effect on success.
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Clinic`");
        _db.execSQL("DROP TABLE IF EXISTS `UserConsultation`");
        _db.execSQL("DROP TABLE IF EXISTS `HomeContent`");
        _db.execSQL("DROP TABLE IF EXISTS `Medication`");
        _db.execSQL("DROP TABLE IF EXISTS `Doctor`");
        _db.execSQL("DROP TABLE IF EXISTS `ReportHazard`");
        _db.execSQL("DROP TABLE IF EXISTS `LocationTrackerData`");
        _db.execSQL("DROP TABLE IF EXISTS `LanguageMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `SymptomsMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `VitalsMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `HazardMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `RelationShipMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `HelpImage`");
        _db.execSQL("DROP TABLE IF EXISTS `CountryDialCode`");
        _db.execSQL("DROP TABLE IF EXISTS `PrivacyMaster`");
        _db.execSQL("DROP TABLE IF EXISTS `UploadDocument`");
        _db.execSQL("DROP TABLE IF EXISTS `DocumentMaster`");
        // mCallbacks is the callback list held by the base class. The null check skips
        // notification when none is set, and the index loop calls each callback in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a fresh database. It only forwards the event to callbacks
      // and creates nothing itself.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Order matters here. mDatabase is assigned first because internalInitInvalidationTracker
      // prepares change tracking on this connection. Both steps precede the callbacks, so callback
      // onOpen code sees a fully wired database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes the library's FTS content-sync triggers before any migration runs. No table in
      // this schema is an FTS table, and the shadow-table map in createInvalidationTracker is
      // empty, so there is normally nothing for it to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing is restored after migration, since this schema has no FTS triggers to recreate.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks each table in creation order: it builds the expected TableInfo and compares it with
      // TableInfo.read, which describes the live table's columns, foreign keys and indices. The
      // first mismatch returns an invalid result naming the entity together with both
      // descriptions. RoomOpenHelper then fails the open with that message instead of letting DAOs
      // run against a mismatched table.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map's capacity matches its column count. A Column takes six arguments, in this
        // order: name, SQL type, not-null flag, primary-key position (0 outside the key, 1 and up
        // for key order), expected default value (null meaning none), and a marker that the
        // definition comes from the entity.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(17);
        // userId is the only key column, at position 1, matching PRIMARY KEY(`userId`) in
        // createAllTables.
        _columnsUser.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("mobileNumber", new TableInfo.Column("mobileNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("patientPartyId", new TableInfo.Column("patientPartyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("instituteId", new TableInfo.Column("instituteId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("middleName", new TableInfo.Column("middleName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("DOB", new TableInfo.Column("DOB", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // age is the first nullable column. The false flag here must agree with the absent NOT
        // NULL in CREATE TABLE; a mismatch fails validation even though the data itself would
        // load.
        _columnsUser.put("age", new TableInfo.Column("age", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("emailId", new TableInfo.Column("emailId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("familyId", new TableInfo.Column("familyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("relationship", new TableInfo.Column("relationship", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("weight", new TableInfo.Column("weight", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table in this schema declares foreign keys, so every foreign-key set is empty, and
        // TableInfo.read must find none on disk either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        // The expected index is non-unique and covers userId alone. A unique index under the same
        // name would not compare equal.
        _indicesUser.add(new TableInfo.Index("index_User_userId", false, Arrays.asList("userId")));
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the table as it exists in the file. For a missing table the description has no
        // columns, so it cannot equal the expected one.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // For example, if a migration built User without the weight column, the read finds 16
        // columns against the 17 expected. equals then fails, and validation returns here without
        // looking at any later table.
        if (! _infoUser.equals(_existingUser)) {
          // The message names the table and entity class, then prints the expected and found
          // descriptions, so the log shows which column or index differs.
          return new RoomOpenHelper.ValidationResult(false, "User(com.obtelin.patientAppAAR.commons.data.local.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // For Clinic, only clinicId is in the key; the REAL coordinates and the INTEGER visited
        // flag are the not-null columns.
        final HashMap<String, TableInfo.Column> _columnsClinic = new HashMap<String, TableInfo.Column>(10);
        _columnsClinic.put("clinicId", new TableInfo.Column("clinicId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("doctorId", new TableInfo.Column("doctorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("doctorName", new TableInfo.Column("doctorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("time", new TableInfo.Column("time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("lastVisitedDate", new TableInfo.Column("lastVisitedDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClinic.put("isVisitedByUser", new TableInfo.Column("isVisitedByUser", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClinic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClinic = new HashSet<TableInfo.Index>(1);
        _indicesClinic.add(new TableInfo.Index("index_Clinic_clinicId", false, Arrays.asList("clinicId")));
        final TableInfo _infoClinic = new TableInfo("Clinic", _columnsClinic, _foreignKeysClinic, _indicesClinic);
        final TableInfo _existingClinic = TableInfo.read(_db, "Clinic");
        if (! _infoClinic.equals(_existingClinic)) {
          return new RoomOpenHelper.ValidationResult(false, "Clinic(com.obtelin.patientAppAAR.commons.data.local.Clinic).\n"
                  + " Expected:\n" + _infoClinic + "\n"
                  + " Found:\n" + _existingClinic);
        }
        // UserConsultation expects 12 columns, with consultationId as the only key column and a
        // single non-unique index on it.
        final HashMap<String, TableInfo.Column> _columnsUserConsultation = new HashMap<String, TableInfo.Column>(12);
        _columnsUserConsultation.put("consultationId", new TableInfo.Column("consultationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("doctorId", new TableInfo.Column("doctorId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("doctorName", new TableInfo.Column("doctorName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("clinicId", new TableInfo.Column("clinicId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("dateAndTime", new TableInfo.Column("dateAndTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("endDateAndTime", new TableInfo.Column("endDateAndTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("patientId", new TableInfo.Column("patientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("teleConsult", new TableInfo.Column("teleConsult", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserConsultation.put("appointmentType", new TableInfo.Column("appointmentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserConsultation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserConsultation = new HashSet<TableInfo.Index>(1);
        _indicesUserConsultation.add(new TableInfo.Index("index_UserConsultation_consultationId", false, Arrays.asList("consultationId")));
        final TableInfo _infoUserConsultation = new TableInfo("UserConsultation", _columnsUserConsultation, _foreignKeysUserConsultation, _indicesUserConsultation);
        final TableInfo _existingUserConsultation = TableInfo.read(_db, "UserConsultation");
        if (! _infoUserConsultation.equals(_existingUserConsultation)) {
          return new RoomOpenHelper.ValidationResult(false, "UserConsultation(com.obtelin.patientAppAAR.commons.data.local.UserConsultation).\n"
                  + " Expected:\n" + _infoUserConsultation + "\n"
                  + " Found:\n" + _existingUserConsultation);
        }
        // HomeContent's map is sized for its 16 columns, six of which are INTEGER not-null.
        final HashMap<String, TableInfo.Column> _columnsHomeContent = new HashMap<String, TableInfo.Column>(16);
        _columnsHomeContent.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentType", new TableInfo.Column("contentType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentMediaUrl", new TableInfo.Column("contentMediaUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentText", new TableInfo.Column("contentText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentWebUrl", new TableInfo.Column("contentWebUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentLikesCount", new TableInfo.Column("contentLikesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentCommentsCount", new TableInfo.Column("contentCommentsCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("contentSharesCount", new TableInfo.Column("contentSharesCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("hasSeen", new TableInfo.Column("hasSeen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("hasAnswered", new TableInfo.Column("hasAnswered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("answered", new TableInfo.Column("answered", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("hasQuestion", new TableInfo.Column("hasQuestion", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("questionId", new TableInfo.Column("questionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("question", new TableInfo.Column("question", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("questionType", new TableInfo.Column("questionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHomeContent.put("answer", new TableInfo.Column("answer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeContent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeContent = new HashSet<TableInfo.Index>(1);
        _indicesHomeContent.add(new TableInfo.Index("index_HomeContent_contentId", false, Arrays.asList("contentId")));
        final TableInfo _infoHomeContent = new TableInfo("HomeContent", _columnsHomeContent, _foreignKeysHomeContent, _indicesHomeContent);
        final TableInfo _existingHomeContent = TableInfo.read(_db, "HomeContent");
        if (! _infoHomeContent.equals(_existingHomeContent)) {
          return new RoomOpenHelper.ValidationResult(false, "HomeContent(com.obtelin.patientAppAAR.commons.data.local.HomeContent).\n"
                  + " Expected:\n" + _infoHomeContent + "\n"
                  + " Found:\n" + _existingHomeContent);
        }
        // Medication's 21 columns appear in table order. SelectedReferrals keeps its capital S
        // exactly as in CREATE TABLE, because map keys and on-disk names are compared as written.
        final HashMap<String, TableInfo.Column> _columnsMedication = new HashMap<String, TableInfo.Column>(21);
        _columnsMedication.put("consultationId", new TableInfo.Column("consultationId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("dx", new TableInfo.Column("dx", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("advice", new TableInfo.Column("advice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("doctorNote", new TableInfo.Column("doctorNote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("reason", new TableInfo.Column("reason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("listOfSymptoms", new TableInfo.Column("listOfSymptoms", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("listOfPhysicalExamination", new TableInfo.Column("listOfPhysicalExamination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("listOfTest", new TableInfo.Column("listOfTest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("listOfDiagnosis", new TableInfo.Column("listOfDiagnosis", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("SelectedReferrals", new TableInfo.Column("SelectedReferrals", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("isNewAppointment", new TableInfo.Column("isNewAppointment", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("firstTime", new TableInfo.Column("firstTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("doseType", new TableInfo.Column("doseType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("dispensedCount", new TableInfo.Column("dispensedCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("prescriptionQuantity", new TableInfo.Column("prescriptionQuantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("testUpdate", new TableInfo.Column("testUpdate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("listOfPrescription", new TableInfo.Column("listOfPrescription", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("vital", new TableInfo.Column("vital", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("patientId", new TableInfo.Column("patientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("listOfCovidSymptomDto", new TableInfo.Column("listOfCovidSymptomDto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedication.put("mentalhealthChatMap", new TableInfo.Column("mentalhealthChatMap", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedication = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedication = new HashSet<TableInfo.Index>(1);
        _indicesMedication.add(new TableInfo.Index("index_Medication_consultationId", false, Arrays.asList("consultationId")));
        final TableInfo _infoMedication = new TableInfo("Medication", _columnsMedication, _foreignKeysMedication, _indicesMedication);
        final TableInfo _existingMedication = TableInfo.read(_db, "Medication");
        if (! _infoMedication.equals(_existingMedication)) {
          return new RoomOpenHelper.ValidationResult(false, "Medication(com.obtelin.patientAppAAR.commons.data.local.Medication).\n"
                  + " Expected:\n" + _infoMedication + "\n"
                  + " Found:\n" + _existingMedication);
        }
        // careProviderId has key position 0. doctorId carries position 1 even though it is the
        // third column, since the position records order within the key, not within the table.
        final HashMap<String, TableInfo.Column> _columnsDoctor = new HashMap<String, TableInfo.Column>(15);
        _columnsDoctor.put("careProviderId", new TableInfo.Column("careProviderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("careProviderName", new TableInfo.Column("careProviderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("doctorId", new TableInfo.Column("doctorId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("doctorName", new TableInfo.Column("doctorName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("profilePicUrl", new TableInfo.Column("profilePicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("signatureUrl", new TableInfo.Column("signatureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("consultCount", new TableInfo.Column("consultCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("languageLocale", new TableInfo.Column("languageLocale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDoctor.put("specialityList", new TableInfo.Column("specialityList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDoctor = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDoctor = new HashSet<TableInfo.Index>(1);
        _indicesDoctor.add(new TableInfo.Index("index_Doctor_doctorId", false, Arrays.asList("doctorId")));
        final TableInfo _infoDoctor = new TableInfo("Doctor", _columnsDoctor, _foreignKeysDoctor, _indicesDoctor);
        final TableInfo _existingDoctor = TableInfo.read(_db, "Doctor");
        if (! _infoDoctor.equals(_existingDoctor)) {
          return new RoomOpenHelper.ValidationResult(false, "Doctor(com.obtelin.patientAppAAR.commons.data.local.Doctor).\n"
                  + " Expected:\n" + _infoDoctor + "\n"
                  + " Found:\n" + _existingDoctor);
        }
        // ReportHazard expects imageBytes as a nullable BLOB and latitude as not-null TEXT. Its
        // timestamp is nullable, in contrast to LocationTrackerData, where timestamp is the key.
        final HashMap<String, TableInfo.Column> _columnsReportHazard = new HashMap<String, TableInfo.Column>(13);
        _columnsReportHazard.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("imageBytes", new TableInfo.Column("imageBytes", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("latlong", new TableInfo.Column("latlong", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("problemType", new TableInfo.Column("problemType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("patientId", new TableInfo.Column("patientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsReportHazard.put("timestamp", new TableInfo.Column("timestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReportHazard = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReportHazard = new HashSet<TableInfo.Index>(1);
        _indicesReportHazard.add(new TableInfo.Index("index_ReportHazard_id", false, Arrays.asList("id")));
        final TableInfo _infoReportHazard = new TableInfo("ReportHazard", _columnsReportHazard, _foreignKeysReportHazard, _indicesReportHazard);
        final TableInfo _existingReportHazard = TableInfo.read(_db, "ReportHazard");
        if (! _infoReportHazard.equals(_existingReportHazard)) {
          return new RoomOpenHelper.ValidationResult(false, "ReportHazard(com.obtelin.patientAppAAR.commons.data.local.ReportHazard).\n"
                  + " Expected:\n" + _infoReportHazard + "\n"
                  + " Found:\n" + _existingReportHazard);
        }
        // In LocationTrackerData the key column timestamp is listed last; its position 1 marks it
        // as the sole key column.
        final HashMap<String, TableInfo.Column> _columnsLocationTrackerData = new HashMap<String, TableInfo.Column>(5);
        _columnsLocationTrackerData.put("patId", new TableInfo.Column("patId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrackerData.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrackerData.put("latitude", new TableInfo.Column("latitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrackerData.put("longitude", new TableInfo.Column("longitude", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocationTrackerData.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocationTrackerData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocationTrackerData = new HashSet<TableInfo.Index>(1);
        _indicesLocationTrackerData.add(new TableInfo.Index("index_LocationTrackerData_timestamp", false, Arrays.asList("timestamp")));
        final TableInfo _infoLocationTrackerData = new TableInfo("LocationTrackerData", _columnsLocationTrackerData, _foreignKeysLocationTrackerData, _indicesLocationTrackerData);
        final TableInfo _existingLocationTrackerData = TableInfo.read(_db, "LocationTrackerData");
        if (! _infoLocationTrackerData.equals(_existingLocationTrackerData)) {
          return new RoomOpenHelper.ValidationResult(false, "LocationTrackerData(com.obtelin.patientAppAAR.commons.data.local.LocationTrackerData).\n"
                  + " Expected:\n" + _infoLocationTrackerData + "\n"
                  + " Found:\n" + _existingLocationTrackerData);
        }
        // This check and the next four share one shape: a languageId key at position 1, two TEXT
        // columns, and one non-unique index on languageId. Only the not-null flags on the two
        // non-key columns differ between them.
        final HashMap<String, TableInfo.Column> _columnsLanguageMaster = new HashMap<String, TableInfo.Column>(3);
        _columnsLanguageMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLanguageMaster.put("languageList", new TableInfo.Column("languageList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguageMaster = new HashSet<TableInfo.Index>(1);
        _indicesLanguageMaster.add(new TableInfo.Index("index_LanguageMaster_languageId", false, Arrays.asList("languageId")));
        final TableInfo _infoLanguageMaster = new TableInfo("LanguageMaster", _columnsLanguageMaster, _foreignKeysLanguageMaster, _indicesLanguageMaster);
        final TableInfo _existingLanguageMaster = TableInfo.read(_db, "LanguageMaster");
        if (! _infoLanguageMaster.equals(_existingLanguageMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "LanguageMaster(com.obtelin.patientAppAAR.commons.data.local.LanguageMaster).\n"
                  + " Expected:\n" + _infoLanguageMaster + "\n"
                  + " Found:\n" + _existingLanguageMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsSymptomsMaster = new HashMap<String, TableInfo.Column>(3);
        _columnsSymptomsMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomsMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSymptomsMaster.put("symptomViewList", new TableInfo.Column("symptomViewList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSymptomsMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSymptomsMaster = new HashSet<TableInfo.Index>(1);
        _indicesSymptomsMaster.add(new TableInfo.Index("index_SymptomsMaster_languageId", false, Arrays.asList("languageId")));
        final TableInfo _infoSymptomsMaster = new TableInfo("SymptomsMaster", _columnsSymptomsMaster, _foreignKeysSymptomsMaster, _indicesSymptomsMaster);
        final TableInfo _existingSymptomsMaster = TableInfo.read(_db, "SymptomsMaster");
        if (! _infoSymptomsMaster.equals(_existingSymptomsMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "SymptomsMaster(com.obtelin.patientAppAAR.commons.data.local.SymptomsMaster).\n"
                  + " Expected:\n" + _infoSymptomsMaster + "\n"
                  + " Found:\n" + _existingSymptomsMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsVitalsMaster = new HashMap<String, TableInfo.Column>(3);
        _columnsVitalsMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVitalsMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVitalsMaster.put("vitalViewList", new TableInfo.Column("vitalViewList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVitalsMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVitalsMaster = new HashSet<TableInfo.Index>(1);
        _indicesVitalsMaster.add(new TableInfo.Index("index_VitalsMaster_languageId", false, Arrays.asList("languageId")));
        final TableInfo _infoVitalsMaster = new TableInfo("VitalsMaster", _columnsVitalsMaster, _foreignKeysVitalsMaster, _indicesVitalsMaster);
        final TableInfo _existingVitalsMaster = TableInfo.read(_db, "VitalsMaster");
        if (! _infoVitalsMaster.equals(_existingVitalsMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "VitalsMaster(com.obtelin.patientAppAAR.commons.data.local.VitalsMaster).\n"
                  + " Expected:\n" + _infoVitalsMaster + "\n"
                  + " Found:\n" + _existingVitalsMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsHazardMaster = new HashMap<String, TableInfo.Column>(3);
        _columnsHazardMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHazardMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHazardMaster.put("hazardViewList", new TableInfo.Column("hazardViewList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHazardMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHazardMaster = new HashSet<TableInfo.Index>(1);
        _indicesHazardMaster.add(new TableInfo.Index("index_HazardMaster_languageId", false, Arrays.asList("languageId")));
        final TableInfo _infoHazardMaster = new TableInfo("HazardMaster", _columnsHazardMaster, _foreignKeysHazardMaster, _indicesHazardMaster);
        final TableInfo _existingHazardMaster = TableInfo.read(_db, "HazardMaster");
        if (! _infoHazardMaster.equals(_existingHazardMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "HazardMaster(com.obtelin.patientAppAAR.commons.data.local.HazardMaster).\n"
                  + " Expected:\n" + _infoHazardMaster + "\n"
                  + " Found:\n" + _existingHazardMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsRelationShipMaster = new HashMap<String, TableInfo.Column>(3);
        _columnsRelationShipMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelationShipMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelationShipMaster.put("relationViewList", new TableInfo.Column("relationViewList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRelationShipMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRelationShipMaster = new HashSet<TableInfo.Index>(1);
        _indicesRelationShipMaster.add(new TableInfo.Index("index_RelationShipMaster_languageId", false, Arrays.asList("languageId")));
        final TableInfo _infoRelationShipMaster = new TableInfo("RelationShipMaster", _columnsRelationShipMaster, _foreignKeysRelationShipMaster, _indicesRelationShipMaster);
        final TableInfo _existingRelationShipMaster = TableInfo.read(_db, "RelationShipMaster");
        if (! _infoRelationShipMaster.equals(_existingRelationShipMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "RelationShipMaster(com.obtelin.patientAppAAR.commons.data.local.RelationShipMaster).\n"
                  + " Expected:\n" + _infoRelationShipMaster + "\n"
                  + " Found:\n" + _existingRelationShipMaster);
        }
        // HelpImage expects two not-null TEXT columns, with screenName as the key.
        final HashMap<String, TableInfo.Column> _columnsHelpImage = new HashMap<String, TableInfo.Column>(2);
        _columnsHelpImage.put("screenName", new TableInfo.Column("screenName", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHelpImage.put("screenUrl", new TableInfo.Column("screenUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHelpImage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHelpImage = new HashSet<TableInfo.Index>(1);
        _indicesHelpImage.add(new TableInfo.Index("index_HelpImage_screenName", false, Arrays.asList("screenName")));
        final TableInfo _infoHelpImage = new TableInfo("HelpImage", _columnsHelpImage, _foreignKeysHelpImage, _indicesHelpImage);
        final TableInfo _existingHelpImage = TableInfo.read(_db, "HelpImage");
        if (! _infoHelpImage.equals(_existingHelpImage)) {
          return new RoomOpenHelper.ValidationResult(false, "HelpImage(com.obtelin.patientAppAAR.commons.data.local.HelpImage).\n"
                  + " Expected:\n" + _infoHelpImage + "\n"
                  + " Found:\n" + _existingHelpImage);
        }
        // Key positions 1 through 4 record the order of the composite key. Reordering the columns
        // in PRIMARY KEY(...) would therefore fail validation, even with the same four columns.
        final HashMap<String, TableInfo.Column> _columnsCountryDialCode = new HashMap<String, TableInfo.Column>(13);
        _columnsCountryDialCode.put("iso3166a2", new TableInfo.Column("iso3166a2", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("iso3166a3", new TableInfo.Column("iso3166a3", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("iso3166n3", new TableInfo.Column("iso3166n3", "TEXT", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("fips104", new TableInfo.Column("fips104", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("isoEnName", new TableInfo.Column("isoEnName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("isoEnProper", new TableInfo.Column("isoEnProper", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("minLatitude", new TableInfo.Column("minLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("maxLatitude", new TableInfo.Column("maxLatitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("minLongitude", new TableInfo.Column("minLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("maxLongitude", new TableInfo.Column("maxLongitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryDialCode.put("itu", new TableInfo.Column("itu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountryDialCode = new HashSet<TableInfo.ForeignKey>(0);
        // An empty index set expects no index at all on CountryDialCode. Adding one in a migration
        // without adding it here would fail the check.
        final HashSet<TableInfo.Index> _indicesCountryDialCode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryDialCode = new TableInfo("CountryDialCode", _columnsCountryDialCode, _foreignKeysCountryDialCode, _indicesCountryDialCode);
        final TableInfo _existingCountryDialCode = TableInfo.read(_db, "CountryDialCode");
        if (! _infoCountryDialCode.equals(_existingCountryDialCode)) {
          return new RoomOpenHelper.ValidationResult(false, "CountryDialCode(com.obtelin.patientAppAAR.commons.data.local.CountryDialCode).\n"
                  + " Expected:\n" + _infoCountryDialCode + "\n"
                  + " Found:\n" + _existingCountryDialCode);
        }
        final HashMap<String, TableInfo.Column> _columnsPrivacyMaster = new HashMap<String, TableInfo.Column>(5);
        _columnsPrivacyMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyMaster.put("privacyLink", new TableInfo.Column("privacyLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyMaster.put("termsAndConditionsLink", new TableInfo.Column("termsAndConditionsLink", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrivacyMaster.put("privacyItemList", new TableInfo.Column("privacyItemList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrivacyMaster = new HashSet<TableInfo.ForeignKey>(0);
        // PrivacyMaster likewise expects no index and no not-null column apart from its key.
        final HashSet<TableInfo.Index> _indicesPrivacyMaster = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrivacyMaster = new TableInfo("PrivacyMaster", _columnsPrivacyMaster, _foreignKeysPrivacyMaster, _indicesPrivacyMaster);
        final TableInfo _existingPrivacyMaster = TableInfo.read(_db, "PrivacyMaster");
        if (! _infoPrivacyMaster.equals(_existingPrivacyMaster)) {
          return new RoomOpenHelper.ValidationResult(false, "PrivacyMaster(com.obtelin.patientAppAAR.commons.data.local.PrivacyMaster).\n"
                  + " Expected:\n" + _infoPrivacyMaster + "\n"
                  + " Found:\n" + _existingPrivacyMaster);
        }
        final HashMap<String, TableInfo.Column> _columnsUploadDocument = new HashMap<String, TableInfo.Column>(11);
        // documentid is the INTEGER key at position 1. The column description carries no
        // AUTOINCREMENT flag, so only this column's type, nullability and key position are
        // compared.
        _columnsUploadDocument.put("documentid", new TableInfo.Column("documentid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("pid", new TableInfo.Column("pid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("familyId", new TableInfo.Column("familyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("instId", new TableInfo.Column("instId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("ftpPath", new TableInfo.Column("ftpPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("patName", new TableInfo.Column("patName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUploadDocument.put("mime", new TableInfo.Column("mime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadDocument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadDocument = new HashSet<TableInfo.Index>(1);
        // The expected path index is non-unique, matching CREATE INDEX on path, so rows that share
        // a path pass validation.
        _indicesUploadDocument.add(new TableInfo.Index("index_UploadDocument_path", false, Arrays.asList("path")));
        final TableInfo _infoUploadDocument = new TableInfo("UploadDocument", _columnsUploadDocument, _foreignKeysUploadDocument, _indicesUploadDocument);
        final TableInfo _existingUploadDocument = TableInfo.read(_db, "UploadDocument");
        if (! _infoUploadDocument.equals(_existingUploadDocument)) {
          // The expected class in this message is in com.obtelin.patientApp.commons.data.local,
          // the package the UploadDocument DAO is imported from. The entities checked before it
          // are in com.obtelin.patientAppAAR.
          return new RoomOpenHelper.ValidationResult(false, "UploadDocument(com.obtelin.patientApp.commons.data.local.UploadDocument).\n"
                  + " Expected:\n" + _infoUploadDocument + "\n"
                  + " Found:\n" + _existingUploadDocument);
        }
        // DocumentMaster follows the language-keyed master shape, with a required docTypeViewList.
        final HashMap<String, TableInfo.Column> _columnsDocumentMaster = new HashMap<String, TableInfo.Column>(3);
        _columnsDocumentMaster.put("languageId", new TableInfo.Column("languageId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentMaster.put("languageName", new TableInfo.Column("languageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDocumentMaster.put("docTypeViewList", new TableInfo.Column("docTypeViewList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDocumentMaster = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDocumentMaster = new HashSet<TableInfo.Index>(1);
        _indicesDocumentMaster.add(new TableInfo.Index("index_DocumentMaster_languageId", false, Arrays.asList("languageId")));
        final TableInfo _infoDocumentMaster = new TableInfo("DocumentMaster", _columnsDocumentMaster, _foreignKeysDocumentMaster, _indicesDocumentMaster);
        final TableInfo _existingDocumentMaster = TableInfo.read(_db, "DocumentMaster");
        if (! _infoDocumentMaster.equals(_existingDocumentMaster)) {
          // DocumentMaster is likewise named under com.obtelin.patientApp, matching its imported
          // DAO.
          return new RoomOpenHelper.ValidationResult(false, "DocumentMaster(com.obtelin.patientApp.commons.data.local.DocumentMaster).\n"
                  + " Expected:\n" + _infoDocumentMaster + "\n"
                  + " Found:\n" + _existingDocumentMaster);
        }
        // Reached only when all 18 tables matched; a valid result with no message lets the open
        // proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5502729c13843b1e026bc434394e7153", "e628049de54d338922e4faa9b296ea3d");
    // The configuration carries the app context, the database name from the Room configuration (a
    // null name gives an in-memory database), and the callback above, which owns creation,
    // migration and validation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration chooses the concrete helper. The returned helper is what
    // getOpenHelper() later hands back, as clearAllTables relies on.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Deletes every row from every table while keeping the schema and room_master_table. All deletes
  // run in one transaction, so either every table is emptied or none is. If a DELETE throws,
  // endTransaction rolls back all of them, the cleanup in finally still runs, and then the
  // exception propagates.
  @Override
  public void clearAllTables() {
    // Throws before any database work if called on the main thread, unless main-thread queries
    // were allowed when the database was built.
    super.assertNotMainThread();
    // Opens the writable database if it is not already open; this one connection serves the
    // deletes, the checkpoint and the vacuum.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is begun through the base class rather than directly on _db, so the
      // invalidation tracker sees the writes and notifies observers of the emptied tables once it
      // ends.
      super.beginTransaction();
      // No foreign keys link these tables, so the order of the DELETE statements does not matter.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Clinic`");
      _db.execSQL("DELETE FROM `UserConsultation`");
      _db.execSQL("DELETE FROM `HomeContent`");
      _db.execSQL("DELETE FROM `Medication`");
      _db.execSQL("DELETE FROM `Doctor`");
      _db.execSQL("DELETE FROM `ReportHazard`");
      _db.execSQL("DELETE FROM `LocationTrackerData`");
      _db.execSQL("DELETE FROM `LanguageMaster`");
      _db.execSQL("DELETE FROM `SymptomsMaster`");
      _db.execSQL("DELETE FROM `VitalsMaster`");
      _db.execSQL("DELETE FROM `HazardMaster`");
      _db.execSQL("DELETE FROM `RelationShipMaster`");
      _db.execSQL("DELETE FROM `HelpImage`");
      _db.execSQL("DELETE FROM `CountryDialCode`");
      _db.execSQL("DELETE FROM `PrivacyMaster`");
      _db.execSQL("DELETE FROM `UploadDocument`");
      _db.execSQL("DELETE FROM `DocumentMaster`");
      // Success is marked only after all 18 deletes; without this call, endTransaction would undo
      // them.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after a failed delete, and commits or rolls back depending on whether
      // setTransactionSuccessful was reached.
      super.endTransaction();
      // In write-ahead-log mode, a full checkpoint copies logged pages into the main file so
      // VACUUM can reclaim the freed space. query returns a cursor, which is closed at once
      // because its rows are not needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so this step is skipped while a caller's outer
      // transaction is still open on this connection; the rows are then deleted but the file is
      // not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Lists the 18 table names the tracker watches, and they must match the CREATE TABLE names
  // exactly; a table left out would change without notifying observers. The shadow-table and view
  // maps are empty because the schema has no FTS tables and no views.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Clinic","UserConsultation","HomeContent","Medication","Doctor","ReportHazard","LocationTrackerData","LanguageMaster","SymptomsMaster","VitalsMaster","HazardMaster","RelationShipMaster","HelpImage","CountryDialCode","PrivacyMaster","UploadDocument","DocumentMaster");
  }

  // Double-checked lazy creation: the unlocked read returns an existing instance cheaply.
  // Otherwise the field is re-checked under the lock, so threads that race on the first call build
  // one UserDao_Impl and all receive it. Every accessor below repeats this pattern with its own
  // field.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is the database object itself and is shared by all DAO accessors, so first calls
      // for different DAOs also wait on one another.
      synchronized(this) {
        if(_userDao == null) {
          // Constructed with this database as its only argument.
          _userDao = new UserDao_Impl(this);
        }
        // Returning inside the lock hands back the field even when another thread assigned it
        // first.
        return _userDao;
      }
    }
  }

  // Returns the cached Clinic DAO, building it under the shared lock on first call.
  @Override
  public ClinicDao clinicDao() {
    if (_clinicDao != null) {
      return _clinicDao;
    } else {
      synchronized(this) {
        if(_clinicDao == null) {
          _clinicDao = new ClinicDao_Impl(this);
        }
        return _clinicDao;
      }
    }
  }

  // Returns the cached UserConsultation DAO in the same way; until this runs, _userConsultationDao
  // stays null.
  @Override
  public UserConsultationDao userConsultationDao() {
    if (_userConsultationDao != null) {
      return _userConsultationDao;
    } else {
      synchronized(this) {
        if(_userConsultationDao == null) {
          _userConsultationDao = new UserConsultationDao_Impl(this);
        }
        return _userConsultationDao;
      }
    }
  }

  // Returns the cached HomeContent DAO, built on first demand under the shared lock.
  @Override
  public HomeContentDao homeContentDao() {
    if (_homeContentDao != null) {
      return _homeContentDao;
    } else {
      synchronized(this) {
        if(_homeContentDao == null) {
          _homeContentDao = new HomeContentDao_Impl(this);
        }
        return _homeContentDao;
      }
    }
  }

  // Returns the cached Medication DAO. Like every accessor here it builds its DAO only on demand,
  // so a DAO that is never requested is never instantiated.
  @Override
  public MedicationDao medicationDao() {
    if (_medicationDao != null) {
      return _medicationDao;
    } else {
      synchronized(this) {
        if(_medicationDao == null) {
          _medicationDao = new MedicationDao_Impl(this);
        }
        return _medicationDao;
      }
    }
  }

  // Returns the cached Doctor DAO, created under the shared lock on first call.
  @Override
  public DoctorDao doctorDao() {
    if (_doctorDao != null) {
      return _doctorDao;
    } else {
      synchronized(this) {
        if(_doctorDao == null) {
          _doctorDao = new DoctorDao_Impl(this);
        }
        return _doctorDao;
      }
    }
  }

  // Returns the cached ReportHazard DAO through the same double-checked path.
  @Override
  public ReportHazardDao reportHazardDao() {
    if (_reportHazardDao != null) {
      return _reportHazardDao;
    } else {
      synchronized(this) {
        if(_reportHazardDao == null) {
          _reportHazardDao = new ReportHazardDao_Impl(this);
        }
        return _reportHazardDao;
      }
    }
  }

  // The accessor is named locationTrackerDao while its type and field use LocationTrackerData; the
  // name must stay equal to the abstract method it overrides.
  @Override
  public LocationTrackerDataDao locationTrackerDao() {
    if (_locationTrackerDataDao != null) {
      return _locationTrackerDataDao;
    } else {
      synchronized(this) {
        if(_locationTrackerDataDao == null) {
          _locationTrackerDataDao = new LocationTrackerDataDao_Impl(this);
        }
        return _locationTrackerDataDao;
      }
    }
  }

  // Method names with a leading capital, such as this one, are the overridden names and must stay
  // exactly as the superclass declares them. Caching follows the same pattern as above.
  @Override
  public LanguageMasterDao LanguageMasterDao() {
    if (_languageMasterDao != null) {
      return _languageMasterDao;
    } else {
      synchronized(this) {
        if(_languageMasterDao == null) {
          _languageMasterDao = new LanguageMasterDao_Impl(this);
        }
        return _languageMasterDao;
      }
    }
  }

  // Returns the cached SymptomsMaster DAO, built once under the shared lock.
  @Override
  public SymptomsMasterDao SymptomsMasterDao() {
    if (_symptomsMasterDao != null) {
      return _symptomsMasterDao;
    } else {
      synchronized(this) {
        if(_symptomsMasterDao == null) {
          _symptomsMasterDao = new SymptomsMasterDao_Impl(this);
        }
        return _symptomsMasterDao;
      }
    }
  }

  // Returns the cached VitalsMaster DAO, built once under the shared lock.
  @Override
  public VitalsMasterDao VitalsMasterDao() {
    if (_vitalsMasterDao != null) {
      return _vitalsMasterDao;
    } else {
      synchronized(this) {
        if(_vitalsMasterDao == null) {
          _vitalsMasterDao = new VitalsMasterDao_Impl(this);
        }
        return _vitalsMasterDao;
      }
    }
  }

  // Returns the cached HazardMaster DAO, built once under the shared lock.
  @Override
  public HazardMasterDao HazardMasterDao() {
    if (_hazardMasterDao != null) {
      return _hazardMasterDao;
    } else {
      synchronized(this) {
        if(_hazardMasterDao == null) {
          _hazardMasterDao = new HazardMasterDao_Impl(this);
        }
        return _hazardMasterDao;
      }
    }
  }

  // Returns the cached RelationShipMaster DAO, built once under the shared lock.
  @Override
  public RelationShipMasterDao RelationShipMasterDao() {
    if (_relationShipMasterDao != null) {
      return _relationShipMasterDao;
    } else {
      synchronized(this) {
        if(_relationShipMasterDao == null) {
          _relationShipMasterDao = new RelationShipMasterDao_Impl(this);
        }
        return _relationShipMasterDao;
      }
    }
  }

  // Returns the cached HelpImage DAO, built once under the shared lock.
  @Override
  public HelpImageDao HelpImageDao() {
    if (_helpImageDao != null) {
      return _helpImageDao;
    } else {
      synchronized(this) {
        if(_helpImageDao == null) {
          _helpImageDao = new HelpImageDao_Impl(this);
        }
        return _helpImageDao;
      }
    }
  }

  // Returns the cached CountryDialCode DAO, built once under the shared lock.
  @Override
  public CountryDialCodeDao countryDialCodeDao() {
    if (_countryDialCodeDao != null) {
      return _countryDialCodeDao;
    } else {
      synchronized(this) {
        if(_countryDialCodeDao == null) {
          _countryDialCodeDao = new CountryDialCodeDao_Impl(this);
        }
        return _countryDialCodeDao;
      }
    }
  }

  // Returns the cached PrivacyMaster DAO, built once under the shared lock.
  @Override
  public PrivacyMasterDao privacyMasterDao() {
    if (_privacyMasterDao != null) {
      return _privacyMasterDao;
    } else {
      synchronized(this) {
        if(_privacyMasterDao == null) {
          _privacyMasterDao = new PrivacyMasterDao_Impl(this);
        }
        return _privacyMasterDao;
      }
    }
  }

  // UploadDocumentDao_Impl comes from com.obtelin.patientApp.commons.data.local, unlike most DAOs
  // here, and is cached under the same lock on this database object.
  @Override
  public UploadDocumentDao uploadDocument() {
    // A non-null field means the DAO already exists, so it is returned without taking the lock.
    if (_uploadDocumentDao != null) {
      return _uploadDocumentDao;
    } else {
      synchronized(this) {
        if(_uploadDocumentDao == null) {
          // The implementation is built with this database, as for every other DAO in this class.
          _uploadDocumentDao = new UploadDocumentDao_Impl(this);
        }
        return _uploadDocumentDao;
      }
    }
  }

  // DocumentMasterDao_Impl is also imported from com.obtelin.patientApp and is cached the same
  // way.
  @Override
  public DocumentMasterDao DocumentMasterDao() {
    // The last accessor also checks its volatile field before locking, and re-checks it inside the
    // lock before building.
    if (_documentMasterDao != null) {
      return _documentMasterDao;
    } else {
      synchronized(this) {
        if(_documentMasterDao == null) {
          // Assigned at most once per database instance, because the null check and the assignment
          // both happen under the lock.
          _documentMasterDao = new DocumentMasterDao_Impl(this);
        }
        return _documentMasterDao;
      }
    }
  }
}
