/*
 * Maps between ISO country codes and ITU dial codes using the local country dial-code table, and
 * checks phone numbers against the country code stored in shared preferences. getCountryCodeFromDb
 * goes from the stored ISO code to its dial code. getCountryNameFromCodeFromDb goes the other way
 * and also writes the matching two-letter ISO code back into preferences. Validation sits in the
 * companion, so it needs no instance. Every path goes through App.appComponent, which must be
 * ready before any call.
 */
package com.example.formattingnumber

import android.os.Build
import android.telephony.PhoneNumberUtils

import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.CountryDialCode

class PhoneNumberValidator {
    /* ************ *
     * Properties   *
     * ************ */
    var countryName: String = ""
        /**
         * Only code inside the class can change countryName, as the private constructor does.
         */
        private set
    var phoneNumberPrefix: String = ""

    fun getCountryCodeFromDb(): String {
        val countryCode = App.appComponent.sharedPreferences().storedCountryCode
        // Look up the dial code (ITU) for the stored ISO country code
        val dataBasedOnCountryCode: CountryDialCode? =
            App.appComponent.appDatabase().countryDialCodeDao().getDataBasedOnCountryCode(countryCode)
        // Returns an empty string when no row matches the stored code.
        return dataBasedOnCountryCode?.itu ?: ""
    }

    fun getCountryNameFromCodeFromDb(country_code: String?): String? {
        var countryName: String? = ""
        // A null or empty dial code skips both lookups and the preference write, so the result
        // stays "".
        if ((country_code != null) && (!country_code.equals(""))) {

            //getiso code based on country_code

            val dataBasedOnITU: CountryDialCode? =
                App.appComponent.appDatabase().countryDialCodeDao().getDataBasedOnITU(country_code)
            countryName = dataBasedOnITU?.isoEnProper ?: ""

            var dataBasedOnITU2: CountryDialCode? =
                App.appComponent.appDatabase().countryDialCodeDao().getDataBasedOnITU(country_code)
            // iso3166a2 is the two-letter ISO code of the row found for this dial code.
            var countrycodefromlocation: String? = dataBasedOnITU2?.iso3166a2


            // Writes "" when no row matched, so a failed lookup clears any code stored earlier.
            App.appComponent.sharedPreferences().setCountryCodefromLocation(countrycodefromlocation?:"")

        }



        return countryName
    }



    /* ************* *
     * AAC Companion *
     * ************* */
    companion object {
        /* ****************** *
         * Phone Validation   *
         * ****************** */
        fun isPhoneNumberValid(unformattedNumber: String): Boolean {
            val countryCode: String? = App.appComponent.sharedPreferences().storedCountryCode
            // The number counts as valid only when E.164 formatting for the stored country does
            // not return null; older releases use formatNumber without any country.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                PhoneNumberUtils.formatNumberToE164(unformattedNumber, countryCode) != null
            else
                PhoneNumberUtils.formatNumber(unformattedNumber) != null
        }
    }

    /* ************* *
     * Constructor   *
     * ************* */
    constructor() {}
    private constructor(country: String, prefix: String) {
        countryName = country
        phoneNumberPrefix = prefix
    }
}
