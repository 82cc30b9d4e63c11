// Stand-in for the clinic's patient server (the app's backend under /control/, not to be had): an in-memory
// HTTP server on 127.0.0.1 that registers patients, keeps profiles, family members, consultations, documents,
// hazard reports and location tracks, and serves master data and doctors from the seed data in SeedData.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Start with {@code new PatientServer().start(0)} and point the app at {@link #baseUrl()}. Each endpoint is the
 * path under /control/. Bodies are read as JSON whatever the Content-Type says (gzip is found by its magic
 * bytes), multipart bodies become text fields plus files, GET query parameters become fields. Replies are
 * uncompressed JSON or file bytes.
 */
public class PatientServer {

    /** One endpoint: returns a JsonElement, a {@link Part} (file bytes) or null (404). */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A parsed request: the JSON body, multipart text fields or GET query parameters, and multipart files. */
    static final class Req {
        final String method;
        final JsonObject body;
        final Map<String, Part> files;

        Req(String method, JsonObject body, Map<String, Part> files) {
            this.method = method;
            this.body = body;
            this.files = files;
        }
    }

    /** A stored file: uploaded document or picture, or a generated prescription. */
    static final class Part {
        final String fileName, mime;
        final byte[] data;

        Part(String fileName, String mime, byte[] data) {
            this.fileName = fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            this.mime = mime == null || mime.isEmpty() ? "application/octet-stream" : mime;
            this.data = data;
        }
    }

    private static final String CONTEXT = "/control/";
    private static final String[] PROFILE = {"firstName", "middleName", "lastName", "dateOfBirth", "gender",
            "emailId", "address", "imageUrl", "relationship"};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, List<JsonObject>> received = new HashMap<>();
    private final Map<String, Integer> refusals = new HashMap<>();
    private final Map<String, JsonObject> patients = new LinkedHashMap<>();
    private final Map<String, String> patientIdByMobile = new HashMap<>();
    private final Map<String, String> otpByMobile = new HashMap<>();
    private final Map<String, String> smsByMobile = new HashMap<>();
    private final Map<String, JsonObject> consults = new LinkedHashMap<>();
    private final Map<String, JsonObject> documents = new LinkedHashMap<>();
    private final Map<String, Part> files = new HashMap<>();
    private final List<JsonObject> hazards = new ArrayList<>();
    private final List<JsonObject> contentReplies = new ArrayList<>();
    private final Map<String, JsonArray> tracks = new LinkedHashMap<>();
    private final List<JsonObject> doctors = SeedData.doctors();
    private int seq = 1000;
    private long lastStamp;
    private HttpServer server;

    public PatientServer() {
        handlers.put("getConfigForPatientApp", this::config);
        handlers.put("getPrivacyTermsDataForMobile", r -> o("sRes", ok(), "privacyLanguageList", SeedData.privacy()));
        handlers.put("getLanguageMasterDataForMobile", r -> SeedData.masterData(r.body));
        handlers.put("getPatientClinicDetails", this::clinicDetails);
        handlers.put("verifyMobileSms", this::registerMobile);
        handlers.put("patientLoginService", this::login);
        handlers.put("editPatientBasicDetailsService", this::editProfile);
        handlers.put("getPatientBasicDetailsService", r -> o("basicDetailsList", list(view(patients.get(s(r.body, "PATIENTID"))))));
        handlers.put("uploadImageForPatientApp", this::uploadProfileImage);
        handlers.put("viewImageForPatientApp", r -> files.get(s(r.body, "personalImageUrl")));
        handlers.put("viewPersonalImage", r -> files.get(s(r.body, "personalImageUrl")));
        handlers.put("regiterLiveConsultData", this::bookConsult);
        handlers.put("setDoctorForAppt", this::setDoctor);
        handlers.put("getPreviousConsultsForMobile", this::consultList);
        handlers.put("sendPatientVideoUrls", this::videoStatus);
        handlers.put("patientPrescriptionDownload", this::prescription);
        handlers.put("sendEmailNotification", r -> with(r.body.deepCopy(), "svrResp", ok()));
        handlers.put("uploadPatientDocumentService", this::uploadDocument);
        handlers.put("downloadPatientDocumentService", this::documentList);
        handlers.put("deletePatientDocumentService", this::deleteDocuments);
        handlers.put("viewDocForPatientApp", r -> files.get(s(r.body, "ftpPath")));
        handlers.put("uploadByteImage", this::uploadByteImage);
        handlers.put("downloadPatientAppHistoryData", this::hazardHistory);
        handlers.put("patientLocationTrack", this::locationTrack);
        handlers.put("getContentList", r -> o("response", status(0, "success"), "contentList", SeedData.contents()));
        for (JsonElement h : SeedData.helpScreens()) {
            String url = s(obj(h), "screenUrl");
            files.put(url, new Part(url, "image/png", SeedData.helpImage(s(obj(h), "screenName"))));
        }
    }

