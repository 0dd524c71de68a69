// Stand-in for the IPTV back end (API, EPG and registration endpoints) used by tests and the start
// command. Content: channel groups, play URLs, EPG laid out on any requested day, VOD catalogue in
// the positional-array shape VodJsonParser reads, radios, home adverts and the country list.
package backend;

import static backend.BackendServer.REQUEST_ERROR;
import static backend.BackendServer.arr;
import static backend.BackendServer.error;
import static backend.BackendServer.intOrNull;
import static backend.BackendServer.list;
import static backend.BackendServer.map;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.ok;
import static backend.BackendServer.str;

import backend.Accounts.User;
import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import backend.BackendServer.Route;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds every list the content endpoints return once, at construction, from the classpath data
 * files, and registers the routes, all but countries_list behind the Accounts session check.
 * Building the VOD rows also fills playable and trailers, and building the radio rows asks Streams
 * for URLs, so Streams must exist before this constructor runs; Streams later reads those maps
 * when serving media. The EPG holds no dated data: each channel's templates repeat on every day
 * from the day before the requested start through the end day, and only programmes that overlap
 * the range are kept. Programme ids are the epoch day times 100000, plus the channel id times 100,
 * plus the template index.
 */
final class Catalog {
    /** EPG times are "yyyyMMddHHmmss" in the default time zone, as DataConst.COMPAT_TIMESTAMP reads them. */
    private static final DateTimeFormatter EPG_TIME = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static final class Channel {
        int id;
        String name;
        long maxDelay;
        boolean playkey;
    }

    private final BackendServer s;
    private final String base;
    private final List<Object> channelGroups;
    final Map<Integer, Channel> channels = new LinkedHashMap<>();
    private final Map<String, Object> epg;
    private final List<Object> vodList = new ArrayList<>();
    private final List<Map<String, Object>> recentCandidates = new ArrayList<>();
    /** Movie and episode ids -> length in minutes: what vods/get_url and /streams/vod serve. */
    final Map<Integer, Long> playable = new HashMap<>();
    /** Movie and show ids that have a trailer under /streams/trailer. */
    final Set<Integer> trailers = new HashSet<>();
    /** Radio ids -> the titles their ICY stream moves through. */
    final Map<Integer, List<Object>> radios = new HashMap<>();
    private final List<Object> radioList = new ArrayList<>();
    private final List<Object> advertRows = new ArrayList<>();
    private final Object countries;

    Catalog(BackendServer s) {
        this.s = s;
        this.base = s.baseUrl();
        channelGroups = list(s.load("channels.json"));
        for (Object g : channelGroups)
            for (Object c : list(map(g).get("channels"))) {
                Map<String, Object> m = map(c);
                Channel ch = new Channel();
                ch.id = (int) num(m, "id");
                ch.name = str(m, "name");
                ch.maxDelay = num(m, "maxDelay");
                ch.playkey = Boolean.TRUE.equals(m.get("playkey"));
                channels.put(ch.id, ch);
            }
        epg = map(s.load("epg.json"));
        for (Object g : list(s.load("vod.json"))) vodList.add(vodGroup(map(g)));
        for (Object g : list(s.load("radios.json"))) {
            List<Object> rows = new ArrayList<>();
            for (Object o : list(map(g).get("radios"))) {
                int id = (int) num(map(o), "id");
                radios.put(id, list(map(o).get("titles")));
                rows.add(arr(str(map(o), "name"), s.streams.radioUrl(id), id));
            }
            radioList.add(arr(str(map(g), "name"), rows));
        }
        for (Object o : list(s.load("adverts.json"))) {
            Map<String, Object> row = map(o);
            List<Object> ads = new ArrayList<>();
            for (Object a : list(row.get("adverts"))) {
                Map<String, Object> m = map(a);
                ads.add(obj("id", m.get("id"), "mimage", m.get("image"), "position", m.get("position"),
                        "url", m.get("url"), "action_type", m.get("action")));
            }
            advertRows.add(obj("adverts", ads, "position", row.get("position"), "title", row.get("title")));
        }
        countries = s.load("countries.json");
    }

    void addRoutes(Map<String, Route> r) {
        r.put("channels/get_list_double_singles/tv.json", authed(this::channelList));
        r.put("channels/get_url", authed(this::channelUrl));
        r.put("radios/get_list", authed((q, u) -> ok(radioList)));
        r.put("vods/get_list/list.json", authed((q, u) -> ok(vodList)));
        r.put("vods/get_list_apollon/list.json", authed((q, u) -> ok(vodList)));
        r.put("vods/get_recent_list2/vod.json", authed(this::recent));
        r.put("vods/get_url", authed(this::vodUrl));
        r.put("mobadverts/get_list/list.json", authed((q, u) -> ok(obj("rows", advertRows))));
        r.put("countries_list", q -> ok(countries));
    }

