// Stand-in for the society's visitor web service (the WCF service behind ConnectionWeb), which
// can't be had here: a small HTTP server on loopback that reads the SOAP 1.1 requests the app
// sends and answers every operation from its own in-memory store, seeded from seed.json beside
// it. Start it with `mvn test-compile exec:java -Dport=8080`; the tests start it on a free port.
package visitorservice;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

public class VisitorService {

    static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    static final DateTimeFormatter OUT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'+05:30'");
    static final DateTimeFormatter VISIT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:m:ss.SSS");
    static final DateTimeFormatter GATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Map<String, Object>> societies, buildings, visitorTypes, roles;
    private final List<Map<String, Object>> users = new ArrayList<>();
    private final List<Map<String, Object>> visitors = new ArrayList<>();
    private final List<Map<String, Object>> visits = new ArrayList<>();
    private final List<String> outbox = new ArrayList<>();
    private int requests;
    private int passes;
    private HttpServer server;

    public VisitorService() {
        Map<String, List<Map<String, Object>>> seed;
        try (InputStream in = VisitorService.class.getResourceAsStream("seed.json")) {
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("seed.json can't be read", e);
        }
        societies = seed.get("societies");
        buildings = seed.get("buildings");
        visitorTypes = seed.get("visitorTypes");
        roles = seed.get("roles");
        for (Map<String, Object> user : seed.get("users")) {
            user.put("UserDetailsID", newId());
            user.put("UserPersonalDetailsID", newId());
            users.add(user);
        }
    }

    public static void main(String[] args) throws IOException {
        VisitorService service = new VisitorService().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Visitor service stand-in at " + service.address());
    }

