// Stand-in for the web services the app calls: api.openweathermap.org (weather, forecast,
// forecast/daily), theastrologer-api.herokuapp.com (horoscopes) and widgets.example (widget list and
// images). Served on 127.0.0.1:80; stubs/hosts maps those names there (-Djdk.net.hosts.file).
// Every answer is computed from the request (place, date, time); none is canned.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

public class StubServer {

    /** name, country, lat, lon, timezone offset (s). */
    static final Object[][] CITIES = {
            {"London", "GB", 51.5074, -0.1278, 0},
            {"Paris", "FR", 48.8566, 2.3522, 3600},
            {"New York", "US", 40.7128, -74.0060, -18000},
            {"Los Angeles", "US", 34.0522, -118.2437, -28800},
            {"Sao Paulo", "BR", -23.5505, -46.6333, -10800},
            {"Reykjavik", "IS", 64.1466, -21.9426, 0},
            {"Cairo", "EG", 30.0444, 31.2357, 7200},
            {"Moscow", "RU", 55.7558, 37.6173, 10800},
            {"Mumbai", "IN", 19.0760, 72.8777, 19800},
            {"Tokyo", "JP", 35.6762, 139.6503, 32400},
            {"Sydney", "AU", -33.8688, 151.2093, 36000},
    };
    /** id, main, description, icon prefix. */
    static final String[][] SKY = {
            {"800", "Clear", "clear sky", "01"},
            {"801", "Clouds", "few clouds", "02"},
            {"802", "Clouds", "scattered clouds", "03"},
            {"803", "Clouds", "broken clouds", "04"},
            {"300", "Drizzle", "light intensity drizzle", "09"},
            {"500", "Rain", "light rain", "10"},
            {"200", "Thunderstorm", "thunderstorm with light rain", "11"},
            {"600", "Snow", "light snow", "13"},
            {"701", "Mist", "mist", "50"},
    };
    static final String[] SIGNS = {"Aries", "Taurus", "Gemini", "Cancer", "Leo", "Virgo", "Libra",
            "Scorpio", "Sagittarius", "Capricorn", "Aquarius", "Pisces"};
    static final String[][] PHRASES = {
            {"The Moon lights up your house of friendships", "Venus smiles on your plans",
                    "Mars gives you a burst of energy", "Mercury sharpens your words",
                    "Jupiter opens a door you thought was shut", "Saturn asks for patience"},
            {"so an old question finds its answer.", "and a chance meeting could matter more than it seems.",
                    "which makes this a good moment to tidy up loose ends.", "so trust the plan you made last week.",
                    "and money matters look brighter than they did.", "so a quiet hour alone will pay off.",
                    "and someone close wants to hear your ideas."},
            {"Say yes to an invitation.", "Keep your budget in view.", "Rest before you decide.",
                    "Write down what inspires you.", "Let others take the lead for once."},
    };
    static final String[] WIDGET_KINDS = {"clock", "weather", "calendar", "battery", "music"};
    static final int WIDGETS = 25;
    static final String JSON = "application/json; charset=UTF-8";
    private static boolean started;

    public static synchronized void start() {
        if (started) return;
        started = true;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        } catch (BindException e) {
            return; // another process serves the port already
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // the dispatcher thread inherits the daemon flag of the thread that starts the server
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on 127.0.0.1:80");
        Thread.sleep(Long.MAX_VALUE);
    }