    // ---------------------------------------------------------------- API for tests and manual start

    public PatientServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(CONTEXT, this::serve);
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The bodies one endpoint received, oldest first (a multipart file shows as part name -> file name). */
    public synchronized List<JsonObject> requests(String endpoint) {
        return new ArrayList<>(received.getOrDefault(endpoint, new ArrayList<>()));
    }

    /** The patient registered under a mobile number, or null. */
    public synchronized JsonObject patientByMobile(String mobile) {
        String id = patientIdByMobile.get(mobile);
        return id == null ? null : patients.get(id).deepCopy();
    }

    /** The last OTP SMS sent to a mobile number ("<#> Your OTP is: 12345 <app hash>"), or null. */
    public synchronized String smsTo(String mobile) {
        return smsByMobile.get(mobile);
    }

    /** A stored appointment (apptId, patientId, familyId, doctorId, status, request, ...), or null. */
    public synchronized JsonObject consult(String apptId) {
        JsonObject c = consults.get(apptId);
        return c == null ? null : c.deepCopy();
    }

    /** All points one operator (user id) sent through patientLocationTrack. */
    /** The answers to content questions the app sent, in order. */
    public synchronized List<JsonObject> contentReplies() {
        return new ArrayList<>(contentReplies);
    }

    /** Plays the municipality changing a hazard report's status; the report is sent again on the next history download. */
    public synchronized void setHazardStatus(String id, String status) {
        for (JsonObject h : hazards) {
            if (s(h, "id").equals(id)) {
                lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
                h.addProperty("status", status);
                h.addProperty("timestamp", String.valueOf(lastStamp));
            }
        }
    }

    public synchronized JsonArray track(String operatorId) {
        return tracks.getOrDefault(operatorId, new JsonArray()).deepCopy();
    }

    /** The doctor starts the video call: sendPatientVideoUrls then answers "0013" with session, token and key. */
    public synchronized void startVideoConsult(String apptId) {
        setConsultStatus(apptId, "0013");
        JsonObject c = consults.get(apptId);
        c.addProperty("sessionId", "session-" + UUID.randomUUID());
        c.addProperty("tokenId", "token-" + UUID.randomUUID());
        c.addProperty("apiKey", 40000000 + ++seq);
    }

    /** A doctor's availability changes (e.g. "Online", "Not Available"), as getPatientClinicDetails then reports it. */
    public synchronized void setDoctorStatus(String doctorId, String status) {
        JsonObject d = doctorById(doctorId);
        if (d == null) throw new IllegalArgumentException("no doctor " + doctorId);
        d.addProperty("status", status);
    }

    /** The next request to {@code endpoint} is answered with the HTTP error {@code code} (e.g. 503, the server busy). */
    public synchronized void refuseNext(String endpoint, int code) {
        refusals.put(endpoint, code);
    }

    /** A doctor's name as getPatientClinicDetails reports it (the seed's carry a code in brackets). */
    public synchronized void setDoctorName(String doctorId, String name) {
        doctorById(doctorId).addProperty("doctorName", name);
    }

    /** Another change made on the doctor's side, e.g. "0000" done, "0012" postponed, "0004" doctor cancelled. */
    public synchronized void setConsultStatus(String apptId, String status) {
        JsonObject c = consults.get(apptId);
        if (c == null) throw new IllegalArgumentException("no appointment " + apptId);
        c.addProperty("status", status);
    }

