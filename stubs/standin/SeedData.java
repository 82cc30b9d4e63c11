// Seed data of the patient server stand-in (PatientServer): the institute, its clinics and doctors, the
// country dial codes and the master data (strings, symptoms, vitals, hazards, relations, document types) in "en".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static standin.PatientServer.list;
import static standin.PatientServer.o;
import static standin.PatientServer.ok;
import static standin.PatientServer.s;

final class SeedData {
    static final String INST_ID = "1001", INST_NAME = "Stand-in Clinic";

    private SeedData() {
    }

    static List<JsonObject> doctors() {
        List<JsonObject> list = new ArrayList<>();
        list.add(doctor("D101", "Asha Rao", "Female", "Online", "English,Hindi", 18.52, 73.85, "General Physician"));
        list.add(doctor("D102", "Vikram Shah", "Male", "Available", "English,Marathi", 18.53, 73.86, "Psychiatrist"));
        list.add(doctor("D103", "Meera Iyer", "Female", "Busy", "English,Tamil", 18.51, 73.84, "Psychiatrist", "Counsellor"));
        list.add(doctor("D104", "Rahul Das", "Male", "Not Available", "English,Bangla", 18.50, 73.87, "Paediatrician"));
        return list;
    }

    private static JsonObject doctor(String id, String name, String gender, String status, String language,
                                     double lat, double lng, String... specialities) {
        JsonArray specialityList = new JsonArray();
        for (String speciality : specialities) specialityList.add(speciality);
        return o("careProviderId", "CP" + id, "careProviderName", INST_NAME, "doctorId", id,
                "doctorName", "Dr. " + name + "(" + id + ")", "gender", gender, "profilePicUrl", "", "signatureUrl", "",
                "status", status, "consultCount", 0, "language", language, "latitude", lat, "longitude", lng,
                "specialityList", specialityList);
    }

    /** The app keeps "latlong" as a clinic's latitude and "latitude" as its longitude, so they go out that way. */
    static JsonArray clinics() {
        return list(clinic("C201", "City Health Centre", "D101", 18.52, 73.85),
                clinic("C202", "Riverside Clinic", "D102", 18.53, 73.86));
    }

    private static JsonObject clinic(String id, String name, String doctorId, double lat, double lng) {
        return o("clinicId", id, "clinicName", name, "doctorId", doctorId, "doctorName", "", "clinicTime", "09:00 - 17:00",
                "lastVisitDate", "", "address", name + ", Main Road", "visitedClinic", false,
                "latlong", String.valueOf(lat), "latitude", String.valueOf(lng));
    }

    static JsonArray countryDialCodes() {
        return list(o("iso3166a2", "IN", "iso3166a3", "IND", "iso3166n3", "356", "fips104", "IN", "isoEnName", "India",
                "isoEnProper", "India", "latitude", 20.59, "longitude", 78.96, "minLatitude", 6.75,
                "maxLatitude", 35.5, "minLongitude", 68.1, "maxLongitude", 97.4, "itu", "91"));
    }

    /** The health-content feed: a tip and a question with its choices. */
    static JsonArray contents() {
        return list(content("C1", "Wash your hands often.", o("answer", new JsonArray(), "questionId", "", "question", "", "questionType", "")),
                content("C2", "Did you get a flu shot this year?",
                        o("answer", list(new com.google.gson.JsonPrimitive("Yes"), new com.google.gson.JsonPrimitive("No")),
                                "questionId", "Q1", "question", "Flu shot this year?", "questionType", "single")));
    }

    private static JsonObject content(String id, String text, JsonObject question) {
        return o("contentId", id, "contentType", "TEXT", "contentMediaUrl", "", "contentText", text, "contentWebUrl", "",
                "contentLikesCount", 0, "contentCommentsCount", 0, "contentSharesCount", 0, "hasSeen", false,
                "hasAnswered", false, "answered", "", "hasQuestion", !s(question, "questionId").isEmpty(), "question", question);
    }

