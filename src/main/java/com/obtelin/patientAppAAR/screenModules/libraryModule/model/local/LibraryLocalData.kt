/*
 * Local data source for the library screens that reads and writes the app database through its
 * DAOs and persists master and configuration data fetched from the server. Read members return the
 * DAO Flowables directly, and the four master-list properties filter by the locale saved in shared
 * preferences. Write members wrap DAO calls in Completable.fromAction run through
 * performOnBackground with the injected scheduler. Some of these are subscribed on the spot and
 * return nothing or an immediate placeholder; others chain andThen so the returned Flowable emits
 * only after the write finishes. saveMasterData and saveConfigData run on the calling thread and
 * also update Restring strings, shared preferences, logo files on external storage and the shared
 * Retrofit instance.
 */
package com.obtelin.patientAppAAR.screenModules.libraryModule.model.local

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import androidx.annotation.NonNull
import com.ice.restring.Restring
import com.obtelin.patientApp.commons.data.local.DocumentMaster
import com.obtelin.patientApp.commons.data.local.UploadDocument
import com.obtelin.patientAppAAR.application.App
import com.obtelin.patientAppAAR.commons.data.local.AppDatabase
import com.obtelin.patientAppAAR.commons.data.local.Doctor
import com.obtelin.patientAppAAR.commons.data.local.HazardMaster
import com.obtelin.patientAppAAR.commons.data.local.Medication
import com.obtelin.patientAppAAR.commons.data.local.RelationShipMaster
import com.obtelin.patientAppAAR.commons.data.local.SymptomsMaster
import com.obtelin.patientAppAAR.commons.data.local.User
import com.obtelin.patientAppAAR.commons.data.local.UserConsultation
import com.obtelin.patientAppAAR.constants.Constants
import com.obtelin.patientAppAAR.extensions.performOnBackground
import com.obtelin.patientAppAAR.networking.Scheduler
import com.obtelin.patientAppAAR.screenModules.libraryModule.model.LibraryDataContract
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.ConfigDataRequestModel
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.MasterDataRequestModel
import io.reactivex.Completable
import io.reactivex.Flowable
import okhttp3.HttpUrl
import retrofit2.Retrofit
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Implements LibraryDataContract.Local; the database and the scheduler are injected, while
 * preferences, the Retrofit instance and a second database handle come from App.appComponent.
 */
