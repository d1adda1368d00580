// A stand-in for the app's web service, for tests and local runs: its in-memory state and the logic of every call.
package webservice;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * All state (hikes, users, tokens, trip reports, images, engagement, backpacks) and one method per
 * call of shared/api.md. {@link #handle} is synchronized: one request at a time.
 */
final class Store {
    /**
     * Every URL handed out (hike pages, photos, maps, portraits, report pages) is built on this
     * root, so image URLs point back at the /images/ path of this same service.
     */
    static final String BASE = "https://www.trailsite.example/";
    /**
     * Thirty days: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is past the int range, so the
     * 30L literal makes the whole product long.
     */
    static final long TOKEN_LIFETIME_MS = 30L * 24 * 3600 * 1000;
    /**
     * Dates in replies, comments and alerts are written month first with two-digit month and day,
     * and parseDate reads this form back as well.
     */
    static final DateTimeFormatter US_DATE = DateTimeFormatter.ofPattern("MM-dd-yyyy", Locale.US);
    // Fixed option lists as token/label pairs; all other options are computed from the data file.
    static final String[] HIKE_SORTS = {"rating", "Highest rated", "proximity", "Closest to me", "mileage",
        "Shortest first", "elevation", "Least elevation gain", "title", "Name"};
    /**
     * Each token here must match a case of the SortOn switch in searchReports, or a listed option
     * would be rejected with a 400.
     */
    static final String[] REPORT_SORTS = {"newest", "Newest first", "oldest", "Oldest first", "upvotes",
        "Most upvoted", "hike", "Hike name"};
    /**
     * searchReports tests has-photos, has-comments and has-upvotes by name, so renaming a token
     * here silently disables its filter.
     */
    static final String[] REPORT_FEATURES = {"has-photos", "Has photos", "has-comments", "Has comments",
        "has-upvotes", "Has upvotes"};
    /**
     * accessTokens produces the same two token spellings, and accessibilityOptions lists an entry
     * only when some hike yields its token.
     */
    static final String[] ACCESSIBILITY = {"wheelchair_accessible", "Wheelchair accessible", "toilet_access",
        "Toilets nearby"};

    /**
     * Built once and shared by all calls; with HTML escaping off, characters such as < and & stay
     * literal in JSON, which keeps comment bodies that already hold tags and entities readable.
     */
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * Supplies the bytes of session tokens in issue() and the random suffix of image ids.
     */
    private final SecureRandom random = new SecureRandom();
    /**
     * Kept after load, because alerts, report options, labels, map settings and the delete-account
     * form are read from it on each call.
     */
    private Model.DataFile data;
    /**
     * Keyed by Uid in data-file order; the insertion order decides the order of regions and
     * subregions in regionOptions.
     */
    private final Map<String, Model.Hike> hikes = new LinkedHashMap<>();
    /**
     * Last change time per hike, set at load and whenever a report naming the hike is posted;
     * hikeDetails compares it with X-If-Modified-Since.
     */
    private final Map<String, Long> hikeModified = new HashMap<>();
    /**
     * Lookups by email go through the linear scan in findLogin.
     */
    private final Map<String, Account> accounts = new LinkedHashMap<>(); // by lower-case screen name
    /**
     * Token to Session; an entry leaves only on revoke, on refresh, or when auth() finds it
     * expired.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * Keyed by uid in posting order; reportsOf re-sorts, so this order decides only among reports
     * with equal date and creation time.
     */
    private final Map<String, Report> reports = new LinkedHashMap<>();
    /**
     * Uploaded images by id, read by the HTTP layer through image(String).
     */
    private final Map<String, Image> images = new HashMap<>();
    /**
     * Counters behind the ids tr-N and img-N-…; load resets both to 0, so after a reset the first
     * posted report is tr-1 again.
     */
    private int reportCount, imageCount;
    /** Calls ("METHOD Endpoint") whose replies keep status and headers but lose their body, as a test sets them. */
    final Set<String> emptyReplies = new HashSet<>();

    /** A registered user and what the service keeps for them. */
    static final class Account {
        /**
         * The very object register validated, password included; summary() strips the password
         * only from copies.
         */
        Model.User profile;
        /**
         * US_DATE text of the first delete request; once set, later requests get the "already
         * received" message instead.
         */
        String deletionRequested;
        /**
         * Hike id to the last accepted hiked flag; entries set to false remain and count as not
         * hiked.
         */
        final Map<String, Boolean> completed = new HashMap<>();
        /**
         * completedAt holds the client's time for the flag and is used to reject older updates;
         * modified holds server time of the last change per hike, read by hikeDetails.
         */
        final Map<String, Long> completedAt = new HashMap<>(), modified = new HashMap<>();
        /**
         * Keeps packing order for the backpack reply; adding an id already present changes
         * nothing.
         */
        final LinkedHashSet<String> backpack = new LinkedHashSet<>();
        /**
         * Starts at account creation, so a user who never changed the backpack still gets a
         * lastModifiedDate.
         */
        long backpackModified = System.currentTimeMillis();
    }

    static final class Report {
        String uid, author;
        /**
         * Epoch millis of posting (for seeds, the data file's created time); breaks ties between
         * reports of the same date in LATEST.
         */
        long created;
        /**
         * The UTC calendar day of the request's Date; primary sort key and the value the month and
         * date filters test.
         */
        LocalDate date;
        Model.ReportRequest req;
        /**
         * photoIds are the ids that passed postReport's checks; links stay empty except for seeded
         * reports.
         */
        List<String> photoIds, links = List.of();
        final List<Model.Comment> comments = new ArrayList<>();
        final Set<String> upvoters = new LinkedHashSet<>();
    }

    /**
     * expires is an absolute epoch-millis deadline: issue time plus TOKEN_LIFETIME_MS.
     */
    record Session(Account account, long expires) { }

    /**
     * owner is the uploader's screen name; postReport accepts a photo only from that user.
     */
    record Image(String uid, String owner, String contentType, byte[] bytes) { }

    /** One request, already taken apart by the HTTP layer (header names in lower case). */
    record Request(String method, String endpoint, Map<String, String> query, Map<String, String> headers, byte[] body) {
        /**
         * Missing and blank parameters both give null, so callers test only for null; values come
         * back trimmed, e.g. " 5 " gives "5".
         */
        String q(String name) {
            String v = query.get(name);
            return v == null || v.isBlank() ? null : v.trim();
        }

        /**
         * Lower-cases the asked name to match the lower-case keys the HTTP layer stored, so
         * header("Authorization") finds "authorization".
         */
        String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }
    }

    /**
     * Defaults describe a 200 JSON reply; handle fills the body unless status has been set to 204.
     */
    static final class Reply {
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    /** An error reply in the shape HttpHelper.parseErrorDetails reads: {"errors":[{"field","message"}]}. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final transient List<Map<String, String>> errors;

        ApiException(int status, List<Map<String, String>> errors) {
            // The first error's message becomes the exception message, so the list must not be
            // empty; each constructor call in this class passes at least one entry.
            super(errors.get(0).get("message"));
            this.status = status;
            this.errors = errors;
        }
    }

    /**
     * field is left out when null, giving {"message": …} alone, as for login and body-parsing
     * failures.
     */
    static Map<String, String> error(String field, String message) {
        Map<String, String> e = new LinkedHashMap<>();
        if (field != null) e.put("field", field);
        e.put("message", message);
        return e;
    }

    static ApiException fail(int status, String field, String message) {
        return new ApiException(status, List.of(error(field, message)));
    }

    static ApiException bad(String field, String message) {
        return fail(400, field, message);
    }

    Store(String json) {
        load(json);
    }

    /** Drops all state and loads the data file; its users and trip reports go through register and post. */
    synchronized void load(String json) {
        // Parsing comes before the clears, so a data file Gson cannot read throws here and leaves
        // the previous state in place.
        data = gson.fromJson(json, Model.DataFile.class);
        // emptyReplies is cleared too, so reset() also undoes every answerEmpty setting.
        hikes.clear(); hikeModified.clear(); accounts.clear(); sessions.clear(); reports.clear(); images.clear(); emptyReplies.clear();
        reportCount = imageCount = 0;
        for (Model.Hike h : data.hikes) {
            Model.RegionTokens t = h.Location.RegionTokens;
            // URL, photos, region text and map image are derived here, overwriting whatever the
            // data file gave; the photo and map ids are ones the HTTP layer draws as placeholders.
            h.Url = BASE + "go-hiking/hikes/" + h.Uid;
            h.Photos = List.of(BASE + "images/hike-" + h.Uid + "-1", BASE + "images/hike-" + h.Uid + "-2");
            // Region is shown as "<super> > <sub>" in title case, e.g. tokens north-coast and
            // big-bay give "North Coast > Big Bay" unless labels map them.
            h.Location.Region = label(t.superregion, true) + " > " + label(t.subregion, true);
            h.Location.StaticMapboxURL = BASE + "images/map-" + h.Uid;
            Model.Stats s = h.Statistics;  // a made-up difficulty from length and gain, 1 to 5
            // round(Mileage/4 + ElevationGain/1000) clamped to 1..5; e.g. 8 miles and 2500 ft give
            // 2 + 2.5 = 4.5, which Math.round turns into 5 (Hard). Both boxed values are unboxed
            // here, so each hike must have them.
            s.CalculatedDifficultyRating = Math.max(1, Math.min(5, Math.round(s.Mileage / 4f + s.ElevationGain / 1000f)));
            // The rating indexes this five-item list, 1 being Easy and 5 Hard, which is why it is
            // clamped first.
            s.CalculatedDifficulty = List.of("Easy", "Easy/Moderate", "Moderate", "Moderate/Hard", "Hard")
                .get((int) s.CalculatedDifficultyRating - 1);
            hikes.put(h.Uid, h);
            // Every hike counts as changed at load time, so an X-If-Modified-Since from before a
            // reset still gets every hike back.
            hikeModified.put(h.Uid, System.currentTimeMillis());
        }
        // Seed users go through the same checks as POST Register, so a seed that breaks a rule
        // stops the load with an ApiException.
        data.users.forEach(this::register);
        for (Model.SeedReport seed : data.tripReports) {
            // The author must be a seed user registered above; postReport's checks apply,
            // including the one rejecting dates more than 36 hours ahead.
            Report r = postReport(account(seed.author), seed.report);
            // created is overwritten after posting with the data file's time, which must be an
            // ISO-8601 instant, or Instant.parse throws.
            r.created = Instant.parse(seed.created).toEpochMilli();
            r.links = nonNull(seed.additionalUrls);
            r.upvoters.addAll(nonNull(seed.upvotes));
            // Seed comments get an empty title and the report's created time as their date.
            nonNull(seed.comments).forEach(c -> addComment(r, account(c.author), c.body, "", r.created));
        }
    }

    // ------------------------------------------------------------------ dispatch

    synchronized Reply handle(Request r) {
        Reply reply = new Reply();
        Object body;
        try {
            // The key is "METHOD Endpoint", e.g. "GET Hikes"; the same string is looked up in
            // emptyReplies below.
            body = switch (r.method() + " " + r.endpoint()) {
                case "POST Token" -> token(r);
                // revoke sets 204 on the shared reply and returns null, so no body is written for
                // it.
                case "DELETE Token" -> revoke(r, reply);
                // register's field errors come back as one 400; on success the reply is the stored
                // profile without its password.
                case "POST Register" -> summary(register(json(r, Model.User.class)).profile);
                case "GET Profile" -> profile(r);
                case "POST DeleteUserAccount" -> deleteAccount(r);
                // Unknown ids are dropped silently, and this reply is a bare array rather than
                // wrapped in data.
                case "GET HikeInfo" -> list(r, "HikeIds").stream().map(hikes::get).filter(Objects::nonNull).map(this::render).toList();
                case "GET Hikes" -> searchHikes(r);
                case "GET HikeRecommendations" -> recommendations(r);
                case "GET HikeAlerts" -> alerts(r);
                case "GET HikeEngagement" -> engagement(r);
                case "POST HikeEngagement" -> postEngagement(r);
                case "POST Backpack" -> backpack(r);
                case "GET HikeDetails" -> hikeDetails(r, reply);
                case "GET TripReportDetails" -> reportDetails(r);
                case "GET TripReports2" -> searchReports(r);
                // Arguments are evaluated left to right, so a missing or bad token gives 401
                // before the body is even parsed.
                case "POST TripReports2" -> data(render(postReport(auth(r), json(r, Model.ReportRequest.class))));
                case "POST Image" -> uploadImage(r);
                case "GET Commentary" -> commentary(r);
                case "POST Commentary" -> postCommentary(r);
                case "GET HikeAutocompleteOptions" -> data(hikes.values().stream().sorted(Comparator.comparing(h -> h.Title))
                    .map(h -> Map.of("title", h.Title, "id", h.Uid, "region", h.Location.Region)).toList());
                case "GET MapSettings" -> mapSettings(r);
                case "GET OptionsByEndpoint" -> options();
                // Any other method and endpoint pair becomes a 404 in the same errors shape, e.g.
                // "PUT Hikes".
                default -> throw fail(404, null, "No " + r.method() + " call named '" + r.endpoint() + "'");
            };
        } catch (ApiException e) {
            reply.status = e.status;
            body = Map.of("errors", e.errors);
        }
        // A 204 keeps the empty body; every other reply, errors included, is serialized JSON.
        if (reply.status != 204) reply.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        // Applied last, so status and headers survive while the body goes, for error replies as
        // well.
        if (emptyReplies.contains(r.method() + " " + r.endpoint())) reply.body = new byte[0];
        return reply;
    }

    // ------------------------------------------------------------------ accounts and tokens

    /** Login with Basic user:password (screen name or email), or refresh with a token (the old one ends). */
    private Object token(Request r) {
        String auth = r.header("Authorization");
        // "Basic " (6 characters) is matched case-insensitively; any other header value is treated
        // as a raw token to refresh.
        if (auth == null || !auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            // auth(r) throws 401 when the header is missing or the token invalid, so auth is
            // non-null on the next line; the old token is removed before the new one is issued.
            Account a = auth(r);
            sessions.remove(auth.trim());
            return Map.of("auth_token", issue(a));
        }
        String pair;
        try {
            // The header holds base64 of "login:password"; invalid base64 makes the decoder throw
            // IllegalArgumentException, answered here as 400.
            pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw bad(null, "Malformed Basic authorization");
        }
        int colon = pair.indexOf(':');
        // Splits at the first colon, so a password may contain colons; no colon at all means no
        // account and a 401.
        Account a = colon < 0 ? null : findLogin(pair.substring(0, colon));
        // Unknown login and wrong password get the same message.
        if (a == null || !a.profile.password.equals(pair.substring(colon + 1))) {
            throw fail(401, null, "Invalid user name or password");
        }
        return Map.of("auth_token", issue(a));
    }

    private Object revoke(Request r, Reply reply) {
        // Validates first, so only a live token can be revoked; the removal uses the same trimmed
        // header value.
        auth(r);
        sessions.remove(r.header("Authorization").trim());
        reply.status = 204;
        return null;
    }

    private String issue(Account a) {
        // 20 random bytes give a 40-character lower-case hex token.
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        sessions.put(token, new Session(a, System.currentTimeMillis() + TOKEN_LIFETIME_MS));
        return token;
    }

    /** The user of the raw token in Authorization, or 401. */
    private Account auth(Request r) {
        String token = r.header("Authorization");
        if (token == null || token.isBlank()) throw fail(401, null, "Authorization required");
        Session s = sessions.get(token.trim());
        // A token at exactly its expires time still passes, since the test is strictly less than;
        // an expired one is removed from sessions on this first failed use.
        if (s == null || s.expires() < System.currentTimeMillis()) {
            sessions.remove(token.trim());
            throw fail(401, null, "Invalid or expired token");
        }
        return s.account();
    }

    private Account findLogin(String login) {
        // The trimmed, lower-cased login is tried as a screen-name key first, then against each
        // email ignoring case, so " Bob " finds bob.
        String key = login.trim().toLowerCase(Locale.ROOT);
        return accounts.containsKey(key) ? accounts.get(key)
            : accounts.values().stream().filter(x -> x.profile.email.equalsIgnoreCase(key)).findFirst().orElse(null);
    }

    private Account account(String screenname) {
        // Used only while loading seeds; an unknown author throws NullPointerException with this
        // message rather than an ApiException.
        return Objects.requireNonNull(accounts.get(screenname.toLowerCase(Locale.ROOT)), "unknown user " + screenname);
    }

    private Account register(Model.User u) {
        List<Map<String, String>> errors = new ArrayList<>();
        // A null screen name or email becomes "" so the pattern checks below report it instead of
        // throwing.
        String name = u.screenname == null ? "" : u.screenname.trim(), email = u.email == null ? "" : u.email.trim();
        // 3 to 30 letters, digits, '_', '.' or '-'; e.g. "ab" fails on length.
        if (!name.matches("[A-Za-z0-9_.-]{3,30}")) {
            errors.add(error("screenname", "Screen name must be 3 to 30 letters, digits, '_', '.' or '-'"));
        } else if (findLogin(name) != null) {
            errors.add(error("screenname", "Screen name '" + name + "' is taken"));
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.add(error("email", "Enter a valid email address"));
        else if (findLogin(email) != null) errors.add(error("email", "An account with this email already exists"));
        // Every field is checked before failing, so one 400 can list several errors.
        if (u.password == null || u.password.length() < 8) {
            errors.add(error("password", "Password must have at least 8 characters"));
        }
        if (!errors.isEmpty()) throw new ApiException(400, errors);
        Account a = new Account();
        // The posted object itself is stored, with the trimmed name and email written back into
        // it.
        a.profile = u;
        u.screenname = name;
        u.email = email;
        u.user_id = name;  // the app compares TripReport2.Author with the profile's user_id: both are the screen name
        u.portrait_url = BASE + "images/portrait-" + name;
        // Stored under the lower-cased name, the key findLogin and account() look up.
        accounts.put(name.toLowerCase(Locale.ROOT), a);
        return a;
    }

    /** UserSummary: the profile without its password. */
    private Model.User summary(Model.User p) {
        // A deep copy made through a JSON round trip, so clearing the password leaves the stored
        // profile intact.
        Model.User s = gson.fromJson(gson.toJson(p), Model.User.class);
        s.password = null;
        return s;
    }

    /** ProfileResponse is missing from the app: the summary keys at top level and again under "data". */
    private Object profile(Request r) {
        Account a = auth(r);
        JsonObject o = gson.toJsonTree(summary(a.profile)).getAsJsonObject();
        // The copy is needed because adding the object under itself would make it contain itself.
        o.add("data", o.deepCopy());
        return o;
    }

    private Object deleteAccount(Request r) {
        Account a = auth(r);
        // An empty body is allowed; otherwise it must parse as a JSON object, and a missing
        // explanation key gives null.
        JsonElement why = r.body().length == 0 ? null : json(r, JsonObject.class).get("explanation");
        // Only a primitive explanation is length-checked, against 2000 characters.
        if (why != null && why.isJsonPrimitive() && why.getAsString().length() > 2000) {
            throw bad("explanation", "Explanation must be at most 2000 characters");
        }
        // Repeat requests get 200 with the first request's date, which is not updated.
        if (a.deletionRequested != null) {
            return data(Map.of("message", "A request to delete the account " + a.profile.screenname
                + " was already received on " + a.deletionRequested + "."));
        }
        // Records the UTC day as MM-dd-yyyy; the account stays usable.
        a.deletionRequested = US_DATE.format(LocalDate.now(ZoneOffset.UTC));
        return data(Map.of("message", "We received your request to delete the account " + a.profile.screenname
            + ". It will be deleted within 30 days."));
    }

    // ------------------------------------------------------------------ hikes

    /** The filters, sort and paging that HikeDataSource.searchHikes sends. */
    private Object searchHikes(Request r) {
        // Defaults are page 1 with 25 per page; PageSize above 100 or PageNumber 0 is a 400 rather
        // than clamped.
        int page = intParam(r, "PageNumber", 1, 1, 100000), size = intParam(r, "PageSize", 25, 1, 100);
        double[] geo = geolocation(r);
        Double radius = number(r, "ProximityRadius"), minRating = number(r, "MinRating");
        // A radius needs a point to measure from, so it is rejected without one instead of
        // ignored.
        if (radius != null && geo == null) throw bad("ProximityRadius", "ProximityRadius needs a Geolocation");
        Double mileMin = number(r, "MileageMin"), mileMax = number(r, "MileageMax");
        Double gainMin = number(r, "ElevationGainMin"), gainMax = number(r, "ElevationGainMax");
        // Each title word must be a substring of the lower-cased title: "lake trail" matches
        // "Trail to Blue Lake".
        List<String> words = words(r.q("Title"));
        Set<String> regions = set(r, "Regions"), features = set(r, "Features"), companions = set(r, "Companions");
        Set<String> access = set(r, "Accessibility"), passes = set(r, "RequiredPasses");
        // Tokens are checked against options computed from the current hikes, so a token no hike
        // has is a 400, not an empty result.
        checkTokens("Features", features, tokens(hikeFeatureOptions()));
        checkTokens("Companions", companions, tokens(companionOptions()));
        checkTokens("Accessibility", access, tokens(accessibilityOptions()));
        checkTokens("RequiredPasses", passes, tokens(passOptions()));
        String sort = Objects.requireNonNullElse(r.q("SortOn"), "rating");
        Comparator<Model.Hike> order = switch (sort) {
            // Negated keys sort descending: higher rating first, then more votes.
            case "rating" -> Comparator.comparingDouble((Model.Hike h) -> -h.Rating).thenComparingInt(h -> -h.VoteCount);
            case "proximity" -> {
                if (geo == null) throw bad("SortOn", "Sorting by proximity needs a Geolocation");
                yield Comparator.comparingDouble(h -> miles(geo, h));
            }
            case "mileage" -> Comparator.comparingDouble(h -> h.Statistics.Mileage);
            case "elevation" -> Comparator.comparingDouble(h -> h.Statistics.ElevationGain);
            case "title" -> Comparator.comparing(h -> h.Title.toLowerCase(Locale.ROOT));
            default -> throw bad("SortOn", "Unknown SortOn '" + sort + "'; use one of " + tokens(options(HIKE_SORTS)));
        };
        // All filters must pass; a Regions token matches a hike's superregion or subregion, and
        // RequiredPasses compares passToken, where "none" means no pass. Title breaks sort ties;
        // page 3 of size 25 skips 50 hikes, and a page past the end gives an empty list.
        return data(hikes.values().stream()
            .filter(h -> words.stream().allMatch(w -> h.Title.toLowerCase(Locale.ROOT).contains(w)))
            .filter(h -> radius == null || miles(geo, h) <= radius)
            .filter(h -> regions.isEmpty() || regions.contains(h.Location.RegionTokens.superregion)
                || regions.contains(h.Location.RegionTokens.subregion))
            .filter(h -> minRating == null || h.Rating >= minRating)
            .filter(h -> (mileMin == null || h.Statistics.Mileage >= mileMin) && (mileMax == null || h.Statistics.Mileage <= mileMax))
            .filter(h -> (gainMin == null || h.Statistics.ElevationGain >= gainMin)
                && (gainMax == null || h.Statistics.ElevationGain <= gainMax))
            .filter(h -> nonNull(h.Statistics.Features).containsAll(features))
            .filter(h -> nonNull(h.Statistics.UserInfo).containsAll(companions))
            .filter(h -> accessTokens(h).containsAll(access))
            .filter(h -> passes.isEmpty() || passes.contains(passToken(h)))
            .sorted(order.thenComparing(h -> h.Title)).skip((long) (page - 1) * size).limit(size)
            .map(Store::result).toList());
    }

    /** Up to 10 hikes the user has neither hiked nor packed: rating, shared features, closeness. */
    private Object recommendations(Request r) {
        // Needs login because the user's backpack and hiked flags are excluded and shape the
        // score.
        Account a = auth(r);
        double[] geo = geolocation(r);
        Set<String> liked = new HashSet<>();
        // Features of packed hikes and of hikes whose flag is true form the liked set; false flags
        // are filtered out.
        Stream.concat(a.backpack.stream(), a.completed.keySet().stream().filter(a.completed::get))
            .map(hikes::get).forEach(h -> liked.addAll(nonNull(h.Statistics.Features)));
        // Score = rating + 0.5 per shared feature − miles/25; e.g. rating 4, two shared features,
        // 50 miles away: 4 + 1 − 2 = 3. Without a Geolocation distance plays no part.
        Function<Model.Hike, Double> score = h -> h.Rating
            + 0.5 * nonNull(h.Statistics.Features).stream().filter(liked::contains).count()
            - (geo == null ? 0 : miles(geo, h) / 25);
        // Highest score first, title breaking ties, at most 10 results.
        return data(hikes.values().stream()
            .filter(h -> !a.backpack.contains(h.Uid) && !a.completed.getOrDefault(h.Uid, false))
            .sorted(Comparator.comparing(score).reversed().thenComparing(h -> h.Title))
            .limit(10).map(Store::result).toList());
    }

    /** The data file's alerts, plus a road closure reported in the hike's latest trip report. */
    private Object alerts(Request r) {
        // No login needed; an unknown HikeId simply has no data-file alerts.
        String id = required(r, "HikeId");
        List<Model.Alert> out = new ArrayList<>(data.alerts.getOrDefault(id, List.of()));
        // Only the hike's latest report counts, so a later report without road-closed ends the
        // alert.
        reportsOf(id).stream().findFirst().filter(rep -> "road-closed".equals(rep.req.RoadConditions)).ifPresent(rep -> {
            Model.Alert al = new Model.Alert();
            al.message = "Road reported closed on " + US_DATE.format(rep.date) + " by " + rep.author + ".";
            al.category = "road";
            out.add(al);
        });
        return out;
    }

    private Object engagement(Request r) {
        Account a = auth(r);
        List<String> ids = list(r, "HikeIds");
        // list() drops "all", so HikeIds=all also ends up empty and is a 400; unknown ids are
        // dropped below.
        if (ids.isEmpty()) throw bad("HikeIds", "HikeIds is required");
        return data(ids.stream().filter(hikes::containsKey).map(id -> engagement(a, id)).toList());
    }

    private Model.Engagement engagement(Account a, String hikeId) {
        Model.Engagement e = new Model.Engagement();
        e.hikeId = hikeId;
        e.completed = a.completed.getOrDefault(hikeId, false);
        // mostRecent is this user's own latest report on the hike, not anyone's.
        e.mostRecent = reportsOf(hikeId).stream().filter(rep -> rep.author.equals(a.profile.screenname))
            .findFirst().map(this::summaryOf).orElse(null);
        return e;
    }

    /** Accepts each "hiked" flag unless the hike is unknown or a later change is already stored. */
    private Object postEngagement(Request r) {
        Account a = auth(r);
        Model.UpdateList body = json(r, Model.UpdateList.class);
        if (body.updates == null) throw bad("updates", "updates is required");
        List<Model.HikeRef> accepted = new ArrayList<>(), rejected = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Model.Update u : body.updates) {
            // A missing datetime counts as now; an unreadable one leaves at null and rejects the
            // update.
            Instant at = u.datetime == null ? Instant.ofEpochMilli(now) : parseDate(u.datetime);
            // An update is accepted when its time is at or after the stored time for that hike, so
            // equal times replace and older ones are rejected; Long.MIN_VALUE lets the first
            // update for a hike pass whatever its time.
            boolean ok = u.hikeId != null && hikes.containsKey(u.hikeId) && u.completed != null && at != null
                && at.toEpochMilli() >= a.completedAt.getOrDefault(u.hikeId, Long.MIN_VALUE);
            if (ok) {
                a.completed.put(u.hikeId, u.completed);
                a.completedAt.put(u.hikeId, at.toEpochMilli());
                // modified takes server time, so hikeDetails reports the change even when the
                // client's datetime lies in the past.
                a.modified.put(u.hikeId, now);
            }
            (ok ? accepted : rejected).add(new Model.HikeRef(u.hikeId));
        }
        return data(Map.of("accepted", accepted, "rejected", rejected));
    }

    /** Applies added/removed and answers with the whole server-side backpack (HikesResponse shape). */
    private Object backpack(Request r) {
        Account a = auth(r);
        Model.BackpackChanges body = json(r, Model.BackpackChanges.class);
        // The whole body is validated before any change, so one bad entry leaves the backpack
        // untouched.
        if (body.hikes == null || body.hikes.stream().anyMatch(c -> c.id == null || !List.of("added", "removed").contains(c.status))) {
            throw bad("hikes", "hikes must list changes with an id and a status of 'added' or 'removed'");
        }
        for (Model.BackpackChange c : body.hikes) {
            // "added" changes the backpack only for a known hike not yet packed, "removed" only
            // for a packed id; other entries are silent no-ops and do not move backpackModified.
            if ("added".equals(c.status) ? hikes.containsKey(c.id) && a.backpack.add(c.id) : a.backpack.remove(c.id)) {
                a.backpackModified = System.currentTimeMillis();
                a.modified.put(c.id, a.backpackModified);
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("lastModifiedDate", iso(a.backpackModified));
        out.put("hikes", a.backpack.stream().map(hikes::get).map(this::render).toList());
        return out;
    }

    /** Bundles of hike, the user's engagement and latest reports; X-If-Modified-Since leaves out unchanged hikes. */
    private Object hikeDetails(Request r, Reply reply) {
        Account a = auth(r);
        List<String> ids = list(r, "HikeIds");
        // 1 to 25 ids after list() has dropped the "all" tokens.
        if (ids.isEmpty() || ids.size() > 25) throw bad("HikeIds", "HikeIds must name 1 to 25 hikes");
        // 0 is allowed and gives empty report lists.
        int perHike = intParam(r, "ReportsPerHike", 5, 0, 25);
        String sinceText = r.header("X-If-Modified-Since");
        Instant since = sinceText == null ? null : parseDate(sinceText);  // unreadable: a full reply
        List<Model.Bundle> bundles = new ArrayList<>();
        for (String id : ids) {
            if (!hikes.containsKey(id)) continue;
            // A hike counts as changed when it changed itself (load, new report) or when this
            // user's hiked flag or backpack entry for it did.
            long modified = Math.max(hikeModified.get(id), a.modified.getOrDefault(id, 0L));
            // since is compared in milliseconds, but the X-Last-Modified sent back is cut to whole
            // seconds, so after a client echoes it, a hike changed earlier in that same second is
            // sent again.
            if (since != null && modified <= since.toEpochMilli()) continue;
            Model.Bundle b = new Model.Bundle();
            b.hikeId = id;
            b.hike = render(hikes.get(id));
            b.engagement = engagement(a, id);
            b.reports = reportsOf(id).stream().limit(perHike).map(this::render).toList();
            bundles.add(b);
        }
        // The same timestamp goes in the X-Last-Modified header and the body's date.
        String now = iso(System.currentTimeMillis());
        reply.headers.put("X-Last-Modified", now);
        return new LinkedHashMap<>(Map.of("hikes", bundles, "date", now));
    }

    /** A hike with its current trip report count and latest report. */
    private Model.Hike render(Model.Hike h) {
        // Sets TripReports on the shared hike object in place, so the returned hike carries the
        // current count and latest report.
        List<Report> rs = reportsOf(h.Uid);
        h.TripReports = new Model.ReportStats();
        h.TripReports.Count = rs.size();
        h.TripReports.MostRecent = rs.isEmpty() ? null : render(rs.get(0));
        return h;
    }

    /**
     * Copies the search fields only; Location and Statistics are the same objects as the hike's.
     */
    private static Model.SearchResult result(Model.Hike h) {
        Model.SearchResult s = new Model.SearchResult();
        s.Uid = h.Uid; s.Title = h.Title; s.Rating = h.Rating; s.Photos = h.Photos;
        s.Location = h.Location; s.Statistics = h.Statistics;
        return s;
    }

    private static Set<String> accessTokens(Model.Hike h) {
        Set<String> s = new HashSet<>();
        if (h.Accessibility != null && h.Accessibility.WheelchairAccessible) s.add("wheelchair_accessible");
        // Any ToiletAccess entry at all yields toilet_access.
        if (!nonNull(h.Statistics.ToiletAccess).isEmpty()) s.add("toilet_access");
        return s;
    }

    private static String passToken(Model.Hike h) {
        // Lower-cases the pass name and turns each run of other characters into one '-': "Forest
        // Pass (Annual)" gives "forest-pass-annual-"; missing or blank gives "none".
        return h.RequiredPass == null || h.RequiredPass.isBlank() ? "none"
            : h.RequiredPass.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
    }

    /** Great-circle distance in miles (ProximityRadius is taken as miles). */
    private static double miles(double[] geo, Model.Hike h) {
        double la1 = Math.toRadians(geo[0]), la2 = Math.toRadians(h.Location.Latitude);
        double dLo = Math.toRadians(h.Location.Longitude - geo[1]);
        double x = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        // Haversine formula with 3958.8, the Earth's mean radius in miles; geo is {latitude,
        // longitude} in degrees.
        return 3958.8 * 2 * Math.asin(Math.sqrt(x));
    }

    // ------------------------------------------------------------------ trip reports

    private static final Comparator<Report> LATEST =
        Comparator.comparing((Report rep) -> rep.date).thenComparingLong(rep -> rep.created).reversed();

    /** The reports of a hike, latest trip first. */
    private List<Report> reportsOf(String hikeId) {
        // A report naming several hikes appears in the list of each.
        return reports.values().stream().filter(rep -> rep.req.HikeIds.contains(hikeId)).sorted(LATEST).toList();
    }

    /** Checks a TripReportRequest against the hikes, the option tokens and the user's uploaded photos, and stores it. */
    private Report postReport(Account a, Model.ReportRequest q) {
        List<Map<String, String>> errors = new ArrayList<>();
        // Each unknown id gets its own error entry.
        if (q.HikeIds == null || q.HikeIds.isEmpty()) errors.add(error("HikeIds", "Choose at least one hike"));
        else q.HikeIds.stream().filter(id -> !hikes.containsKey(id))
            .forEach(id -> errors.add(error("HikeIds", "Unknown hike '" + id + "'")));
        Instant when = q.Date == null ? null : parseDate(q.Date);
        // Any form parseDate reads is accepted; a date up to 36 hours after now still passes,
        // beyond that it counts as future.
        if (when == null) errors.add(error("Date", "Date is missing or unreadable"));
        else if (when.isAfter(Instant.now().plus(36, ChronoUnit.HOURS))) errors.add(error("Date", "Date is in the future"));
        // The data file's reportOptions needs a list for each key checked below whenever a request
        // sends that field.
        Map<String, List<String>> opt = data.reportOptions;
        // A field that is null (not sent) is not checked.
        for (String key : List.of("HikeType", "RoadConditions", "Bugs", "SnowConditions", "TrailConditions")) {
            String value = switch (key) {
                case "HikeType" -> q.HikeType;
                case "RoadConditions" -> q.RoadConditions;
                case "Bugs" -> q.Bugs;
                case "SnowConditions" -> q.SnowConditions;
                default -> q.TrailConditions;
            };
            checkOne(errors, key, value, opt.get(key));
        }
        nonNull(q.Features).forEach(f -> checkOne(errors, "Features", f, opt.get("Features")));
        nonNull(q.Companions).forEach(c -> checkOne(errors, "Companions", c, opt.get("Companions")));
        nonNull(q.TrailObstacles).forEach(t -> checkOne(errors, "TrailObstacles", t, opt.get("TrailObstacles")));
        List<String> photos = new ArrayList<>();
        // Four photo slots; blank ones are skipped, so slots may be filled in any order.
        for (String p : Arrays.asList(q.Photo1, q.Photo2, q.Photo3, q.Photo4)) {
            if (p == null || p.isBlank()) continue;
            Image img = images.get(p);
            // A photo must have been uploaded by this user and not be used by any stored report,
            // the user's own earlier ones included.
            if (img == null || !img.owner().equals(a.profile.screenname)) errors.add(error("Photo", "Unknown photo '" + p + "'"));
            else if (reports.values().stream().anyMatch(rep -> rep.photoIds.contains(p))) {
                errors.add(error("Photo", "Photo '" + p + "' is already used"));
            } else photos.add(p);
        }
        // Every error gathered, from hikes to photos, goes back in one 400.
        if (!errors.isEmpty()) throw new ApiException(400, errors);
        Report rep = new Report();
        // The counter advances only after validation, so failed posts leave no gaps in tr-N.
        rep.uid = "tr-" + (++reportCount);
        rep.author = a.profile.screenname;
        rep.created = System.currentTimeMillis();
        // The stored date is the UTC calendar day of the parsed instant, so an offset time late in
        // the evening west of UTC lands on the next day.
        rep.date = LocalDate.ofInstant(when, ZoneOffset.UTC);
        rep.req = q;
        rep.photoIds = photos;
        reports.put(rep.uid, rep);
        // Each named hike counts as modified, so hikeDetails clients get the new report.
        q.HikeIds.forEach(id -> hikeModified.put(id, rep.created));
        return rep;
    }

    /** TripReport2: tokens turned into labels, photo ids into URLs. */
    private Model.TripReport2 render(Report rep) {
        Model.ReportRequest q = rep.req;
        Model.TripReport2 t = new Model.TripReport2();
        t.Uid = rep.uid;
        // The hike titles joined with ", ", looked up for each id, so each id must still name a
        // known hike.
        t.Title = q.HikeIds.stream().map(id -> hikes.get(id).Title).collect(Collectors.joining(", "));
        t.Author = rep.author;
        t.AuthorPortraitUrl = BASE + "images/portrait-" + rep.author;
        t.BodyText = Objects.requireNonNullElse(q.BodyText, "");
        t.Created = iso(rep.created);
        t.Date = US_DATE.format(rep.date);
        t.FullReportUrl = BASE + "go-hiking/trip-reports/" + rep.uid;
        // Labels in sentence case: "mostly_dry" gives "Mostly dry" unless the data file labels it.
        t.HikeType = label(q.HikeType, false);
        t.BugStatus = label(q.Bugs, false);
        t.RoadConditions = label(q.RoadConditions, false);
        t.SnowConditions = label(q.SnowConditions, false);
        t.TrailConditions = label(q.TrailConditions, false);
        t.HikeIds = q.HikeIds;
        // Photo ids become URLs under BASE + images/, which the HTTP layer serves from the
        // uploaded bytes.
        t.Photos = rep.photoIds.stream().map(id -> BASE + "images/" + id).toList();
        t.AdditionalUrls = rep.links;
        t.TrailObstacles = nonNull(q.TrailObstacles).stream().map(s -> label(s, false)).toList();
        t.Companions = labeled(nonNull(q.Companions), false);
        t.TrailHighlights = labeled(nonNull(q.Features), false);
        return t;
    }

    private Model.Summary summaryOf(Report rep) {
        Model.TripReport2 t = render(rep);
        Model.Summary s = new Model.Summary();
        s.Uid = t.Uid; s.Title = t.Title; s.Author = t.Author; s.Date = t.Date; s.AuthorPortraitUrl = t.AuthorPortraitUrl;
        // Tags become spaces and whitespace runs collapse: "<p>Hi</p><p>there</p>" gives "Hi
        // there".
        String text = t.BodyText.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        // At most 160 characters: longer text keeps its first 157 and gains "...", making exactly
        // 160.
        s.Excerpt = text.length() <= 160 ? text : text.substring(0, 157) + "...";
        s.PhotoUrl = t.Photos.isEmpty() ? null : t.Photos.get(0);
        return s;
    }

    private Object reportDetails(Request r) {
        List<String> ids = list(r, "Ids");
        List<Model.TripReport2> out = ids.stream().map(reports::get).filter(Objects::nonNull).map(this::render).toList();
        // Unknown ids are skipped; only when none is known is the call a 400. No login is needed.
        if (out.isEmpty()) throw bad("Ids", ids.isEmpty() ? "Ids is required" : "No trip report with id " + String.join(", ", ids));
        return data(out);
    }

    /** The trip report list (TripReportSearchResponse), filtered by the TripReportSearchFilters options. */
    private Object searchReports(Request r) {
        int page = intParam(r, "PageNumber", 1, 1, 100000), size = intParam(r, "PageSize", 25, 1, 100);
        // Title words must all appear in the hike titles plus body text, HikeName words in the
        // hike titles alone.
        List<String> words = words(r.q("Title")), hikeWords = words(r.q("HikeName"));
        String author = r.q("Author");
        // Months match the month number as text, "1" to "12", as options() lists them.
        Set<String> hikeIds = set(r, "HikeIds"), regions = set(r, "Regions"), months = set(r, "Months");
        Set<String> types = set(r, "HikeTypes"), trail = set(r, "TripConditions"), road = set(r, "RoadConditions");
        Set<String> features = set(r, "ReportFeatures"), highlights = set(r, "TrailHighlights");
        checkTokens("ReportFeatures", features, tokens(options(REPORT_FEATURES)));
        // Both ends are inclusive UTC days.
        LocalDate from = dateParam(r, "DateFrom"), to = dateParam(r, "DateTo");
        String sort = Objects.requireNonNullElse(r.q("SortOn"), "newest");
        Comparator<Report> order = switch (sort) {
            case "newest" -> LATEST;
            case "oldest" -> LATEST.reversed();
            // Most upvotes first, then latest.
            case "upvotes" -> Comparator.comparingInt((Report rep) -> -rep.upvoters.size()).thenComparing(LATEST);
            // Sorts on the joined hike titles as one string.
            case "hike" -> Comparator.comparing((Report rep) -> render(rep).Title).thenComparing(LATEST);
            default -> throw bad("SortOn", "Unknown SortOn '" + sort + "'; use one of " + tokens(options(REPORT_SORTS)));
        };
        // Filters re-render each report for its title and must all pass; the ReportFeatures tokens
        // require photos, comments or upvotes, and paging works as in searchHikes.
        return data(reports.values().stream()
            .filter(rep -> words.stream().allMatch((render(rep).Title + " " + rep.req.BodyText).toLowerCase(Locale.ROOT)::contains))
            .filter(rep -> hikeWords.stream().allMatch(render(rep).Title.toLowerCase(Locale.ROOT)::contains))
            .filter(rep -> author == null || rep.author.equalsIgnoreCase(author))
            .filter(rep -> hikeIds.isEmpty() || rep.req.HikeIds.stream().anyMatch(hikeIds::contains))
            .filter(rep -> regions.isEmpty() || rep.req.HikeIds.stream().map(hikes::get).anyMatch(h ->
                regions.contains(h.Location.RegionTokens.superregion) || regions.contains(h.Location.RegionTokens.subregion)))
            .filter(rep -> months.isEmpty() || months.contains(String.valueOf(rep.date.getMonthValue())))
            .filter(rep -> (from == null || !rep.date.isBefore(from)) && (to == null || !rep.date.isAfter(to)))
            .filter(rep -> types.isEmpty() || types.contains(rep.req.HikeType))
            .filter(rep -> trail.isEmpty() || trail.contains(rep.req.TrailConditions))
            .filter(rep -> road.isEmpty() || road.contains(rep.req.RoadConditions))
            .filter(rep -> nonNull(rep.req.Features).containsAll(highlights))
            .filter(rep -> (!features.contains("has-photos") || !rep.photoIds.isEmpty())
                && (!features.contains("has-comments") || !rep.comments.isEmpty())
                && (!features.contains("has-upvotes") || !rep.upvoters.isEmpty()))
            .sorted(order).skip((long) (page - 1) * size).limit(size).map(this::summaryOf).toList());
    }

    // ------------------------------------------------------------------ images and commentary

    /** Multipart upload: the part named "image" must hold a JPEG or PNG; answers its new id. */
    private Object uploadImage(Request r) {
        Account a = auth(r);
        // The body is raw multipart; only the part named image is kept and the rest is skipped.
        String type = Objects.requireNonNullElse(r.header("Content-Type"), "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || at < 0) throw bad("image", "Expected a multipart/form-data body");
        // The boundary runs to the next ';' with quotes stripped: "multipart/form-data;
        // boundary=\"xyz\"" gives xyz.
        String boundary = type.substring(at + 9).split(";")[0].replace("\"", "").trim();
        // ISO-8859-1 maps each char to one byte, so delimiters can be searched in the binary body.
        byte[] body = r.body(), delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        // A part starts at a "--boundary" line; its headers end at the first blank line and its
        // content at the next CRLF plus "--boundary".
        for (int pos = indexOf(body, delimiter, 0); pos >= 0; ) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), pos + delimiter.length);
            // A body without a following delimiter ends the scan, which leads to the "No part
            // named" error.
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, pos, headEnd - pos, StandardCharsets.ISO_8859_1).toLowerCase(Locale.ROOT);
            // Part headers are lower-cased first, so the name test ignores case.
            if (head.contains("name=\"image\"")) {
                byte[] bytes = Arrays.copyOfRange(body, headEnd + 4, next);
                // The type comes from the leading bytes, not the declared part type: FF D8 for
                // JPEG, 0x89 'P' 'N' for PNG; a part of 8 bytes or fewer is rejected.
                String ct = bytes.length > 8 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "image/jpeg"
                    : bytes.length > 8 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' ? "image/png" : null;
                if (ct == null) throw bad("image", "The image must be a JPEG or PNG");
                // Ids are "img-N-" plus the eight hex digits of a random int, e.g. img-3-0a1b2c3d.
                Image img = new Image("img-" + (++imageCount) + "-" + HexFormat.of().toHexDigits(random.nextInt()),
                    a.profile.screenname, ct, bytes);
                images.put(img.uid(), img);
                return data(Map.of("Uid", img.uid()));
            }
            // next + 2 skips the CRLF, so pos lands on the following "--boundary".
            pos = next + 2;
        }
        throw bad("image", "No part named 'image'");
    }

    /**
     * Plain byte search for the first i at or after from where the needle matches; -1 when none
     * does or the needle is longer than what remains.
     */
    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** An uploaded image, or null. */
    synchronized Image image(String id) {
        return images.get(id);
    }

    /** The token is optional here; when sent it must be valid, and it sets i_upvoted. */
    private Object commentary(Request r) {
        // No login needed; a blank Authorization counts as absent, but a non-blank invalid token
        // is a 401.
        Report rep = report(required(r, "id"));
        String token = r.header("Authorization");
        return data(commentaryOf(rep, token == null || token.isBlank() ? null : auth(r)));
    }

    /** upvote is the wanted state (the app flips it before sending); a non-blank comment is added. */
    private Object postCommentary(Request r) {
        Account a = auth(r);
        Model.Upvote u = json(r, Model.Upvote.class);
        Report rep = report(u.id);
        // Checked only when setting the upvote, so an author may still send upvote false.
        if (u.upvote && rep.author.equals(a.profile.screenname)) throw bad("upvote", "You cannot upvote your own trip report");
        if (u.comment != null && u.comment.length() > 5000) throw bad("comment", "Comment must be at most 5000 characters");
        // The upvoter set holds each name once, so repeated upvotes count once.
        if (u.upvote) rep.upvoters.add(a.profile.screenname);
        else rep.upvoters.remove(a.profile.screenname);
        // The comment is trimmed; a blank one is ignored while the upvote change still applies.
        if (u.comment != null && !u.comment.isBlank()) addComment(rep, a, u.comment.trim(), u.title, System.currentTimeMillis());
        return data(commentaryOf(rep, a));
    }

    private void addComment(Report rep, Account a, String text, String title, long when) {
        Model.Comment c = new Model.Comment();
        c.title = Objects.requireNonNullElse(title, "");
        c.created = US_DATE.format(LocalDate.ofInstant(Instant.ofEpochMilli(when), ZoneOffset.UTC));
        // Escapes and wraps the text, newlines becoming <br>: "a<b" plus newline plus "c" gives
        // "<p>a&lt;b<br>c</p>"; & is replaced first so the entities added after it are not escaped
        // again.
        c.body = "<p>" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>") + "</p>";
        c.author_screenname = a.profile.screenname;
        c.author_portrait = a.profile.portrait_url;
        c.author_id = a.profile.user_id;
        rep.comments.add(c);
    }

    private Model.Commentary commentaryOf(Report rep, Account viewer) {
        Model.Commentary c = new Model.Commentary();
        // The report's own list, not a copy, serialized right away by handle.
        c.comments = rep.comments;
        c.comment_count = rep.comments.size();
        c.upvotes = rep.upvoters.size();
        c.i_upvoted = viewer != null && rep.upvoters.contains(viewer.profile.screenname);
        // url carries the report uid, not a web address.
        c.url = rep.uid;
        return c;
    }

    private Report report(String id) {
        if (id == null || id.isBlank()) throw bad("id", "id is required");
        Report rep = reports.get(id);
        if (rep == null) throw bad("id", "No trip report with id " + id);
        return rep;
    }

    // ------------------------------------------------------------------ option files

    /** The data file's map settings; raster layers only for clients that say they support them. */
    private Object mapSettings(Request r) {
        // Copied so that removing the raster flags leaves the data file's settings intact for
        // later calls.
        JsonObject m = data.mapSettings.deepCopy();
        boolean raster = "true".equalsIgnoreCase(r.q("SupportsTransparentRaster"));
        JsonArray layers = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("mapbox_toggleable_layers")) {
            JsonObject layer = e.getAsJsonObject();
            JsonElement isRaster = layer.remove("raster");
            // A layer is dropped only when it has raster true and the client did not send
            // SupportsTransparentRaster=true; the raster key is removed from every layer sent.
            if (raster || isRaster == null || !isRaster.getAsBoolean()) layers.add(layer);
        }
        m.add("mapbox_toggleable_layers", layers);
        return data(m);
    }

    /** ApiEndpoints: the options of the search and report screens, computed from hikes and the data file. */
    private Object options() {
        Map<String, Object> hikesGet = new LinkedHashMap<>();
        hikesGet.put("Accessibility", accessibilityOptions());
        hikesGet.put("Companions", companionOptions());
        hikesGet.put("Features", hikeFeatureOptions());
        hikesGet.put("Regions", regionOptions());
        hikesGet.put("RequiredPasses", passOptions());
        hikesGet.put("SortOn", options(HIKE_SORTS));
        Map<String, List<String>> opt = data.reportOptions;
        // "all" leads the hike types; list() drops it again when it comes back as a filter.
        List<Model.Labeled> types = new ArrayList<>(List.of(new Model.Labeled("All hike types", "all")));
        types.addAll(labeled(opt.get("HikeType"), false));
        Map<String, Object> reportsGet = new LinkedHashMap<>();
        reportsGet.put("Regions", regionOptions());
        // An "all" entry, then month names in US English with their numbers as tokens.
        reportsGet.put("Months", Stream.concat(Stream.of(new Model.Labeled("All months", "all")), Arrays.stream(Month.values()).map(m ->
            new Model.Labeled(m.getDisplayName(TextStyle.FULL, Locale.US), String.valueOf(m.getValue())))).toList());
        reportsGet.put("TripConditions", labeled(opt.get("TrailConditions"), false));
        reportsGet.put("HikeTypes", types);
        reportsGet.put("RoadConditions", labeled(opt.get("RoadConditions"), false));
        reportsGet.put("ReportFeatures", options(REPORT_FEATURES));
        reportsGet.put("TrailHighlights", labeled(opt.get("Features"), false));
        reportsGet.put("SortOn", options(REPORT_SORTS));
        Map<String, Object> reportsPost = new LinkedHashMap<>();
        for (String key : List.of("Bugs", "Companions", "Features", "HikeType", "TrailObstacles", "RoadConditions",
            "SnowConditions", "TrailConditions")) {
            reportsPost.put(key, labeled(opt.get(key), false));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("Hikes", Map.of("GET", hikesGet));
        out.put("TripReports2", Map.of("GET", reportsGet, "POST", reportsPost));
        out.put("DeleteUserAccount", Map.of("POST", Map.of("form_text_html", data.deleteAccountFormHtml)));
        return data(out);
    }

    /** "All regions" first, then each region of the hikes: "All of <region>" (its token) and its subregions. */
    private List<Model.Region2> regionOptions() {
        List<Model.Region2> out = new ArrayList<>();
        out.add(new Model.Region2("All regions", List.of(new Model.Labeled("All regions", "all-regions"))));
        Map<String, Set<String>> tree = new LinkedHashMap<>();
        // Groups subregions under superregions in order of first appearance among the hikes, each
        // once.
        hikes.values().forEach(h -> tree.computeIfAbsent(h.Location.RegionTokens.superregion, k -> new LinkedHashSet<>())
            .add(h.Location.RegionTokens.subregion));
        tree.forEach((region, subs) -> {
            // The "All of X" entry carries the superregion token, which the Regions filters match
            // against a hike's superregion.
            List<Model.Labeled> items = new ArrayList<>(List.of(new Model.Labeled("All of " + label(region, true), region)));
            items.addAll(labeled(new ArrayList<>(subs), true));
            out.add(new Model.Region2(label(region, true), items));
        });
        return out;
    }

    private List<Model.Labeled> hikeFeatureOptions() {
        // Distinct sorted feature tokens of all hikes.
        return labeled(hikes.values().stream().flatMap(h -> nonNull(h.Statistics.Features).stream()).distinct().sorted().toList(), false);
    }

    private List<Model.Labeled> companionOptions() {
        return labeled(hikes.values().stream().flatMap(h -> nonNull(h.Statistics.UserInfo).stream()).distinct().sorted().toList(), false);
    }

    private List<Model.Labeled> accessibilityOptions() {
        Set<String> present = hikes.values().stream().flatMap(h -> accessTokens(h).stream()).collect(Collectors.toSet());
        // Keeps the fixed ACCESSIBILITY order, listing only tokens some hike has.
        return options(ACCESSIBILITY).stream().filter(o -> present.contains(o.token)).toList();
    }

    private List<Model.Labeled> passOptions() {
        Map<String, String> passes = new TreeMap<>();
        // TreeMap orders the options by token, and a later hike with the same token overwrites the
        // label.
        hikes.values().forEach(h -> passes.put(passToken(h), h.RequiredPass == null ? "No pass required" : h.RequiredPass));
        return passes.entrySet().stream().map(e -> new Model.Labeled(e.getValue(), e.getKey())).toList();
    }

    private static List<Model.Labeled> options(String[] pairs) {
        List<Model.Labeled> out = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) out.add(new Model.Labeled(pairs[i + 1], pairs[i]));
        return out;
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> data(Object value) {
        return Map.of("data", value);
    }

    private <T> T json(Request r, Class<T> type) {
        try {
            // An empty body parses to null and is reported as missing rather than invalid.
            T value = gson.fromJson(new String(r.body(), StandardCharsets.UTF_8), type);
            if (value != null) return value;
        } catch (JsonParseException e) {
            throw bad(null, "The body is not valid JSON for this call");
        }
        throw bad(null, "A JSON body is required");
    }

    /** The data file's label for a token, else the token made readable ("old_growth" -> "Old growth"). */
    private String label(String token, boolean titleCase) {
        if (token == null) return null;
        // Data-file labels win over generated text.
        if (data.labels != null && data.labels.containsKey(token)) return data.labels.get(token);
        // Splits on '-' and '_'; titleCase capitalizes every word, otherwise only the first:
        // "old_growth" gives "Old Growth" or "Old growth".
        String[] words = token.split("[-_]");
        for (int i = 0; i < words.length; i++) {
            if (i == 0 || titleCase) words[i] = words[i].substring(0, 1).toUpperCase(Locale.ROOT) + words[i].substring(1);
        }
        return String.join(" ", words);
    }

    private List<Model.Labeled> labeled(List<String> tokens, boolean titleCase) {
        return tokens.stream().map(t -> new Model.Labeled(label(t, titleCase), t)).toList();
    }

    private static List<String> tokens(List<Model.Labeled> options) {
        return options.stream().map(o -> o.token).toList();
    }

    private static void checkOne(List<Map<String, String>> errors, String field, String value, List<String> allowed) {
        // A null value means not sent and passes.
        if (value != null && !allowed.contains(value)) {
            errors.add(error(field, "Unknown " + field + " '" + value + "'; use one of " + allowed));
        }
    }

    private static void checkTokens(String field, Set<String> values, List<String> allowed) {
        List<Map<String, String>> errors = new ArrayList<>();
        values.forEach(v -> checkOne(errors, field, v, allowed));
        if (!errors.isEmpty()) throw new ApiException(400, errors);
    }

    private static <T> List<T> nonNull(List<T> list) {
        return list == null ? List.of() : list;
    }

    private static String required(Request r, String name) {
        String v = r.q(name);
        if (v == null) throw bad(name, name + " is required");
        return v;
    }

    /** A comma-separated parameter; the "no filter" tokens "all" and "all-regions" are dropped. */
    private static List<String> list(Request r, String name) {
        String v = r.q(name);
        // Empty items are dropped as well, so "a,,b" gives [a, b].
        return v == null ? List.of() : Arrays.stream(v.split(",")).map(String::trim)
            .filter(s -> !s.isEmpty() && !s.equals("all") && !s.equals("all-regions")).toList();
    }

    private static Set<String> set(Request r, String name) {
        return new LinkedHashSet<>(list(r, name));
    }

    private static List<String> words(String text) {
        return text == null ? List.of() : Arrays.stream(text.toLowerCase(Locale.ROOT).split("\\s+")).filter(w -> !w.isEmpty()).toList();
    }

    private static Double number(Request r, String name) {
        String v = r.q(name);
        try {
            // A missing value gives null; a present one must be finite and at least 0, and NaN
            // fails too since NaN >= 0 is false.
            double d = v == null ? 0 : Double.parseDouble(v);
            if (d >= 0 && !Double.isInfinite(d)) return v == null ? null : d;
        } catch (NumberFormatException ignored) {
            // falls through to the error
        }
        throw bad(name, name + " must be a number of at least 0, not '" + v + "'");
    }

    private static int intParam(Request r, String name, int fallback, int min, int max) {
        String v = r.q(name);
        try {
            // A missing value takes the fallback, which is range-checked as well; non-integers
            // such as "2.5" are a 400.
            int i = v == null ? fallback : Integer.parseInt(v);
            if (i >= min && i <= max) return i;
        } catch (NumberFormatException ignored) {
            // falls through to the error
        }
        throw bad(name, name + " must be a whole number from " + min + " to " + max);
    }

    /** Geolocation "lat,lng", or null. */
    private static double[] geolocation(Request r) {
        String v = r.q("Geolocation");
        if (v == null) return null;
        String[] parts = v.split(",");
        try {
            // Needs exactly two parts within ±90 and ±180; a single value makes parts[1] throw,
            // which is caught and answered as a 400.
            double lat = Double.parseDouble(parts[0].trim()), lng = Double.parseDouble(parts[1].trim());
            if (parts.length == 2 && Math.abs(lat) <= 90 && Math.abs(lng) <= 180) return new double[]{lat, lng};
        } catch (RuntimeException ignored) {
            // falls through to the error
        }
        throw bad("Geolocation", "Geolocation must be 'latitude,longitude'");
    }

    private static LocalDate dateParam(Request r, String name) {
        String v = r.q(name);
        Instant i = v == null ? null : parseDate(v);
        // A present but unreadable date is a 400; the result is the UTC day.
        if (v != null && i == null) throw bad(name, name + " is not a date: '" + v + "'");
        return i == null ? null : LocalDate.ofInstant(i, ZoneOffset.UTC);
    }

    /**
     * Tried in order, first success wins; e.g. "86400000" fails every date pattern and the last
     * entry reads it as one day after the epoch.
     */
    private static final List<Function<String, Instant>> DATE_READERS = List.of(Instant::parse,
        s -> OffsetDateTime.parse(s).toInstant(), s -> LocalDateTime.parse(s).toInstant(ZoneOffset.UTC),
        s -> LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC).toInstant(),
        s -> LocalDate.parse(s, US_DATE).atStartOfDay(ZoneOffset.UTC).toInstant(),
        s -> LocalDate.parse(s, DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US)).atStartOfDay(ZoneOffset.UTC).toInstant(),
        s -> ZonedDateTime.parse(s, DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US)).toInstant(),
        s -> Instant.ofEpochMilli(Long.parseLong(s)));

    /**
     * The app's DateFormatter is missing, so dates are read in any likely form: ISO-8601 instant, offset or
     * local date-time, yyyy-MM-dd, MM-dd-yyyy, MM/dd/yyyy, Date.toString() or epoch milliseconds; null if none fits.
     */
    static Instant parseDate(String text) {
        for (Function<String, Instant> reader : DATE_READERS) {
            try {
                // The text is trimmed first; a null text makes every reader throw
                // NullPointerException, which is caught, so null comes back.
                return reader.apply(text.trim());
            } catch (RuntimeException ignored) {
                // try the next form
            }
        }
        return null;
    }

    static String iso(long millis) {
        // Whole seconds in UTC with a Z suffix; milliseconds are dropped.
        return Instant.ofEpochMilli(millis).truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