    static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            // No appid parameter is read, so a missing or wrong API key never gets the 401 reply
            // that OpenWeatherMap gives. The units and lang parameters are also ignored, so
            // temperatures always come back in Kelvin, OpenWeatherMap's default, whatever units
            // asks for.
            if (path.equals("/data/2.5/weather") || path.startsWith("/data/2.5/forecast")) {
                Object[] city = city(q);
                if (city == null) {
                    boolean none = q.get("q") == null && (q.get("lat") == null || q.get("lon") == null);
                    send(ex, none ? 400 : 404, JSON, none ? "{\"cod\":\"400\",\"message\":\"Nothing to geocode\"}"
                            : "{\"cod\":\"404\",\"message\":\"city not found\"}");
                } else if (path.equals("/data/2.5/weather")) {
                    send(ex, 200, JSON, current(city));
                } else if (path.equals("/data/2.5/forecast")) {
                    send(ex, 200, JSON, forecast(city));
                } else if (path.equals("/data/2.5/forecast/daily")) {
                    int cnt = q.get("cnt") == null ? 7 : Math.max(1, Math.min(16, Integer.parseInt(q.get("cnt"))));
                    send(ex, 200, JSON, daily(city, cnt));
                } else {
                    send(ex, 404, JSON, "{\"cod\":\"404\",\"message\":\"Internal error\"}");
                }
            } else if (path.startsWith("/api/horoscope/")) {
                horoscope(ex, path.substring("/api/horoscope/".length()).split("/"));
            } else if (path.equals("/weather/api_v1/widget_list")) {
                send(ex, 200, JSON, widgets(q.get("page_no") == null ? 1 : Integer.parseInt(q.get("page_no").trim())));
            } else if (path.matches("/weather/widget_image/\\d{1,6}\\.png")) {
                send(ex, 200, "image/png", image(Integer.parseInt(path.replaceAll("\\D", ""))));
            } else {
                send(ex, 404, JSON, "{\"message\":\"not found\"}");
            }
        } catch (NumberFormatException e) {
            send(ex, 400, JSON, "{\"cod\":\"400\",\"message\":\"wrong number\"}");
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String p : raw.split("&")) {
            int i = p.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(p.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(p.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    static String f(String fmt, Object... args) {
        return String.format(Locale.ROOT, fmt, args);
    }

    /** The city named by q (case-insensitive, country part ignored), or the one nearest lat/lon. */
    static Object[] city(Map<String, String> q) {
        if (q.get("q") != null) {
            String name = q.get("q").split(",")[0].trim();
            // Only the eleven listed cities match by name; any other name gets the 404 "city not
            // found". The country code after the comma plays no part here, while OpenWeatherMap
            // uses it to tell same-named places apart.
            for (Object[] c : CITIES) if (((String) c[0]).equalsIgnoreCase(name)) return c;
            return null;
        }
        if (q.get("lat") == null || q.get("lon") == null) return null;
        // OpenWeatherMap reports on the exact coordinates given. Here, any finite lat/lon goes to
        // the nearest listed city by great-circle angle, however far away that city is. The
        // starting bestD of 9 is larger than the greatest possible angle of π, so some city always
        // wins, and the reply's name and coord are that city's.
        double la = Math.toRadians(Double.parseDouble(q.get("lat"))), lo = Math.toRadians(Double.parseDouble(q.get("lon")));
        Object[] best = null;
        double bestD = 9;
        for (Object[] c : CITIES) {
            double cla = Math.toRadians((Double) c[2]), clo = Math.toRadians((Double) c[3]);
            double d = Math.acos(Math.max(-1, Math.min(1, Math.sin(la) * Math.sin(cla)
                    + Math.cos(la) * Math.cos(cla) * Math.cos(lo - clo))));
            if (d < bestD) { bestD = d; best = c; }
        }
        return best;
    }

    static double lat(Object[] c) { return (Double) c[2]; }
    static double lon(Object[] c) { return (Double) c[3]; }
    static int tz(Object[] c) { return (Integer) c[4]; }

    /** Sunrise and sunset (epoch s) on the given day (epoch day) at the city, by the sunrise equation. */
    static long[] sun(Object[] c, long epochDay) {
        double n = epochDay - 10957 + 0.0008; // days since J2000.0 (noon UTC)
        double jStar = n - lon(c) / 360;
        double m = Math.toRadians((357.5291 + 0.98560028 * jStar) % 360);
        double center = 1.9148 * Math.sin(m) + 0.02 * Math.sin(2 * m) + 0.0003 * Math.sin(3 * m);
        double lambda = Math.toRadians((Math.toDegrees(m) + center + 180 + 102.9372) % 360);
        double transit = 2451545.0 + jStar + 0.0053 * Math.sin(m) - 0.0069 * Math.sin(2 * lambda);
        double decl = Math.asin(Math.sin(lambda) * Math.sin(Math.toRadians(23.4397)));
        double phi = Math.toRadians(lat(c));
        double cosW = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        double w = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosW))));
        return new long[]{Math.round((transit - w / 360 - 2440587.5) * 86400), Math.round((transit + w / 360 - 2440587.5) * 86400)};
    }

    /** Weather at the city at epoch second t: Kelvin, sky row, day flag, humidity, pressure, wind, rain, clouds. */
    static final class Wx {
        double kelvin, speed, rain;
        String[] sky;
        boolean day;
        int humidity, pressure, deg, clouds;
    }

    static double noise(double a, double b, double k) {
        double x = Math.sin(a * 12.9898 + b * 78.233 + k * 37.719) * 43758.5453;
        return x - Math.floor(x);
    }

    static Wx wx(Object[] c, long t) {
        long local = t + tz(c);
        long epochDay = Math.floorDiv(local, 86400);
        double hour = Math.floorMod(local, 86400) / 3600.0;
        int doy = LocalDate.ofEpochDay(epochDay).getDayOfYear();
        double la = lat(c), abs = Math.abs(la);
        double season = Math.cos(2 * Math.PI * (doy - 200) / 365.0) * Math.signum(la);
        double celsius = 29 - 0.35 * abs + 0.18 * abs * season + 5 * Math.cos(2 * Math.PI * (hour - 15) / 24);
        int slot = (int) (hour / 3);
        double r = noise(la, doy, slot);
        int s = r < .30 ? 0 : r < .45 ? 1 : r < .57 ? 2 : r < .70 ? 3 : r < .78 ? 4 : r < .88 ? 5 : r < .93 ? 6 : 8;
        if (s == 6 && celsius < 15) s = 5;
        if ((s == 4 || s == 5) && celsius < 1) s = 7;
        Wx w = new Wx();
        w.kelvin = celsius + 273.15;
        w.sky = SKY[s];
        long[] sun = sun(c, epochDay);
        w.day = t >= sun[0] && t < sun[1];
        boolean wet = s >= 4 && s <= 7;
        w.humidity = (int) Math.min(100, 40 + 35 * noise(la, doy, slot + 1) + (wet || s == 8 ? 20 : 0));
        w.pressure = (int) (1013 + 12 * Math.cos(doy * 0.3 + la) - (wet ? 8 : 0));
        w.speed = Math.round((1 + 8 * noise(la, doy, slot + 2)) * 10) / 10.0;
        w.deg = (int) (360 * noise(la, doy, slot + 3));
        w.rain = wet ? Math.round((0.1 + 4 * noise(la, doy, slot + 4)) * 100) / 100.0 : 0;
        w.clouds = new int[]{0, 20, 40, 75, 90, 90, 95, 90, 60}[s];
        return w;
    }

    static String weatherArr(Wx w) {
        return f("[{\"id\":%s,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s%s\"}]",
                w.sky[0], w.sky[1], w.sky[2], w.sky[3], w.day ? "d" : "n");
    }

    static String mainObj(Wx w) {
        return f("{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":%d,\"humidity\":%d}",
                w.kelvin, w.kelvin - 1, w.kelvin + 1, w.pressure, w.humidity);
    }

    static String coord(Object[] c) {
        return f("{\"lon\":%.4f,\"lat\":%.4f}", lon(c), lat(c));
    }

    static String current(Object[] c) {
        long now = Instant.now().getEpochSecond();
        Wx w = wx(c, now);
        long[] sun = sun(c, Math.floorDiv(now + tz(c), 86400));
        return f("{\"coord\":%s,\"weather\":%s,\"main\":%s,\"wind\":{\"speed\":%.1f,\"deg\":%d},\"clouds\":{\"all\":%d},"
                        + "\"dt\":%d,\"sys\":{\"country\":\"%s\",\"sunrise\":%d,\"sunset\":%d},\"timezone\":%d,\"name\":\"%s\",\"cod\":200}",
                coord(c), weatherArr(w), mainObj(w), w.speed, w.deg, w.clouds, now, c[1], sun[0], sun[1], tz(c), c[0]);
    }

    static String forecast(Object[] c) {
        // The 3-hour forecast always holds 40 entries starting at the next 3-hour boundary. Its
        // cnt parameter is ignored, unlike OpenWeatherMap, which shortens the list to cnt entries.
        long start = (Instant.now().getEpochSecond() / 10800 + 1) * 10800;
        DateTimeFormatter fmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
        StringBuilder sb = new StringBuilder("{\"cod\":\"200\",\"message\":0,\"cnt\":40,\"list\":[");
        for (int i = 0; i < 40; i++) {
            long t = start + i * 10800L;
            Wx w = wx(c, t);
            sb.append(i == 0 ? "" : ",").append(f("{\"dt\":%d,\"main\":%s,\"weather\":%s,\"clouds\":{\"all\":%d},"
                            + "\"wind\":{\"speed\":%.1f,\"deg\":%d},\"rain\":{\"3h\":%.2f},\"sys\":{\"pod\":\"%s\"},\"dt_txt\":\"%s\"}",
                    t, mainObj(w), weatherArr(w), w.clouds, w.speed, w.deg, w.rain, w.day ? "d" : "n",
                    fmt.format(Instant.ofEpochSecond(t))));
        }
        return sb.append(f("],\"city\":{\"name\":\"%s\",\"country\":\"%s\",\"coord\":%s,\"timezone\":%d}}",
                c[0], c[1], coord(c), tz(c))).toString();
    }

    static String daily(Object[] c, int cnt) {
        long today = Math.floorDiv(Instant.now().getEpochSecond() + tz(c), 86400);
        StringBuilder sb = new StringBuilder(f("{\"city\":{\"name\":\"%s\",\"country\":\"%s\",\"coord\":%s,\"timezone\":%d},"
                + "\"cod\":\"200\",\"message\":0,\"cnt\":%d,\"list\":[", c[0], c[1], coord(c), tz(c), cnt));
        for (int i = 0; i < cnt; i++) {
            long midnight = (today + i) * 86400 - tz(c);
            Wx noon = wx(c, midnight + 12 * 3600);
            sb.append(i == 0 ? "" : ",").append(f("{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,\"max\":%.2f,\"night\":%.2f,"
                            + "\"eve\":%.2f,\"morn\":%.2f},\"pressure\":%d,\"humidity\":%d,\"weather\":%s,\"speed\":%.1f,\"deg\":%d,\"clouds\":%d}",
                    midnight + 12 * 3600, wx(c, midnight + 13 * 3600).kelvin, wx(c, midnight + 3 * 3600).kelvin,
                    wx(c, midnight + 15 * 3600).kelvin, wx(c, midnight).kelvin, wx(c, midnight + 18 * 3600).kelvin,
                    wx(c, midnight + 6 * 3600).kelvin, noon.pressure, noon.humidity, weatherArr(noon), noon.speed, noon.deg, noon.clouds));
        }
        return sb.append("]}").toString();
    }

    static void horoscope(HttpExchange ex, String[] parts) throws IOException {
        int sign = -1;
        for (int i = 0; i < SIGNS.length; i++) if (SIGNS[i].equalsIgnoreCase(parts[0])) sign = i;
        String when = parts.length == 2 ? parts[1].toLowerCase(Locale.ROOT) : "";
        int shift = when.equals("today") ? 0 : when.equals("tomorrow") ? 1 : when.equals("yesterday") ? -1 : 9;
        if (sign < 0 || shift == 9) {
            send(ex, 404, JSON, f("{\"error\":\"unknown %s\"}", sign < 0 ? "sign" : "day"));
            return;
        }
        LocalDate date = LocalDate.now().plusDays(shift);
        long d = date.toEpochDay();
        String text = f("%s, %s %s %s", SIGNS[sign],
                PHRASES[0][(int) Math.floorMod(d + sign, (long) PHRASES[0].length)],
                PHRASES[1][(int) Math.floorMod(3 * d + 5 * sign, (long) PHRASES[1].length)],
                PHRASES[2][(int) Math.floorMod(2 * d + 3 * sign, (long) PHRASES[2].length)]);
        send(ex, 200, JSON, f("{\"sunsign\":\"%s\",\"date\":\"%s\",\"horoscope\":\"%s\"}",
                SIGNS[sign], date, text));
    }

    static String widgets(int page) {
        int from = (page - 1) * 10;
        if (page < 1 || from >= WIDGETS) {
            return "{\"status_code\":\"0\",\"msg\":\"No more widgets\",\"page_no\":\"-1\",\"widget_list\":[]}";
        }
        int to = Math.min(WIDGETS, from + 10);
        StringBuilder sb = new StringBuilder(f("{\"status_code\":\"1\",\"msg\":\"%d widgets\",\"page_no\":\"%d\",\"widget_list\":[",
                to - from, to == WIDGETS ? -1 : page + 1));
        for (int n = from + 1; n <= to; n++) {
            sb.append(n == from + 1 ? "" : ",").append(f("{\"package_name\":\"com.example.widget.%s%d\","
                            + "\"widget_image\":\"http://widgets.example/weather/widget_image/%d.png\"}",
                    WIDGET_KINDS[(n - 1) % WIDGET_KINDS.length], (n - 1) / WIDGET_KINDS.length + 1, n));
        }
        return sb.append("]}").toString();
    }

    static byte[] image(int n) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((n * 0.137f) % 1f, 0.6f, 0.85f));
        g.fillRoundRect(0, 0, 96, 96, 24, 24);
        g.setColor(Color.WHITE);
        g.fillOval(28 + n % 5 * 2, 20, 40, 40);
        g.fillRect(16, 70, 64, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
