// Stand-in for the IPTV back end (API, EPG and registration endpoints) used by tests and the start
// command. Media it hands out: HLS playlists and MPEG-TS segments, radio MP3 and PNG images.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.intOrNull;

import backend.BackendServer.Reply;
import backend.BackendServer.Req;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

final class Streams {
    private static final int LIVE_SEGMENT = 6, VOD_SEGMENT = 10, LIVE_WINDOW = 5, TRAILER_SECONDS = 120;
    private static final String M3U8 = "application/vnd.apple.mpegurl";
    private static final int ICY_METAINT = 16000, TITLE_SECONDS = 180;

    private final BackendServer s;
    private final SecureRandom random = new SecureRandom();
    /** Tokens handed out by channels/get_url and vods/get_url -> the resource they open ("ch:101", "vod:5001"). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /**
     * Radio streams have a socket of their own, as an internet radio server does, so that their
     * headers go out as written: the JDK's HttpServer would send "Icy-metaint", which the JDK's
     * HttpURLConnection (and so ExoPlayer under Robolectric) does not find as "icy-metaint".
     */
    final ServerSocket radio;

    Streams(BackendServer s) throws IOException {
        this.s = s;
        radio = new ServerSocket(0, 50, InetAddress.getByName(URI.create(s.baseUrl()).getHost()));
        Thread t = new Thread(this::acceptRadio, "backend-radio");
        t.setDaemon(true);
        t.start();
    }

    /** Live: /streams/ch/ID/index.m3u8?token=T; catch-up adds /dMINUTES/; the playkey channel uses /streams/playkey/…?playkey=T. */
    String channelUrl(Catalog.Channel ch, int delayMinutes) {
        String kind = ch.playkey ? "playkey" : "ch";
        return s.baseUrl() + "streams/" + kind + "/" + ch.id + "/" + (delayMinutes > 0 ? "d" + delayMinutes + "/" : "")
                + "index.m3u8?" + (ch.playkey ? "playkey" : "token") + "=" + issue("ch:" + ch.id);
    }

    String radioUrl(int id) { return s.baseUrl().replaceFirst(":\\d+/$", ":" + radio.getLocalPort() + "/") + "streams/radio/" + id + "/stream.mp3"; }

    String vodUrl(int id) { return s.baseUrl() + "streams/vod/" + id + "/index.m3u8?token=" + issue("vod:" + id); }

    private String issue(String resource) {
        String t = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        tokens.put(t, resource);
        return t;
    }

    /** GET streams/{ch|playkey|vod|trailer}/ID[/dMIN]/(index.m3u8|N.ts) and img/…png. */
    Reply serve(Req r) throws IOException {
        String[] p = r.path.split("/");
        String file = p[p.length - 1];
        if (p[0].equals("img")) return file.endsWith(".png") && p.length > 1 ? new Reply(200, "image/png", png(r.path)) : notFound(r);
        if (p.length < 4 || p.length > 5) return notFound(r);
        String kind = p[1];
        Integer id = intOrNull(p[2]);
        long delay = 0;
        if (p.length == 5) {
            if (!p[3].matches("d\\d{1,5}") || !(kind.equals("ch") || kind.equals("playkey"))) return notFound(r);
            delay = Long.parseLong(p[3].substring(1));
        }
        if (id == null) return notFound(r);
        switch (kind) {
            case "ch":
            case "playkey": {
                Catalog.Channel ch = s.catalog.channels.get(id);
                if (ch == null || ch.playkey != kind.equals("playkey") || delay > ch.maxDelay) return notFound(r);
                if (file.equals("index.m3u8"))
                    return tokenOk(r.q.get(ch.playkey ? "playkey" : "token"), "ch:" + id) ? livePlaylist(delay) : denied();
                return file.matches("\\d{1,12}\\.ts")
                        ? segment(Long.parseLong(file.substring(0, file.length() - 3)) * LIVE_SEGMENT, LIVE_SEGMENT) : notFound(r);
            }
            case "vod":
            case "trailer": {
                Long minutes = kind.equals("vod") ? s.catalog.playable.get(id) : null;
                if (kind.equals("vod") ? minutes == null : !s.catalog.trailers.contains(id)) return notFound(r);
                long seconds = kind.equals("vod") ? Math.max(1, minutes) * 60 : TRAILER_SECONDS;
                long count = (seconds + VOD_SEGMENT - 1) / VOD_SEGMENT;
                if (file.equals("index.m3u8"))
                    return kind.equals("trailer") || tokenOk(r.q.get("token"), "vod:" + id) ? vodPlaylist(seconds) : denied();
                Integer n = file.matches("\\d{1,9}\\.ts") ? Integer.valueOf(file.substring(0, file.length() - 3)) : null;
                return n != null && n < count
                        ? segment((long) n * VOD_SEGMENT, Math.min(VOD_SEGMENT, seconds - (long) n * VOD_SEGMENT)) : notFound(r);
            }
            default:
                return notFound(r);
        }
    }

