/*
 * Implements the CountryDialCode data-access interface on a Room database whose CountryDialCode
 * table holds country codes, English names, coordinates and an itu value. Writes go through one
 * insertion adapter, built in the constructor, that runs an INSERT OR REPLACE statement inside a
 * transaction. Reads take a pooled RoomSQLiteQuery, bind arguments, run it through DBUtil.query,
 * find column indices by name and copy each cursor row into a new CountryDialCode. The blocking
 * lookups return the first matching row or null. The Single variant waits until subscription to
 * run the query and signals EmptyResultSetException when nothing matches.
 */
package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The suppressed warnings cover the raw generic and deprecated Room helper calls used below; they
 * do not change behaviour.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDialCodeDao_Impl implements CountryDialCodeDao {
  // The database handle shared by every query and by the insertion adapter; it is set once in the
  // constructor and never reassigned.
  private final RoomDatabase __db;

  // A single adapter is reused for every insert, so the INSERT statement text and binding logic
  // are defined in one place for all batches.
  private final EntityInsertionAdapter<CountryDialCode> __insertionAdapterOfCountryDialCode;

  public CountryDialCodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is tied to this database and gets its SQL from createQuery, so it prepares the
    // statement against the same connection pool the queries use.
    this.__insertionAdapterOfCountryDialCode = new EntityInsertionAdapter<CountryDialCode>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that collides with an existing row's unique key overwrite
        // it rather than fail. The column order here fixes the placeholder numbers 1 to 13 that
        // bind must follow exactly.
        return "INSERT OR REPLACE INTO `CountryDialCode` (`iso3166a2`,`iso3166a3`,`iso3166n3`,`fips104`,`isoEnName`,`isoEnProper`,`latitude`,`longitude`,`minLatitude`,`maxLatitude`,`minLongitude`,`maxLongitude`,`itu`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryDialCode value) {
        // Each nullable String is checked before binding: bindString is only handed non-null text,
        // and a missing value becomes SQL NULL at the same placeholder index.
        if (value.getIso3166a2() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getIso3166a2());
        }
        if (value.getIso3166a3() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIso3166a3());
        }
        if (value.getIso3166n3() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIso3166n3());
        }
        if (value.getFips104() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFips104());
        }
        if (value.getIsoEnName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsoEnName());
        }
        if (value.getIsoEnProper() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIsoEnProper());
        }
        // The six coordinate values come back as primitive doubles, so they need no null branch
        // and go straight to placeholders 7 to 12.
        stmt.bindDouble(7, value.getLatitude());
        stmt.bindDouble(8, value.getLongitude());
        stmt.bindDouble(9, value.getMinLatitude());
        stmt.bindDouble(10, value.getMaxLatitude());
        stmt.bindDouble(11, value.getMinLongitude());
        stmt.bindDouble(12, value.getMaxLongitude());
        // itu is the last column in the INSERT list, so it binds to placeholder 13; moving it
        // would shift every index above.
        if (value.getItu() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getItu());
        }
      }
    };
  }

  @Override
  public void insertCountryCodeList(List<CountryDialCode> dataList) {
    // Room checks that this blocking call is not made while a suspending transaction is active on
    // another thread, and throws if it is.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If the third of five rows throws, none of the
    // five rows stays stored, because success is never marked.
    __db.beginTransaction();
    try {
      // Each element is bound through the adapter's bind method and run with the shared INSERT OR
      // REPLACE statement. An empty list commits a transaction that changes nothing.
      __insertionAdapterOfCountryDialCode.insert(dataList);
      // The transaction is marked successful only after every row has been inserted. Without this
      // call, endTransaction would roll back even a fully successful batch.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so an exception still closes the transaction, and an
      // unmarked transaction is rolled back instead of leaving the database locked.
      __db.endTransaction();
    }
  }

  @Override
  public List<CountryDialCode> getAllCountryCodeList() {
    // Selects every column of every row with no ORDER BY, so the list order is whatever SQLite
    // returns.
    final String _sql = "SELECT * FROM CountryDialCode";
    // The query object comes from a shared pool sized for zero arguments. It must be released in
    // the finally block below, or the pool entry is never returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory, and the null argument passes
    // no cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop, rather than per row. If the
      // table lacks any of these columns, getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfIso3166a2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a2");
      final int _cursorIndexOfIso3166a3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a3");
      final int _cursorIndexOfIso3166n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166n3");
      final int _cursorIndexOfFips104 = CursorUtil.getColumnIndexOrThrow(_cursor, "fips104");
      final int _cursorIndexOfIsoEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnName");
      final int _cursorIndexOfIsoEnProper = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnProper");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMinLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLatitude");
      final int _cursorIndexOfMaxLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLatitude");
      final int _cursorIndexOfMinLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLongitude");
      final int _cursorIndexOfMaxLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLongitude");
      final int _cursorIndexOfItu = CursorUtil.getColumnIndexOrThrow(_cursor, "itu");
      // The list is presized to the cursor's row count. An empty table yields an empty list, never
      // null.
      final List<CountryDialCode> _result = new ArrayList<CountryDialCode>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext both advances and ends the loop
      // once the rows run out.
      while(_cursor.moveToNext()) {
        final CountryDialCode _item;
        final String _tmpIso3166a2;
        _tmpIso3166a2 = _cursor.getString(_cursorIndexOfIso3166a2);
        final String _tmpIso3166a3;
        _tmpIso3166a3 = _cursor.getString(_cursorIndexOfIso3166a3);
        final String _tmpIso3166n3;
        _tmpIso3166n3 = _cursor.getString(_cursorIndexOfIso3166n3);
        final String _tmpFips104;
        _tmpFips104 = _cursor.getString(_cursorIndexOfFips104);
        final String _tmpIsoEnName;
        _tmpIsoEnName = _cursor.getString(_cursorIndexOfIsoEnName);
        final String _tmpIsoEnProper;
        _tmpIsoEnProper = _cursor.getString(_cursorIndexOfIsoEnProper);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpMinLatitude;
        _tmpMinLatitude = _cursor.getDouble(_cursorIndexOfMinLatitude);
        final double _tmpMaxLatitude;
        _tmpMaxLatitude = _cursor.getDouble(_cursorIndexOfMaxLatitude);
        final double _tmpMinLongitude;
        _tmpMinLongitude = _cursor.getDouble(_cursorIndexOfMinLongitude);
        final double _tmpMaxLongitude;
        _tmpMaxLongitude = _cursor.getDouble(_cursorIndexOfMaxLongitude);
        final String _tmpItu;
        _tmpItu = _cursor.getString(_cursorIndexOfItu);
        // The constructor arguments follow the same thirteen-column order used for the INSERT,
        // with strings first, then the six doubles, then itu.
        _item = new CountryDialCode(_tmpIso3166a2,_tmpIso3166a3,_tmpIso3166n3,_tmpFips104,_tmpIsoEnName,_tmpIsoEnProper,_tmpLatitude,_tmpLongitude,_tmpMinLatitude,_tmpMaxLatitude,_tmpMinLongitude,_tmpMaxLongitude,_tmpItu);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, so the pooled object is
      // not reused while a cursor still reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CountryDialCode getDataBasedOnCountryCode(final String countryCode) {
    // COLLATE NOCASE makes the comparison ignore ASCII letter case, so an argument of "us" matches
    // a stored "US".
    final String _sql = "SELECT * FROM CountryDialCode WHERE iso3166a2 =? COLLATE NOCASE";
    // The query is acquired with one argument slot, matching the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null country code is bound as SQL NULL. In SQL, "= NULL" is never true, so this path finds
    // no row and the method returns null.
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    // The same guard as the insert: the blocking query is refused if a suspending transaction is
    // active elsewhere.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIso3166a2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a2");
      final int _cursorIndexOfIso3166a3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a3");
      final int _cursorIndexOfIso3166n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166n3");
      final int _cursorIndexOfFips104 = CursorUtil.getColumnIndexOrThrow(_cursor, "fips104");
      final int _cursorIndexOfIsoEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnName");
      final int _cursorIndexOfIsoEnProper = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnProper");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMinLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLatitude");
      final int _cursorIndexOfMaxLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLatitude");
      final int _cursorIndexOfMinLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLongitude");
      final int _cursorIndexOfMaxLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLongitude");
      final int _cursorIndexOfItu = CursorUtil.getColumnIndexOrThrow(_cursor, "itu");
      final CountryDialCode _result;
      // Only the first row is read. If several rows share the same code ignoring case, which one
      // comes first is left to SQLite because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        final String _tmpIso3166a2;
        _tmpIso3166a2 = _cursor.getString(_cursorIndexOfIso3166a2);
        final String _tmpIso3166a3;
        _tmpIso3166a3 = _cursor.getString(_cursorIndexOfIso3166a3);
        final String _tmpIso3166n3;
        _tmpIso3166n3 = _cursor.getString(_cursorIndexOfIso3166n3);
        final String _tmpFips104;
        _tmpFips104 = _cursor.getString(_cursorIndexOfFips104);
        final String _tmpIsoEnName;
        _tmpIsoEnName = _cursor.getString(_cursorIndexOfIsoEnName);
        final String _tmpIsoEnProper;
        _tmpIsoEnProper = _cursor.getString(_cursorIndexOfIsoEnProper);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpMinLatitude;
        _tmpMinLatitude = _cursor.getDouble(_cursorIndexOfMinLatitude);
        final double _tmpMaxLatitude;
        _tmpMaxLatitude = _cursor.getDouble(_cursorIndexOfMaxLatitude);
        final double _tmpMinLongitude;
        _tmpMinLongitude = _cursor.getDouble(_cursorIndexOfMinLongitude);
        final double _tmpMaxLongitude;
        _tmpMaxLongitude = _cursor.getDouble(_cursorIndexOfMaxLongitude);
        final String _tmpItu;
        _tmpItu = _cursor.getString(_cursorIndexOfItu);
        _result = new CountryDialCode(_tmpIso3166a2,_tmpIso3166a3,_tmpIso3166n3,_tmpFips104,_tmpIsoEnName,_tmpIsoEnProper,_tmpLatitude,_tmpLongitude,_tmpMinLatitude,_tmpMaxLatitude,_tmpMinLongitude,_tmpMaxLongitude,_tmpItu);
      } else {
        // No matching row gives a null result rather than an exception, so callers must check for
        // null before using the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released whether mapping succeeds or a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CountryDialCode getDataBasedOnCountryName(final String countryName) {
    // COLLATE applies to each comparison separately, so a name matches either the isoEnName or the
    // isoEnProper column, ignoring case in both.
    final String _sql = "SELECT * FROM CountryDialCode WHERE isoEnName =?  COLLATE NOCASE OR isoEnProper =?  COLLATE NOCASE";
    // Two argument slots are reserved because the name appears twice in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Placeholder 1 takes the name for the isoEnName comparison.
    int _argIndex = 1;
    if (countryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryName);
    }
    // The same countryName is bound again at placeholder 2 for the isoEnProper comparison. If it
    // were left unbound, that comparison would test against NULL and never match.
    _argIndex = 2;
    if (countryName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryName);
    }
    // The same guard against running this blocking read while a suspending transaction is active
    // elsewhere.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIso3166a2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a2");
      final int _cursorIndexOfIso3166a3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a3");
      final int _cursorIndexOfIso3166n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166n3");
      final int _cursorIndexOfFips104 = CursorUtil.getColumnIndexOrThrow(_cursor, "fips104");
      final int _cursorIndexOfIsoEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnName");
      final int _cursorIndexOfIsoEnProper = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnProper");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMinLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLatitude");
      final int _cursorIndexOfMaxLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLatitude");
      final int _cursorIndexOfMinLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLongitude");
      final int _cursorIndexOfMaxLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLongitude");
      final int _cursorIndexOfItu = CursorUtil.getColumnIndexOrThrow(_cursor, "itu");
      final CountryDialCode _result;
      // If both name columns match different rows, only the first row SQLite returns is mapped,
      // and the rest are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpIso3166a2;
        _tmpIso3166a2 = _cursor.getString(_cursorIndexOfIso3166a2);
        final String _tmpIso3166a3;
        _tmpIso3166a3 = _cursor.getString(_cursorIndexOfIso3166a3);
        final String _tmpIso3166n3;
        _tmpIso3166n3 = _cursor.getString(_cursorIndexOfIso3166n3);
        final String _tmpFips104;
        _tmpFips104 = _cursor.getString(_cursorIndexOfFips104);
        final String _tmpIsoEnName;
        _tmpIsoEnName = _cursor.getString(_cursorIndexOfIsoEnName);
        final String _tmpIsoEnProper;
        _tmpIsoEnProper = _cursor.getString(_cursorIndexOfIsoEnProper);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpMinLatitude;
        _tmpMinLatitude = _cursor.getDouble(_cursorIndexOfMinLatitude);
        final double _tmpMaxLatitude;
        _tmpMaxLatitude = _cursor.getDouble(_cursorIndexOfMaxLatitude);
        final double _tmpMinLongitude;
        _tmpMinLongitude = _cursor.getDouble(_cursorIndexOfMinLongitude);
        final double _tmpMaxLongitude;
        _tmpMaxLongitude = _cursor.getDouble(_cursorIndexOfMaxLongitude);
        final String _tmpItu;
        _tmpItu = _cursor.getString(_cursorIndexOfItu);
        _result = new CountryDialCode(_tmpIso3166a2,_tmpIso3166a3,_tmpIso3166n3,_tmpFips104,_tmpIsoEnName,_tmpIsoEnProper,_tmpLatitude,_tmpLongitude,_tmpMinLatitude,_tmpMaxLatitude,_tmpMinLongitude,_tmpMaxLongitude,_tmpItu);
      } else {
        // No row matching either name column gives null.
        _result = null;
      }
      return _result;
    } finally {
      // The resources are released in the same order as the other lookups: cursor first, then the
      // pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CountryDialCode getDataBasedOnITU(final String ITU) {
    // Looks up a row by its itu value, ignoring case. The trailing space in the SQL does not
    // change the result.
    final String _sql = "SELECT * FROM CountryDialCode WHERE itu =?  COLLATE NOCASE ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null ITU argument binds SQL NULL, which matches no row, so the method returns null.
    if (ITU == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, ITU);
    }
    // The same guard against running this blocking read while a suspending transaction is active
    // elsewhere.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIso3166a2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a2");
      final int _cursorIndexOfIso3166a3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a3");
      final int _cursorIndexOfIso3166n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166n3");
      final int _cursorIndexOfFips104 = CursorUtil.getColumnIndexOrThrow(_cursor, "fips104");
      final int _cursorIndexOfIsoEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnName");
      final int _cursorIndexOfIsoEnProper = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnProper");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMinLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLatitude");
      final int _cursorIndexOfMaxLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLatitude");
      final int _cursorIndexOfMinLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLongitude");
      final int _cursorIndexOfMaxLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLongitude");
      final int _cursorIndexOfItu = CursorUtil.getColumnIndexOrThrow(_cursor, "itu");
      final CountryDialCode _result;
      // Only the first row with this itu value is returned, even if several countries share it.
      if(_cursor.moveToFirst()) {
        final String _tmpIso3166a2;
        _tmpIso3166a2 = _cursor.getString(_cursorIndexOfIso3166a2);
        final String _tmpIso3166a3;
        _tmpIso3166a3 = _cursor.getString(_cursorIndexOfIso3166a3);
        final String _tmpIso3166n3;
        _tmpIso3166n3 = _cursor.getString(_cursorIndexOfIso3166n3);
        final String _tmpFips104;
        _tmpFips104 = _cursor.getString(_cursorIndexOfFips104);
        final String _tmpIsoEnName;
        _tmpIsoEnName = _cursor.getString(_cursorIndexOfIsoEnName);
        final String _tmpIsoEnProper;
        _tmpIsoEnProper = _cursor.getString(_cursorIndexOfIsoEnProper);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpMinLatitude;
        _tmpMinLatitude = _cursor.getDouble(_cursorIndexOfMinLatitude);
        final double _tmpMaxLatitude;
        _tmpMaxLatitude = _cursor.getDouble(_cursorIndexOfMaxLatitude);
        final double _tmpMinLongitude;
        _tmpMinLongitude = _cursor.getDouble(_cursorIndexOfMinLongitude);
        final double _tmpMaxLongitude;
        _tmpMaxLongitude = _cursor.getDouble(_cursorIndexOfMaxLongitude);
        final String _tmpItu;
        _tmpItu = _cursor.getString(_cursorIndexOfItu);
        _result = new CountryDialCode(_tmpIso3166a2,_tmpIso3166a3,_tmpIso3166n3,_tmpFips104,_tmpIsoEnName,_tmpIsoEnProper,_tmpLatitude,_tmpLongitude,_tmpMinLatitude,_tmpMaxLatitude,_tmpMinLongitude,_tmpMaxLongitude,_tmpItu);
      } else {
        // No matching itu value gives null.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup matches the other lookups, so the pooled query is released whatever the outcome.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CountryDialCode getDataBasedOnPhoneCode(final String phoneCode) {
    // This SQL matches getDataBasedOnITU's apart from whitespace, so both methods return the same
    // row for the same string.
    final String _sql = "SELECT * FROM CountryDialCode WHERE itu =? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phoneCode binds SQL NULL, which matches no row, so the method returns null.
    if (phoneCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, phoneCode);
    }
    // The same guard against running this blocking read while a suspending transaction is active
    // elsewhere.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIso3166a2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a2");
      final int _cursorIndexOfIso3166a3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a3");
      final int _cursorIndexOfIso3166n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166n3");
      final int _cursorIndexOfFips104 = CursorUtil.getColumnIndexOrThrow(_cursor, "fips104");
      final int _cursorIndexOfIsoEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnName");
      final int _cursorIndexOfIsoEnProper = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnProper");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfMinLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLatitude");
      final int _cursorIndexOfMaxLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLatitude");
      final int _cursorIndexOfMinLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLongitude");
      final int _cursorIndexOfMaxLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLongitude");
      final int _cursorIndexOfItu = CursorUtil.getColumnIndexOrThrow(_cursor, "itu");
      final CountryDialCode _result;
      // A dial value shared by several countries still yields only the first row SQLite returns.
      if(_cursor.moveToFirst()) {
        final String _tmpIso3166a2;
        _tmpIso3166a2 = _cursor.getString(_cursorIndexOfIso3166a2);
        final String _tmpIso3166a3;
        _tmpIso3166a3 = _cursor.getString(_cursorIndexOfIso3166a3);
        final String _tmpIso3166n3;
        _tmpIso3166n3 = _cursor.getString(_cursorIndexOfIso3166n3);
        final String _tmpFips104;
        _tmpFips104 = _cursor.getString(_cursorIndexOfFips104);
        final String _tmpIsoEnName;
        _tmpIsoEnName = _cursor.getString(_cursorIndexOfIsoEnName);
        final String _tmpIsoEnProper;
        _tmpIsoEnProper = _cursor.getString(_cursorIndexOfIsoEnProper);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final double _tmpMinLatitude;
        _tmpMinLatitude = _cursor.getDouble(_cursorIndexOfMinLatitude);
        final double _tmpMaxLatitude;
        _tmpMaxLatitude = _cursor.getDouble(_cursorIndexOfMaxLatitude);
        final double _tmpMinLongitude;
        _tmpMinLongitude = _cursor.getDouble(_cursorIndexOfMinLongitude);
        final double _tmpMaxLongitude;
        _tmpMaxLongitude = _cursor.getDouble(_cursorIndexOfMaxLongitude);
        final String _tmpItu;
        _tmpItu = _cursor.getString(_cursorIndexOfItu);
        _result = new CountryDialCode(_tmpIso3166a2,_tmpIso3166a3,_tmpIso3166n3,_tmpFips104,_tmpIsoEnName,_tmpIsoEnProper,_tmpLatitude,_tmpLongitude,_tmpMinLatitude,_tmpMaxLatitude,_tmpMinLongitude,_tmpMaxLongitude,_tmpItu);
      } else {
        // No matching itu value gives null.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, even if the mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Single<CountryDialCode> getSingleDataBasedOnCountryCode(final String countryCode) {
    // The SQL is the same case-insensitive code match as getDataBasedOnCountryCode, but the result
    // is delivered through a Single.
    final String _sql = "SELECT * FROM CountryDialCode WHERE iso3166a2 =? COLLATE NOCASE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is bound now, when the method is called, while the query itself runs later,
    // each time the Single is subscribed.
    if (countryCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryCode);
    }
    // RxRoom wraps the Callable so that nothing touches the database until subscription. Every
    // subscription reruns the query using this one bound statement.
    return RxRoom.createSingle(new Callable<CountryDialCode>() {
      @Override
      public CountryDialCode call() throws Exception {
        // Only the query runs inside the Callable, so it executes on whatever scheduler the
        // subscriber uses.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfIso3166a2 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a2");
          final int _cursorIndexOfIso3166a3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166a3");
          final int _cursorIndexOfIso3166n3 = CursorUtil.getColumnIndexOrThrow(_cursor, "iso3166n3");
          final int _cursorIndexOfFips104 = CursorUtil.getColumnIndexOrThrow(_cursor, "fips104");
          final int _cursorIndexOfIsoEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnName");
          final int _cursorIndexOfIsoEnProper = CursorUtil.getColumnIndexOrThrow(_cursor, "isoEnProper");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfMinLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLatitude");
          final int _cursorIndexOfMaxLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLatitude");
          final int _cursorIndexOfMinLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "minLongitude");
          final int _cursorIndexOfMaxLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "maxLongitude");
          final int _cursorIndexOfItu = CursorUtil.getColumnIndexOrThrow(_cursor, "itu");
          final CountryDialCode _result;
          // As with the blocking lookup, only the first matching row is mapped.
          if(_cursor.moveToFirst()) {
            final String _tmpIso3166a2;
            _tmpIso3166a2 = _cursor.getString(_cursorIndexOfIso3166a2);
            final String _tmpIso3166a3;
            _tmpIso3166a3 = _cursor.getString(_cursorIndexOfIso3166a3);
            final String _tmpIso3166n3;
            _tmpIso3166n3 = _cursor.getString(_cursorIndexOfIso3166n3);
            final String _tmpFips104;
            _tmpFips104 = _cursor.getString(_cursorIndexOfFips104);
            final String _tmpIsoEnName;
            _tmpIsoEnName = _cursor.getString(_cursorIndexOfIsoEnName);
            final String _tmpIsoEnProper;
            _tmpIsoEnProper = _cursor.getString(_cursorIndexOfIsoEnProper);
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final double _tmpMinLatitude;
            _tmpMinLatitude = _cursor.getDouble(_cursorIndexOfMinLatitude);
            final double _tmpMaxLatitude;
            _tmpMaxLatitude = _cursor.getDouble(_cursorIndexOfMaxLatitude);
            final double _tmpMinLongitude;
            _tmpMinLongitude = _cursor.getDouble(_cursorIndexOfMinLongitude);
            final double _tmpMaxLongitude;
            _tmpMaxLongitude = _cursor.getDouble(_cursorIndexOfMaxLongitude);
            final String _tmpItu;
            _tmpItu = _cursor.getString(_cursorIndexOfItu);
            _result = new CountryDialCode(_tmpIso3166a2,_tmpIso3166a3,_tmpIso3166n3,_tmpFips104,_tmpIsoEnName,_tmpIsoEnProper,_tmpLatitude,_tmpLongitude,_tmpMinLatitude,_tmpMaxLatitude,_tmpMinLongitude,_tmpMaxLongitude,_tmpItu);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row becomes an EmptyResultSetException
          // carrying the SQL text, and it reaches the subscriber as an error.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement stays bound so that later
          // subscriptions can run it again.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this Callable is finalized, so it
      // stays in use as long as the Single is reachable.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