    /** Listens on loopback; port 0 takes a free one. */
    public VisitorService start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address to set as ConnectionWeb.SOAP_ADDRESSREF. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/WebService/RensaRen_VMS_WCF_Webservice.svc";
    }

    /** How many SOAP requests have come in. */
    public synchronized int requests() {
        return requests;
    }

    /** The last text message sent to a phone number (the OTP of a visit), or null. */
    public synchronized String lastMessageTo(String phone) {
        String last = null;
        for (String message : outbox) {
            if (message.startsWith(phone + ": ")) {
                last = message.substring(phone.length() + 2);
            }
        }
        return last;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document request = factory.newDocumentBuilder().parse(in);
            Element operation = firstElement(request.getElementsByTagNameNS(ENV, "Body").item(0));
            Map<String, String> parameters = new HashMap<>();
            for (Node child = operation.getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    Element parameter = (Element) child;
                    boolean nil = "true".equals(parameter.getAttributeNS(XSI, "nil"));
                    parameters.put(parameter.getLocalName(), nil ? null : parameter.getTextContent());
                }
            }
            String name = operation.getLocalName();
            String result;
            synchronized (this) {
                requests++;
                result = answer(name, parameters);
            }
            answer = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + escape(result)
                    + "</" + name + "Result></" + name + "Response>";
        } catch (Exception e) {
            status = 500;
            answer = "<s:Fault><faultcode>s:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></s:Fault>";
        }
        byte[] body = ("<s:Envelope xmlns:s=\"" + ENV + "\"><s:Body>" + answer + "</s:Body></s:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    protected String answer(String operation, Map<String, String> p) {
        switch (operation) {
            case "UserDetails_Get_UserLoginDetails_ForMob": {
                Map<String, Object> user = userNamed(p.get("UserName"));
                if (user == null || !user.get("Password").equals(p.get("Password"))) {
                    return EMPTY_GUID;
                }
                return gson.toJson(List.of(loginRow(user)));
            }
            case "UserNameCheck_Get_UserNameExistOrNot_For_Mob": {
                Map<String, Object> user = userNamed(p.get("UserName"));
                return gson.toJson(List.of(Map.of("UserName", user == null ? "Not Found" : user.get("UserName"))));
            }
            case "SocietyMasterID_Get_SocietyMasterID_For_Mob":
                return rows(societies, s -> true, s -> pick(s, "SocietyMasterID", "SocietyName"));
            case "BuildingMasterID_Get_BuildingMasterID_For_Mob":
                return rows(buildings, b -> b.get("SocietyMasterID").equals(p.get("SocietyMasterID"))
                                && (p.get("BuildingMasterID") == null || b.get("BuildingMasterID").equals(p.get("BuildingMasterID"))),
                        b -> pick(b, "BuildingMasterID", "BuildingName"));
            case "InsertUserPersonalDetails_Insert_UserDetails__ForMob":
                return String.valueOf(signUp(p));
            case "UserDetails_Update_UserPersonalDetails_ForMob": {
                Map<String, Object> user = find(users, "UserDetailsID", p.get("UserDetailsID"));
                if (user == null || !user.get("UserPersonalDetailsID").equals(p.get("UserPersonalDetailsID"))) {
                    return "false";
                }
                for (String key : new String[]{"FirstName", "LastName", "ContactNumber", "EmailID", "AadharNumber"}) {
                    user.put(key, p.get(key));
                }
                return "true";
            }
            case "UserDetails_Update_Password_UserDetails_ForMob": {
                Map<String, Object> user = find(users, "UserDetailsID", p.get("UserDetailsID"));
                if (user == null || p.get("Password") == null || p.get("Password").isEmpty()) {
                    return "false";
                }
                user.put("Password", p.get("Password"));
                return "true";
            }
            case "VisitorType_Get_VisitorTypeDetails_ForMob":
                return rows(visitorTypes, t -> true, t -> pick(t, "VisitorTypeMasterID", "VisitorType"));
            case "VisitorDetails_Insert_VisitorDetails_ForMob":
                return String.valueOf(addVisit(p));
            case "VisitorDetails_GetVisitorDetails_ForMob":
            case "VisitorsDetails_Get_MyFavourite_VisitorsDetails_ForMob": {
                boolean favourites = operation.startsWith("VisitorsDetails_Get_MyFavourite");
                return rows(visitors, v -> v.get("UserDetailsID").equals(p.get("UserDetailsID"))
                        && (!favourites || (Boolean) v.get("IsFavourite")), v -> pick(v, "VisitorsDetailsID", "UserDetailsID",
                        "VisitorTypeMasterID", "VisitorName", "VisitorPhone", "VisitorEmail", "VisitorAddress", "IsFavourite", "VisitPurpose"));
            }
            case "VisitorDetails_Update_IsFavourite_VisitorDetails_ForMob": {
                Map<String, Object> visitor = find(visitors, "VisitorsDetailsID", p.get("VisitorsDetailsID"));
                if (visitor == null) {
                    return "false";
                }
                visitor.put("IsFavourite", Boolean.parseBoolean(p.get("IsFavourite")));
                return "true";
            }
            case "VisitorsDetails_Get_VisitorsDetails_By_OTP_ForMob_BySociety": {
                Map<String, Object> visit = "pass".equals(p.get("searchfor"))
                        ? passVisitToday(p.get("SocietyMasterID"), p.get("VisitOtp"))
                        : first(visits, v -> !isPass(v) && inSociety(v.get("VisitorsDetailsID"), p.get("SocietyMasterID"))
                                && v.get("VisitOTP").equals(p.get("VisitOtp")) && !(Boolean) v.get("IsEntred"));
                return visit == null ? "" : gson.toJson(pick(row(visit), "VisitDetailsID", "VisitPurpose", "VisitDate",
                        "VisitOTP", "VisitorName", "VisitorPhone", "FirstName", "LastName"));
            }
            case "VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob":
            case "VisitorsDetails_Get_ForVerification_VisitorsDetails_ForMob_ForPassVisitors": {
                boolean pass = operation.endsWith("_ForPassVisitors");
                String state = p.get("CheckDetailsFor");
                return rows(visits, v -> isPass(v) == pass && inBuilding(v.get("VisitorsDetailsID"), p.get("SocietyMasterID"), p.get("BuildingMasterID"))
                        && (p.get("VisitDate") == null || p.get("VisitDate").isEmpty() || date(v.get("VisitDate")).startsWith(p.get("VisitDate")))
                        && ("Entry".equals(state) ? (Boolean) v.get("IsEntred") && !(Boolean) v.get("IsExit")
                        : !"NewRequest".equals(state) || !(Boolean) v.get("IsEntred")), this::row);
            }
            case "GetPassVisitorDetails_BySocietyID_BuildinfID":
                return rows(visitors, v -> "pass".equals(v.get("VisitType"))
                        && inBuilding(v.get("VisitorsDetailsID"), p.get("SocietyMasterID"), p.get("BuildingMasterID")),
                        v -> {
                            Map<String, Object> pass = pick(v, "VisitorsDetailsID", "VisitPurpose");
                            pass.put("VisitOTP", v.get("PassOTP"));
                            pass.put("VisitDate", v.get("ValidFrom"));
                            pass.put("IsEntred", false);
                            pass.put("IsExit", false);
                            return row(pass);
                        });
            case "VisitorVisitDetails_Update_IsEntred_VisitorVisitDetails_ForMob":
            case "VisitorVisitDetails_Update_IsEntred_VisitorVisitDetails_ForMob_ForPass": {
                Map<String, Object> visit = find(visits, "VisitDetailsID", p.get("VisitDetailsID"));
                LocalDateTime in = parse(p.get("VisitInTime"), GATE_TIME);
                if (visit == null || in == null || isPass(visit) != operation.endsWith("_ForPass")) {
                    return "false";
                }
                visit.put("IsEntred", true);
                visit.put("VisitInTime", in);
                visit.put("VehicleNumber", p.get("VehicleNumber") == null ? "" : p.get("VehicleNumber"));
                return "true";
            }
            case "VisitorVisitDetails_Update_IsExit_VisitorVisitDetails_ForMob":
            case "VisitorVisitDetails_Update_IsExit_VisitorVisitDetails_ForMob_ForPass": {
                Map<String, Object> visit = find(visits, "VisitDetailsID", p.get("VisitDetailsID"));
                LocalDateTime out = parse(p.get("VisitOutTime"), GATE_TIME);
                if (visit == null || out == null || isPass(visit) != operation.endsWith("_ForPass")
                        || !(Boolean) visit.get("IsEntred") || (Boolean) visit.get("IsExit")) {
                    return "false";
                }
                visit.put("IsExit", true);
                visit.put("VisitOutTime", out);
                return "true";
            }
            case "VisitorVisitDetails_Get_FullVisitorDetails_ForAdmin_OfDailyPass":
                return rows(visits, v -> v.get("VisitorsDetailsID").equals(p.get("VisitorDetailsID")), v -> {
                    Map<String, Object> row = pick(row(v), "VisitorName", "VisitPurpose", "VisitDate", "VisitInTime", "VisitOutTime");
                    row.put("VisitTime", ((LocalDateTime) v.get("VisitDate")).toLocalTime().toString());
                    return row;
                });
            default:
                throw new IllegalArgumentException("unknown operation " + operation);
        }
    }

    private boolean signUp(Map<String, String> p) {
        Map<String, Object> building = find(buildings, "BuildingMasterID", p.get("BuildingMasterID"));
        if (p.get("Username") == null || p.get("Username").isEmpty() || userNamed(p.get("Username")) != null
                || building == null || !building.get("SocietyMasterID").equals(p.get("SocietyMasterID"))
                || find(roles, "RoleMasterID", p.get("RoleMasterID")) == null) {
            return false;
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("UserDetailsID", newId());
        user.put("UserPersonalDetailsID", newId());
        user.put("UserName", p.get("Username"));
        user.put("Password", p.get("Password"));
        user.put("RoleMasterID", p.get("RoleMasterID"));
        user.put("SocietyMasterID", p.get("SocietyMasterID"));
        user.put("BuldingMasterID", p.get("BuildingMasterID"));
        for (String key : new String[]{"HouseNumber", "FirstName", "LastName", "ContactNumber", "EmailID", "UserAddress",
                "MediaName", "UserMediaFullSizeAddress", "UserMediaThumbnailAddress"}) {
            user.put(key, p.get(key));
        }
        user.put("AadharNumber", p.get("AdharNumber"));
        user.put("IsProprietor", Boolean.parseBoolean(p.get("IsProprietor")));
        user.put("IsStaff", Boolean.parseBoolean(p.get("IsStaff")));
        users.add(user);
        return true;
    }

    private boolean addVisit(Map<String, String> p) {
        Map<String, Object> user = find(users, "UserDetailsID", p.get("UserDetailsID"));
        LocalDateTime time = parse(p.get("VisitTime"), VISIT_TIME);
        boolean pass = "pass".equals(p.get("VisitType"));
        LocalDateTime from = pass ? parse(p.get("ValidFrom"), VISIT_TIME) : null;
        LocalDateTime to = pass ? parse(p.get("ValidTo"), VISIT_TIME) : null;
        if (user == null || find(visitorTypes, "VisitorTypeMasterID", p.get("VisitorTypeMasterID")) == null
                || time == null || (pass && (from == null || to == null || to.isBefore(from)))) {
            return false;
        }
        Map<String, Object> visitor = first(visitors, v -> v.get("UserDetailsID").equals(user.get("UserDetailsID"))
                && v.get("VisitorPhone").equals(p.get("VisitorPhone")));
        if (visitor == null) {
            visitor = new LinkedHashMap<>();
            visitor.put("VisitorsDetailsID", newId());
            visitor.put("UserDetailsID", user.get("UserDetailsID"));
            visitor.put("IsFavourite", false);
            visitor.put("VisitType", "not pass");
            visitors.add(visitor);
        }
        for (String key : new String[]{"VisitorTypeMasterID", "VisitorName", "VisitorPhone", "VisitorEmail", "VisitorAddress", "VisitPurpose"}) {
            visitor.put(key, p.get(key));
        }
        String otp = p.get("VisitOTP") == null || p.get("VisitOTP").isEmpty() ? drawOtp() : p.get("VisitOTP");
        if (pass) {
            visitor.put("VisitType", "pass");
            visitor.put("ValidFrom", from);
            visitor.put("ValidTo", to);
            visitor.put("PassOTP", otp);
            if (!visitor.containsKey("PassNumber")) {
                visitor.put("PassNumber", String.format("PASS-%04d", ++passes));
            }
        }
        newVisit(visitor, time, otp);
        outbox.add(p.get("VisitorPhone") + ": " + otp);
        System.out.println("SMS to " + p.get("VisitorPhone") + ": your visit OTP is " + otp);
        return true;
    }

    /** Today's visit of the pass with that OTP, made on the first look-up of the day; null if none. */
    private Map<String, Object> passVisitToday(String society, String otp) {
        LocalDate today = LocalDate.now();
        Map<String, Object> visitor = first(visitors, v -> "pass".equals(v.get("VisitType")) && otp != null
                && otp.equals(v.get("PassOTP")) && inSociety(v.get("VisitorsDetailsID"), society)
                && !today.isBefore(((LocalDateTime) v.get("ValidFrom")).toLocalDate())
                && !today.isAfter(((LocalDateTime) v.get("ValidTo")).toLocalDate()));
        if (visitor == null) {
            return null;
        }
        Map<String, Object> visit = first(visits, v -> v.get("VisitorsDetailsID").equals(visitor.get("VisitorsDetailsID"))
                && ((LocalDateTime) v.get("VisitDate")).toLocalDate().equals(today));
        if (visit == null) {
            visit = newVisit(visitor, LocalDateTime.now().withNano(0), otp);
        }
        return (Boolean) visit.get("IsEntred") ? null : visit;
    }

    private Map<String, Object> newVisit(Map<String, Object> visitor, LocalDateTime time, String otp) {
        Map<String, Object> visit = new LinkedHashMap<>();
        visit.put("VisitDetailsID", newId());
        visit.put("VisitorsDetailsID", visitor.get("VisitorsDetailsID"));
        visit.put("VisitPurpose", visitor.get("VisitPurpose"));
        visit.put("VisitDate", time);
        visit.put("VisitOTP", otp);
        visit.put("IsEntred", false);
        visit.put("IsExit", false);
        visit.put("VehicleNumber", "");
        visits.add(visit);
        return visit;
    }

    private String drawOtp() {
        String otp;
        do {
            otp = String.format("%04d", random.nextInt(10000));
        } while (otpInUse(otp));
        return otp;
    }

    private boolean otpInUse(String otp) {
        for (Map<String, Object> visit : visits) {
            if (otp.equals(visit.get("VisitOTP")) && !(Boolean) visit.get("IsEntred")) {
                return true;
            }
        }
        return first(visitors, v -> otp.equals(v.get("PassOTP"))) != null;
    }

    /** A user's row for the login answer: the user with the role, building and society keys. */
    private Map<String, Object> loginRow(Map<String, Object> user) {
        Map<String, Object> row = new LinkedHashMap<>(user);
        row.putAll(find(roles, "RoleMasterID", user.get("RoleMasterID")));
        Map<String, Object> building = find(buildings, "BuildingMasterID", user.get("BuldingMasterID"));
        row.put("BuildingName", building.get("BuildingName"));
        row.put("BuldingNumber", building.get("BuldingNumber"));
        row.putAll(find(societies, "SocietyMasterID", user.get("SocietyMasterID")));
        for (String key : new String[]{"UserMediaThumbnailAddress", "UserMediaFullSizeAddress", "MediaName",
                "MediaThumbnailAddress", "MediaFullsizeAddress"}) {
            row.putIfAbsent(key, "");
        }
        row.replaceAll((key, value) -> value == null ? "" : value);
        return row;
    }

    /** A visit's row for the guard's lists: the visit, its visitor, the resident and their building. */
    private Map<String, Object> row(Map<String, Object> visit) {
        Map<String, Object> visitor = find(visitors, "VisitorsDetailsID", visit.get("VisitorsDetailsID"));
        Map<String, Object> row = loginRow(find(users, "UserDetailsID", visitor.get("UserDetailsID")));
        row.remove("Password");
        row.putAll(visitor);
        row.remove("PassOTP");
        row.put("VisitorDetailsID", visitor.get("VisitorsDetailsID"));
        row.put("VisitorType", find(visitorTypes, "VisitorTypeMasterID", visitor.get("VisitorTypeMasterID")).get("VisitorType"));
        row.putAll(visit);
        for (String key : new String[]{"VisitDate", "VisitInTime", "VisitOutTime", "ValidFrom", "ValidTo"}) {
            row.put(key, date(row.get(key)));
        }
        return row;
    }

    private boolean isPass(Map<String, Object> visit) {
        return "pass".equals(find(visitors, "VisitorsDetailsID", visit.get("VisitorsDetailsID")).get("VisitType"));
    }

    /** Whether the visitor's resident lives in that society. */
    private boolean inSociety(Object visitorId, String society) {
        return inBuilding(visitorId, society, null);
    }

    /** Whether the visitor's resident lives in that society and, when one is given, that building. */
    private boolean inBuilding(Object visitorId, String society, String building) {
        Map<String, Object> visitor = find(visitors, "VisitorsDetailsID", visitorId);
        Map<String, Object> resident = find(users, "UserDetailsID", visitor.get("UserDetailsID"));
        return resident.get("SocietyMasterID").equals(society)
                && (building == null || building.isEmpty() || resident.get("BuldingMasterID").equals(building));
    }

    private Map<String, Object> userNamed(String name) {
        return first(users, u -> u.get("UserName").toString().equalsIgnoreCase(name));
    }

    private String rows(List<Map<String, Object>> table, Predicate<Map<String, Object>> filter,
                        java.util.function.Function<Map<String, Object>, Map<String, Object>> columns) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> record : table) {
            if (filter.test(record)) {
                rows.add(columns.apply(record));
            }
        }
        return rows.isEmpty() ? "" : gson.toJson(rows);
    }

    private static Map<String, Object> pick(Map<String, Object> record, String... keys) {
        Map<String, Object> row = new LinkedHashMap<>();
        for (String key : keys) {
            row.put(key, record.get(key));
        }
        return row;
    }

    private static Map<String, Object> find(List<Map<String, Object>> table, String key, Object value) {
        return first(table, record -> record.get(key).equals(value));
    }

    private static Map<String, Object> first(List<Map<String, Object>> table, Predicate<Map<String, Object>> filter) {
        for (Map<String, Object> record : table) {
            if (filter.test(record)) {
                return record;
            }
        }
        return null;
    }

    private static String date(Object value) {
        return value instanceof LocalDateTime ? OUT.format((LocalDateTime) value) : "";
    }

    private static LocalDateTime parse(String text, DateTimeFormatter format) {
        try {
            return text == null ? null : LocalDateTime.parse(text, format);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString();
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