    public static void main(String[] args) throws IOException {
        PatientServer s = new PatientServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Patient server stand-in at " + s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            String endpoint = ex.getRequestURI().getPath().substring(CONTEXT.length());
            Handler h = handlers.get(endpoint);
            if (h == null) {
                send(ex, 404, "application/json", json(status(1, "unknown endpoint " + endpoint)));
                return;
            }
            Req req = parse(ex);
            Object out;
            synchronized (this) {
                received.computeIfAbsent(endpoint, k -> new ArrayList<>()).add(req.body.deepCopy());
                Integer refused = refusals.remove(endpoint);
                out = refused != null ? refused : h.handle(req);
            }
            if (out instanceof Integer) send(ex, (Integer) out, "application/json", json(status(1, "refused")));
            else if (out instanceof Part) send(ex, 200, ((Part) out).mime, ((Part) out).data);
            else if (out == null) send(ex, 404, "application/json", json(status(1, "not found")));
            else send(ex, 200, "application/json; charset=utf-8", json((JsonElement) out));
        } catch (Exception e) {
            send(ex, e instanceof JsonParseException ? 400 : 500, "application/json", json(status(1, String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    private byte[] json(JsonElement e) {
        return gson.toJson(e).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String mime, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", mime);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        byte[] raw = ex.getRequestBody().readAllBytes();
        if (raw.length > 1 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
            raw = new GZIPInputStream(new ByteArrayInputStream(raw)).readAllBytes();
        }
        JsonObject body = new JsonObject();
        Map<String, Part> parts = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) body.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = find(type, "boundary=\"?([^\";]+)");
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && boundary != null) {
            parseMultipart(raw, boundary, body, parts);
        } else if (raw.length > 0) {
            JsonElement el = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            if (el.isJsonObject()) el.getAsJsonObject().entrySet().forEach(e -> body.add(e.getKey(), e.getValue()));
        }
        return new Req(ex.getRequestMethod(), body, parts);
    }

    private static void parseMultipart(byte[] raw, String boundary, JsonObject fields, Map<String, Part> parts) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            int next = indexOf(raw, delim, start), headerEnd = indexOf(raw, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) break;
            String headers = new String(raw, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            byte[] data = Arrays.copyOfRange(raw, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = find(headers, "[;\\s]name=\"([^\"]*)\""), fileName = find(headers, "filename=\"([^\"]*)\"");
            if (fileName != null) {
                parts.put(name, new Part(fileName, find(headers, "(?im)^content-type:\\s*(\\S+)"), data));
                fields.addProperty(name, fileName);
            } else if (name != null) {
                fields.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] in, byte[] what, int from) {
        outer:
        for (int i = from; i <= in.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (in[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An object from key/value pairs; values are JsonElements, Strings, Numbers or Booleans. */
    static JsonObject o(Object... keyValues) {
        return with(new JsonObject(), keyValues);
    }

    static JsonObject with(JsonObject o, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    /** An array of the non-null elements. */
    static JsonArray list(JsonElement... elements) {
        JsonArray a = new JsonArray();
        for (JsonElement e : elements) if (e != null) a.add(e);
        return a;
    }

    /** The string value of a key, "" when absent, null or not a plain value. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(s(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String key) {
        return Boolean.parseBoolean(s(o, key));
    }

    static JsonObject obj(JsonElement e) {
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    static String firstNonEmpty(String... values) {
        for (String v : values) if (!v.isEmpty()) return v;
        return "";
    }

    /** The status block with an int rId (sRsp, sRes, svrResp). */
    static JsonObject status(int rId, String msg) {
        return o("rId", rId, "msg", msg);
    }

    static JsonObject ok() {
        return status(0, "success");
    }

    /** The status block whose rId is a String (the library/home Response models). */
    static JsonObject textStatus(boolean ok, String msg) {
        return o("rId", ok ? "0" : "1", "msg", msg);
    }

    private String nextId(String prefix) {
        return prefix + ++seq;
    }

    // ---------------------------------------------------------------- config and doctors

    private Object config(Req r) {
        return o("sRsp", ok(), "state", s(r.body, "state"), "instId", SeedData.INST_ID, "instName", SeedData.INST_NAME,
                "middleText", "Care at home", "serverUrl", baseUrl(), "language", "English", "languageLocale", "en",
                "countryDialCodeList", SeedData.countryDialCodes());
    }

    /** Clinics and doctors from the seed data; a doctor's consultCount is the number of consults booked with them. */
    private Object clinicDetails(Req r) {
        JsonArray docList = new JsonArray();
        for (JsonObject d : doctors) {
            long count = consults.values().stream().filter(c -> s(c, "doctorId").equals(s(d, "doctorId"))).count();
            docList.add(with(d.deepCopy(), "consultCount", count));
        }
        return o("responseMessage", "success", "clinicDetails", o("clinicDetList", SeedData.clinics()),
                "doctorDetails", o("docList", docList), "zoomOut", 10, "zoomIn", 15);
    }

    private JsonObject doctorById(String id) {
        return doctors.stream().filter(d -> s(d, "doctorId").equals(id)).findFirst().orElse(null);
    }

    // ---------------------------------------------------------------- patients and family

    private JsonObject newPatient(String mobile, String familyId) {
        int n = ++seq;
        JsonObject p = o("PATIENTID", "P" + n, "kushalamId", "P" + n, "partyId", "PP" + n, "patientPartyId", "PP" + n,
                "localId", "L" + n, "mobileNumber", mobile, "familyId", familyId.isEmpty() ? "F" + n : familyId,
                "height", 0.0, "weight", 0.0);
        for (String key : PROFILE) p.addProperty(key, "");
        patients.put("P" + n, p);
        return p;
    }

    /** A patient as the app reads it (login list, basic details, patientObj); null for null. */
    private static JsonObject view(JsonObject p) {
        return p == null ? null : with(p.deepCopy(), "profileGender", s(p, "gender"), "AdvancedFeature", false);
    }

    /** Registers a mobile number (a known one keeps its patient) and answers with the patient's ids. */
    private Object registerMobile(Req r) {
        String mobile = s(r.body, "mobileNumber");
        if (mobile.isEmpty()) return o("response", o("errorCode", "400", "errorMessage", "Mobile number is missing"));
        String id = patientIdByMobile.get(mobile);
        JsonObject p = id != null ? patients.get(id) : newPatient(mobile, "");
        patientIdByMobile.put(mobile, s(p, "PATIENTID"));
        // a new OTP for the number, sent by SMS with the app's hash so the SMS Retriever hands it to the app
        String otp = String.valueOf(10000 + new java.security.SecureRandom().nextInt(90000));
        otpByMobile.put(mobile, otp);
        smsByMobile.put(mobile, "<#> Your OTP is: " + otp + " " + s(r.body, "messageKey"));
        return o("response", o("errorCode", "200", "errorMessage", "success"),
                "data", o("patientId", s(p, "PATIENTID"), "patientPartyId", s(p, "partyId"), "localId", s(p, "localId"),
                        "clinicId", SeedData.INST_ID, "instituteLogoUrl", "", "clinicName", SeedData.INST_NAME,
                        "state", s(r.body, "state")),
                "fcmId", s(r.body, "fcmId"));
    }

    /** The account a login names: by "mobileNumber", else by any value equal to a known mobile or patient id. */
    private JsonObject account(JsonObject body) {
        String id = patientIdByMobile.get(s(body, "mobileNumber"));
        if (id != null) return patients.get(id);
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (patientIdByMobile.containsKey(v)) return patients.get(patientIdByMobile.get(v));
            if (patients.containsKey(v)) return patients.get(v);
        }
        return null;
    }

    private Object login(Req r) {
        JsonObject p = account(r.body);
        if (p == null) return o("responseMessage", "failure: mobile number not registered");
        // a typed or read OTP must be the one sent; the host app's login (already verified there) sends none
        String otp = s(r.body, "otp");
        if (!otp.isEmpty() && !otp.equals(otpByMobile.get(s(r.body, "mobileNumber")))) {
            return o("responseMessage", "failure: wrong OTP");
        }
        JsonArray members = new JsonArray();
        patients.values().stream().filter(m -> s(m, "familyId").equals(s(p, "familyId"))).forEach(m -> members.add(view(m)));
        return o("responseMessage", "success", "familyId", s(p, "familyId"), "patientList", members);
    }

    /** Stores profile edits; an empty PATIENTID adds a member to the family (familyId, else userLoginPatientId's). */
    private Object editProfile(Req r) {
        JsonObject b = r.body;
        String pid = s(b, "PATIENTID");
        JsonObject p = patients.get(pid);
        if (p == null && pid.isEmpty()) {
            JsonObject owner = patients.get(s(b, "userLoginPatientId"));
            String family = firstNonEmpty(s(b, "familyId"), s(owner, "familyId"));
            if (family.isEmpty()) return o("response", "FAILURE: no family to add the member to");
            p = newPatient(owner != null ? s(owner, "mobileNumber") : s(b, "userLoginId"), family);
        }
        if (p == null) return o("response", "FAILURE: unknown patient " + pid);
        for (String key : PROFILE) if (b.has(key) && b.get(key).isJsonPrimitive()) p.addProperty(key, s(b, key));
        if (b.has("height")) p.addProperty("height", num(b, "height"));
        if (b.has("weight")) p.addProperty("weight", num(b, "weight"));
        return o("response", "SUCCESS", "patientObj", view(p));
    }

    private Object uploadProfileImage(Req r) {
        JsonObject p = patients.get(s(r.body, "PATIENTID"));
        Part image = r.files.get("DOCUMENT");
        if (p == null || image == null) return o("response", "failure");
        String name = "profile/" + s(p, "PATIENTID") + "/" + ++seq + "_" + image.fileName;
        files.put(name, image);
        p.addProperty("imageUrl", name);
        return o("response", "success");
    }

    // ---------------------------------------------------------------- consultations

    /**
     * Merges a TeleConsultationRequestModel into the appointment's stored request (null and "" keep what is
     * stored, so setDoctorForAppt may send less) and derives the appointment's fields from the result.
     */
    private void fill(JsonObject c, JsonObject b) {
        JsonObject m = c.has("request") ? c.getAsJsonObject("request") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonNull() && !(v.isJsonPrimitive() && v.getAsString().isEmpty())) m.add(e.getKey(), v.deepCopy());
        }
        JsonObject p = patients.get(firstNonEmpty(s(m, "localId"), s(m, "obtelinId")));
        Date when = new Date();
        try {
            when = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss a", Locale.ENGLISH).parse(s(m, "appt_datetime"));
        } catch (ParseException ignored) {
            // an unreadable date books the appointment now
        }
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        JsonArray symptoms = arr(m, "covidSymptomList");
        with(c, "request", m, "patientId", firstNonEmpty(s(m, "localId"), s(m, "obtelinId")),
                "familyId", s(p, "familyId"), "patientName", (s(p, "firstName") + " " + s(p, "lastName")).trim(),
                "patientPartyId", firstNonEmpty(s(m, "patientPartyId"), s(m, "partnerPartyId")),
                "obtelinId", s(m, "obtelinId"), "clinicId", s(m, "instituteId"), "appointmentType", s(m, "appointmentType"),
                "teleConsult", bool(m, "teleConsult"), "title", s(obj(m.get("prescription")), "reason"),
                "apptDateTime", out.format(when), "apptEndTime", out.format(new Date(when.getTime() + 15 * 60 * 1000)),
                "duration", symptoms.size() > 0 ? firstNonEmpty(s(obj(symptoms.get(0)), "durationCode"), "notset") : "notset",
                // the risk level the app evaluated is kept; without one it is the number of symptoms
                "covidResult", m.has("covidResult") && m.get("covidResult").getAsInt() >= 0
                        ? m.get("covidResult").getAsInt() : symptoms.size());
        if (!s(b, "status").isEmpty()) c.addProperty("status", s(b, "status"));
    }

    private static JsonObject consultReply(JsonObject c) {
        int risk = c.get("covidResult").getAsInt();
        return o("sRsp", ok(), "appt_id", s(c, "apptId"), "covidResult", risk, "coronaAlertMessage",
                risk >= 2 ? "Please get tested and consult a doctor now" : risk > 0 ? "You may have been exposed: watch your symptoms" : "");
    }

    /** Books a consult (a new appointment id unless appt_id names a stored one); it starts as "0001" waiting. */
    private Object bookConsult(Req r) {
        JsonObject c = consults.get(s(r.body, "appt_id"));
        if (c == null) {
            String id = nextId("A");
            c = o("apptId", id, "status", "0001", "doctorId", "", "doctorName", "");
            consults.put(id, c);
        }
        fill(c, r.body);
        assignDoctor(c, doctorById(s(r.body, "doctorId")));
        return consultReply(c);
    }

    private Object setDoctor(Req r) {
        JsonObject c = consults.get(s(r.body, "appt_id")), d = doctorById(s(r.body, "doctorId"));
        if (c == null || d == null) return o("sRsp", status(1, c == null ? "unknown appointment" : "unknown doctor"));
        fill(c, r.body);
        assignDoctor(c, d);
        return consultReply(c);
    }

    private static void assignDoctor(JsonObject c, JsonObject d) {
        if (d != null) with(c, "doctorId", s(d, "doctorId"), "doctorName", s(d, "doctorName"));
    }

    /** The consults of a family (familyId) or of one patient (pid/usid), skipping st of them, at most lt. */
    private Object consultList(Req r) {
        String family = s(r.body, "familyId"), pid = s(r.body, "pid"), usid = s(r.body, "usid");
        int start = (int) num(r.body, "st"), limit = (int) num(r.body, "lt"), index = 0;
        JsonArray list = new JsonArray();
        for (JsonObject c : consults.values()) {
            String patient = s(c, "patientId");
            boolean mine = (!family.isEmpty() && family.equals(s(c, "familyId")))
                    || (!patient.isEmpty() && (patient.equals(pid) || patient.equals(usid)));
            if (!mine || index++ < start) continue;
            if (limit > 0 && list.size() >= limit) break;
            list.add(consultView(c));
        }
        return o("sRsp", ok(), "upcommingAppList", list);
    }

    private static JsonObject consultView(JsonObject c) {
        JsonObject b = c.getAsJsonObject("request");
        JsonArray symptoms = arr(b, "covidSymptomList"), names = new JsonArray();
        for (JsonElement e : symptoms) names.add(s(obj(e), "covidName"));
        double fahrenheit = num(b, "temperatureFahrenheit");
        JsonObject vitals = o("partnerPartyId", s(b, "partnerPartyId"), "appt_id", s(c, "apptId"), "hemoglobin", "",
                "heightCms", num(b, "heightCms"), "heightFt", Math.round(num(b, "heightCms") / 30.48 * 100) / 100.0,
                "pulse", 0.0, "systolicBloodPressure", s(b, "systolicBloodPressure"),
                "diabolicBloodPressure", s(b, "diabolicBloodPressure"), "temperatureFahrenheit", fahrenheit,
                "temperatureCelsius", fahrenheit == 0 ? 0.0 : Math.round((fahrenheit - 32) * 50 / 9) / 10.0,
                "respiration", 0.0, "weightKg", num(b, "weightKg"), "urineGlucose", "", "spo2", "", "apiKey", 0,
                "bloodGlucose", num(b, "bloodGlucose"), "evaluateDOB", 0, "appt_datetime", s(c, "apptDateTime"),
                "consultType", (int) num(b, "appType"), "consultationCost", 0.0, "availableAmount", 0.0,
                "exsistUser", true, "createAppt", true, "availDoctors", !s(c, "doctorId").isEmpty(),
                "covidSymptomList", symptoms, "covidConsult", bool(b, "covidConsult"),
                "mentalhealthChatMap", arr(b, "mentalhealthChatMap"));
        JsonObject details = o("dx", "", "advice", "", "doctorNote", "", "reason", s(c, "title"), "symptoms", names,
                "physicalExamination", new JsonArray(), "tests", new JsonArray(), "diagnosis", new JsonArray(),
                "SelectedReferrals", "", "newAppt", false, "firstTime", 0, "doseType", 0, "dispencedcount", 0,
                "prescription_quantity", 0, "testUpdate", false, "EPrescriptionList", new JsonArray(),
                "patVitals", vitals, "patientId", s(c, "patientId"));
        JsonObject v = o("apptId", s(c, "apptId"), "docId", s(c, "doctorId"), "reason", s(c, "title"), "fees", "0",
                "teleConsult", bool(c, "teleConsult"), "patDet", details);
        for (String key : new String[]{"doctorName", "title", "clinicId", "apptDateTime", "apptEndTime", "duration",
                "status", "patientId", "appointmentType"}) v.addProperty(key, s(c, key));
        return v;
    }

    /** Polled by the app; instituteId carries the patient id and goes back as received. */
    private Object videoStatus(Req r) {
        JsonObject c = consults.get(s(r.body, "appt_Id"));
        if (c == null) return o("sRsp", status(1, "unknown appointment " + s(r.body, "appt_Id")));
        return o("sRsp", ok(), "appt_Id", s(c, "apptId"), "instituteId", s(r.body, "instituteId"),
                "consultStatus", s(c, "status"), "sessionId", s(c, "sessionId"), "tokenId", s(c, "tokenId"),
                "apiKey", (int) num(c, "apiKey"), "doctorId", s(c, "doctorId"), "obtelinId", s(c, "obtelinId"),
                "patientPartyId", s(c, "patientPartyId"), "patientName", s(c, "patientName"));
    }

    /** GET: the appointment's prescription as a PDF; POST (JSON): whether there is one. */
    private Object prescription(Req r) {
        JsonObject c = consults.get(s(r.body, "apptId"));
        if (!r.method.equalsIgnoreCase("GET")) {
            return o("response", textStatus(c != null, c != null ? "success" : "unknown appointment"));
        }
        if (c == null) return null;
        List<String> lines = new ArrayList<>(Arrays.asList("Prescription - " + SeedData.INST_NAME,
                "Appointment: " + s(c, "apptId") + "   " + s(c, "apptDateTime"),
                "Patient: " + firstNonEmpty(s(c, "patientName"), s(c, "patientId")),
                "Doctor: " + s(c, "doctorName"), "Reason: " + s(c, "title")));
        for (JsonElement e : arr(c.getAsJsonObject("request"), "covidSymptomList")) lines.add("Symptom: " + s(obj(e), "covidName"));
        return new Part("prescription_" + s(c, "apptId") + ".pdf", "application/pdf", pdf(lines));
    }

    /** A one-page PDF holding the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 12 Tf 50 790 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '\n");
        }
        text.append("ET");
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) out.append(String.format("%010d 00000 n \n", offset));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        // one byte per char (ISO-8859-1), so the offsets above are byte offsets
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---------------------------------------------------------------- documents

    private Object uploadDocument(Req r) {
        Part file = r.files.containsKey("Path") ? r.files.get("Path") : r.files.values().stream().findFirst().orElse(null);
        if (file == null) return o("response", textStatus(false, "no file part"), "documentList", new JsonArray());
        String id = nextId("D"), ftpPath = "documents/" + s(r.body, "familyId") + "/" + id + "/" + file.fileName;
        JsonObject d = o("path", file.fileName, "ftpPath", ftpPath, "id", id, "mime", file.mime);
        for (String key : new String[]{"pid", "description", "familyId", "instId", "patName", "type"}) d.addProperty(key, s(r.body, key));
        documents.put(id, d);
        files.put(ftpPath, file);
        return o("response", textStatus(true, "success"), "documentList", list(d.deepCopy()));
    }

    private Object documentList(Req r) {
        JsonArray list = new JsonArray();
        documents.values().stream().filter(d -> s(d, "familyId").equals(s(r.body, "familyId"))).forEach(d -> list.add(d.deepCopy()));
        return o("patientDocumentData", list);
    }

    private Object deleteDocuments(Req r) {
        JsonArray ids = arr(r.body, "id");
        if (ids.size() == 0 && !s(r.body, "id").isEmpty()) ids.add(s(r.body, "id"));
        int removed = 0;
        for (JsonElement id : ids) {
            JsonObject d = documents.remove(id.getAsString());
            if (d != null) {
                files.remove(s(d, "ftpPath"));
                removed++;
            }
        }
        return textStatus(removed > 0, removed > 0 ? "Success" : "Document not found");
    }

    // ---------------------------------------------------------------- hazards, content replies, location

    /** Hazard reports (they carry problemType) are stored with an id and timestamp; content replies are only recorded. */
    private Object uploadByteImage(Req r) {
        if (!r.body.has("problemType")) {
            contentReplies.add(r.body.deepCopy());
            return o("response", textStatus(true, "success"));
        }
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        JsonObject h = with(r.body.deepCopy(), "id", nextId("H"), "status", firstNonEmpty(s(r.body, "status"), "Open"),
                "timestamp", String.valueOf(lastStamp));
        hazards.add(h);
        return h.deepCopy();
    }

    /** The patient's reports newer than the given timestamp; the reply's timestamp is the newest one sent. */
    private Object hazardHistory(Req r) {
        long since = (long) num(r.body, "timestamp"), newest = since;
        JsonArray list = new JsonArray();
        for (JsonObject h : hazards) {
            long at = Long.parseLong(s(h, "timestamp"));
            if (s(h, "patientId").equals(s(r.body, "patientId")) && at > since) {
                list.add(h.deepCopy());
                newest = Math.max(newest, at);
            }
        }
        return o("response", textStatus(true, "success"), "historyData", list, "timestamp", String.valueOf(newest));
    }

    private Object locationTrack(Req r) {
        tracks.computeIfAbsent(s(r.body, "operatorId"), k -> new JsonArray()).addAll(arr(r.body, "userGeoLocationsList"));
        return with(r.body.deepCopy(), "svrResp", ok());
    }
}
