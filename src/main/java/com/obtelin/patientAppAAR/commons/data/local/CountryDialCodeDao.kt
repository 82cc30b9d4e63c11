package com.obtelin.patientAppAAR.commons.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Single

/**
 *
 *
 * Country Dial Code Database table DAO element
 *
 *
 */
@Dao
interface CountryDialCodeDao {

    /**
     * Returns a plain List, so the query runs on the calling thread, and Room rejects main-thread
     * calls unless the database builder allows them. An empty table gives an empty list.
     */
    @Query("SELECT * FROM CountryDialCode")
    fun getAllCountryCodeList(): List<CountryDialCode>

    /**
     * COLLATE NOCASE lets "in" match "IN". With no matching row the Single fails with Room's
     * EmptyResultSetException rather than emitting null.
     */
    @Query("SELECT * FROM CountryDialCode WHERE iso3166a2 =:countryCode COLLATE NOCASE")
    fun getSingleDataBasedOnCountryCode(countryCode:String):Single<CountryDialCode>

    /**
     * This method returns/queries a single result for the provided country code like (IN, US...)
     */
    @Query("SELECT * FROM CountryDialCode WHERE iso3166a2 =:countryCode COLLATE NOCASE")
    fun getDataBasedOnCountryCode(countryCode:String):CountryDialCode?

    /**
     * This method returns/queries a single result for the provided country name like (INDIA, UNITED STATES...)
     */
    @Query("SELECT * FROM CountryDialCode WHERE isoEnName =:countryName  COLLATE NOCASE OR isoEnProper =:countryName  COLLATE NOCASE")
    fun getDataBasedOnCountryName(countryName:String):CountryDialCode?

    /**
     * This method returns/queries a single result for the provided country dial code like (91, 1 , 358)
     * Here the itu value represents the dial code of a country
     */
    @Query("SELECT * FROM CountryDialCode WHERE itu =:itu  COLLATE NOCASE ")
    fun getDataBasedOnITU(itu:String):CountryDialCode?

    /**
     * This method returns/queries a single result for the provided country dial code like (91, 1 , 358)
     * Here the itu value represents the dial code of a country
     */
    @Query("SELECT * FROM CountryDialCode WHERE itu =:phoneCode COLLATE NOCASE")
    fun getDataBasedOnPhoneCode(phoneCode:String):CountryDialCode?


    /**
     * This method inserts a list of country dial codes to the database
     * OnConflict strategy is set to replace. in case of duplicate insertion the existing row is replaced with the new value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCountryCodeList(countryDialCodeList : List<CountryDialCode>)
}