    private Route authed(Accounts.Authed h) {
        return r -> s.accounts.authed(h).handle(r);
    }

    // ---- live TV ----

    /** [[group, [[name, url, id, epg, icon, darkIcon, maxDelay, position|null]…], contentType]…] */
    private Reply channelList(Req r, User u) {
        List<Object> out = new ArrayList<>();
        for (Object g : channelGroups) {
            List<Object> rows = new ArrayList<>();
            for (Object c : list(map(g).get("channels"))) {
                Channel ch = channels.get((int) num(map(c), "id"));
                rows.add(arr(ch.name, base + "streams/" + (ch.playkey ? "playkey/" : "ch/") + ch.id + "/index.m3u8", ch.id,
                        epg.containsKey(String.valueOf(ch.id)) ? String.valueOf(ch.id) : "",
                        base + "img/ch/" + ch.id + ".png", base + "img/ch/" + ch.id + "_dark.png", ch.maxDelay,
                        map(c).get("position")));
            }
            out.add(arr(str(map(g), "name"), rows, map(g).get("contentType")));
        }
        return ok(out);
    }

    /** delay = minutes back (catch-up); 0 or absent = live. Beyond the channel's maxDelay: NOT_ALLOWED (7). */
    private Reply channelUrl(Req r, User u) {
        Integer cid = intOrNull(r.p("cid")), delay = intOrNull(r.p("delay"));
        if (cid == null) return error(400, REQUEST_ERROR, "cid is required");
        Channel ch = channels.get(cid);
        if (ch == null) return error(404, 2, "Unknown channel " + cid);
        int d = delay == null ? 0 : Math.max(0, delay);
        if (d > ch.maxDelay)
            return error(403, 7, ch.name + ": catch-up is limited to the last " + ch.maxDelay + " minutes");
        return ok(obj("url_type", 1, "channel_url", s.streams.channelUrl(ch, d), "max", ch.maxDelay));
    }

    /** GET channels/get_epg/{cid}/{yyyyMMddHHmmss}/{yyyyMMddHHmmss}: the channel's templates laid out on each day. */
    Reply epg(Req r) {
        String[] p = r.path.substring("channels/get_epg/".length()).split("/");
        if (p.length != 3) return error(400, REQUEST_ERROR, "expected channels/get_epg/{cid}/{start}/{end}");
        Integer cid = intOrNull(p[0]);
        Channel ch = cid == null ? null : channels.get(cid);
        if (ch == null) return error(404, 2, "Unknown channel " + p[0]);
        LocalDateTime from, to;
        try {
            from = LocalDateTime.parse(p[1], EPG_TIME);
            to = LocalDateTime.parse(p[2], EPG_TIME);
        } catch (DateTimeParseException e) {
            return error(400, REQUEST_ERROR, "times must be yyyyMMddHHmmss");
        }
        List<Object> templates = list(epg.get(String.valueOf(cid)));
        List<Object> programmes = new ArrayList<>();
        for (LocalDate day = from.toLocalDate().minusDays(1); !day.isAfter(to.toLocalDate()); day = day.plusDays(1)) {
            for (int i = 0; i < templates.size(); i++) {
                Map<String, Object> t = map(templates.get(i));
                LocalDateTime start = day.atTime(LocalTime.parse(str(t, "start")));
                LocalDateTime stop = start.plusMinutes(num(t, "duration"));
                if (!stop.isAfter(from) || start.isAfter(to)) continue;
                long content = cid * 100L + i;
                programmes.add(obj("id", day.toEpochDay() * 100000L + content, "contentId", content,
                        "title", t.get("title"), "start", EPG_TIME.format(start), "stop", EPG_TIME.format(stop),
                        "desc", t.get("desc"), "channel", ch.name, "channelId", cid,
                        "image", base + "img/epg/" + content + ".png", "imageBig", base + "img/epg/" + content + "_big.png"));
            }
        }
        return ok(obj(String.valueOf(cid), obj("channel", ch.name, "channelId", cid, "programme", programmes)));
    }

    // ---- VOD ----

    private Reply vodUrl(Req r, User u) {
        Integer vid = intOrNull(r.p("vid"));
        if (vid == null) return error(400, REQUEST_ERROR, "vid is required");
        if (!playable.containsKey(vid)) return error(404, 2, "Unknown movie or episode " + vid);
        return ok(obj("url_type", 1, "stream_url", s.streams.vodUrl(vid)));
    }

