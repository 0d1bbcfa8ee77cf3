/*
 * Stand-in for the app's remote weather servers (the app reaches it through the JVM hosts file stubs/hosts):
 *  - the China weather XML (weather.vendor.example, cn.weather.example: /chinaWeather/gz/<code>.xml.gz, gzip, GB2312),
 *  - the world weather XML (world.vendor.example, world.weather.example: /weather_world/<code>.xml, GB2312),
 *  - the AccuWeather-style JSON API (api.accuweather.com, apidev.accuweather.com: 10-day forecast by key, current
 *    conditions, city search, location by key, geoposition search),
 *  - the GO-style JSON API (goweatherex.3g.cn: /goweatherex/weather/getWeather, city/search, city/gps), in the JSON
 *    keys that the app's com.jb.weather.model beans read,
 *  - the data-source config (weather-config.example/AccuWeatherControl).
 * Every reply is computed from the city table stubs/server/cities.tsv (ids per scheme, names, position, time zone,
 * climate): the weather of a city on a day is derived from its climate, the season and a seed made of the city and
 * the date, so a day keeps its weather for the whole day and the dates run from today in the city's time zone.
 * Unknown cities get 404 (XML and AccuWeather) or status 0 (GO).
 *
 * Run: java stubs/server/WeatherServer.java [port] [cities.tsv]     (port 80 on 127.0.0.1 by default)
 * Config reply: -Ddata_source_type=0 (0 = AccuWeather, 1 = GO) -Dis_mx_version=1
 * JDK only (com.sun.net.httpserver).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class WeatherServer {

    static final Charset GB2312 = Charset.forName("GB2312");
    static final List<City> CITIES = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File data = new File(args.length > 1 ? args[1] : "stubs/server/cities.tsv");
        if (!data.exists()) {
            data = new File("cities.tsv");
        }
        loadCities(data);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", WeatherServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("WeatherServer: " + CITIES.size() + " cities from " + data + ", listening on 127.0.0.1:" + port);
    }

    // ------------------------------------------------------------------ data

    static final class City {
        String slug, parent, cnCode, worldCode, accuKey, goId;
        String nameZh, nameTw, nameEn, stateEn, stateZh, stateTw, countryEn, countryZh, countryTw, countryId, region;
        String tzName, tzCode;
        double lat, lon, tMean, tAmp, tRange, wet;
        int tz;

        /**
         * The offset is fixed and whole-hour, so every local date and time this stub sends follows
         * plain standard time all year. The real services move local times by an hour in zones
         * during daylight saving.
         */
        ZoneOffset zone() {
            return ZoneOffset.ofHours(tz);
        }

        String name(Lang l) {
            return l == Lang.ZH ? nameZh : l == Lang.TW ? nameTw : nameEn;
        }

        String state(Lang l) {
            return l == Lang.ZH ? stateZh : l == Lang.TW ? stateTw : stateEn;
        }

        String country(Lang l) {
            return l == Lang.ZH ? countryZh : l == Lang.TW ? countryTw : countryEn;
        }
    }

    static void loadCities(File file) throws IOException {
        String[] header = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.isBlank()) {
                continue;
            }
            String[] f = line.split("\t");
            if (header == null) {
                header = f;
                continue;
            }
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                String v = i < f.length ? f[i].trim() : "-";
                m.put(header[i], "-".equals(v) ? null : v);
            }
            City c = new City();
            c.slug = m.get("slug");
            c.parent = m.get("parent");
            c.cnCode = m.get("cn_code");
            c.worldCode = m.get("world_code");
            c.accuKey = m.get("accu_key");
            c.goId = m.get("go_id");
            c.nameZh = m.get("name_zh");
            c.nameTw = m.get("name_zhtw");
            c.nameEn = m.get("name_en");
            c.stateEn = m.get("state_en");
            c.stateZh = m.get("state_zh");
            c.stateTw = m.get("state_zhtw");
            c.countryEn = m.get("country_en");
            c.countryZh = m.get("country_zh");
            c.countryTw = m.get("country_zhtw");
            c.countryId = m.get("country_id");
            c.region = m.get("region");
            c.lat = Double.parseDouble(m.get("lat"));
            c.lon = Double.parseDouble(m.get("lon"));
            c.tz = Integer.parseInt(m.get("tz_hours"));
            c.tzName = m.get("tz_name");
            c.tzCode = m.get("tz_code");
            c.tMean = Double.parseDouble(m.get("t_mean"));
            c.tAmp = Double.parseDouble(m.get("t_amp"));
            c.tRange = Double.parseDouble(m.get("t_range"));
            c.wet = Double.parseDouble(m.get("wet"));
            CITIES.add(c);
        }
    }

    interface Key {
        String of(City c);
    }

    static City find(Key key, String value) {
        if (value == null) {
            return null;
        }
        for (City c : CITIES) {
            if (value.equals(key.of(c))) {
                return c;
            }
        }
        return null;
    }

    static City nearest(Key key, double lat, double lon, double maxKm) {
        City best = null;
        double bestKm = maxKm;
        for (City c : CITIES) {
            if (key.of(c) == null) {
                continue;
            }
            double p1 = Math.toRadians(lat), p2 = Math.toRadians(c.lat);
            double dp = p2 - p1, dl = Math.toRadians(c.lon - lon);
            double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
            double km = 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            if (km <= bestKm) {
                bestKm = km;
                best = c;
            }
        }
        return best;
    }

    static List<City> search(Key key, String q) {
        List<City> starts = new ArrayList<>(), contains = new ArrayList<>();
        if (q == null || q.trim().isEmpty()) {
            return starts;
        }
        String k = q.trim().toLowerCase(Locale.ROOT);
        for (City c : CITIES) {
            if (key.of(c) == null) {
                continue;
            }
            String[] names = {c.nameEn.toLowerCase(Locale.ROOT), c.nameZh, c.nameTw};
            boolean s = false, in = false;
            for (String n : names) {
                s |= n.startsWith(k);
                in |= n.contains(k);
            }
            if (s) {
                starts.add(c);
            } else if (in || k.equals(key.of(c))) {
                contains.add(c);
            }
        }
        starts.addAll(contains);
        return starts;
    }

    // ------------------------------------------------------------------ weather model

    enum Kind {
        SUNNY("晴", "晴", "Sunny", 1, 33, 2),
        CLOUDY("多云", "多雲", "Mostly cloudy", 6, 38, 3),
        OVERCAST("阴", "陰", "Overcast", 8, 8, 4),
        FOG("雾", "霧", "Fog", 11, 11, 6),
        SHOWER("阵雨", "陣雨", "Showers", 12, 12, 7),
        LIGHT_RAIN("小雨", "小雨", "Light rain", 18, 18, 7),
        MOD_RAIN("中雨", "中雨", "Rain", 18, 18, 7),
        HEAVY_RAIN("大雨", "大雨", "Heavy rain", 18, 18, 7),
        THUNDER("雷阵雨", "雷陣雨", "Thunderstorms", 15, 15, 8),
        SLEET("雨夹雪", "雨夾雪", "Rain and snow", 29, 29, 5),
        LIGHT_SNOW("小雪", "小雪", "Light snow", 19, 19, 5),
        MOD_SNOW("中雪", "中雪", "Snow", 22, 22, 5),
        HEAVY_SNOW("大雪", "大雪", "Heavy snow", 22, 22, 5);

        final String zh, tw, en;
        final int accuDay, accuNight, go;

        Kind(String zh, String tw, String en, int accuDay, int accuNight, int go) {
            this.zh = zh;
            this.tw = tw;
            this.en = en;
            this.accuDay = accuDay;
            this.accuNight = accuNight;
            this.go = go;
        }

        String text(Lang l) {
            return l == Lang.ZH ? zh : l == Lang.TW ? tw : en;
        }

        boolean wet() {
            return ordinal() >= SHOWER.ordinal();
        }

        String enNight() {
            return this == SUNNY ? "Clear" : en;
        }
    }

    enum Lang { ZH, TW, EN }

    static Lang lang(String p) {
        if (p == null) {
            return Lang.EN;
        }
        p = p.toLowerCase(Locale.ROOT).replace('_', '-');
        if (p.startsWith("zh-tw") || p.startsWith("zh-hk")) {
            return Lang.TW;
        }
        return p.startsWith("zh") ? Lang.ZH : Lang.EN;
    }

    static final String[] DIR_ZH = {"北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风"};
    static final String[] DIR_TW = {"北風", "東北風", "東風", "東南風", "南風", "西南風", "西風", "西北風"};
    static final String[] DIR_SHORT_ZH = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    static final String[] DIR_EN = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    static final String[] DIR_LONG_EN = {"North", "Northeast", "East", "Southeast", "South", "Southwest", "West", "Northwest"};
    static final double[] BEAUFORT_KMH = {1, 3, 9, 15, 24, 34, 44, 56};
    static final String[] UV_ZH = {"最弱", "弱", "中等", "强", "很强"};
    static final String[] UV_EN = {"Low", "Low", "Moderate", "High", "Very High"};

    /** One day of one city: all values derive from the city's climate, the season and a (city, date) seed. */
    static final class Day {
        LocalDate date;
        Kind day, night;
        int high, low, humidity, dir, level, uv, cloud, precipProb;
        double sunrise, sunset; // local hours

        Day(City c, LocalDate date) {
            this.date = date;
            long ed = date.toEpochDay();
            SplittableRandom r = new SplittableRandom(c.slug.hashCode() * 1_000_003L + ed);
            double phase = (c.slug.hashCode() & 0xffff) / 65536.0 * 2 * Math.PI;
            double season = Math.cos(2 * Math.PI * (date.getDayOfYear() - 196) / 365.25);
            double anomaly = 2.5 * Math.sin(2 * Math.PI * ed / 9.0 + phase) + 1.5 * Math.sin(2 * Math.PI * ed / 4.3 + 2 * phase)
                    + (r.nextDouble() * 2 - 1);
            double mean = c.tMean + c.tAmp * season + anomaly;
            double w = r.nextDouble(), intensity = r.nextDouble(), sky = r.nextDouble(), nightDraw = r.nextDouble();
            if (w < c.wet) {
                if (mean < 0.5) {
                    day = intensity < 0.5 ? Kind.LIGHT_SNOW : intensity < 0.85 ? Kind.MOD_SNOW : Kind.HEAVY_SNOW;
                } else if (mean < 3) {
                    day = Kind.SLEET;
                } else if (mean > 22 && intensity > 0.7) {
                    day = Kind.THUNDER;
                } else {
                    day = intensity < 0.3 ? Kind.SHOWER : intensity < 0.65 ? Kind.LIGHT_RAIN : intensity < 0.9 ? Kind.MOD_RAIN : Kind.HEAVY_RAIN;
                }
                night = nightDraw < 0.5 ? day : (day == Kind.THUNDER || day == Kind.SHOWER) ? Kind.CLOUDY : day;
            } else {
                day = sky < 0.45 ? Kind.SUNNY : sky < 0.8 ? Kind.CLOUDY : sky < 0.95 || mean >= 18 ? Kind.OVERCAST : Kind.FOG;
                night = nightDraw < 0.6 ? (day == Kind.FOG ? Kind.FOG : Kind.SUNNY) : Kind.CLOUDY;
            }
            double spread = c.tRange / 2 * (day == Kind.SUNNY ? 1.1 : day.wet() ? 0.6 : 0.85);
            high = (int) Math.round(mean + spread);
            low = (int) Math.round(mean - spread);
            humidity = (int) Math.max(15, Math.min(98, 40 + 40 * c.wet + (day.wet() ? 25 : 0) - (day == Kind.SUNNY ? 10 : 0) + r.nextInt(11) - 5));
            dir = r.nextInt(8);
            level = 1 + (int) (r.nextDouble() * r.nextDouble() * 6);
            cloud = day == Kind.SUNNY ? 5 + r.nextInt(20) : day == Kind.CLOUDY ? 40 + r.nextInt(35) : 80 + r.nextInt(20);
            precipProb = day.wet() ? 55 + r.nextInt(40) : r.nextInt(20);
            double sun = Math.max(0, Math.cos(Math.toRadians(c.lat - 23.44 * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0))));
            uv = (int) Math.min(4, Math.round(sun * sun * 4.4 * (day == Kind.SUNNY ? 1 : day == Kind.CLOUDY ? 0.7 : 0.3)));
            // sunrise / sunset
            double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + date.getDayOfYear()) / 365.0));
            double phi = Math.toRadians(c.lat);
            double cosH = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
            double h = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15.0;
            double b = 2 * Math.PI * (date.getDayOfYear() - 81) / 364.0;
            double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
            double noon = 12 - c.lon / 15.0 - eot / 60.0 + c.tz;
            sunrise = noon - h;
            sunset = noon + h;
        }

        double hoursOfSun() {
            return Math.round((sunset - sunrise) * (100 - cloud) / 10.0) / 10.0;
        }

        /** temperature at a local hour: lowest at 05:00, highest at 14:00 */
        int tempAt(double hour) {
            double f;
            if (hour >= 5 && hour <= 14) {
                f = (1 - Math.cos(Math.PI * (hour - 5) / 9)) / 2;
            } else {
                double t = ((hour - 14) % 24 + 24) % 24 / 15.0;
                f = (1 + Math.cos(Math.PI * t)) / 2;
            }
            return (int) Math.round(low + (high - low) * f);
        }

        boolean isDay(double hour) {
            return hour >= sunrise && hour < sunset;
        }

        String windPowerZh() {
            return level <= 2 ? "微风" : level + "-" + (level + 1) + "级";
        }

        double windKmh() {
            return BEAUFORT_KMH[Math.min(level, BEAUFORT_KMH.length - 1)];
        }
    }

    static LocalDateTime now(City c) {
        return LocalDateTime.ofInstant(Instant.now(), c.zone());
    }

    static double hourOf(LocalDateTime t) {
        return t.getHour() + t.getMinute() / 60.0;
    }

    static String hhmm(double hours) {
        int m = (int) Math.round(hours * 60);
        m = ((m % 1440) + 1440) % 1440;
        return String.format(Locale.ROOT, "%02d:%02d", m / 60, m % 60);
    }

    static double f(double celsius) {
        return Math.round((celsius * 9 / 5 + 32) * 10) / 10.0;
    }

    static String clothing(Day d) {
        double m = (d.high + d.low) / 2.0;
        return m >= 28 ? "炎热" : m >= 24 ? "热" : m >= 20 ? "舒适" : m >= 15 ? "较舒适" : m >= 10 ? "较冷" : m >= 5 ? "冷" : m >= -5 ? "寒冷" : "严寒";
    }

    // ------------------------------------------------------------------ China and world XML

    static String chinaXml(City c) {
        LocalDateTime now = now(c);
        LocalDate today = now.toLocalDate();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<weather>\n");
        sb.append("<city code=\"").append(c.cnCode).append("\" update=\"").append(now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))).append("\">")
                .append(c.nameZh).append("</city>\n");
        for (int i = -1; i <= 5; i++) {
            Day d = new Day(c, today.plusDays(i));
            boolean isToday = i == 0;
            Day next = new Day(c, today.plusDays(i + 1));
            Kind nowKind = d.isDay(hourOf(now)) ? d.day : d.night;
            sb.append("<item>\n");
            el(sb, "date", d.date.toString());
            String[] warn = isToday ? warning(c, d) : null;
            el(sb, "warn_weather", warn != null ? warn[0] : "None");
            el(sb, "detail_warn_weather", warn != null ? warn[1] : "None");
            el(sb, "current_weather", isToday ? nowKind.zh : "None");
            el(sb, "current_temp", isToday ? String.valueOf(d.tempAt(hourOf(now))) : "None");
            el(sb, "current_humidity", isToday ? String.valueOf(d.humidity) : "None");
            el(sb, "current_uv_desc", isToday ? UV_ZH[d.uv] : "None");
            el(sb, "current_wind_direction", isToday ? DIR_ZH[d.dir] : "None");
            el(sb, "current_wind_power", isToday ? d.windPowerZh() : "None");
            el(sb, "day_weather", d.day.zh);
            el(sb, "day_temp", String.valueOf(d.high));
            el(sb, "day_wind_direction", DIR_ZH[d.dir]);
            el(sb, "day_wind_power", d.windPowerZh());
            el(sb, "night_weather", d.night.zh);
            el(sb, "night_temp", String.valueOf(d.low));
            el(sb, "night_wind_direction", DIR_ZH[(d.dir + 1) % 8]);
            el(sb, "night_wind_power", d.windPowerZh());
            boolean wetSoon = d.day.wet() || next.day.wet();
            el(sb, "washcar_value", !isToday ? "None" : wetSoon ? "不宜。有降水，洗车后容易被雨水弄脏。"
                    : d.level >= 5 ? "较适宜。风力较大，洗车后会蒙上灰尘。" : "适宜。天气较好，未来一天无雨，适合洗车。");
            el(sb, "clothing_value", isToday ? clothing(d) : "None");
            el(sb, "makeup_value", !isToday ? "None" : d.uv >= 3 ? "防晒。紫外线较强，请涂抹防晒霜。"
                    : d.humidity < 40 ? "保湿。空气干燥，请注意皮肤保湿。" : "去油。天气较潮湿，请选用清爽的护肤品。");
            el(sb, "sports_value", !isToday ? "None" : d.day.wet() ? "不宜。有降水，建议在室内运动。"
                    : d.high >= 33 || d.low <= -10 ? "较不宜。气温较极端，请减少户外运动。" : "适宜。天气较好，适合户外运动。");
            sb.append("</item>\n");
        }
        return sb.append("</weather>\n").toString();
    }

    static String[] warning(City c, Day d) {
        String level = null, what = null, text = null;
        if (d.day == Kind.HEAVY_RAIN) {
            what = "暴雨"; level = "蓝色"; text = "预计未来12小时内将有大雨，局地暴雨";
        } else if (d.day == Kind.THUNDER) {
            what = "雷电"; level = "黄色"; text = "预计未来6小时内将有雷电活动，并伴有短时强降水";
        } else if (d.day == Kind.HEAVY_SNOW) {
            what = "暴雪"; level = "蓝色"; text = "预计未来12小时内将有大雪";
        } else if (d.high >= 35) {
            what = "高温"; level = "黄色"; text = "预计今天最高气温将达" + d.high + "度";
        } else if (d.low <= -10) {
            what = "寒冷"; level = "蓝色"; text = "预计今天最低气温将降至" + d.low + "度";
        }
        if (what == null) {
            return null;
        }
        return new String[] {what + level + "预警",
                c.nameZh + "气象台发布" + what + level + "预警信号：" + text + "，请注意防范。"};
    }

    static String worldXml(City c) {
        LocalDateTime now = now(c);
        LocalDate today = now.toLocalDate();
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"GB2312\"?>\n<weather>\n");
        sb.append("<city code=\"").append(c.worldCode).append("\">").append(c.nameZh).append("</city>\n");
        for (int i = -1; i <= 5; i++) {
            Day d = new Day(c, today.plusDays(i));
            boolean isToday = i == 0;
            sb.append("<item>\n");
            el(sb, "date", d.date.toString());
            el(sb, "descr", isToday ? (d.isDay(hourOf(now)) ? d.day : d.night).zh : d.day.zh);
            el(sb, "descr1", d.day.zh);
            el(sb, "descr2", d.night.zh);
            el(sb, "temp", isToday ? String.valueOf(d.tempAt(hourOf(now))) : "None");
            el(sb, "temp_high", String.valueOf(d.high));
            el(sb, "temp_low", String.valueOf(d.low));
            el(sb, "direction1", DIR_ZH[d.dir]);
            el(sb, "direction2", DIR_ZH[(d.dir + 1) % 8]);
            el(sb, "power1", d.windPowerZh());
            el(sb, "power2", d.windPowerZh());
            el(sb, "uv_desc", UV_ZH[d.uv]);
            sb.append("</item>\n");
        }
        return sb.append("</weather>\n").toString();
    }

    static void el(StringBuilder sb, String name, String text) {
        sb.append('<').append(name).append('>').append(text).append("</").append(name).append(">\n");
    }

    // ------------------------------------------------------------------ AccuWeather-style JSON

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx");

    static String iso(LocalDate date, double hours, City c) {
        return date.atStartOfDay().plusMinutes(Math.round(hours * 60)).atOffset(c.zone()).format(ISO);
    }

    static long epoch(LocalDate date, double hours, City c) {
        return date.atStartOfDay().plusMinutes(Math.round(hours * 60)).toEpochSecond(c.zone());
    }

    static Map<String, Object> dv(double value, String unit, int unitType) {
        return map("Value", value, "Unit", unit, "UnitType", unitType);
    }

    static Map<String, Object> temp(double celsius, boolean metric) {
        return metric ? dv(celsius, "C", 17) : dv(f(celsius), "F", 18);
    }

    static Map<String, Object> wind(int dir, double kmh, boolean metric, Lang l) {
        return map("Speed", metric ? dv(Math.round(kmh * 10) / 10.0, "km/h", 7) : dv(Math.round(kmh / 1.609 * 10) / 10.0, "mi/h", 9),
                "Direction", map("Degrees", dir * 45, "Localized", l == Lang.EN ? DIR_EN[dir] : DIR_SHORT_ZH[dir], "English", DIR_EN[dir]));
    }

    static String accuLink(City c, String what, String extra) {
        return "http://m.accuweather.com/en/" + c.countryId.toLowerCase(Locale.ROOT) + "/" + c.slug + "/" + c.accuKey + "/" + what + "/" + c.accuKey + extra;
    }

    static Map<String, Object> halfDay(Day d, boolean night, boolean metric, Lang l) {
        Kind k = night ? d.night : d.day;
        String phrase = l != Lang.EN ? k.text(l) : night ? k.enNight() : k.en;
        double liquid = k.wet() ? (k.ordinal() - Kind.SHOWER.ordinal() + 1) * 0.08 : 0;
        boolean snow = k == Kind.LIGHT_SNOW || k == Kind.MOD_SNOW || k == Kind.HEAVY_SNOW || k == Kind.SLEET;
        String lenUnit = metric ? "mm" : "in";
        int lenType = metric ? 3 : 1;
        double scale = metric ? 25.4 : 1;
        return map("Icon", night ? k.accuNight : k.accuDay, "IconPhrase", phrase,
                "ShortPhrase", phrase, "LongPhrase", phrase,
                "PrecipitationProbability", d.precipProb, "ThunderstormProbability", k == Kind.THUNDER ? d.precipProb : 0,
                "RainProbability", k.wet() && !snow ? d.precipProb : 0, "SnowProbability", snow ? d.precipProb : 0, "IceProbability", 0,
                "Wind", wind(night ? (d.dir + 1) % 8 : d.dir, d.windKmh(), metric, l),
                "WindGust", wind(night ? (d.dir + 1) % 8 : d.dir, d.windKmh() * 1.6, metric, l),
                "TotalLiquid", dv(Math.round(liquid * scale * 100) / 100.0, lenUnit, lenType),
                "Rain", dv(snow ? 0 : Math.round(liquid * scale * 100) / 100.0, lenUnit, lenType),
                "Snow", dv(snow ? Math.round(liquid * 10 * scale * 10) / 10.0 : 0, lenUnit, lenType),
                "Ice", dv(0.0, lenUnit, lenType),
                "HoursOfPrecipitation", k.wet() ? 2.5 : 0.0, "HoursOfRain", k.wet() && !snow ? 2.5 : 0.0,
                "CloudCover", d.cloud);
    }

    static String accuForecast(City c, int days, boolean metric, Lang l) {
        LocalDate today = now(c).toLocalDate();
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            Day d = new Day(c, today.plusDays(i));
            String[] uvCat = {"Low", "Low", "Moderate", "High", "Very High"};
            // Each daily entry here always carries RealFeelTemperature, RealFeelTemperatureShade,
            // HoursOfSun and AirAndPollen. AccuWeather adds these fields to daily forecasts only
            // when details=true is requested, and this stub ignores that parameter.
            list.add(map(
                    "Date", iso(d.date, 7, c), "EpochDate", epoch(d.date, 7, c),
                    "Sun", map("Rise", iso(d.date, d.sunrise, c), "EpochRise", epoch(d.date, d.sunrise, c),
                            "Set", iso(d.date, d.sunset, c), "EpochSet", epoch(d.date, d.sunset, c)),
                    "Temperature", map("Minimum", temp(d.low, metric), "Maximum", temp(d.high, metric)),
                    "RealFeelTemperature", map("Minimum", temp(d.low - 2, metric), "Maximum", temp(d.high + 1, metric)),
                    "RealFeelTemperatureShade", map("Minimum", temp(d.low - 2, metric), "Maximum", temp(d.high - 1, metric)),
                    "HoursOfSun", d.hoursOfSun(),
                    "AirAndPollen", List.of(
                            map("Name", "AirQuality", "Value", 20 + d.level * 7, "Category", "Good", "CategoryValue", 1, "Type", "Ozone"),
                            map("Name", "Grass", "Value", 0, "Category", "Low", "CategoryValue", 1),
                            map("Name", "UVIndex", "Value", d.uv * 2, "Category", uvCat[d.uv], "CategoryValue", Math.max(1, d.uv))),
                    "Day", halfDay(d, false, metric, l),
                    "Night", halfDay(d, true, metric, l),
                    "Sources", List.of("AccuWeather"),
                    "MobileLink", accuLink(c, "daily-weather-forecast", "?day=" + (i + 1)),
                    "Link", accuLink(c, "daily-weather-forecast", "?day=" + (i + 1)).replace("//m.", "//www.")));
        }
        Day first = new Day(c, today);
        Map<String, Object> headline = map("EffectiveDate", iso(today, 7, c), "EffectiveEpochDate", epoch(today, 7, c),
                "Severity", first.day.wet() ? 3 : 7, "Text", first.day.text(l), "Category", first.day.wet() ? "rain" : "",
                "EndDate", null, "EndEpochDate", null,
                "MobileLink", accuLink(c, "extended-weather-forecast", ""),
                "Link", accuLink(c, "extended-weather-forecast", "").replace("//m.", "//www."));
        return json(map("Headline", headline, "DailyForecasts", list));
    }

    static String accuCurrent(City c, Lang l) {
        LocalDateTime now = now(c).withSecond(0).withNano(0);
        now = now.withMinute(now.getMinute() / 10 * 10);
        Day d = new Day(c, now.toLocalDate());
        double h = hourOf(now);
        boolean isDay = d.isDay(h);
        Kind k = isDay ? d.day : d.night;
        int t = d.tempAt(h);
        return json(List.of(map("LocalObservationDateTime", now.atOffset(c.zone()).format(ISO),
                "EpochTime", now.toEpochSecond(c.zone()),
                "WeatherText", l != Lang.EN ? k.text(l) : isDay ? k.en : k.enNight(),
                "WeatherIcon", isDay ? k.accuDay : k.accuNight, "IsDayTime", isDay,
                "Temperature", map("Metric", dv(t, "C", 17), "Imperial", dv(Math.round(f(t)), "F", 18)),
                "RelativeHumidity", d.humidity,
                "Wind", wind(d.dir, d.windKmh(), true, l),
                "UVIndex", isDay ? d.uv * 2 : 0, "UVIndexText", UV_EN[isDay ? d.uv : 0],
                "MobileLink", accuLink(c, "current-weather", ""),
                "Link", accuLink(c, "current-weather", "").replace("//m.", "//www."))));
    }

    static Map<String, Object> accuLocation(City c, Lang l) {
        String[] regionIds = {"ASI", "EUR", "NAM", "OCN"};
        String[][] regionNames = {{"亚洲", "亞洲", "Asia"}, {"欧洲", "歐洲", "Europe"}, {"北美洲", "北美洲", "North America"}, {"大洋洲", "大洋洲", "Oceania"}};
        int ri = 0;
        for (int i = 0; i < regionIds.length; i++) {
            if (regionIds[i].equals(c.region)) {
                ri = i;
            }
        }
        boolean municipality = c.stateEn.equals(c.nameEn) && "CN".equals(c.countryId);
        String typeEn = municipality ? "Municipality" : "CN".equals(c.countryId) ? "Province" : "State";
        String typeLocal = l == Lang.EN ? typeEn : municipality ? "直辖市" : "CN".equals(c.countryId) ? "省" : "州";
        String adminId = c.stateEn.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT);
        adminId = adminId.substring(0, Math.min(3, adminId.length()));
        return map("Version", 1, "Key", c.accuKey, "Type", "City", "Rank", "CN".equals(c.countryId) ? 10 : 20,
                "LocalizedName", c.name(l), "EnglishName", c.nameEn, "PrimaryPostalCode", "",
                "Region", map("ID", c.region, "LocalizedName", regionNames[ri][l.ordinal()], "EnglishName", regionNames[ri][2]),
                "Country", map("ID", c.countryId, "LocalizedName", c.country(l), "EnglishName", c.countryEn),
                "AdministrativeArea", map("ID", adminId, "LocalizedName", c.state(l), "EnglishName", c.stateEn, "Level", 1,
                        "LocalizedType", typeLocal, "EnglishType", typeEn, "CountryID", c.countryId),
                "TimeZone", map("Code", c.tzCode, "Name", c.tzName, "GmtOffset", c.tz, "IsDaylightSaving", false, "NextOffsetChange", null),
                "GeoPosition", map("Latitude", c.lat, "Longitude", c.lon));
    }

    // ------------------------------------------------------------------ GO-style JSON (keys of com.jb.weather.model)

    static String goLang(Lang l, String requested) {
        return l == Lang.ZH ? "zh_CN" : l == Lang.TW ? "zh_TW" : requested != null && !requested.isEmpty() && !requested.startsWith("zh") ? requested : "en_US";
    }

    static Map<String, Object> goCity(City c, Lang l, String requested) {
        return map("cityId", c.goId, "city", c.name(l), "state", c.state(l), "country", c.country(l),
                "timeZone", String.valueOf(c.tz * 3600000L), "lang", goLang(l, requested));
    }

    static String goDir(Lang l, int dir) {
        return l == Lang.ZH ? DIR_ZH[dir] : l == Lang.TW ? DIR_TW[dir] : DIR_LONG_EN[dir];
    }

    static String goWeather(City c, int days, Lang l, String requested) {
        LocalDateTime now = now(c);
        Day today = new Day(c, now.toLocalDate());
        double h = hourOf(now);
        Kind k = today.isDay(h) ? today.day : today.night;
        List<Object> forecasts = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            Day d = i == 0 ? today : new Day(c, now.toLocalDate().plusDays(i));
            forecasts.add(map("date", d.date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")), "status", d.day.text(l),
                    "statusType", d.day.go, "windDir", goDir(l, d.dir), "windDirType", 3 + 2 * d.dir,
                    "highTemp", f(d.high), "lowTemp", f(d.low), "windForce", d.level));
        }
        return json(map("status", 1, "message", "ok",
                "updateTime", now.atOffset(c.zone()).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm xx")),
                "city", goCity(c, l, requested),
                "current", map("status", k.text(l), "statusType", k.go, "realTemp", f(today.tempAt(h)),
                        "humidity", today.humidity, "windDirType", 3 + 2 * today.dir,
                        "sunrise", hhmm(today.sunrise), "sunset", hhmm(today.sunset)),
                "forecasts", forecasts));
    }

    static String goCities(Collection<City> cities, Lang l, String requested, String key) {
        List<Object> list = new ArrayList<>();
        for (City c : cities) {
            list.add(goCity(c, l, requested));
        }
        return json(map("status", 1, "message", "ok", key, list));
    }

    static String goError(String message) {
        return json(map("status", 0, "message", message));
    }

    static int intParam(Map<String, String> p, String name) {
        try {
            return Integer.parseInt(p.getOrDefault(name, "").trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ------------------------------------------------------------------ HTTP

    static final class Reply {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        boolean gzip;

        static Reply of(int status, String type, byte[] body) {
            Reply r = new Reply();
            r.status = status;
            r.type = type;
            r.body = body;
            return r;
        }

        static Reply json(String body) {
            return of(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            return of(404, "text/plain; charset=utf-8", "Not Found\n".getBytes(StandardCharsets.UTF_8));
        }
    }

    static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> params = query(ex.getRequestURI().getRawQuery());
        try (InputStream in = ex.getRequestBody()) {
            in.readAllBytes();
            reply = dispatch(host, path, params, ex);
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.of(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        byte[] body = reply.body;
        if (reply.gzip) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                gz.write(body);
            }
            body = bos.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        System.out.println(ex.getRequestMethod() + " " + host + ex.getRequestURI() + " -> " + reply.status + " (" + body.length + " bytes)");
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
        ex.close();
    }

    static Reply dispatch(String host, String path, Map<String, String> p, HttpExchange ex) {
        switch (host) {
            case "weather.vendor.example":
            case "cn.weather.example": {
                String code = strip(path, "/chinaWeather/gz/", ".xml.gz");
                City c = find(x -> x.cnCode, code);
                if (c == null) {
                    return Reply.notFound();
                }
                Reply r = Reply.of(200, "text/xml; charset=GB2312", chinaXml(c).getBytes(GB2312));
                r.gzip = true;
                return r;
            }
            case "world.vendor.example":
            case "world.weather.example": {
                City c = find(x -> x.worldCode, strip(path, "/weather_world/", ".xml"));
                if (c == null) {
                    return Reply.notFound();
                }
                Reply r = Reply.of(200, "text/xml; charset=GB2312", worldXml(c).getBytes(GB2312));
                String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
                r.gzip = accept != null && accept.contains("gzip");
                return r;
            }
            case "api.accuweather.com":
            case "apidev.accuweather.com":
                return accu(path, p);
            case "goweatherex.3g.cn":
                return go(path, p);
            case "weather-config.example":
                if (!path.equals("/AccuWeatherControl")) {
                    return Reply.notFound();
                }
                return Reply.json(json(map("data_source_type", Integer.getInteger("data_source_type", 0),
                        "is_mx_version", Integer.getInteger("is_mx_version", 1))));
            default:
                return Reply.notFound();
        }
    }

    /**
     * Only the language, metric and q query parameters are read. The apikey that the AccuWeather
     * API requires is never looked at, so requests with a missing or wrong key get full answers
     * here, where the real service turns them away.
     */
    static Reply accu(String path, Map<String, String> p) {
        // Only Chinese language tags give localized text in this stub: zh-TW and zh-HK give
        // traditional Chinese, other zh tags give simplified Chinese, and every other tag gives
        // English. AccuWeather itself localizes names and phrases into many more languages.
        Lang l = lang(p.get("language"));
        boolean metric = "true".equalsIgnoreCase(p.get("metric"));
        if (path.startsWith("/forecasts/v1/daily/")) {
            String rest = path.substring("/forecasts/v1/daily/".length());
            int slash = rest.indexOf('/');
            if (slash < 0 || !rest.substring(0, slash).endsWith("day")) {
                return Reply.notFound();
            }
            int days;
            try {
                days = Integer.parseInt(rest.substring(0, slash - 3));
            } catch (NumberFormatException e) {
                return Reply.notFound();
            }
            City c = find(x -> x.accuKey, strip(rest.substring(slash), "/", ".json"));
            return c == null || days < 1 || days > 25 ? Reply.notFound() : Reply.json(accuForecast(c, days, metric, l));
        }
        if (path.startsWith("/currentconditions/v1/")) {
            City c = find(x -> x.accuKey, strip(path, "/currentconditions/v1/", ".json"));
            return c == null ? Reply.notFound() : Reply.json(accuCurrent(c, l));
        }
        if (path.equals("/locations/v1/search") || path.equals("/locations/v1/search.json")
                || path.equals("/locations/v1/cities/search") || path.equals("/locations/v1/cities/search.json")) {
            List<Object> list = new ArrayList<>();
            for (City c : search(x -> x.accuKey, p.get("q"))) {
                list.add(accuLocation(c, l));
            }
            return Reply.json(json(list));
        }
        if (path.equals("/locations/v1/cities/geoposition/search.json") || path.equals("/locations/v1/cities/geoposition/search")) {
            double[] ll = latLng(p.get("q"));
            City c = ll == null ? null : nearest(x -> x.accuKey, ll[0], ll[1], 1000);
            return c == null ? Reply.notFound() : Reply.json(json(accuLocation(c, l)));
        }
        if (path.startsWith("/locations/v1/")) {
            City c = find(x -> x.accuKey, strip(path, "/locations/v1/", ".json"));
            return c == null ? Reply.notFound() : Reply.json(json(accuLocation(c, l)));
        }
        return Reply.notFound();
    }

    static Reply go(String path, Map<String, String> p) {
        String requested = p.get("lang");
        Lang l = lang(requested);
        switch (path) {
            case "/goweatherex/weather/getWeather": {
                String w = p.getOrDefault("w", "");
                City c = find(x -> x.goId, w.split(",")[0].trim());
                if (c == null) {
                    return Reply.json(goError("unknown city: " + w));
                }
                int days = Math.max(1, Math.min(15, intParam(p, "h") > 0 ? intParam(p, "h") : 5));
                return Reply.json(goWeather(c, days, l, requested));
            }
            case "/goweatherex/city/search": {
                String k = p.getOrDefault("k", "");
                // the app encodes the keyword twice
                for (int i = 0; i < 2 && k.matches(".*%[0-9A-Fa-f]{2}.*"); i++) {
                    k = decode(k);
                }
                return Reply.json(goCities(search(x -> x.goId, k), l, requested, "cities"));
            }
            case "/goweatherex/city/gps": {
                double[] ll = latLng(p.get("latlng"));
                City c = ll == null ? null : nearest(x -> x.goId, ll[0], ll[1], 1000);
                if (c == null) {
                    return Reply.json(goError("no city near " + p.get("latlng")));
                }
                return Reply.json(json(map("status", 1, "message", "ok", "city", goCity(c, l, requested))));
            }
            default:
                return Reply.notFound();
        }
    }

    static double[] latLng(String s) {
        if (s == null) {
            return null;
        }
        String[] parts = s.split(",");
        try {
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String strip(String path, String prefix, String suffix) {
        if (!path.startsWith(prefix)) {
            return null;
        }
        String s = path.substring(prefix.length());
        if (suffix != null && s.endsWith(suffix)) {
            s = s.substring(0, s.length() - suffix.length());
        }
        return s;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ JSON writing

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection) {
            sb.append('[');
            boolean first = true;
            for (Object e : (Collection<?>) o) {
                if (!first) {
                    sb.append(',');
                }
                first = false;
                write(sb, e);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o.toString();
            sb.append('"');
            for (char ch : s.toCharArray()) {
                switch (ch) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (ch < 0x20) {
                            sb.append(String.format("\\u%04x", (int) ch));
                        } else {
                            sb.append(ch);
                        }
                }
            }
            sb.append('"');
        }
    }
}