class LibraryLocalData(private val appDatabase: AppDatabase,
                       private val scheduler: Scheduler):LibraryDataContract.Local {

    /**
     * Each master-list getter builds a new query on every access and requires a saved locale,
     * because savedLocale!! throws when none has been stored.
     */
    override val hazardList: Flowable<HazardMaster> get() {
        return appDatabase.HazardMasterDao().getHazardList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    override val symptomsList: Flowable<SymptomsMaster> get() {
        return appDatabase.SymptomsMasterDao().getSymptomsList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    override val relationList: Flowable<RelationShipMaster> get() {
        return appDatabase.RelationShipMasterDao().getRelationShipList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    override val documentType: Flowable<DocumentMaster> get() {
        return appDatabase.DocumentMasterDao().getDocumentList1(App.appComponent.sharedPreferences().savedLocale!!)
    }

    /**
     * The empty string is emitted only after the delete completes, and any error from the delete
     * reaches the subscriber instead of the empty string.
     */
    override fun deleteByBasedOnDocumentId(id: List<Int>): Flowable<String> {
        return Completable.fromAction{ appDatabase.uploadDocument().deleteByBasedOnDocumentId(id)}.performOnBackground(scheduler)
                .andThen(Flowable.just(""))
    }

    override fun fetchMedicationById(consultationId: String): Flowable<Medication> {
        return appDatabase.medicationDao().getMedicationById(consultationId)
    }

    override fun getUploadDocument(familyId: String): Flowable<List<UploadDocument>> {
        return appDatabase.uploadDocument().getUploadDocumentList(familyId)
    }

    override fun fetchMedicationList(): Flowable<List<Medication>> {
        return appDatabase.medicationDao().getMedicationList()
    }

    /**
     * The insert is started and subscribed here, and Flowable.just("") is returned without waiting
     * for it, so the emission does not mean the rows are stored and insert errors do not reach
     * this stream.
     */
    override fun saveUploadDocument(uploadDocument: List<UploadDocument>): Flowable<String> {
        Completable.fromAction{ appDatabase.uploadDocument().insertUploadDocumentList(uploadDocument)}.performOnBackground(scheduler).subscribe()
        return Flowable.just("")
    }

    /**
     * Fire-and-forget: marks the content row with contentId as answered (true) and stores the
     * answers string; the caller gets no completion signal.
     */
    override fun updateAnswer(contentId: String, answers: String) {
        Log.d(TAG, "updateAnswer ")
        Completable.fromAction{ appDatabase.homeContentDao().updateAsAnswers(true, answers, contentId)}.performOnBackground(scheduler).subscribe()
    }

    /**
     * Loads the language rows for the saved locale and registers every key/value pair with
     * Restring under its languageId, all synchronously on the calling thread before "success" is
     * emitted.
     */
    override fun loadLanguageData(): Flowable<String> {
        val languageList = appDatabase.LanguageMasterDao().getLanguageList(App.appComponent.sharedPreferences().savedLocale)
        if(languageList.isNotEmpty()){
            // Each row's languageList must be non-null because of the !! checks; rows whose list
            // is empty are skipped.
            repeat(languageList.size){ i ->
                if(languageList[i].languageList!!.isNotEmpty()) {
                    repeat(languageList[i].languageList!!.size) { j ->
                        Restring.setString(languageList[i].languageId,languageList[i].languageList!![j].key,languageList[i].languageList!![j].value)
                    }
                }
            }
        }
        return Flowable.just("success")
    }

    override fun fetchUserList(): Flowable<List<User>> {
        Log.d("ProfileLocalData","fetchUserBasicDetails")
        return appDatabase.userDao().getUserList()
    }

    override val userDoctorList: Flowable<List<Doctor>> get() {
        return  appDatabase.doctorDao().getDoctorList()
    }

    override fun fetchUserBasicDetails1(id:String): Flowable<User> {
        Log.d("ProfileLocalData","fetchUserBasicDetails")
        return appDatabase.userDao().getUser1(id)
    }

    override fun fetchUserBasicDetails(): Flowable<User> {
        Log.d("ProfileLocalData","fetchUserBasicDetails")
        return appDatabase.userDao().getUser()
    }

    override fun fetchUserConsultationList(): Flowable<List<UserConsultation>> {
        Log.d("ProfileLocalData","fetchUserConsultationList")
        return appDatabase.userConsultationDao().getConsultationList()
    }

    override fun fetchUserConsultationById(consultationId: String): Flowable<UserConsultation> {
        Log.d("ProfileLocalData","fetchUserConsultationById")
        return appDatabase.userConsultationDao().getConsultationById(consultationId)
    }

    override fun updateImagePath(imageUrl: String,userId:String) {
        Log.d("ProfileLocalData","saveUserBasicDetails")
        Completable.fromAction({ appDatabase.userDao().updateImage(imageUrl, userId)}).performOnBackground(scheduler).subscribe()
    }

    /**
     * Same upsert as saveUserBasicDetail; both return before the write has run.
     */
    override fun saveUserBasicDetails(@NonNull user: User) {
        Log.d("ProfileLocalData","saveUserBasicDetails")
        Completable.fromAction({ appDatabase.userDao().upsertUser(user)}).performOnBackground(scheduler).subscribe()
    }

    override fun saveUserConsultations(consultationList: List<UserConsultation>) {
        Log.d("ProfileLocalData","saveUserConsultations")
        Completable.fromAction({ appDatabase.userConsultationDao().insertConsultation(consultationList)}).performOnBackground(scheduler).subscribe()
    }



    override fun saveMedicationList(medicationList: List<Medication>) {
        Completable.fromAction({ appDatabase.medicationDao().insertMedicationList(medicationList)}).performOnBackground(scheduler).subscribe()
    }

    override fun saveDoctorList(doctorList: List<Doctor>) {
        Completable.fromAction({ appDatabase.doctorDao().insertDoctorList(doctorList)}).performOnBackground(scheduler).subscribe()
    }

    override fun saveUserBasicDetail(user: User) {
        Completable.fromAction({ appDatabase.userDao().upsertUser(user)}).performOnBackground(scheduler).subscribe()
    }

    /**
     * Both inserts run in one action, consultations first, and the empty string is emitted only
     * after both have finished; if the first insert fails the medication insert does not run.
     */
    override fun saveConsultation(consultationList: List<UserConsultation>, medicationList: List<Medication>): Flowable<String> {
        return Completable.fromAction({
            appDatabase.userConsultationDao().insertConsultation(consultationList)
            appDatabase.medicationDao().insertMedicationList(medicationList)
        }).performOnBackground(scheduler).andThen(Flowable.just(""))
    }

    /**
     * Saves master data synchronously on the calling thread, so it must not run on the main thread
     * if the DAOs forbid it; each list is written only when it is non-null and non-empty.
     */
    @SuppressLint("SimpleDateFormat")
    override fun saveMasterData(url: String, masterDataRequestModel: MasterDataRequestModel): Flowable<String> {
        if(!masterDataRequestModel.languageStringList.isNullOrEmpty()) {
            appDatabase.LanguageMasterDao().insertLanguageList(masterDataRequestModel.languageStringList!!)
        }
        if(!masterDataRequestModel.setDocTypeLanguageList.isNullOrEmpty()) {
            appDatabase.DocumentMasterDao().insertDocumentList(masterDataRequestModel.setDocTypeLanguageList!!)
        }
        // This read must follow the language insert above so that strings just received are pushed
        // into Restring in the same call.
        val languageList = appDatabase.LanguageMasterDao().getLanguageList(App.appComponent.sharedPreferences().savedLocale)
        if(languageList.isNotEmpty()){
            repeat(languageList.size){ i ->
                if(languageList[i].languageList!!.isNotEmpty()) {
                    repeat(languageList[i].languageList!!.size) { j ->
                        Restring.setString(languageList[i].languageId,languageList[i].languageList!![j].key,languageList[i].languageList!![j].value)
                    }
                }
            }
        }
        if(!masterDataRequestModel.relationShipLanguageList.isNullOrEmpty()) {
            appDatabase.RelationShipMasterDao().insertRelationShipList(masterDataRequestModel.relationShipLanguageList!!)
        }
        if(!masterDataRequestModel.symptomsLanguageList.isNullOrEmpty()) {
            appDatabase.SymptomsMasterDao().insertSymptomsList(masterDataRequestModel.symptomsLanguageList!!)
        }
        // The stored URL list is cleared first, so a non-empty list replaces the old one instead
        // of adding to it; an empty or null list leaves the old one in place.
        if (!masterDataRequestModel.videoPlaybackUrlList.isNullOrEmpty()) {
            Constants.clearArrayList("videoPlaybackUrlList")
            Constants.saveArrayList(masterDataRequestModel.videoPlaybackUrlList, "videoPlaybackUrlList")
        }
        val myFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The timestamp is stored as "yyyy-MM-dd HH:mm:ss" in the device's default time zone, and
        // only when the response carries one.
        masterDataRequestModel.lastUpdatedDate?.let {
           App.appComponent.sharedPreferences().setMasterDataLastUpdatedDate(myFormat.format(it.time))
        }
        return Flowable.just("success")
    }

    @SuppressLint("SimpleDateFormat")
    override fun saveConfigData(configDataRequestModel: ConfigDataRequestModel): Flowable<String> {
        // logo source -> set of position codes where that logo is shown
        val hashMap = HashMap<String,HashSet<String>>()

        // Persists config data synchronously and returns "success"; every field is optional and a
        // null or empty value leaves the earlier stored setting unchanged.
        if(!configDataRequestModel.countryDialCodeList.isNullOrEmpty()) {
            App.appComponent.appDatabase().countryDialCodeDao().insertCountryCodeList(configDataRequestModel.countryDialCodeList!!)
        }
        // layout code: first digit = logos in the middle row, second digit = logos in the bottom row
        if(!(configDataRequestModel.center.isNullOrEmpty()) ) {
            // The four layout checks each overwrite logoPostion, so the last match wins: with only
            // center and bottom set it becomes "11", but with center, centerLeft, centerRight,
            // bottom, bottomLeft and bottomRight all set it ends as "22"; if no check matches, the
            // stored value stays.
            if (!(configDataRequestModel.bottom.isNullOrEmpty())) {
                App.appComponent.sharedPreferences().logoPostion = "11"
            }
        }
        if(!(configDataRequestModel.center.isNullOrEmpty())) {
            if (!(configDataRequestModel.bottomLeft.isNullOrEmpty()) && !(configDataRequestModel.bottomRight.isNullOrEmpty())   ) {
                App.appComponent.sharedPreferences().logoPostion = "12"
            }
        }
        if(!(configDataRequestModel.centerLeft.isNullOrEmpty()) && !(configDataRequestModel.centerRight.isNullOrEmpty() )) {
            if (!(configDataRequestModel.bottom.isNullOrEmpty()) ) {
                App.appComponent.sharedPreferences().logoPostion = "21"
            }
        }
        if(!(configDataRequestModel.centerLeft.isNullOrEmpty()) && !(configDataRequestModel.centerRight.isNullOrEmpty())) {
            if (!(configDataRequestModel.bottomLeft.isNullOrEmpty()) && !(configDataRequestModel.bottomRight.isNullOrEmpty())) {
                App.appComponent.sharedPreferences().logoPostion = "22"
            }
        }

        // Each slot adds its code to the set of its logo source, so one source can serve several
        // slots: centerLeft and bottomRight both "x" leave hashMap["x"] = {CL, BR}; the new set is
        // used only when the source is not yet a key.
        if(!(configDataRequestModel.centerLeft.isNullOrEmpty()) ) {
            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.centerLeft)) {
                hashMap[configDataRequestModel.centerLeft]!!.add("CL")

            } else {
                set.add("CL")
                hashMap[configDataRequestModel.centerLeft!!] = set
            }
        }

        if(!(configDataRequestModel.centerRight.isNullOrEmpty())) {
            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.centerRight)) {
                hashMap[configDataRequestModel.centerRight]!!.add("CR")

            } else {
                set.add("CR")
                hashMap[configDataRequestModel.centerRight!!] = set
            }
        }

        if(!(configDataRequestModel.center.isNullOrEmpty())) {
            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.center) ) {
                hashMap[configDataRequestModel.center]!!.add("C")

            } else {
                set.add("C")
                hashMap[configDataRequestModel.center!!] = set
            }
        }

        if(!configDataRequestModel.topLeft.isNullOrEmpty()) {

            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.topLeft)) {
                hashMap[configDataRequestModel.topLeft]!!.add("TL")
            } else {
                set.add("TL")
                hashMap[configDataRequestModel.topLeft!!] = set
            }

        }

        if(!configDataRequestModel.topRight.isNullOrEmpty()) {
            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.topRight)) {
                hashMap[configDataRequestModel.topRight]!!.add("TR")
            } else {
                set.add("TR")
                hashMap[configDataRequestModel.topRight!!] = set
            }
        }

        if(!configDataRequestModel.bottomLeft.isNullOrEmpty()) {

            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.bottomLeft)) {
                hashMap[configDataRequestModel.bottomLeft]!!.add("BL")
            } else {
                set.add("BL")
                hashMap[configDataRequestModel.bottomLeft!!] = set
            }

        }

        if(!configDataRequestModel.bottomRight.isNullOrEmpty()) {

            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.bottomRight)) {
                hashMap[configDataRequestModel.bottomRight]!!.add("BR")
            } else {
                set.add("BR")
                hashMap[configDataRequestModel.bottomRight!!] = set
            }

        }
        if(!(configDataRequestModel.bottom.isNullOrEmpty())) {
            val set = HashSet<String>()
            if (hashMap.containsKey(configDataRequestModel.bottom)) {
                hashMap[configDataRequestModel.bottom]!!.add("B")
            } else {
                set.add("B")
                hashMap[configDataRequestModel.bottom!!] = set
            }
        }

        // Institute id, name and middle text are overwritten only when present.
        if(!configDataRequestModel.instId.isNullOrEmpty()){
            App.appComponent.sharedPreferences().userInstituteId = configDataRequestModel.instId!!
        }
        if(!configDataRequestModel.instName.isNullOrEmpty()){
            App.appComponent.sharedPreferences().userInstituteName = configDataRequestModel.instName!!
        }

        if(!configDataRequestModel.middleText.isNullOrEmpty()){
            App.appComponent.sharedPreferences().middleTextName = configDataRequestModel.middleText!!
        }

        // The new server URL is saved to preferences first, and the value read back from there is
        // what gets injected into Retrofit.
        if(!configDataRequestModel.serverUrl.isNullOrEmpty()) {
            App.appComponent.sharedPreferences().appUrl = configDataRequestModel.serverUrl!!
            // replace the base URL of the existing Retrofit instance through reflection
            val retrofit = App.appComponent.retrofit()
            // If the field lookup fails, f stays null and the safe calls below skip the injection,
            // so only the preference is updated.
            var f: Field? = null
            try {
                f = Retrofit::class.java.getDeclaredField("baseUrl")
            } catch (e: NoSuchFieldException) {
                e.printStackTrace()
            }

            f?.isAccessible = true
            // HttpUrl.parse returns null for a string it cannot parse, and in that case the
            // Retrofit instance keeps its old base URL.
            val url: HttpUrl? = HttpUrl.parse(App.appComponent.sharedPreferences().appUrl)
            try {
                if (url != null) f?.set(retrofit, url)
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }

        // Only logos whose source key appears in hashMap are written; logo entries for sources not
        // assigned to any slot are ignored.
        if(!(configDataRequestModel.logoMap.isNullOrEmpty())) {
            for(entry in configDataRequestModel.logoMap!!.entries) {
                val key = entry.key
                val value = entry.value
                if(hashMap.containsKey(key)) {
                    val list = hashMap[key]!!
                    for(pos in list) {
                        // The bytes are decoded again for each slot; if they do not decode to an
                        // image, that slot is skipped and its old file stays.
                        val logoImage = BitmapFactory.decodeByteArray(value, 0, value.size) ?: continue
                        // Files are named by slot code, e.g. TL.png or BR.png, in the Logo folder,
                        // so a source used for two slots produces two identical files.
                        val file = File(checkDir1(), "${pos}.png")
                        // An existing file is deleted first so that createNewFile starts from an
                        // empty file.
                        if(file.exists()) {
                            file.delete()
                        }
                        // An IOException is printed and the loop goes on with the next slot, so
                        // one failed write does not stop the others.
                        try {
                            file.createNewFile()
                            val ostream = FileOutputStream(file)
                            logoImage.compress(Bitmap.CompressFormat.PNG, 40, ostream)
                            ostream.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        // Records today's date as "yyyy-MM-dd" in default time zone, marking that the config was
        // checked today.
        val format = SimpleDateFormat("yyyy-MM-dd")

        val currentDate = format.format(Date())
        App.appComponent.sharedPreferences().isconfigFileCheckedForTheDay = currentDate
        val myFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        configDataRequestModel.lastUpdatedDate?.let {
            App.appComponent.sharedPreferences().setConfigDataLastUpdatedDate(myFormat.format(it.time))
        }
        return Flowable.just("success")
    }


    /**
     * Returns the Logo folder under PCMC at the external storage root, creating both levels if
     * needed.
     */
    private fun checkDir1(): File {
        val root = Environment.getExternalStorageDirectory().toString()
        val folder = File(root, "PCMC")
        // mkdir creates one level only, so the parent must be made before the child; its result is
        // ignored because an existing folder also returns false.
        folder.mkdir()
        val folder2 = File(folder, "Logo")
        folder2.mkdir()
        return folder2
    }


    companion object {
        const val TAG = "LibraryLocalData"

    }
}