    static JsonArray privacy() {
        return inEnglish("privacyItemList", list(o("id", "1", "title", "Your data",
                "description", "Your health records are shared only with the doctors you consult.")));
    }

    /** The getLanguageMasterDataForMobile reply for a request (its instituteId, mobileNumber and appVersion echoed). */
    static JsonObject masterData(JsonObject request) {
        String[][] texts = {{"fever", "Fever"}, {"cough", "Cough"}, {"relationship", "Relationship"},
                {"family", "Family"}, {"friend", "Friend"}, {"success", "Success"}};
        JsonArray strings = new JsonArray();
        for (int i = 0; i < texts.length; i++) strings.add(o("id", String.valueOf(i + 1), "key", texts[i][0], "value", texts[i][1]));
        JsonArray symptoms = list(options("1", "Fever", "optionList", "option", "Mild", "Moderate", "Severe"),
                options("2", "Cough", "optionList", "option", "Dry", "Wet"),
                options("3", "Headache", "optionList", "option", "Yes", "No"),
                options("4", "Breathlessness", "optionList", "option", "Yes", "No"));
        JsonArray vitals = list(options("1", "Temperature", "unitList", "unit", "F", "C"),
                options("2", "Weight", "unitList", "unit", "kg"), options("3", "Height", "unitList", "unit", "cm", "ft"),
                options("4", "Blood pressure", "unitList", "unit", "mmHg"),
                options("5", "Blood glucose", "unitList", "unit", "mg/dL"));
        return o("sRes", ok(), "instituteId", s(request, "instituteId"), "mobileNumber", s(request, "mobileNumber"),
                "appVersion", s(request, "appVersion"),
                "languageStringList", inEnglish("languageList", strings),
                "symptomsLanguageList", inEnglish("symptomViewList", symptoms),
                "vitalsLanguageList", inEnglish("vitalViewList", vitals),
                "hazardLanguageList", inEnglish("hazardViewList", types("Garbage", "Water logging", "Open drain", "Stray animals")),
                "relationShipLanguageList", inEnglish("relationViewList",
                        types("Self", "Family", "Friend", "Spouse", "Son", "Daughter", "Father", "Mother")),
                "docTypeLanguageList", inEnglish("docTypeViewList", types("Prescription", "Lab Report", "Scan", "Other")),
                "helpScreenList", helpScreens(), "videoPlaybackUrlList", list(new JsonPrimitive("M7lc1UVf-VE"), new JsonPrimitive("aqz-KE-bpKQ")));
    }

    private static JsonArray inEnglish(String listKey, JsonArray items) {
        return list(o("languageId", "en", "languageName", "English", listKey, items));
    }

    /** Items {id, key, type} (relations, document types, hazards). */
    private static JsonArray types(String... names) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            a.add(o("id", String.valueOf(i + 1), "key", names[i].toLowerCase(Locale.ROOT).replace(' ', '_'), "type", names[i]));
        }
        return a;
    }

    /** A symptom {id, key, name, optionList[{id, key:false, option}]} or a vital {id, key, name, unitList[{id, key, unit}]}. */
    private static JsonObject options(String id, String name, String listKey, String itemKey, String... items) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < items.length; i++) {
            list.add(o("id", id + "." + (i + 1), "key", itemKey.equals("option") ? (Object) false : items[i], itemKey, items[i]));
        }
        return o("id", id, "key", name.toLowerCase(Locale.ROOT).replace(' ', '_'), "name", name, listKey, list);
    }

    /** Help pages with an image; the names are those the help screens look up. */
    static JsonArray helpScreens() {
        JsonArray a = new JsonArray();
        for (String name : new String[]{"Covid1", "Covid2", "LanguageSelection", "DrSelectionMap", "ConsultSelection", "Direction"}) {
            a.add(o("screenName", name, "screenUrl", "help/" + name + ".png"));
        }
        return a;
    }

    /** A small PNG for a help page, its colour taken from the name. */
    static byte[] helpImage(String name) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 8; y++) image.setRGB(x, y, name.hashCode() & 0xffffff);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
