/*
 * Converts list and object column values to and from JSON text so Room can keep them in a single
 * string column. Each pair of static methods marked as type converters maps one Java type to
 * String and back through Gson, mostly using the shared static instance. The writers come in two
 * kinds: the earlier ones send a null or non-empty list to Gson and return null for an empty list,
 * while the later ones return null only for a null list. Every reader returns null for null or
 * empty text and otherwise parses with a TypeToken, so the element type is known at runtime.
 */
package com.obtelin.patientAppAAR.commons.utils;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtelin.patientApp.commons.data.local.DocumentViewDto;
import com.obtelin.patientAppAAR.commons.data.local.HazardViewDto;
import com.obtelin.patientAppAAR.commons.data.local.LanguageDto;
import com.obtelin.patientAppAAR.commons.data.local.OptionsDto;
import com.obtelin.patientAppAAR.commons.data.local.PatientPrescription;
import com.obtelin.patientAppAAR.commons.data.local.PatientVital;
import com.obtelin.patientAppAAR.commons.data.local.PrivacyItem;
import com.obtelin.patientAppAAR.commons.data.local.RelationViewDto;
import com.obtelin.patientAppAAR.commons.data.local.SymptomsViewDto;
import com.obtelin.patientAppAAR.commons.data.local.UnitDto;
import com.obtelin.patientAppAAR.commons.data.local.User;
import com.obtelin.patientAppAAR.commons.data.local.VitalViewDto;
import com.obtelin.patientAppAAR.screenModules.home.model.remote.mentolhealthMap;
import com.obtelin.patientAppAAR.screenModules.profile.model.remote.CovidSymptomDto;
import com.obtelin.patientAppAAR.screenModules.registration.model.remote.VerifyResponseDataModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContentTypeConverters {
    /**
     * Shared Gson with default settings. Fields of the stored classes are written under their own
     * names unless those classes annotate them, so renaming a field changes the JSON keys and rows
     * already stored would no longer fill that field.
     */
    public static Gson gson = new Gson();

    @TypeConverter
    public static String arrayListToString(ArrayList<String> arrayList) {
        // A null list reaches Gson, which writes the text "null", and a non-empty list such as
        // ["a","b"] becomes that JSON array. An empty list falls through and is stored as null, so
        // it reads back as null rather than as an empty list.
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static ArrayList<String> fromStringToArrayList(String arrayListString) {
        // Null and empty text are both read as no list, so a column written as null by the writer
        // above comes back as null.
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // The anonymous TypeToken subclass keeps the generic argument String at runtime, which
        // ArrayList.class alone could not, so Gson knows what type each element is.
        Type arraryListType = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Uses a new default Gson here instead of the shared one, which parses the same way.
        // Malformed JSON makes Gson throw JsonSyntaxException, which reaches the caller unhandled.
        return new Gson().fromJson(arrayListString, arraryListType);
    }

    /**
     * Same rules as arrayListToString, but for values declared as List. Room matches converters by
     * exact declared type, so List<String> columns use this pair and ArrayList<String> columns use
     * the first.
     */
    @TypeConverter
    public static String ListarrayListToString(List<String> arrayList) {
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static List<String> fromStringToListArrayList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // The token asks for an ArrayList even though the method returns List, so callers always
        // get a mutable ArrayList.
        Type arraryListType = new TypeToken<ArrayList<String>>() {
        }.getType();
        return new Gson().fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String arrayListOfObjectToStringUserList(List<User> arrayList) {
        // An empty user list is stored as null, the same as with the string lists above.
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static List<User> fromStringToArrayListOfObjectUser(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // The target type is List<User>, and Gson builds an ArrayList for it by default.
        Type arraryListType = new TypeToken<List<User>>() {
        }.getType();

        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String arrayListOfObjectToString(ArrayList<PatientPrescription> arrayList) {
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static ArrayList<PatientPrescription> fromStringToArrayListOfObject(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Each JSON object in the array becomes a PatientPrescription whose fields Gson fills by
        // reflection. For example, an array of two objects yields a two-element list.
        Type arraryListType = new TypeToken<ArrayList<PatientPrescription>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String arrayListOfPatientToString(ArrayList<VerifyResponseDataModel.Patient> arrayList) {
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static ArrayList<VerifyResponseDataModel.Patient> fromStringToArrayListOfPatient(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // The nested Patient class is named in the token so that each element is built as a
        // Patient. Without it, Gson would produce generic maps.
        Type arraryListType = new TypeToken<ArrayList<VerifyResponseDataModel.Patient>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String arrayListOfObjectToStringCovid(List<CovidSymptomDto> arrayList) {
        // Same empty-list rule: an empty symptom list is stored as null.
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static List<CovidSymptomDto> fromStringToArrayListOfObjectCovid(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        Type arraryListType = new TypeToken<List<CovidSymptomDto>>() {
        }.getType();

        return gson.fromJson(arrayListString, arraryListType);
    }


    @TypeConverter
    public static String arrayListOfObjectToStringMentalHealthView(List<mentolhealthMap> arrayList) {
        // Same empty-list rule as the other writers above it.
        if (arrayList == null || !arrayList.isEmpty())
            return gson.toJson(arrayList);

        return null;
    }

    @TypeConverter
    public static List<mentolhealthMap> fromStringToArrayListOfObjectMentalHealthView(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // The element class name is used as it stands, and Gson fills its fields by their declared
        // names.
        Type arraryListType = new TypeToken<List<mentolhealthMap>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String PatientVitalToString(PatientVital vital) {
        // Converts one object, not a list: null stays null, and any other vital becomes a single
        // JSON object.
        if (vital == null)
            return null;

        return gson.toJson(vital);
    }

    @TypeConverter
    public static PatientVital fromStringToPatientVital(String patient) {

        // Empty text is treated like null. Otherwise Gson fills a new PatientVital from the JSON,
        // and fields missing from the text keep whatever value the object had when it was created.
        if (patient == null || patient.isEmpty()) {
            return null;
        }
        return gson.fromJson(patient, PatientVital.class);
    }

    @TypeConverter
    public static String SymptomsViewDtoListToString(List<SymptomsViewDto> arrayList) {
        // From here on, writers map only null to null. An empty list is stored as "[]" and reads
        // back as an empty list, unlike with the writers above.
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<SymptomsViewDto> fromStringToSymptomsViewDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // For example, "[]" parses to an empty list, while null or "" give null.
        Type arraryListType = new TypeToken<List<SymptomsViewDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }


    @TypeConverter
    public static String DocumentViewDtoListToString(List<DocumentViewDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<DocumentViewDto> fromStringToDocumentViewDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // DocumentViewDto comes from another package, and its stored JSON keys follow its field
        // names.
        Type arraryListType = new TypeToken<List<DocumentViewDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String UnitDtoListToString(List<UnitDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<UnitDto> fromStringToUnitDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Same parsing as the other List readers: Gson creates an ArrayList of UnitDto.
        Type arraryListType = new TypeToken<List<UnitDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String OptionsDtoListToString(List<OptionsDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<OptionsDto> fromStringToOptionsDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Options are parsed element by element, and a JSON null inside the array becomes a null
        // entry in the list.
        Type arraryListType = new TypeToken<List<OptionsDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String HazardViewDtoListToString(List<HazardViewDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<HazardViewDto> fromStringToHazardViewDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Text that is not a JSON array makes Gson throw instead of returning null.
        Type arraryListType = new TypeToken<List<HazardViewDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String VitalViewDtoListToString(List<VitalViewDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<VitalViewDto> fromStringToVitalViewDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Vital view entries read back in the same order they were written.
        Type arraryListType = new TypeToken<List<VitalViewDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }


    @TypeConverter
    public static String RelationViewDtoListToString(List<RelationViewDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<RelationViewDto> fromStringToRelationViewDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Same null and empty handling as every reader in this class.
        Type arraryListType = new TypeToken<List<RelationViewDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String PrivacyItemListToString(List<PrivacyItem> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<PrivacyItem> fromStringToPrivacyItemList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Privacy items follow the same JSON array round trip.
        Type arraryListType = new TypeToken<List<PrivacyItem>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }

    @TypeConverter
    public static String LanguageDtoListToString(List<LanguageDto> arrayList) {
        if (arrayList == null)
            return null;

        return gson.toJson(arrayList);
    }

    @TypeConverter
    public static List<LanguageDto> fromStringToLanguageDtoList(String arrayListString) {
        if (arrayListString == null)
            return null;
        else if (arrayListString.isEmpty())
            return null;

        // Language entries follow the same JSON array round trip, and a null or empty column gives
        // null.
        Type arraryListType = new TypeToken<List<LanguageDto>>() {
        }.getType();
        return gson.fromJson(arrayListString, arraryListType);
    }


}
