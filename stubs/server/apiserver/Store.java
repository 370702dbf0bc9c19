/*
 * Part of the small stand-in for the app's PHP API server, used by the tests and the local start.
 * This file holds the in-memory store and answers each (PHP file, flag) pair; ApiServer.java does
 * the HTTP side. Every answer is computed from what the store holds and what the request sent.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {

    // ---- dates: stored as ISO text, written out in the forms the screens show ----
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.US);
    static final DateTimeFormatter T = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
    static final DateTimeFormatter MON = DateTimeFormatter.ofPattern("MMM dd,yyyy", Locale.US);
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.US);
    private static final DateTimeFormatter MON_IN = new DateTimeFormatterBuilder()
            .parseCaseInsensitive().appendPattern("MMM d,yyyy").toFormatter(Locale.US);

    /** Customer types the Reports screen reads, with the stored type each one counts. */
    private static final String[][] REPORT_KEYS = {
            {"Shop Keeper", "Customer"}, {"Builder", "Builder"}, {"Contractor", "Contractor"},
            {"Self Use", "Self Use"}, {"Wrong Number", "Wrong Number"},
            {"Future Customer", "Future Customer"}, {"Out of Trade", "Out Of Trade"},
            {"Out Of Delivery", "Out Of Delivery"}, {"Competitor", "Competitor"},
            {"Fraud", "Fraud"}, {"Sub Dealer", "Sub Dealer"}};

    private static final String[] CUSTOMER_KEYS = {"id", "s_id", "name", "firm_name", "state",
            "district", "pincode", "mobile_no1", "mobile_no2", "whatsapp_no", "source", "type",
            "distance", "products", "coverage_area", "tag", "isPurchaser", "send_customer", "department"};

    /** The app's call-log screen splits a status on this token: "name" + token + "salesman id". */
    private static final String CALL_OWNER_SEPARATOR = "BALAJI";

    final JsonObject settings;
    final List<JsonObject> salesmen = new ArrayList<>();
    final Map<String, List<String>> states = new LinkedHashMap<>();
    final List<String> tags = new ArrayList<>(), products = new ArrayList<>(), remarks = new ArrayList<>();
    final List<JsonObject> leads = new ArrayList<>(), enquiries = new ArrayList<>(), salesDept = new ArrayList<>();
    final List<JsonObject> customers = new ArrayList<>(), followUps = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>(), mainOrders = new ArrayList<>();
    private int nextCustomer = 1001, nextFollowUp = 2001, nextOrder = 3001, nextMainOrder = 4001;

    Store(JsonObject seed) {
        settings = seed.getAsJsonObject("settings").deepCopy();
        for (JsonElement e : seed.getAsJsonArray("salesmen")) salesmen.add(dated(e));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("states").entrySet()) {
            List<String> d = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(x -> d.add(x.getAsString()));
            states.put(e.getKey(), d);
        }
        seed.getAsJsonArray("tags").forEach(x -> tags.add(x.getAsString()));
        seed.getAsJsonArray("products").forEach(x -> products.add(x.getAsString()));
        seed.getAsJsonArray("remarks").forEach(x -> remarks.add(x.getAsString()));
        for (JsonElement e : seed.getAsJsonArray("leads")) leads.add(dated(e));
        for (JsonElement e : seed.getAsJsonArray("enquiries")) enquiries.add(dated(e));
        for (JsonElement e : seed.getAsJsonArray("salesDepartment")) salesDept.add(dated(e));
    }

    /** Copies a seed row and turns its days_ago into a stored creation time. */
    private static JsonObject dated(JsonElement e) {
        JsonObject o = e.getAsJsonObject().deepCopy();
        int ago = o.has("days_ago") ? o.remove("days_ago").getAsInt() : 0;
        o.addProperty("_created", LocalDate.now().minusDays(ago).atTime(10, 30).toString());
        return o;
    }

    // =============================== dispatch ===============================

    /** Answers one form POST; base is "http://host:port/" as the client reached the server. */
    JsonObject handle(String file, String flag, Map<String, String> p, String base) {
        switch (file.toLowerCase(Locale.ROOT) + ":" + flag.toLowerCase(Locale.ROOT)) {
            case "salemanv3.php:login": return login(p);
            case "salemanv3.php:getselfdetails": return selfDetails(p);
            case "salemanv3.php:getsettings": return ok("data found", settings.deepCopy());
            case "salemanv3.php:changepassword": return changePassword(p);
            case "salemanv3.php:adduser": return addUser(p);
            case "salemanv3.php:getusers":
            case "salemanv3.php:getuser":
            case "salemanv3.php:getautomations":
            case "salemanv3.php:getmanagerusers": return customerList(flag.toLowerCase(Locale.ROOT), p, base);
            case "salemanv3.php:getpurchaser": return purchasers(p, base);
            case "salemanv3.php:gettodayusersbyid": return followedOn(p, base);
            case "salemanv3.php:getuserdeatils": return userDetails(p, base);
            case "salemanv3.php:addfollowup": return addFollowUp(p);
            case "salemanv3.php:getdistrict": return districts(p);
            case "salemanv3.php:gettags": return names(tags);
            case "salemanv3.php:getremarks": return names(remarks);
            case "salemanv3.php:getproducts": return names(products);
            case "salemanv3.php:getlostcustomers": return lost(p, base);
            case "salemanv3.php:reports": return reports(p);
            case "salemanv3.php:getcalldetails": return callDetails(p);
            case "editdata.php:getfollowupdata": return followUpData(p);
            case "editdata.php:editfollowup": return editFollowUp(p);
            case "editdata.php:deletefollowup": return deleteFollowUp(p);
            case "editdata.php:edituser": return editUser(p);
            case "editdata.php:deleteuser": return deleteUser(p);
            case "editdata.php:changestatusofsendcust": return sendCustomer(p);
            case "editdata.php:updatetoken": return token(p, true);
            case "editdata.php:logout": return token(p, false);
            case "newlead.php:getleads": return getLeads(p);
            case "newlead.php:setcount": return setLeadCount(p);
            case "newlead.php:delete": return deleteLead(p);
            case "admin.php:getsalesman": return allSalesmen();
            case "orders.php:addorder": return addOrder(p);
            case "orders.php:getorder": return getOrders(p);
            case "orders.php:createmainorder": return createMainOrder(p);
            case "orders.php:getmainorders": return mainOrderList(p, true);
            case "orders.php:getallmainorder": return mainOrderList(p, false);
            case "orders.php:editmainorder": return editMainOrder(p);
            case "orders.php:deletemainorder": return deleteMainOrder(p);
            case "getenquirydata.php:getuser": return enquiryData(p);
            case "getallpurchaser.php:getuser": return referencePurchasers(p, base);
            case "getsalesdepartmentforsales.php:getuser": return salesDepartment(p);
            case "enablepurchaser.php:changestatus": return enablePurchaser(p);
            default: return failList("Unknown action " + flag + " in " + file);
        }
    }

    // =============================== salesmen ===============================

    private JsonObject login(Map<String, String> p) {
        JsonObject s = first(salesmen, x -> g(x, "mobile").equals(v(p, "mobile").trim()));
        if (s == null || !g(s, "password").equals(v(p, "password")))
            return fail("Wrong mobile or password");
        if (!"true".equalsIgnoreCase(g(s, "status"))) return fail("Your account is not active");
        JsonObject o = done("Login Successfully");
        o.addProperty("id", g(s, "id"));
        return o;
    }

    private JsonObject selfDetails(Map<String, String> p) {
        JsonObject s = salesman(v(p, "id"));
        return s == null ? fail("No data found") : ok("data found", salesmanOut(s));
    }

    private JsonObject changePassword(Map<String, String> p) {
        JsonObject s = salesman(v(p, "id"));
        if (s == null) return fail("No data found");
        if (!g(s, "password").equals(v(p, "old_password"))) return fail("Old password is wrong");
        if (v(p, "new_password").isEmpty()) return fail("Please enter new password");
        s.addProperty("password", v(p, "new_password"));
        return done("Password Change");
    }

    private JsonObject token(Map<String, String> p, boolean set) {
        JsonObject s = salesman(v(p, "s_id"));
        if (s == null) return fail("No data found");
        s.addProperty("token", set ? v(p, "token") : "");
        return done(set ? "Token Updated" : "Logout Successfully");
    }

    private JsonObject allSalesmen() {
        JsonArray a = new JsonArray();
        for (JsonObject s : salesmen) a.add(salesmanOut(s));
        return ok("data found", a);
    }

    private JsonObject salesmanOut(JsonObject s) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "mobile", "email", "password", "status", "isManager", "isAccept"})
            o.addProperty(k, g(s, k));
        LocalDateTime c = time(s, "_created");
        o.addProperty("date", c.format(D));
        o.addProperty("time", c.format(T));
        o.addProperty("haveToken", g(s, "token").isEmpty() ? "false" : "true");
        o.addProperty("newLead", String.valueOf(leads.stream().filter(l -> g(l, "sale_number").equals(g(s, "mobile"))).count()));
        o.addProperty("otp", "");
        o.addProperty("otp_status", "");
        return o;
    }

    private JsonObject salesman(String id) {
        return first(salesmen, x -> g(x, "id").equals(id.trim()));
    }

    private String salesmanName(String id) {
        JsonObject s = salesman(id);
        return s == null ? "" : g(s, "name");
    }

    // =============================== customers ===============================

    private JsonObject addUser(Map<String, String> p) {
        if (salesman(v(p, "sals_id")) == null) return fail("Salesman not found");
        String mobile = digits(v(p, "mobile_no1"));
        if (mobile.isEmpty()) return fail("Please enter mobile no.");
        JsonObject dup = first(customers, c -> digits(g(c, "mobile_no1")).equals(mobile));
        if (dup != null) return fail("Mobile number already exists with " + salesmanName(g(dup, "s_id")));
        JsonObject c = new JsonObject();
        String id = String.valueOf(nextCustomer++);
        c.addProperty("id", id);
        c.addProperty("s_id", v(p, "sals_id").trim());
        for (String k : new String[]{"name", "firm_name", "state", "district", "pincode", "mobile_no1",
                "mobile_no2", "whatsapp_no", "source", "type", "distance"})
            c.addProperty(k, v(p, k).trim());
        for (String k : new String[]{"products", "coverage_area", "tag"}) c.addProperty(k, "");
        c.addProperty("isPurchaser", "false");
        c.addProperty("send_customer", "false");
        c.addProperty("department", "BSC4");
        c.addProperty("reach_count", "0");
        c.addProperty("_next", "");
        String now = LocalDateTime.now().toString();
        c.addProperty("_created", now);
        c.addProperty("_modified", now);
        customers.add(c);
        JsonObject o = done("Customer Added Successfully");
        o.addProperty("id", id);
        return o;
    }

    private JsonObject editUser(Map<String, String> p) {
        JsonObject c = customer(v(p, "id"));
        if (c == null) return fail("Customer not found");
        // next_f_date, remark_1 and remark_2 are fixed filler values in the app; they are ignored.
        String[][] fields = {{"name", "name"}, {"firm_name", "firm_name"}, {"state", "state"},
                {"district", "district"}, {"pincode", "pincode"}, {"mobile_no1", "mobile_no1"},
                {"mobile_no2", "mobile_no2"}, {"whatsapp_no", "whatsapp_no"}, {"source", "source"},
                {"type", "type"}, {"products", "products"}, {"coveragePin", "coverage_area"},
                {"distance", "distance"}};
        for (String[] f : fields) if (p.containsKey(f[0])) c.addProperty(f[1], p.get(f[0]).trim());
        c.addProperty("_modified", LocalDateTime.now().toString());
        return done("Customer Updated Successfully");
    }

    private JsonObject deleteUser(Map<String, String> p) {
        JsonObject c = customer(v(p, "id"));
        if (c == null) return fail("Customer not found");
        String id = g(c, "id");
        customers.remove(c);
        followUps.removeIf(f -> g(f, "user_id").equals(id));
        orders.removeIf(o -> g(o, "user_id").equals(id));
        mainOrders.removeIf(o -> g(o, "user_id").equals(id));
        return done("Customer Deleted Successfully");
    }

    private JsonObject sendCustomer(Map<String, String> p) {
        JsonObject c = customer(v(p, "id"));
        if (c == null) return fail("Customer not found");
        c.addProperty("send_customer", "true".equalsIgnoreCase(v(p, "status")) ? "true" : "false");
        return done("Status Changed Successfully");
    }

    private JsonObject enablePurchaser(Map<String, String> p) {
        String mobile = digits(v(p, "mobile"));
        List<JsonObject> hit = customers.stream().filter(c -> !mobile.isEmpty() && digits(g(c, "mobile_no1")).equals(mobile))
                .collect(Collectors.toList());
        if (hit.isEmpty()) return fail("Customer not found");
        for (JsonObject c : hit) {
            c.addProperty("isPurchaser", "true".equalsIgnoreCase(v(p, "status")) ? "true" : "false");
            c.addProperty("_modified", LocalDateTime.now().toString());
        }
        return done("Status Changed Successfully");
    }

    private JsonObject userDetails(Map<String, String> p, String base) {
        JsonObject c = customer(v(p, "id"));
        if (c == null) return failList("No data found");
        JsonArray a = new JsonArray();
        a.add(customerOut(c, base, null));
        return ok("data found", a);
    }

    /** GetUsers, GetUser, GetAutomations and GetManagerUsers: one customer list, filtered per flag. */
    private JsonObject customerList(String flag, Map<String, String> p, String base) {
        String sid = v(p, "sales_id").trim();
        boolean manager = flag.equals("getmanagerusers");
        List<JsonObject> rows = new ArrayList<>();
        Map<String, String> connected = new LinkedHashMap<>();
        LocalDate date = parseDate(v(p, "date"), false);
        if (!v(p, "date").trim().isEmpty() && date == null) return failList("Invalid date");
        for (JsonObject c : customers) {
            if (!sid.isEmpty() && !g(c, "s_id").equals(sid)) continue;
            if (!matchNumber(v(p, "number"), c)) continue;
            if (!same(v(p, "type"), g(c, "type")) || !same(v(p, "state"), g(c, "state"))
                    || !same(v(p, "dist"), g(c, "district")) || !same(v(p, "tag"), g(c, "tag"))
                    || !same(v(p, "source"), g(c, "source"))) continue;
            boolean isCustomerType = "Customer".equalsIgnoreCase(g(c, "type"));
            if (flag.equals("getuser") && v(p, "valStatus").equals("0") && isCustomerType) continue;
            if (flag.equals("getautomations")) {
                if (v(p, "status").equals("1") && !isCustomerType) continue;
                if (v(p, "status").equals("0") && isCustomerType) continue;
            }
            if (date != null) {
                if (manager) {
                    JsonObject f = first(fups(g(c, "id")), x -> time(x, "_created").toLocalDate().equals(date));
                    if (f == null) continue;
                    connected.put(g(c, "id"), g(f, "reachable"));
                } else if (flag.equals("getuser")) {
                    if (!time(c, "_created").toLocalDate().equals(date)) continue;
                } else if (!date.equals(next(c))) continue;
            }
            rows.add(c);
        }
        if (flag.equals("getuser")) rows.sort(Comparator.comparing((JsonObject c) -> Integer.parseInt(g(c, "id"))).reversed());
        else if (manager) rows.sort(Comparator.comparing((JsonObject c) -> time(c, "_modified")).reversed());
        else rows.sort(Comparator.comparing((JsonObject c) -> next(c) == null ? LocalDate.MAX : next(c))
                .thenComparing(c -> Integer.parseInt(g(c, "id"))));
        JsonArray a = new JsonArray();
        for (JsonObject c : slice(rows, v(p, "page"), v(p, "count"))) {
            JsonObject o = customerOut(c, base, null);
            if (connected.containsKey(g(c, "id"))) o.addProperty("isConnected", connected.get(g(c, "id")));
            a.add(o);
        }
        return list(a, "No customer found");
    }

    /** Purchasers of one salesman, split by whether they have orders (isOrderZero). */
    private JsonObject purchasers(Map<String, String> p, String base) {
        boolean zero = "true".equalsIgnoreCase(v(p, "isOrderZero"));
        JsonArray a = new JsonArray();
        for (JsonObject c : customers) {
            if (!g(c, "s_id").equals(v(p, "sales_id").trim()) || !isPurchaser(c)) continue;
            if ((purchaseCount(g(c, "id")) == 0) != zero) continue;
            a.add(customerOut(c, base, null));
        }
        return list(a, "No purchaser found");
    }

    /** getAllPurchaser.php: purchasers of every salesman, isMyUser "0" for the asker's own. */
    private JsonObject referencePurchasers(Map<String, String> p, String base) {
        String sid = v(p, "sales_id").trim();
        List<JsonObject> rows = customers.stream().filter(c -> isPurchaser(c) && matchNumber(v(p, "mobile"), c)
                && same(v(p, "state"), g(c, "state")) && same(v(p, "dist"), g(c, "district")))
                .collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (JsonObject c : slice(rows, v(p, "page"), v(p, "count"))) a.add(customerOut(c, base, sid));
        return list(a, "No purchaser found");
    }

    /** Customers of the salesman (number = id) with a follow-up logged on the date (today if empty). */
    private JsonObject followedOn(Map<String, String> p, String base) {
        LocalDate date = v(p, "date").trim().isEmpty() ? LocalDate.now() : parseDate(v(p, "date"), false);
        if (date == null) return failList("Invalid date");
        List<JsonObject[]> hits = new ArrayList<>();
        for (JsonObject c : customers) {
            if (!g(c, "s_id").equals(v(p, "number").trim())) continue;
            JsonObject f = first(fups(g(c, "id")), x -> time(x, "_created").toLocalDate().equals(date));
            if (f != null) hits.add(new JsonObject[]{c, f});
        }
        hits.sort(Comparator.comparing((JsonObject[] h) -> time(h[1], "_created")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject[] h : slice(hits, v(p, "page"), v(p, "count"))) {
            JsonObject o = customerOut(h[0], base, null);
            o.addProperty("modified_time", time(h[1], "_created").format(T));
            o.addProperty("type_str", g(h[1], "type"));
            a.add(o);
        }
        return list(a, "No follow up found on this date");
    }

    /** Lost: the salesman's customers whose next follow-up date has passed without a newer call. */
    private JsonObject lost(Map<String, String> p, String base) {
        LocalDate date = parseDate(v(p, "date"), false);
        if (!v(p, "date").trim().isEmpty() && date == null) return failList("Invalid date");
        LocalDate today = LocalDate.now();
        List<JsonObject> rows = customers.stream().filter(c -> g(c, "s_id").equals(v(p, "number").trim())
                && next(c) != null && next(c).isBefore(today) && (date == null || date.equals(next(c))))
                .sorted(Comparator.comparing(this::next)).collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (JsonObject c : rows) a.add(customerOut(c, base, null));
        return list(a, "No lost customer found");
    }

    /** Counts of the salesman's customers per type, last changed between date1 and date2 (MM/dd/yyyy). */
    private JsonObject reports(Map<String, String> p) {
        LocalDate d1 = parseDate(v(p, "date1"), true), d2 = parseDate(v(p, "date2"), true);
        if ((!v(p, "date1").trim().isEmpty() && d1 == null) || (!v(p, "date2").trim().isEmpty() && d2 == null))
            return fail("Invalid date");
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String[] k : REPORT_KEYS) counts.put(k[0], 0);
        counts.put("Other", 0);
        int total = 0;
        for (JsonObject c : customers) {
            if (!g(c, "s_id").equals(v(p, "id").trim())) continue;
            LocalDate m = time(c, "_modified").toLocalDate();
            if ((d1 != null && m.isBefore(d1)) || (d2 != null && m.isAfter(d2))) continue;
            String key = "Other";
            for (String[] k : REPORT_KEYS)
                if (k[1].equalsIgnoreCase(g(c, "type")) || k[0].equalsIgnoreCase(g(c, "type"))) key = k[0];
            counts.merge(key, 1, Integer::sum);
            total++;
        }
        JsonObject data = new JsonObject();
        counts.forEach((k, n) -> data.addProperty(k, String.valueOf(n)));
        data.addProperty("total", String.valueOf(total));
        return ok("data found", data);
    }

    /** Looks up each number of the day's calls: own customer, someone else's, a lead, or unknown. */
    private JsonObject callDetails(Map<String, String> p) {
        String sid = v(p, "sales_id").trim();
        JsonArray a = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (String raw : v(p, "numbers").split(",")) {
            String n = digits(raw);
            if (n.isEmpty() || seen.contains(n)) continue;
            seen.add(n);
            JsonObject row = new JsonObject();
            row.addProperty("number", n);
            // "true": the main number of one of the asker's customers (the app logs a follow-up);
            // a number any customer uses otherwise (the asker's own second or WhatsApp number
            // too) comes back as its owner, which the app opens (own) or names (another's).
            JsonObject own = first(customers, x -> g(x, "s_id").equals(sid) && digits(g(x, "mobile_no1")).equals(n));
            JsonObject c = own != null ? own : first(customers, x -> digits(g(x, "mobile_no1")).equals(n)
                    || digits(g(x, "mobile_no2")).equals(n) || digits(g(x, "whatsapp_no")).equals(n));
            JsonObject l = first(leads, x -> digits(g(x, "number")).equals(n) || digits(g(x, "mobile2")).equals(n));
            if (c != null) {
                row.addProperty("status", c == own ? "true"
                        : salesmanName(g(c, "s_id")) + CALL_OWNER_SEPARATOR + g(c, "s_id"));
                row.addProperty("name", g(c, "name"));
                row.addProperty("firm_name", g(c, "firm_name"));
                row.addProperty("address", address(c));
                row.addProperty("id", g(c, "id"));
            } else if (l != null) {
                row.addProperty("status", "newLead");
                row.addProperty("name", g(l, "name"));
                row.addProperty("firm_name", g(l, "firm_name"));
                row.addProperty("address", address(l));
                row.addProperty("id", g(l, "id"));
            } else {
                row.addProperty("status", "false");
                row.addProperty("name", "Unknown");
                row.addProperty("firm_name", "");
                row.addProperty("address", "");
                row.addProperty("id", "");
            }
            a.add(row);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("msg", a.size() == 0 ? "No number found" : "data found");
        o.add("data", a);
        return o;
    }

    /** One customer row with every key the customer DataItem classes read, derived fields computed. */
    private JsonObject customerOut(JsonObject c, String base, String viewer) {
        JsonObject o = new JsonObject();
        for (String k : CUSTOMER_KEYS) o.addProperty(k, g(c, k));
        String id = g(c, "id");
        LocalDateTime created = time(c, "_created"), modified = time(c, "_modified");
        o.addProperty("date", created.format(D));
        o.addProperty("time", created.format(T));
        o.addProperty("modified_date", modified.format(D));
        o.addProperty("modified_time", modified.format(T));
        String nx = next(c) == null ? "" : next(c).format(D);
        o.addProperty("next_follow_up", nx);
        o.addProperty("next_follow_up_date", nx);
        List<JsonObject> f = fups(id);
        o.addProperty("follow_count", f.size());
        o.addProperty("reachable", String.valueOf(f.size()));
        o.addProperty("reach_count", g(c, "reach_count").isEmpty() ? "0" : g(c, "reach_count"));
        o.addProperty("isConnected", f.isEmpty() ? "" : g(f.get(0), "reachable"));
        o.addProperty("purchase_count", String.valueOf(purchaseCount(id)));
        o.addProperty("type_str", g(c, "type"));
        o.addProperty("department_name", g(c, "department"));
        o.addProperty("automation", nx.isEmpty() ? "No reminder" : "Reminder on " + nx);
        o.addProperty("sales_name", salesmanName(g(c, "s_id")));
        o.addProperty("poster", base + "posters/" + id + ".png");
        o.addProperty("isMyUser", viewer == null || viewer.equals(g(c, "s_id")) ? "0" : "1");
        return o;
    }

    private JsonObject customer(String id) {
        return first(customers, c -> g(c, "id").equals(id.trim()));
    }

    private boolean isPurchaser(JsonObject c) {
        return "true".equalsIgnoreCase(g(c, "isPurchaser")) || "Purchaser".equalsIgnoreCase(g(c, "type"));
    }

    /** Product orders plus despatch entries of the customer. */
    private int purchaseCount(String customerId) {
        return (int) (orders.stream().filter(o -> g(o, "user_id").equals(customerId)).count()
                + mainOrders.stream().filter(o -> g(o, "user_id").equals(customerId)
                && "Despatch".equalsIgnoreCase(g(o, "type"))).count());
    }

    private LocalDate next(JsonObject c) {
        String s = g(c, "_next");
        return s.isEmpty() ? null : LocalDate.parse(s);
    }

    // =============================== follow-ups ===============================

    private JsonObject addFollowUp(Map<String, String> p) {
        JsonObject c = customer(v(p, "user_id"));
        if (c == null) return fail("Customer not found");
        LocalDate nx = parseDate(v(p, "next_follow_up_date"), false);
        if (nx == null) return fail("Please select a valid next follow up date");
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(nextFollowUp++));
        f.addProperty("user_id", g(c, "id"));
        f.addProperty("s_id", g(c, "s_id"));
        f.addProperty("_created", LocalDateTime.now().toString());
        fillFollowUp(f, p, nx);
        followUps.add(f);
        sync(c);
        return done("Follow Up Added Successfully");
    }

    private JsonObject editFollowUp(Map<String, String> p) {
        JsonObject f = first(followUps, x -> g(x, "id").equals(v(p, "id").trim()));
        if (f == null) return fail("Follow up not found");
        LocalDate nx = parseDate(v(p, "next_follow_up_date"), false);
        if (nx == null) return fail("Please select a valid next follow up date");
        fillFollowUp(f, p, nx);
        JsonObject c = customer(g(f, "user_id"));
        if (c != null) sync(c);
        return done("Follow Up Updated Successfully");
    }

    private JsonObject deleteFollowUp(Map<String, String> p) {
        JsonObject f = first(followUps, x -> g(x, "id").equals(v(p, "id").trim()));
        if (f == null) return fail("Follow up not found");
        followUps.remove(f);
        JsonObject c = customer(g(f, "user_id"));
        if (c != null) sync(c);
        return done("Follow Up Deleted Successfully");
    }

    private static void fillFollowUp(JsonObject f, Map<String, String> p, LocalDate nx) {
        for (String k : new String[]{"reachable", "type", "remark1", "remark2", "tag"}) f.addProperty(k, v(p, k).trim());
        String rc = v(p, "reach_count").trim();
        f.addProperty("reach_count", rc.matches("\\d+") ? rc : "0");
        f.addProperty("_next", nx.toString());
    }

    /** The customer takes type, tag, next date and not-reachable count from its newest follow-up. */
    private void sync(JsonObject c) {
        List<JsonObject> f = fups(g(c, "id"));
        if (f.isEmpty()) {
            c.addProperty("_next", "");
            c.addProperty("reach_count", "0");
        } else {
            JsonObject last = f.get(0);
            c.addProperty("type", g(last, "type"));
            c.addProperty("tag", g(last, "tag"));
            c.addProperty("_next", g(last, "_next"));
            c.addProperty("reach_count", g(last, "reach_count"));
        }
        c.addProperty("_modified", LocalDateTime.now().toString());
    }

    /** Follow-ups of a customer, newest first. */
    private List<JsonObject> fups(String customerId) {
        return followUps.stream().filter(f -> g(f, "user_id").equals(customerId))
                .sorted(Comparator.comparing((JsonObject f) -> Integer.parseInt(g(f, "id"))).reversed())
                .collect(Collectors.toList());
    }

    private JsonObject followUpData(Map<String, String> p) {
        JsonArray a = new JsonArray();
        for (JsonObject f : fups(v(p, "user_id").trim())) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "user_id", "reachable", "type", "remark1", "remark2", "tag", "reach_count"})
                o.addProperty(k, g(f, k));
            LocalDateTime c = time(f, "_created");
            o.addProperty("date", c.format(D));
            o.addProperty("time", c.format(T));
            o.addProperty("next_follow_up_date", LocalDate.parse(g(f, "_next")).format(D));
            a.add(o);
        }
        return list(a, "No follow up found");
    }

    // =============================== lists of names ===============================

    private JsonObject districts(Map<String, String> p) {
        String state = v(p, "state").trim();
        JsonArray a = new JsonArray();
        int id = 1;
        for (Map.Entry<String, List<String>> e : states.entrySet())
            for (String d : e.getValue()) {
                if (e.getKey().equalsIgnoreCase(state)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", String.valueOf(id));
                    o.addProperty("district", d);
                    o.addProperty("state", e.getKey());
                    a.add(o);
                }
                id++;
            }
        // A placeholder such as "---Select State---" gets an empty success, so no toast shows.
        if (a.size() == 0 && noFilter(state)) return ok("No district found", a);
        return list(a, "No district found");
    }

    private JsonObject names(List<String> names) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("name", names.get(i));
            a.add(o);
        }
        return list(a, "No data found");
    }

    // =============================== leads ===============================

    private JsonObject getLeads(Map<String, String> p) {
        LocalDate date = parseDate(v(p, "date"), false);
        if (!v(p, "date").trim().isEmpty() && date == null) return failList("Invalid date");
        String filter = v(p, "filter").trim(), nr = v(p, "nrCount").trim();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject l : leads) {
            if (!digits(g(l, "sale_number")).equals(digits(v(p, "number")))) continue;
            String n = digits(g(l, "number"));
            if (first(customers, c -> digits(g(c, "mobile_no1")).equals(n)) != null) continue; // already a customer
            String num = digits(v(p, "numbertxt"));
            if (!num.isEmpty() && !num.equals(n) && !num.equals(digits(g(l, "mobile2")))) continue;
            if (date != null && !time(l, "_created").toLocalDate().equals(date)) continue;
            if (!same(v(p, "source"), g(l, "source")) || !same(v(p, "state"), g(l, "state"))
                    || !same(v(p, "dist"), g(l, "district"))) continue;
            int count = intOr(g(l, "count"), 0);
            if (!nr.isEmpty() && count != intOr(nr, -1)) continue;
            if (filter.equalsIgnoreCase("five") && count >= 5) continue;
            rows.add(l);
        }
        rows.sort(Comparator.comparing((JsonObject l) -> time(l, "_created")).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject l : rows) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "number", "mobile2", "name", "firm_name", "state", "district",
                    "pincode", "source", "distance", "sale_number", "details", "count", "checkWhatsapp"})
                o.addProperty(k, g(l, k));
            o.addProperty("creation_date", time(l, "_created").format(MON));
            o.addProperty("time", time(l, "_created").format(T));
            a.add(o);
        }
        return list(a, "No lead found");
    }

    private JsonObject setLeadCount(Map<String, String> p) {
        JsonObject l = first(leads, x -> g(x, "id").equals(v(p, "id").trim()));
        if (l == null) return fail("Lead not found");
        if (!v(p, "count").trim().matches("\\d+")) return fail("Invalid count");
        l.addProperty("count", v(p, "count").trim());
        return done("Count Updated Successfully");
    }

    private JsonObject deleteLead(Map<String, String> p) {
        boolean removed = leads.removeIf(x -> g(x, "id").equals(v(p, "id").trim()));
        return removed ? done("Lead Deleted Successfully") : fail("Lead not found");
    }

    // =============================== orders ===============================

    private JsonObject addOrder(Map<String, String> p) {
        JsonObject c = customer(v(p, "user_id"));
        if (c == null) return fail("Customer not found");
        if (v(p, "products").trim().isEmpty()) return fail("Please add products with amounts");
        LocalDate d = v(p, "date").trim().isEmpty() ? LocalDate.now() : parseDate(v(p, "date"), false);
        if (d == null) return fail("Please select a valid date");
        JsonObject o = new JsonObject();
        String id = String.valueOf(nextOrder++);
        o.addProperty("id", id);
        o.addProperty("order_id", "ORD" + id);
        o.addProperty("sales_id", v(p, "sals_id").trim());
        o.addProperty("user_id", g(c, "id"));
        o.addProperty("products", v(p, "products").trim());
        o.addProperty("amounts", v(p, "amounts").trim());
        o.addProperty("_date", d.toString());
        o.addProperty("_created", LocalDateTime.now().toString());
        orders.add(o);
        return done("Order Placed Successfully");
    }

    private JsonObject getOrders(Map<String, String> p) {
        JsonArray a = new JsonArray();
        orders.stream().filter(o -> g(o, "user_id").equals(v(p, "id").trim()))
                .sorted(Comparator.comparing((JsonObject o) -> Integer.parseInt(g(o, "id"))).reversed())
                .forEach(o -> {
                    JsonObject r = new JsonObject();
                    for (String k : new String[]{"id", "order_id", "sales_id", "user_id", "products", "amounts"})
                        r.addProperty(k, g(o, k));
                    r.addProperty("date", LocalDate.parse(g(o, "_date")).format(D));
                    r.addProperty("created_date", time(o, "_created").format(STAMP));
                    a.add(r);
                });
        return list(a, "No order found");
    }

    private JsonObject createMainOrder(Map<String, String> p) {
        JsonObject c = customer(v(p, "user_id"));
        if (c == null) return fail("Customer not found");
        String err = checkMainOrder(p);
        if (err != null) return fail(err);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextMainOrder++));
        o.addProperty("s_id", v(p, "sals_id").trim().isEmpty() ? g(c, "s_id") : v(p, "sals_id").trim());
        o.addProperty("user_id", g(c, "id"));
        o.addProperty("_created", LocalDateTime.now().toString());
        fillMainOrder(o, p);
        mainOrders.add(o);
        return done(g(o, "type") + " Added Successfully");
    }

    private JsonObject editMainOrder(Map<String, String> p) {
        JsonObject o = first(mainOrders, x -> g(x, "id").equals(v(p, "order_id").trim()));
        if (o == null) return fail("Entry not found");
        String err = checkMainOrder(p);
        if (err != null) return fail(err);
        fillMainOrder(o, p);
        return done("Updated Successfully");
    }

    private JsonObject deleteMainOrder(Map<String, String> p) {
        boolean removed = mainOrders.removeIf(x -> g(x, "id").equals(v(p, "id").trim()));
        return removed ? done("Deleted Successfully") : fail("Entry not found");
    }

    private static String checkMainOrder(Map<String, String> p) {
        try {
            Double.parseDouble(v(p, "amounts").trim());
        } catch (NumberFormatException e) {
            return "Please enter a valid amount";
        }
        if (parseDate(v(p, "date"), false) == null) return "Please select a valid date";
        return null;
    }

    private static void fillMainOrder(JsonObject o, Map<String, String> p) {
        o.addProperty("amount", v(p, "amounts").trim());
        o.addProperty("_date", parseDate(v(p, "date"), false).toString());
        o.addProperty("type", "Return".equalsIgnoreCase(v(p, "type").trim()) ? "Return" : "Despatch");
    }

    /** getMainOrders (one customer, id) or GetAllMainOrder (one salesman, s_id, with filters). */
    private JsonObject mainOrderList(Map<String, String> p, boolean oneCustomer) {
        LocalDate d1 = parseDate(v(p, "date1"), false), d2 = parseDate(v(p, "date2"), false);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : mainOrders) {
            JsonObject c = customer(g(o, "user_id"));
            if (c == null) continue;
            LocalDate d = LocalDate.parse(g(o, "_date"));
            if ((d1 != null && d.isBefore(d1)) || (d2 != null && d.isAfter(d2))) continue;
            if (oneCustomer) {
                if (!g(o, "user_id").equals(v(p, "id").trim())) continue;
            } else {
                if (!v(p, "s_id").trim().isEmpty() && !g(o, "s_id").equals(v(p, "s_id").trim())) continue;
                if (!same(v(p, "source"), g(c, "source")) || !same(v(p, "state"), g(c, "state"))
                        || !same(v(p, "district"), g(c, "district")) || !same(v(p, "tags"), g(c, "tag"))
                        || !same(v(p, "orderType"), g(o, "type"))) continue;
            }
            rows.add(o);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> LocalDate.parse(g(o, "_date")))
                .thenComparing(o -> Integer.parseInt(g(o, "id"))).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            JsonObject c = customer(g(o, "user_id"));
            JsonObject r = new JsonObject();
            for (String k : new String[]{"id", "s_id", "user_id", "amount", "type"}) r.addProperty(k, g(o, k));
            r.addProperty("date", LocalDate.parse(g(o, "_date")).format(D));
            r.addProperty("created_at", time(o, "_created").format(STAMP));
            r.addProperty("user_name", g(c, "name"));
            r.addProperty("firm_name", g(c, "firm_name"));
            r.addProperty("mobile", g(c, "mobile_no1"));
            r.addProperty("address", address(c));
            a.add(r);
        }
        return list(a, "No entry found");
    }

    // =============================== seeded lookups ===============================

    /** Enquiries in the district, modified between the dates: data = in the pincodes, data1 = the rest. */
    private JsonObject enquiryData(Map<String, String> p) {
        LocalDate d1 = parseDate(v(p, "start_date"), false), d2 = parseDate(v(p, "end_date"), false);
        List<String> pins = new ArrayList<>();
        for (String s : v(p, "pincodes").split(",")) if (!s.trim().isEmpty()) pins.add(s.trim());
        JsonArray in = new JsonArray(), other = new JsonArray();
        for (JsonObject e : enquiries) {
            if (!g(e, "district").equalsIgnoreCase(v(p, "dist").trim())) continue;
            LocalDate d = time(e, "_created").toLocalDate();
            if ((d1 != null && d.isBefore(d1)) || (d2 != null && d.isAfter(d2))) continue;
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> k : e.entrySet())
                if (!k.getKey().startsWith("_")) o.add(k.getKey(), k.getValue().deepCopy());
            o.addProperty("date", time(e, "_created").format(D));
            o.addProperty("time", time(e, "_created").format(T));
            o.addProperty("modified_date", time(e, "_created").format(MON));
            (pins.contains(g(e, "pincode")) ? in : other).add(o);
        }
        JsonObject r = in.size() + other.size() == 0 ? failList("No enquiry found") : ok("data found", in);
        r.add("data", in);
        r.add("data1", other);
        return r;
    }

    private JsonObject salesDepartment(Map<String, String> p) {
        List<JsonObject> rows = salesDept.stream().filter(s -> matchNumber(v(p, "mobile"), s)
                && same(v(p, "state"), g(s, "state")) && same(v(p, "district"), g(s, "district")))
                .collect(Collectors.toList());
        JsonArray a = new JsonArray();
        for (JsonObject s : slice(rows, v(p, "page"), v(p, "count"))) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> k : s.entrySet())
                if (!k.getKey().startsWith("_")) o.add(k.getKey(), k.getValue().deepCopy());
            LocalDateTime c = time(s, "_created");
            o.addProperty("date", c.format(D));
            o.addProperty("time", c.format(T));
            o.addProperty("modified_date", c.format(D));
            o.addProperty("modified_time", c.format(T));
            o.addProperty("next_follow_up", c.toLocalDate().plusDays(7).format(D));
            o.addProperty("poster", "");
            a.add(o);
        }
        return list(a, "No data found");
    }

    // =============================== helpers ===============================

    static String v(Map<String, String> p, String k) {
        String s = p.get(k);
        return s == null ? "" : s;
    }

    static String g(JsonObject o, String k) {
        if (o == null) return "";
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static LocalDateTime time(JsonObject o, String k) {
        String s = g(o, k);
        return s.isEmpty() ? LocalDateTime.now() : LocalDateTime.parse(s);
    }

    private static String address(JsonObject o) {
        return g(o, "district") + ", " + g(o, "state") + ", " + g(o, "pincode");
    }

    private static String digits(String s) {
        String d = s == null ? "" : s.replaceAll("\\D", "");
        return d.length() > 10 && d.startsWith("91") ? d.substring(d.length() - 10) : d;
    }

    private static boolean matchNumber(String number, JsonObject o) {
        String n = digits(number);
        if (n.isEmpty()) return true;
        for (String k : new String[]{"mobile_no1", "mobile_no2", "whatsapp_no"}) if (digits(g(o, k)).equals(n)) return true;
        return false;
    }

    /** "" and the screens' placeholders ("---Select State---", "-- Select Tag --", "Type", "All") mean no filter. */
    private static boolean noFilter(String f) {
        String s = f == null ? "" : f.trim();
        return s.isEmpty() || s.startsWith("-") || s.equalsIgnoreCase("Type") || s.equalsIgnoreCase("All");
    }

    private static boolean same(String filter, String value) {
        return noFilter(filter) || filter.trim().equalsIgnoreCase(value.trim());
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** page is a row offset and count a number of rows; empty or non-positive count means all. */
    private static <X> List<X> slice(List<X> rows, String offset, String count) {
        int from = Math.max(0, intOr(offset, 0)), n = intOr(count, 0);
        if (from >= rows.size()) return new ArrayList<>();
        int to = n <= 0 ? rows.size() : (int) Math.min(rows.size(), (long) from + n);
        return new ArrayList<>(rows.subList(from, to));
    }

    private static <X> X first(List<X> l, Predicate<X> f) {
        for (X x : l) if (f.test(x)) return x;
        return null;
    }

    /**
     * Reads a date in the form its caller writes: d/M/yyyy (also dd/MM/yy), M/d/yyyy when
     * monthFirst (Reports), "MMM d,yyyy" (any case, spaces allowed around the comma) or yyyy-MM-dd.
     * Returns null for empty or unreadable text.
     */
    static LocalDate parseDate(String s, boolean monthFirst) {
        String t = s == null ? "" : s.trim();
        if (t.isEmpty()) return null;
        try {
            if (t.matches(".*[A-Za-z].*"))
                return LocalDate.parse(t.replaceAll("\\s*,\\s*", ",").replaceAll("\\s+", " "), MON_IN);
            if (t.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) return LocalDate.parse(t);
            String[] x = t.split("[/.-]");
            if (x.length != 3) return null;
            int a = Integer.parseInt(x[0]), b = Integer.parseInt(x[1]), y = Integer.parseInt(x[2]);
            if (y < 100) y += 2000;
            return monthFirst ? LocalDate.of(y, a, b) : LocalDate.of(y, b, a);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject ok(String msg, JsonElement data) {
        JsonObject o = done(msg);
        o.add("data", data);
        return o;
    }

    /** A success reply without data. */
    private static JsonObject done(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("res", "success");
        o.addProperty("msg", msg);
        return o;
    }

    /** A failed reply without data (for callers that read an object, or nothing). */
    private static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("res", "failed");
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject failList(String msg) {
        JsonObject o = fail(msg);
        o.add("data", new JsonArray());
        return o;
    }

    /** A list reply: success and "data found", or failed with the message and an empty list. */
    private static JsonObject list(JsonArray a, String emptyMsg) {
        return a.size() == 0 ? failList(emptyMsg) : ok("data found", a);
    }

    /** A copy of what the app created and changed, for tests to read. */
    JsonObject snapshot() {
        JsonObject o = new JsonObject();
        o.add("salesmen", arr(salesmen));
        o.add("customers", arr(customers));
        o.add("followUps", arr(followUps));
        o.add("orders", arr(orders));
        o.add("mainOrders", arr(mainOrders));
        o.add("leads", arr(leads));
        return o;
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(x -> a.add(x.deepCopy()));
        return a;
    }
}
