/*
 * Room database holding eighteen entity tables, with schema version 10, plus one DAO accessor per
 * table that Room's generated subclass implements. The companion object holds nine migrations,
 * each moving the schema up by exactly one version, from 1 through 10. When an older file is
 * opened, Room runs them in a chain, but only those passed to the database builder take part.
 * After migrating, Room checks the resulting tables against these entity classes, so each
 * migration's SQL must produce the columns, nullability, keys and index names the entities
 * declare.
 */
package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.obtelin.patientApp.commons.data.local.DocumentMaster
import com.obtelin.patientApp.commons.data.local.DocumentMasterDao
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientApp.commons.data.local.UploadDocumentDao
import com.obtelin.patientAppAAR.commons.utils.ContentTypeConverters

/**
 * Raising version beyond 10 needs a new Migration(10, 11). Without one, opening an existing file
 * fails unless the builder sets a destructive fallback. exportSchema = false means no schema JSON
 * is written, so the SQL below is checked only at runtime.
 */
@Database(
    entities = arrayOf(
       User::class,
        Clinic::class, UserConsultation::class, HomeContent::class, Medication::class,
        Doctor::class, ReportHazard::class, LocationTrackerData::class, LanguageMaster::class, SymptomsMaster::class,
        VitalsMaster::class, HazardMaster::class, RelationShipMaster::class, HelpImage::class, CountryDialCode::class,
        PrivacyMaster::class, UploadDocument::class, DocumentMaster::class
    ), version = 10, exportSchema = false
)
/**
 * Converters registered here apply to every entity and DAO in this database.
 */