    /** The newest movies outside adult groups, as one group row: [["NEW RELEASES", [movie rows], 0, 0]]. */
    private Reply recent(Req r, User u) {
        List<Map<String, Object>> movies = new ArrayList<>(recentCandidates);
        movies.sort((a, b) -> String.valueOf(b.get("added")).compareTo(String.valueOf(a.get("added"))));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> m : movies.subList(0, Math.min(6, movies.size()))) rows.add(movieRow(m));
        return ok(arr(arr("NEW RELEASES", rows, 0, 0)));
    }

    /** [category, [items], groupContentType, contentType]; shows, seasons and episodes share one flat item list. */
    private List<Object> vodGroup(Map<String, Object> g) {
        List<Object> items = new ArrayList<>();
        for (Object o : list(g.get("items"))) {
            items.add(movieRow(map(o)));
            if (num(g, "groupContentType") != 1) recentCandidates.add(map(o));
        }
        for (Object o : list(g.get("shows"))) showRows(map(o), items);
        return arr(str(g, "category"), items, g.get("groupContentType"), g.get("contentType"));
    }

    // Item rows are positional (VodJsonParser): 0 title, 1 original title, 2 url, 3 id, 4 desc, 5 director,
    // 6 cast, 7 year, 8 length, 9 rating, 10 trailer, 11 poster, 12 small poster, 13 parent id, 14 type
    // (0 movie, 1 show, 2 season, 3 episode), 15 seasons, 16 episodes, 17 season no., 18 episode no.,
    // 19 genre (movies) or age rating, 20 home group, 21 home position, 22 added (unread), 23 logo.
    private List<Object> movieRow(Map<String, Object> m) {
        int id = (int) num(m, "id");
        playable.put(id, num(m, "length"));
        trailers.add(id);
        return arr(m.get("title"), m.get("originalTitle"), base + "streams/vod/" + id + "/index.m3u8", id,
                m.get("desc"), m.get("director"), m.get("cast"), m.get("year"), m.get("length"), m.get("rating"),
                trailer(id), poster(id, ""), poster(id, "_s"), 0, 0, 0, 0, 0, 0,
                m.get("genre"), m.get("home"), m.get("homePosition"), m.get("added"), null);
    }

    private void showRows(Map<String, Object> sh, List<Object> out) {
        int id = (int) num(sh, "id");
        trailers.add(id);
        List<Object> seasons = list(sh.get("seasons"));
        int episodes = 0;
        for (Object se : seasons) episodes += list(map(se).get("episodes")).size();
        out.add(arr(sh.get("title"), sh.get("originalTitle"), trailer(id), id, sh.get("desc"), sh.get("director"),
                sh.get("cast"), sh.get("year"), 0, sh.get("rating"), trailer(id), poster(id, ""), poster(id, "_s"),
                0, 1, seasons.size(), episodes, 0, 0, sh.get("ageRating"), sh.get("home"), sh.get("homePosition"),
                sh.get("added"), base + "img/vod/" + id + "_logo.png"));
        for (Object so : seasons) {
            Map<String, Object> se = map(so);
            int sid = (int) num(se, "id");
            long no = num(se, "number");
            List<Object> eps = list(se.get("episodes"));
            out.add(arr("Season " + no, "Season " + no, "", sid, sh.get("desc"), sh.get("director"), sh.get("cast"),
                    sh.get("year"), 0, sh.get("rating"), trailer(id), poster(id, ""), poster(id, "_s"),
                    id, 2, 0, eps.size(), no, 0, sh.get("ageRating"), null, null, sh.get("added"), null));
            for (Object eo : eps) {
                Map<String, Object> e = map(eo);
                int eid = (int) num(e, "id");
                playable.put(eid, num(e, "length"));
                // An episode's year (7) is read without a null check, so it falls back to the show's.
                Object year = e.get("year") != null ? e.get("year") : sh.get("year");
                out.add(arr(e.get("title"), e.get("title"), base + "streams/vod/" + eid + "/index.m3u8", eid,
                        e.get("desc"), sh.get("director"), sh.get("cast"), year, e.get("length"), sh.get("rating"),
                        trailer(id), poster(eid, ""), poster(eid, "_s"), sid, 3, 0, 0, no, e.get("number"),
                        sh.get("ageRating"), null, null, sh.get("added"), null));
            }
        }
    }

    private String trailer(int id) { return base + "streams/trailer/" + id + "/index.m3u8"; }

    private String poster(int id, String suffix) { return base + "img/vod/" + id + suffix + ".png"; }
}
