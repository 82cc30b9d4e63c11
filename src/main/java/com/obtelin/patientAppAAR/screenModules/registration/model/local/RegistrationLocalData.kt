/*
 * Persists the configuration, master and privacy data that the registration flow receives, using
 * the Room-style DAOs of AppDatabase, the app's shared preferences, Restring, and PNG files under
 * an ObteLin folder on external storage. saveConfigData writes preferences, the country dial
 * codes, logo files and, through reflection, a new Retrofit base URL. saveMasterData stores the
 * lookup lists, pushes the strings for the saved locale into Restring, and starts Glide downloads
 * that save the help images to disk. The save and load methods do their work synchronously when
 * called and then return Flowable.just("success"), so subscribers learn nothing of failures. Only
 * saveReportHazard1 and saveUserBasicDetail defer their database writes, to a Completable run with
 * the injected scheduler.
 */
package com.obtelin.patientAppAAR.screenModules.registration.model.local

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ice.restring.Restring
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.commons.data.local.HelpImage
import com.obtelin.patientAppAAR.commons.data.local.ReportHazard
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.home.model.GlideApp
import com.obtelin.patientAppAAR.screenModules.registration.model.RegistrationDataContract
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.PrivacyDataRequestModel

import io.reactivex.Completable
import io.reactivex.Flowable

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.HttpUrl

import retrofit2.Retrofit

/**
 * Implements the local side of RegistrationDataContract; appDatabase serves most DAO calls, and
 * scheduler is used only by the two fire-and-forget inserts at the end.
 */