@TypeConverters(ContentTypeConverters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Each abstract accessor is implemented by Room's generated code, and callers get their DAOs
     * only through these methods.
     */
    abstract fun clinicDao(): ClinicDao

    abstract fun userDao(): UserDao

    abstract fun userConsultationDao(): UserConsultationDao

    abstract fun homeContentDao(): HomeContentDao

    abstract fun medicationDao(): MedicationDao

    abstract fun doctorDao(): DoctorDao

    abstract fun reportHazardDao(): ReportHazardDao

    abstract fun locationTrackerDao(): LocationTrackerDataDao

    abstract fun LanguageMasterDao(): LanguageMasterDao

    abstract fun SymptomsMasterDao(): SymptomsMasterDao

    abstract fun VitalsMasterDao(): VitalsMasterDao

    abstract fun RelationShipMasterDao(): RelationShipMasterDao

    abstract fun HazardMasterDao(): HazardMasterDao

    abstract fun HelpImageDao(): HelpImageDao

    abstract fun countryDialCodeDao(): CountryDialCodeDao

    abstract fun privacyMasterDao(): PrivacyMasterDao

    abstract fun uploadDocument(): UploadDocumentDao

    abstract fun DocumentMasterDao(): DocumentMasterDao

    companion object {

        /**
         * SQLite requires a default when ALTER TABLE adds a NOT NULL column, so every existing
         * Doctor row gets consultCount 0.
         */
        val MIGRATION_1_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE Doctor ADD COLUMN consultCount INTEGER DEFAULT 0 NOT NULL")
            }
        }

        val MIGRATION_2_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // Existing consultations get teleConsult 0.
                database.execSQL("ALTER TABLE UserConsultation ADD COLUMN teleConsult INTEGER DEFAULT 0 NOT NULL")

                // Existing consultations get an empty appointmentType, which keeps the column
                // non-null for rows written before version 3.
                database.execSQL("ALTER TABLE UserConsultation ADD COLUMN appointmentType TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_3_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // No NOT NULL is given, so existing hazard rows hold NULL imageBytes.
                database.execSQL("ALTER TABLE ReportHazard ADD COLUMN imageBytes BLOB")
            }
        }

        val MIGRATION_4_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {

                //Doctor Dao
                database.execSQL("ALTER TABLE Doctor ADD COLUMN languageLocale TEXT")

                // RelationShipMaster Dao
                database.execSQL("CREATE TABLE RelationShipMaster (languageId TEXT PRIMARY KEY NOT NULL,languageName TEXT NOT NULL,relationViewList TEXT NOT NULL)")
                // Index names follow Room's index_<table>_<column> pattern. A different name would
                // fail Room's post-migration schema check. The same holds for each CREATE INDEX in
                // this migration.
                database.execSQL("CREATE INDEX index_RelationShipMaster_languageId ON RelationShipMaster (languageId)")

                // VitalsMaster Dao
                database.execSQL("CREATE TABLE VitalsMaster (languageId TEXT PRIMARY KEY NOT NULL,languageName TEXT NOT NULL,vitalViewList TEXT NOT NULL)")
                database.execSQL("CREATE INDEX index_VitalsMaster_languageId ON VitalsMaster (languageId)")

                // SymptomsMaster Dao
                database.execSQL("CREATE TABLE SymptomsMaster (languageId TEXT PRIMARY KEY NOT NULL,languageName TEXT NOT NULL,symptomViewList TEXT NOT NULL)")
                database.execSQL("CREATE INDEX index_SymptomsMaster_languageId ON SymptomsMaster (languageId)")

                // LanguageMaster Dao
                database.execSQL("CREATE TABLE LanguageMaster (languageId TEXT PRIMARY KEY NOT NULL,languageName TEXT,languageList TEXT)")
                database.execSQL("CREATE INDEX index_LanguageMaster_languageId ON LanguageMaster (languageId)")

                // HazardMaster Dao
                database.execSQL("CREATE TABLE HazardMaster (languageId TEXT PRIMARY KEY NOT NULL,languageName TEXT,hazardViewList TEXT NOT NULL)")
                database.execSQL("CREATE INDEX index_HazardMaster_languageId ON HazardMaster (languageId)")

                // HelpImage Dao
                database.execSQL("CREATE TABLE HelpImage (screenName TEXT PRIMARY KEY NOT NULL,screenUrl TEXT NOT NULL)")
                database.execSQL("CREATE INDEX index_HelpImage_screenName ON HelpImage (screenName)")
            }
        }

        /**
         * The primary key spans all four code columns, so a row is unique only by the combination.
         * Their empty-string defaults keep the columns non-null when a value is missing.
         */
        val MIGRATION_5_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // CountryDialCode Dao
                database.execSQL("CREATE TABLE CountryDialCode (iso3166a2 TEXT NOT NULL DEFAULT '',iso3166a3 TEXT NOT NULL DEFAULT '',iso3166n3 TEXT NOT NULL DEFAULT '',fips104 TEXT NOT NULL DEFAULT '',isoEnName TEXT,isoEnProper TEXT,latitude DOUBLE NOT NULL,longitude DOUBLE NOT NULL,minLatitude DOUBLE NOT NULL,maxLatitude DOUBLE NOT NULL,minLongitude DOUBLE NOT NULL,maxLongitude DOUBLE NOT NULL,itu TEXT,PRIMARY KEY(iso3166a2, iso3166a3, iso3166n3, fips104))")
            }
        }

        /**
         * Besides adding PrivacyMaster, this step rebuilds ReportHazard, adds a Medication column
         * and empties two tables.
         */
        val MIGRATION_6_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // PrivacyMaster Dao
                database.execSQL("CREATE TABLE PrivacyMaster (languageId TEXT PRIMARY KEY NOT NULL DEFAULT '',languageName TEXT,privacyLink TEXT,termsAndConditionsLink TEXT,privacyItemList TEXT)")

                // ReportHazard Dao
                database.execSQL("CREATE TABLE ReportHazardNew (id TEXT PRIMARY KEY NOT NULL,imageBytes BLOB,latlong TEXT,latitude TEXT NOT NULL,address TEXT,description TEXT,city TEXT,problemType TEXT,patientId TEXT NOT NULL,status TEXT,note TEXT,mobile TEXT,timestamp TEXT)")
                // SQLite cannot change an existing table's columns or key with ALTER TABLE, so a
                // new table is created, the old one dropped and the new one renamed. No rows are
                // copied before the drop, so stored hazard reports do not survive this step.
                database.execSQL("DROP TABLE ReportHazard")
                database.execSQL("ALTER TABLE ReportHazardNew RENAME TO ReportHazard")
                // The index is created after the rename so it is attached to the table under its
                // final name, ReportHazard.
                database.execSQL("CREATE INDEX index_ReportHazard_id ON ReportHazard (id)")

                // The column is nullable, so the ALTER needs no default.
                database.execSQL("ALTER TABLE Medication ADD COLUMN listOfCovidSymptomDto TEXT")

                // Both tables start empty at version 7, whatever rows they held before.
                database.execSQL("DELETE FROM Medication")
                database.execSQL("DELETE FROM UserConsultation")
            }
        }


        val MIGRATION_7_8: Migration = object : Migration(7, 8) {

            // Both body measurements are nullable REAL, so users saved before version 8 get NULL
            // height and weight.
            override fun migrate(database: SupportSQLiteDatabase) {

                // User Dao
                database.execSQL("ALTER TABLE User ADD COLUMN height REAL")

                database.execSQL("ALTER TABLE User ADD COLUMN weight REAL")
            }
        }

        /**
         * Two new tables are added in this step, each with the index its entity declares.
         */
        val MIGRATION_8_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {

                // UploadDocument Dao
                database.execSQL("CREATE TABLE UploadDocument (documentid INTEGER PRIMARY KEY DEFAULT 0 NOT NULL,path TEXT NOT NULL DEFAULT '',pid TEXT NOT NULL,description TEXT,familyId TEXT,instId TEXT,ftpPath TEXT NOT NULL DEFAULT '',patName TEXT NOT NULL DEFAULT '',type TEXT,id TEXT,mime TEXT)")
                // documentid INTEGER PRIMARY KEY makes it SQLite's rowid alias; path is indexed
                // separately.
                database.execSQL("CREATE INDEX index_UploadDocument_path ON UploadDocument (path)")

                // DocumentMaster Dao
                database.execSQL("CREATE TABLE DocumentMaster (languageId TEXT PRIMARY KEY NOT NULL,languageName TEXT,docTypeViewList TEXT NOT NULL)")
                database.execSQL("CREATE INDEX index_DocumentMaster_languageId ON DocumentMaster (languageId)")
            }
        }

        val MIGRATION_9_10: Migration = object : Migration(9, 10) {
            // specialityList is NOT NULL, so existing doctors get an empty string;
            // mentalhealthChatMap is nullable and starts NULL.
            override fun migrate(database: SupportSQLiteDatabase) {

                // Doctor Dao
                database.execSQL("ALTER TABLE Doctor ADD COLUMN specialityList TEXT NOT NULL DEFAULT ''")

                // Medication Dao
                database.execSQL("ALTER TABLE Medication ADD COLUMN mentalhealthChatMap TEXT")

            }
        }
    }
}
