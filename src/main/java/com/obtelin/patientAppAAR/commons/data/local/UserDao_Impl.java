package com.obtelin.patientAppAAR.commons.data.local;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room data access for the family members (User rows), keyed by userId.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfUpdateImage;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `User` (`userId`,`mobileNumber`,`patientPartyId`,`instituteId`,`firstName`,`lastName`,`middleName`,`DOB`,`age`,`emailId`,`address`,`gender`,`imageUrl`,`familyId`,`relationship`,`height`,`weight`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getMobileNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMobileNumber());
        }
        if (value.getPatientPartyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPatientPartyId());
        }
        if (value.getInstituteId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstituteId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastName());
        }
        if (value.getMiddleName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMiddleName());
        }
        if (value.getDOB() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDOB());
        }
        if (value.getAge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getAge());
        }
        if (value.getEmailId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmailId());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getAddress());
        }
        if (value.getGender() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGender());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getImageUrl());
        }
        if (value.getFamilyId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getFamilyId());
        }
        if (value.getRelationship() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRelationship());
        }
        if (value.getHeight() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.getHeight());
        }
        if (value.getWeight() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getWeight());
        }
      }
    };
    this.__preparedStmtOfUpdateImage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE user SET imageUrl=? WHERE userId=?";
      }
    };
  }

  @Override
  public void upsertUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateImage(final String imageUrl, final String userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateImage.acquire();
    int _argIndex = 1;
    if (imageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imageUrl);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateImage.release(_stmt);
    }
  }

  @Override
  public Flowable<List<User>> getUserList() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"user"}, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfPatientPartyId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientPartyId");
          final int _cursorIndexOfInstituteId = CursorUtil.getColumnIndexOrThrow(_cursor, "instituteId");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
          final int _cursorIndexOfDOB = CursorUtil.getColumnIndexOrThrow(_cursor, "DOB");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final String _tmpUserId;
            _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpMobileNumber;
            _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            final String _tmpPatientPartyId;
            _tmpPatientPartyId = _cursor.getString(_cursorIndexOfPatientPartyId);
            final String _tmpInstituteId;
            _tmpInstituteId = _cursor.getString(_cursorIndexOfInstituteId);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName;
            _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpMiddleName;
            _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
            final String _tmpDOB;
            _tmpDOB = _cursor.getString(_cursorIndexOfDOB);
            final Integer _tmpAge;
            if (_cursor.isNull(_cursorIndexOfAge)) {
              _tmpAge = null;
            } else {
              _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            }
            final String _tmpEmailId;
            _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpFamilyId;
            _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
            final String _tmpRelationship;
            _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
            final Double _tmpHeight;
            if (_cursor.isNull(_cursorIndexOfHeight)) {
              _tmpHeight = null;
            } else {
              _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
            }
            final Double _tmpWeight;
            if (_cursor.isNull(_cursorIndexOfWeight)) {
              _tmpWeight = null;
            } else {
              _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
            }
            _item = new User(_tmpUserId,_tmpMobileNumber,_tmpPatientPartyId,_tmpInstituteId,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpDOB,_tmpAge,_tmpEmailId,_tmpAddress,_tmpGender,_tmpImageUrl,_tmpFamilyId,_tmpRelationship,_tmpHeight,_tmpWeight);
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
  public Flowable<User> getUser1(final String id) {
    final String _sql = "SELECT * FROM user WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"user"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfPatientPartyId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientPartyId");
          final int _cursorIndexOfInstituteId = CursorUtil.getColumnIndexOrThrow(_cursor, "instituteId");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
          final int _cursorIndexOfDOB = CursorUtil.getColumnIndexOrThrow(_cursor, "DOB");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final User _result;
          if(_cursor.moveToFirst()) {
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final String _tmpMobileNumber;
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
              final String _tmpPatientPartyId;
              _tmpPatientPartyId = _cursor.getString(_cursorIndexOfPatientPartyId);
              final String _tmpInstituteId;
              _tmpInstituteId = _cursor.getString(_cursorIndexOfInstituteId);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpMiddleName;
              _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
              final String _tmpDOB;
              _tmpDOB = _cursor.getString(_cursorIndexOfDOB);
              final Integer _tmpAge;
              if (_cursor.isNull(_cursorIndexOfAge)) {
                _tmpAge = null;
              } else {
                _tmpAge = _cursor.getInt(_cursorIndexOfAge);
              }
              final String _tmpEmailId;
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              final String _tmpGender;
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmpFamilyId;
              _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
              final String _tmpRelationship;
              _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
              final Double _tmpHeight;
              if (_cursor.isNull(_cursorIndexOfHeight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
              }
              final Double _tmpWeight;
              if (_cursor.isNull(_cursorIndexOfWeight)) {
                _tmpWeight = null;
              } else {
                _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
              }
            _result = new User(_tmpUserId,_tmpMobileNumber,_tmpPatientPartyId,_tmpInstituteId,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpDOB,_tmpAge,_tmpEmailId,_tmpAddress,_tmpGender,_tmpImageUrl,_tmpFamilyId,_tmpRelationship,_tmpHeight,_tmpWeight);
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
        _statement.release();
      }
    });
  }

  @Override
  public String getPatientName(final String patientid) {
    final String _sql = "SELECT firstName FROM user WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (patientid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, patientid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<User> getUser() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"user"}, new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobileNumber");
          final int _cursorIndexOfPatientPartyId = CursorUtil.getColumnIndexOrThrow(_cursor, "patientPartyId");
          final int _cursorIndexOfInstituteId = CursorUtil.getColumnIndexOrThrow(_cursor, "instituteId");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middleName");
          final int _cursorIndexOfDOB = CursorUtil.getColumnIndexOrThrow(_cursor, "DOB");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "emailId");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
          final int _cursorIndexOfFamilyId = CursorUtil.getColumnIndexOrThrow(_cursor, "familyId");
          final int _cursorIndexOfRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "relationship");
          final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
          final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
          final User _result;
          if(_cursor.moveToFirst()) {
              final String _tmpUserId;
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
              final String _tmpMobileNumber;
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
              final String _tmpPatientPartyId;
              _tmpPatientPartyId = _cursor.getString(_cursorIndexOfPatientPartyId);
              final String _tmpInstituteId;
              _tmpInstituteId = _cursor.getString(_cursorIndexOfInstituteId);
              final String _tmpFirstName;
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
              final String _tmpLastName;
              _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
              final String _tmpMiddleName;
              _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
              final String _tmpDOB;
              _tmpDOB = _cursor.getString(_cursorIndexOfDOB);
              final Integer _tmpAge;
              if (_cursor.isNull(_cursorIndexOfAge)) {
                _tmpAge = null;
              } else {
                _tmpAge = _cursor.getInt(_cursorIndexOfAge);
              }
              final String _tmpEmailId;
              _tmpEmailId = _cursor.getString(_cursorIndexOfEmailId);
              final String _tmpAddress;
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
              final String _tmpGender;
              _tmpGender = _cursor.getString(_cursorIndexOfGender);
              final String _tmpImageUrl;
              _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
              final String _tmpFamilyId;
              _tmpFamilyId = _cursor.getString(_cursorIndexOfFamilyId);
              final String _tmpRelationship;
              _tmpRelationship = _cursor.getString(_cursorIndexOfRelationship);
              final Double _tmpHeight;
              if (_cursor.isNull(_cursorIndexOfHeight)) {
                _tmpHeight = null;
              } else {
                _tmpHeight = _cursor.getDouble(_cursorIndexOfHeight);
              }
              final Double _tmpWeight;
              if (_cursor.isNull(_cursorIndexOfWeight)) {
                _tmpWeight = null;
              } else {
                _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
              }
            _result = new User(_tmpUserId,_tmpMobileNumber,_tmpPatientPartyId,_tmpInstituteId,_tmpFirstName,_tmpLastName,_tmpMiddleName,_tmpDOB,_tmpAge,_tmpEmailId,_tmpAddress,_tmpGender,_tmpImageUrl,_tmpFamilyId,_tmpRelationship,_tmpHeight,_tmpWeight);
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
        _statement.release();
      }
    });
  }
}