class RegistrationLocalData(private val appDatabase: AppDatabase, private val scheduler: Scheduler) :
    RegistrationDataContract.Local {

    /**
     * Returns ObteLin/Help under the external storage root, creating each level on demand; mkdir
     * makes only one level, so the parent must be created before the child, and its result is
     * ignored when the folder already exists.
     */
    private fun checkDir(): File {
        val rootFolder = File(Environment.getExternalStorageDirectory().toString(), "ObteLin")
        rootFolder.mkdir()
        val folder = File(rootFolder, "Help")
        folder.mkdir()
        return folder
    }


    /**
     * Reports whether file resolves to somewhere strictly below dir, comparing canonical paths so
     * that ".." segments and symlinks are resolved first; any IOException from resolving counts as
     * outside.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // The appended separator keeps a sibling such as ObteLin/HelpX from passing as a child
            // of ObteLin/Help, and it also rejects dir itself, for example when the name is empty.
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: IOException) {
            false
        }
    }

    /**
     * Same as checkDir but for ObteLin/Logo, where saveConfigData writes one PNG per logo position
     * code.
     */
    private fun checkDir1(): File {
        val rootFolder = File(Environment.getExternalStorageDirectory().toString(), "ObteLin")
        rootFolder.mkdir()
        val folder = File(rootFolder, "Logo")
        folder.mkdir()
        return folder
    }

    /**
     * Passes the DAO's Flowable straight through, so it emits again whenever the DAO's query
     * source changes.
     */
    override fun getHelpImageList(): Flowable<List<HelpImage>> {
        return appDatabase.HelpImageDao().getHelpImagesList()
    }

    /**
     * Reads the language rows for the saved locale synchronously on the calling thread, then
     * registers every key/value pair with Restring under that row's languageId.
     */
    override fun loadLanguageData(): Flowable<String> {
        val hazardMasterDto =
            appDatabase.LanguageMasterDao().getLanguageList(App.appComponent.sharedPreferences().savedLocale)
        if (hazardMasterDto.isNotEmpty()) {
            for (j in 0 until hazardMasterDto.size) {
                // The non-null assertion throws if any row has a null languageList, which stops
                // the loop partway.
                if (hazardMasterDto[j].languageList!!.isNotEmpty()) {
                    for (i in 0 until hazardMasterDto[j].languageList!!.size) {
                        Restring.setString(
                                hazardMasterDto[j].languageId,
                                hazardMasterDto[j].languageList!![i].key,
                                hazardMasterDto[j].languageList!![i].value
                        )
                    }
                }
            }
        }
        // Emits "success" even when no rows matched the locale and nothing was registered.
        return Flowable.just("success")
    }

    /**
     * Processes one config payload in a fixed order: dial codes, the logoPostion preference, the
     * name-to-positions map, language and locale (first load only), institute, server URL, logo
     * files, and finally the two date stamps.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveConfigData(configDataRequestModel: ConfigDataRequestModel): Flowable<String> {
        // This map holds the distinct logo name as the key and the corresponding positions as value
        var logoPositionMap : HashMap<String, HashSet<String>> = HashMap()
        // Save the country dial codes
        configDataRequestModel.countryDialCodeList?.let {
            // An empty list is skipped, so previously stored dial codes stay as they are.
            if(it.isNotEmpty()){
                val countryDialCodeDao = App.appComponent.appDatabase().countryDialCodeDao()
                countryDialCodeDao.insertCountryCodeList(it)
            }
        }
        // The four position checks below run in sequence and each can overwrite logoPostion, so
        // the last one that matches wins; for example, with centerLeft, centerRight, bottomLeft
        // and bottomRight all set, "22" is what remains, and if none match the stored value is
        // left unchanged.
        if (!configDataRequestModel.center.isNullOrEmpty()) {
            if (!configDataRequestModel.bottom.isNullOrEmpty()) {
                App.appComponent.sharedPreferences().logoPostion = "11"
            }
        }

        if (!configDataRequestModel.center.isNullOrEmpty()) {
            if (!configDataRequestModel.bottomLeft.isNullOrEmpty()) {
                if (!configDataRequestModel.bottomRight.isNullOrEmpty()) {
                    App.appComponent.sharedPreferences().logoPostion = "12"
                }
            }
        }

        if (!configDataRequestModel.centerLeft.isNullOrEmpty()) {
            if (!configDataRequestModel.centerRight.isNullOrEmpty()) {
                if (!configDataRequestModel.bottom.isNullOrEmpty()) {
                    App.appComponent.sharedPreferences().logoPostion = "21"
                }
            }
        }

        if (!configDataRequestModel.centerLeft.isNullOrEmpty()) {
            if (!configDataRequestModel.centerRight.isNullOrEmpty()) {
                if (!configDataRequestModel.bottomLeft.isNullOrEmpty()) {
                    if (!configDataRequestModel.bottomRight.isNullOrEmpty()) {
                        App.appComponent.sharedPreferences().logoPostion = "22"
                    }
                }
            }
        }

        // Store position with logo
        if(!configDataRequestModel.centerLeft.isNullOrEmpty()){
            // Each block maps a logo name to the set of position codes that use it; with
            // centerLeft "a", bottom "a" and center "b" the map ends as a → {CL, B} and b → {C}.
            // The new set is used only when the name is not yet a key.
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.centerLeft)){
                logoPositionMap[configDataRequestModel.centerLeft]!!.add("CL")
            } else {
                position.add("CL")
                logoPositionMap[configDataRequestModel.centerLeft!!] = position
            }
        }

        if(!configDataRequestModel.centerRight.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.centerRight)){
                logoPositionMap[configDataRequestModel.centerRight]!!.add("CR")
            } else {
                position.add("CR")
                logoPositionMap[configDataRequestModel.centerRight!!] = position
            }
        }

        if(!configDataRequestModel.center.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.center)){
                logoPositionMap[configDataRequestModel.center]!!.add("C")
            } else {
                position.add("C")
                logoPositionMap[configDataRequestModel.center!!] = position
            }
        }

        if(!configDataRequestModel.topLeft.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.topLeft)){
                logoPositionMap[configDataRequestModel.topLeft]!!.add("TL")
            } else {
                position.add("TL")
                logoPositionMap[configDataRequestModel.topLeft!!] = position
            }
        }

        if(!configDataRequestModel.topRight.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.topRight)){
                logoPositionMap[configDataRequestModel.topRight]!!.add("TR")
            } else {
                position.add("TR")
                logoPositionMap[configDataRequestModel.topRight!!] = position
            }
        }

        if(!configDataRequestModel.bottomLeft.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.bottomLeft)){
                logoPositionMap[configDataRequestModel.bottomLeft]!!.add("BL")
            } else {
                position.add("BL")
                logoPositionMap[configDataRequestModel.bottomLeft!!] = position
            }
        }

        if(!configDataRequestModel.bottomRight.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.bottomRight)){
                logoPositionMap[configDataRequestModel.bottomRight]!!.add("BR")
            } else {
                position.add("BR")
                logoPositionMap[configDataRequestModel.bottomRight!!] = position
            }
        }

        if(!configDataRequestModel.bottom.isNullOrEmpty()){
            val position = HashSet<String>()
            if(logoPositionMap.containsKey(configDataRequestModel.bottom)){
                logoPositionMap[configDataRequestModel.bottom]!!.add("B")
            } else {
                position.add("B")
                logoPositionMap[configDataRequestModel.bottom!!] = position
            }
        }

        // Only in case of initial load to change default language at once
        if (!configDataRequestModel.language.isNullOrEmpty() && App.appComponent.sharedPreferences()
                        .isconfigFileCheckedForTheDay == ""
        ) {
            // The condition checks that isconfigFileCheckedForTheDay is still empty, which holds
            // only until the end of this method stamps it with a date, so later config loads never
            // overwrite a language the user picked.
            App.appComponent.sharedPreferences().savedLanguage = configDataRequestModel.language
        }
        // Only in case of initial load to change default language at once
        if (!configDataRequestModel.languageLocale.isNullOrEmpty() && App.appComponent.sharedPreferences()
                        .isconfigFileCheckedForTheDay == ""
        ) {
            // savedLocale is the key that saveMasterData and loadLanguageData use when they query
            // LanguageMasterDao.
            App.appComponent.sharedPreferences().savedLocale = configDataRequestModel.languageLocale
        }

        //saving user's institute information
        if (!configDataRequestModel.instId.isNullOrEmpty()) {
            // Blank institute values leave the stored values untouched.
            App.appComponent.sharedPreferences().userInstituteId = configDataRequestModel.instId
        }
        if (!configDataRequestModel.instName.isNullOrEmpty()) {
            App.appComponent.sharedPreferences().userInstituteName = configDataRequestModel.instName
        }
        //saving user's institute information ends here

        // Store the server url and swap it into the running retrofit instance via reflection
        if (!configDataRequestModel.serverUrl.isNullOrEmpty()) {
            // The URL is saved first and then read back from the preferences, so the preference
            // and the Retrofit instance hold the same string.
            App.appComponent.sharedPreferences().appUrl = configDataRequestModel.serverUrl
            //getting the retrofit object to put the new server url
            val retrofit = App.appComponent.retrofit()
            var f: Field? = null
            try {
                // Retrofit has no public setter for its base URL, so its private baseUrl field is
                // looked up and forced accessible; if the field is not found, f stays null and the
                // safe calls below skip the swap.
                f = Retrofit::class.java.getDeclaredField("baseUrl")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }
            f?.isAccessible = true
            val newUrl = HttpUrl.parse(App.appComponent.sharedPreferences().appUrl)
            try {
                // HttpUrl.parse returns null for a malformed URL; the preference is then updated
                // but Retrofit keeps its old base URL.
                if (newUrl != null) f?.set(retrofit, newUrl)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        // Set the app logo
        if (configDataRequestModel.logoMap?.isNotEmpty() == true) {
            // Each logoMap entry pairs a logo name with its image bytes; only names that appeared
            // in one of the position fields are written, and others are ignored.
            for((key,value) in configDataRequestModel.logoMap!!.entries){
                val logoName = key
                val byteArray = value
                if(logoPositionMap.containsKey(logoName)){
                    for(position in logoPositionMap[logoName]!!){
                        // Setting the logo file
                        val bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size) ?: continue
                        // The bytes are decoded once per position; bytes that fail to decode skip
                        // that position. The file is named by position code, for example "CL.png",
                        // so two positions sharing one logo get two copies.
                        val newFile = File(checkDir1(), "$position.png")
                        // Any old file is deleted and recreated, so a logo that fails to write
                        // leaves no stale image at that position.
                        if (newFile.exists()) {
                            newFile.delete()
                        }
                        try {
                            newFile.createNewFile()
                            val fileOutputStream = FileOutputStream(newFile)
                            // On an IOException the stream is not closed here; the error is only
                            // printed, and the loop moves on to the next position.
                            bmp.compress(Bitmap.CompressFormat.PNG, 40, fileOutputStream)
                            fileOutputStream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Mark the config file as checked for today
        val pattern = "yyyy-MM-dd"
        // SimpleDateFormat uses the device's default locale and time zone; the day string is what
        // the language checks above compare against.
        val simpleDateFormat = SimpleDateFormat(pattern)
        val date = simpleDateFormat.format(Date())
        App.appComponent.sharedPreferences().isconfigFileCheckedForTheDay = date
        // Setting the date of the config data last updated date
        val patternDateTime = "yyyy-MM-dd HH:mm:ss"
        val dateFormatDateTime = SimpleDateFormat(patternDateTime)
        // lastUpdatedDate is formatted from its millisecond time; without it, the previous stamp
        // stays.
        if (configDataRequestModel.lastUpdatedDate != null) {
            App.appComponent.sharedPreferences().setConfigDataLastUpdatedDate(dateFormatDateTime.format(configDataRequestModel.lastUpdatedDate!!.time))
        }
        // Returned after all synchronous work, including the file writes, has finished.
        return Flowable.just("success")
    }

    /**
     * url is the server base that the help image requests are built on; the DAO inserts, the
     * Restring registration and the start of the Glide requests all happen before this returns,
     * but the image files are written later.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveMasterData(url : String, masterDataRequestModel: MasterDataRequestModel): Flowable<String> {

        // The local variable is named for dial codes but holds the hazard master DAO; the hazard
        // list is inserted here.
        masterDataRequestModel.hazardLanguageList?.let {
            if(it.isNotEmpty()){
                val countryDialCodeDao = appDatabase.HazardMasterDao()
                countryDialCodeDao.insertHazzardList(it)
            }
        }


        // Language strings are inserted before the read below, so strings that just arrived are
        // applied to Restring in the same call.
        masterDataRequestModel.languageStringList?.let {
            if (it.isNotEmpty()){
                val languagesListDao =  appDatabase.LanguageMasterDao()
                languagesListDao.insertLanguageList(it)
            }
        }
        // Loads all the string values in different languages for setting the language
        val hazardMasterDto =
                appDatabase.LanguageMasterDao().getLanguageList(App.appComponent.sharedPreferences().savedLocale)
        // Same Restring registration as loadLanguageData, keyed on the savedLocale that
        // saveConfigData may have set on first load.
        if (hazardMasterDto.isNotEmpty()) {
            for (j in 0 until hazardMasterDto.size) {
                if (hazardMasterDto[j].languageList!!.isNotEmpty()) {
                    for (i in 0 until hazardMasterDto[j].languageList!!.size) {
                        Restring.setString(
                                hazardMasterDto[j].languageId,
                                hazardMasterDto[j].languageList!![i].key,
                                hazardMasterDto[j].languageList!![i].value
                        )
                    }
                }
            }
        }

        // Setting the relationship list
        masterDataRequestModel.relationShipLanguageList?.let {
            // Empty or null relationship and symptom lists are skipped without clearing stored
            // rows.
            if(it.isNotEmpty()){
                val relationshipDao = appDatabase.RelationShipMasterDao()
                relationshipDao.insertRelationShipList(it)
            }
        }

        // Setting the symptoms list
        masterDataRequestModel.symptomsLanguageList?.let {
            if(it.isNotEmpty()){
                val symptomsDao = appDatabase.SymptomsMasterDao()
                symptomsDao.insertSymptomsList(it)
            }
        }

        // Help Images
        masterDataRequestModel.helpScreenList?.let {
            // The help image rows are stored even if some of the image downloads below later fail.
            if(it.isNotEmpty()){
                val helpImageDao = appDatabase.HelpImageDao()
                helpImageDao.insertHelpImageList(it)
                // Each index starts its own Glide request, and the listener reads entry i again
                // when its bitmap is ready.
                for (i in 0 until it.size){
                    try {
                        // The cache is bypassed on disk and in memory, so every call downloads the
                        // image afresh; override asks Glide for a 750×1024 bitmap.
                        GlideApp.with(App.appComponent.context()).asBitmap()
                                .load(url + "viewPersonalImage?personalImageUrl=" + masterDataRequestModel.helpScreenList!![i].screenUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).listener(object : RequestListener<Bitmap> {
                                    override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            isFirstResource: Boolean
                                    ): Boolean {
                                        // Returning false leaves the failure to Glide's default
                                        // handling; no file is written for that image.
                                        return false
                                    }

                                    override fun onResourceReady(
                                            resource: Bitmap?,
                                            model: Any?,
                                            target: Target<Bitmap>?,
                                            dataSource: DataSource?,
                                            isFirstResource: Boolean
                                    ): Boolean {
                                        // Runs on Glide's callback once the bitmap is ready, after
                                        // saveMasterData has already returned "success".
                                        val helpDir = checkDir()
                                        val newFile = File(helpDir, masterDataRequestModel.helpScreenList!![i].screenName)
                                        // A screenName that resolves outside the Help folder, such
                                        // as "../x.png", is skipped without writing.
                                        if (!isInsideDir(helpDir, newFile)) {
                                            return false
                                        }
                                        // Replaces any earlier file of the same name, so repeated
                                        // master data loads keep one copy per screen.
                                        if (newFile.exists()) {
                                            newFile.delete()
                                        }
                                        try {
                                            newFile.createNewFile()
                                            val fileOutputStream = FileOutputStream(newFile)
                                            resource!!.compress(Bitmap.CompressFormat.PNG, 40, fileOutputStream)
                                            fileOutputStream.close()
                                        } catch (e: IOException) {
                                            e.printStackTrace()
                                        }
                                        // False lets Glide finish delivering the resource to its
                                        // target after the file has been written.
                                        return false
                                    }
                                }).override(750, 1024).into(-1, -1)
                    } catch (e : Exception){
                        e.printStackTrace()
                    }

                }
            }
        }

        // Setting the date of the masterData last updated date to the preference class
        val patternDateTime = "yyyy-MM-dd HH:mm:ss"
        // Same timestamp format as the config stamp, but stored under the master data preference.
        val dateFormatDateTime = SimpleDateFormat(patternDateTime)
        if (masterDataRequestModel.lastUpdatedDate != null) {
            App.appComponent.sharedPreferences().setMasterDataLastUpdatedDate(dateFormatDateTime.format(masterDataRequestModel.lastUpdatedDate!!.time))
        }
        return Flowable.just("success")
    }

    /**
     * Inserts the privacy list when present and non-empty; otherwise does nothing and still emits
     * "success".
     */
    override fun savePrivacyList(privacyDataRequestModel: PrivacyDataRequestModel) : Flowable<String> {
        privacyDataRequestModel.privacyLanguageList?.let {
            if(it.isNotEmpty()){
                val privacyLanguageDAO = appDatabase.privacyMasterDao()
                privacyLanguageDAO.insertPrivacyMasterList(it)
            }

        }
        return Flowable.just("success")
    }

    /**
     * Wraps the insert in a Completable so it runs on performOnBackground with the injected
     * scheduler; subscribing without callbacks means the caller neither waits nor sees the
     * outcome.
     */
    override fun saveReportHazard1(reportHazard: List<ReportHazard>) {
        val result = Completable.fromAction {
            appDatabase.reportHazardDao().insertReportHazardList(reportHazard)
        }
        // Subscription starts the work; without it the Completable would never run.
        result.performOnBackground(scheduler = scheduler).subscribe()
    }

    /**
     * Same fire-and-forget pattern as saveReportHazard1, using upsertUser so that saving the same
     * user again goes through the DAO's upsert.
     */
    override fun saveUserBasicDetail(user: User) {
        Log.d(TAG,"saveUserBasicDetail")
        val result = Completable.fromAction {
            appDatabase.userDao().upsertUser(user)
        }
        result.performOnBackground(scheduler = scheduler).subscribe()
    }
    companion object {
        /**
         * Log tag used by saveUserBasicDetail.
         */
        const val TAG = "RegistrationLocalData"
    }
}