    private void acceptRadio() {
        try {
            while (true) {
                Socket c = radio.accept();
                Thread t = new Thread(() -> answerRadio(c), "backend-radio");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) { // BackendServer.stop()
        }
    }

    /**
     * GET /streams/radio/ID/stream.mp3, one request a connection: plain MP3, or, when the request
     * asks with "Icy-MetaData: 1", MP3 with ICY metadata every icy-metaint bytes.
     */
    private void answerRadio(Socket c) {
        try (Socket socket = c; OutputStream out = socket.getOutputStream()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            Matcher m = Pattern.compile("GET /streams/radio/(\\d{1,9})/stream\\.mp3 .*").matcher(String.valueOf(in.readLine()));
            boolean icy = false;
            for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) icy |= h.replace(" ", "").equalsIgnoreCase("icy-metadata:1");
            List<Object> titles = m.matches() ? s.catalog.radios.get(Integer.valueOf(m.group(1))) : null;
            byte[] audio = silentMp3(5 * 44100 / 1152, 0x90, 417), body = titles == null ? new byte[0] : icy ? withIcy(audio, titles) : audio;
            out.write(((titles == null ? "HTTP/1.0 404 Not Found" : "HTTP/1.0 200 OK\r\ncontent-type: audio/mpeg")
                    + (icy && titles != null ? "\r\nicy-metaint: " + ICY_METAINT : "")
                    + "\r\ncontent-length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        } catch (IOException gone) { // the player closed the stream
        }
    }

    /**
     * The audio with a block after every ICY_METAINT bytes: a length byte (in 16s), then
     * StreamTitle='…'; padded with zeros. The title is the station's one for this time of day.
     */
    private static byte[] withIcy(byte[] audio, List<Object> titles) {
        String title = String.valueOf(titles.get((int) (System.currentTimeMillis() / 1000 / TITLE_SECONDS % titles.size())));
        byte[] meta = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        byte[] block = new byte[1 + (meta.length + 15) / 16 * 16];
        block[0] = (byte) ((meta.length + 15) / 16);
        System.arraycopy(meta, 0, block, 1, meta.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int o = 0; o < audio.length; o += ICY_METAINT) {
            out.write(audio, o, Math.min(ICY_METAINT, audio.length - o));
            if (o + ICY_METAINT <= audio.length) out.write(block, 0, block.length);
        }
        return out.toByteArray();
    }

    private boolean tokenOk(String token, String resource) { return token != null && resource.equals(tokens.get(token)); }

    private static Reply notFound(Req r) { return error(404, 2, "No such stream: /" + r.path); }

    private static Reply denied() { return error(403, 0, "Missing or invalid stream token"); }

    /** A sliding live window; delay shifts it back in time, so catch-up starts that many minutes ago. */
    private static Reply livePlaylist(long delayMinutes) {
        long last = (System.currentTimeMillis() / 1000 - delayMinutes * 60) / LIVE_SEGMENT, first = last - LIVE_WINDOW + 1;
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + LIVE_SEGMENT
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        for (long n = first; n <= last; n++) sb.append("#EXTINF:").append(LIVE_SEGMENT).append(".000,\n").append(n).append(".ts\n");
        return new Reply(200, M3U8, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static Reply vodPlaylist(long seconds) {
        StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + VOD_SEGMENT
                + "\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (long n = 0, left = seconds; left > 0; n++, left -= VOD_SEGMENT)
            sb.append("#EXTINF:").append(Math.min(VOD_SEGMENT, left)).append(".000,\n").append(n).append(".ts\n");
        return new Reply(200, M3U8, sb.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A segment starting startS seconds into the stream: MPEG-TS with the programme tables (PAT,
     * PMT) and one elementary stream, a single PES of silent MPEG-1 Layer III frames (32 kbit/s,
     * 44.1 kHz mono, 104 bytes each) for its length, timestamped at its start on the 90 kHz clock.
     */
    private static Reply segment(long startS, long seconds) {
        byte[] audio = silentMp3((int) ((seconds * 44100 + 1151) / 1152), 0x10, 104), pes = new byte[14 + audio.length];
        long pts = startS * 90000 % (1L << 33);
        System.arraycopy(new byte[]{0, 0, 1, (byte) 0xC0, (byte) ((pes.length - 6) >> 8), (byte) (pes.length - 6), (byte) 0x80,
                (byte) 0x80, 5, (byte) (0x21 | pts >> 29 & 0x0E), (byte) (pts >> 22), (byte) (pts >> 14 | 1), (byte) (pts >> 7),
                (byte) (pts << 1 | 1)}, 0, pes, 0, 14);
        System.arraycopy(audio, 0, pes, 14, audio.length);
        ByteArrayOutputStream ts = new ByteArrayOutputStream();
        packets(ts, 0, section(0x00, 0, 1, 0xF0, 0x00)); // PAT: programme 1, its PMT on PID 0x1000
        // PMT: PCR and one MPEG audio stream (type 3) on PID 0x100
        packets(ts, 0x1000, section(0x02, 0xE1, 0x00, 0xF0, 0x00, 0x03, 0xE1, 0x00, 0xF0, 0x00));
        packets(ts, 0x100, pes);
        return new Reply(200, "video/mp2t", ts.toByteArray());
    }

    /** A PSI section (id extension 1, version 0) with its pointer field before it and its MPEG-2 CRC after it. */
    private static byte[] section(int tableId, int... body) {
        byte[] b = new byte[13 + body.length];
        int[] head = {0, tableId, 0xB0, 9 + body.length, 0, 1, 0xC1, 0, 0};
        for (int i = 0; i < b.length - 4; i++) b[i] = (byte) (i < 9 ? head[i] : body[i - 9]);
        int crc = -1;
        for (int i = 1; i < b.length - 4; i++) {
            crc ^= (b[i] & 0xFF) << 24;
            for (int k = 0; k < 8; k++) crc = crc < 0 ? crc << 1 ^ 0x04C11DB7 : crc << 1;
        }
        for (int i = 0; i < 4; i++) b[b.length - 4 + i] = (byte) (crc >>> 24 - 8 * i);
        return b;
    }

    /** Splits a payload unit into 188-byte packets on this PID, the last padded by adaptation-field stuffing. */
    private static void packets(ByteArrayOutputStream out, int pid, byte[] unit) {
        for (int o = 0, cc = 0; o < unit.length; o += 184, cc++) {
            int n = Math.min(184, unit.length - o);
            out.write(0x47);
            out.write((o == 0 ? 0x40 : 0) | pid >> 8);
            out.write(pid);
            out.write((n < 184 ? 0x30 : 0x10) | cc & 0x0F);
            if (n < 184) out.write(183 - n);
            if (n < 183) out.write(0);
            for (int k = n; k < 182; k++) out.write(0xFF);
            out.write(unit, o, n);
        }
    }

    /**
     * Silent MPEG-1 Layer III, 44.1 kHz mono, frames of about 26 ms each: header byte rate 0x90 is
     * 128 kbit/s (417-byte frames), 0x10 is 32 kbit/s (104-byte frames).
     */
    private static byte[] silentMp3(int frames, int rate, int len) {
        byte[] b = new byte[frames * len];
        for (int f = 0; f < frames; f++) {
            b[f * len] = (byte) 0xFF;
            b[f * len + 1] = (byte) 0xFB;
            b[f * len + 2] = (byte) rate;
            b[f * len + 3] = (byte) 0xC4;
        }
        return b;
    }

    /** A 64x64 PNG in a colour derived from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = (path.hashCode() & 0x7F7F7F) + 0x404040;
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, (x < 4 || y < 4 || x > 59 || y > 59) ? 0xFFFFFF : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
