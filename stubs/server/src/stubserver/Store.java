package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The school in memory, seeded from a JSON file (seed.json) and changed by what the app posts.
 * Pictures are file names under the server's files folder; answers turn them into URLs.
 *
 * <p>Handlers run one at a time under this object's lock (see {@link StubServer}); tests read it
 * through the synchronized accessors. A later area adds its seed section as a field of {@link Seed}
 * and its records as fields here.
 */
public final class Store {

    /** The salt LoginAction puts before the plain password before hashing it with MD5. */
    public static final String LOGIN_SALT = "SALT_PLACEHOLDER_";

    public static class School {
        public String id;
        public String name;
        /** banner picture file names */
        public List<String> banners = new ArrayList<String>();
    }

    public static class SchoolClass {
        public int id;
        public String name;
    }

    public static class User {
        public int userid;
        public String username;
        /** plain text, as in the seed */
        public String password;
        public String truename;
        /** "2" teacher, "3" director */
        public String catid;
        public String tel;
        public String sign;
        public String thumb;
        /** class ids a teacher sees; the director sees every class */
        public List<Integer> classes = new ArrayList<Integer>();
    }

    public static class Parent {
        public int id;
        public String truename;
        public String relation;
        public String tel;
        public String thumb;
    }

    public static class Student {
        public int id;
        public String name;
        public int classid;
        /** "男" or "女" */
        public String gender;
        public int age;
        public String thumb;
        public List<Parent> parents = new ArrayList<Parent>();
    }

    public static class Notice {
        public int id;
        /** 0 = the whole school */
        public int classid;
        /** sender's userid */
        public int uid;
        public String title;
        /** HTML */
        public String content;
        public String thumb;
        /** yyyy-MM-dd HH:mm:ss */
        public String addtime;
        /** "3" waiting for review, "4" published, "5" refused */
        public String status = "4";
        /** ids of the parents who have read it */
        public List<Integer> readers = new ArrayList<Integer>();
    }

    public static class PlanRow {
        public int classid;
        /** 1 = Monday … 7 = Sunday */
        public int week;
        /** "1" morning, "2" afternoon */
        public String ma;
        public String title;
        public String content;
        public String config;
    }

    public static class Meal {
        /** 1 = Monday … 7 = Sunday */
        public int week;
        public String meal;
        public String thumb;
        public String content;
    }

    /** The layout of seed.json. */
    public static class Seed {
        public School school;
        public List<SchoolClass> classes = new ArrayList<SchoolClass>();
        public List<User> users = new ArrayList<User>();
        public List<Student> students = new ArrayList<Student>();
        public List<Notice> notices = new ArrayList<Notice>();
        public List<PlanRow> plans = new ArrayList<PlanRow>();
        public List<Meal> meals = new ArrayList<Meal>();
        /** attendance (AttendanceArea): the days at school the history makes, and the leave requests */
        public AttendanceSeed attendance = new AttendanceSeed();
        public List<LeaveRequest> leaves = new ArrayList<LeaveRequest>();
        /** account and talk area: the about/disclaimer texts and the parents' message board */
        public About about;
        /** account area: the newest version of the app on the server (SoftwareUpdateUtil) */
        public AppVersion appVersion;
        public List<TalkMessage> messages = new ArrayList<TalkMessage>();
        /** daily (DailyArea): medicine requests, feedback to parents, the weather, the terms */
        public List<Medicine> medicines = new ArrayList<Medicine>();
        public List<Special> specials = new ArrayList<Special>();
        public Weather weather;
        public Term term = new Term();
        /** growth records (GrowthArea): terms, volumes, page types, templates, pages, music */
        public GrowthData growth = new GrowthData();
        /** videos (VideoArea): the class videos and the accounts of the outside video service */
        public List<Video> videos = new ArrayList<Video>();
        public List<VideoServiceAccount> videoServiceAccounts = new ArrayList<VideoServiceAccount>();
    }

    private final Seed data;
    private final Path seedFilesDir;
    private final Path uploadDir;
    private Clock clock = Clock.systemDefaultZone();

    private final List<Map<String, String>> loginReports = new ArrayList<Map<String, String>>();
    private final List<String> errorReports = new ArrayList<String>();

    private Store(Seed data, Path seedFilesDir, Path uploadDir) {
        this.data = data;
        this.seedFilesDir = seedFilesDir;
        this.uploadDir = uploadDir;
    }

    /** Reads the seed file; its pictures are in the "files" folder beside it. */
    public static Store load(Path seedFile) throws IOException {
        Seed seed;
        Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8);
        try {
            seed = new Gson().fromJson(r, Seed.class);
        } catch (JsonParseException e) {
            throw new IOException("bad seed file " + seedFile + ": " + e.getMessage(), e);
        } finally {
            r.close();
        }
        if (seed == null || seed.school == null) {
            throw new IOException("seed file " + seedFile + " has no school");
        }
        Path parent = seedFile.toAbsolutePath().getParent();
        Path uploads = Files.createTempDirectory("stubserver-files");
        return new Store(seed, parent.resolve("files"), uploads);
    }

    // ---- time ----

    /** Tests may fix "today". */
    public synchronized void setClock(Clock clock) {
        this.clock = clock;
    }

    public synchronized LocalDate today() {
        return LocalDate.now(clock);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public synchronized String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(java.util.TimeZone.getTimeZone(clock.getZone()));
        return f.format(new Date(clock.millis()));
    }

    // ---- school, classes, users ----

    public synchronized School school() {
        return data.school;
    }

    public synchronized boolean isSchool(String schoolid) {
        return schoolid != null && schoolid.trim().equals(data.school.id);
    }

    public synchronized List<SchoolClass> classes() {
        return new ArrayList<SchoolClass>(data.classes);
    }

    public synchronized SchoolClass classById(int id) {
        for (SchoolClass c : data.classes) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The class with that id (given as text), or null. */
    public synchronized SchoolClass classById(String id) {
        if (id == null) {
            return null;
        }
        try {
            return classById(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public synchronized List<User> users() {
        return new ArrayList<User>(data.users);
    }

    public synchronized User userByName(String username) {
        if (username == null) {
            return null;
        }
        for (User u : data.users) {
            if (u.username.equals(username)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userById(int userid) {
        for (User u : data.users) {
            if (u.userid == userid) {
                return u;
            }
        }
        return null;
    }

    /** The classes a user sees: the director ("3") every class, a teacher those listed. */
    public synchronized List<SchoolClass> classesOf(User u) {
        List<SchoolClass> out = new ArrayList<SchoolClass>();
        if ("3".equals(u.catid)) {
            out.addAll(data.classes);
            return out;
        }
        for (Integer id : u.classes) {
            SchoolClass c = classById(id);
            if (c != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** Whether the hash the app sent is MD5(LOGIN_SALT + the user's password), in hex. */
    public synchronized boolean loginHashMatches(User u, String sentHash) {
        return sentHash != null && u.password != null
                && md5Hex(LOGIN_SALT + u.password).equalsIgnoreCase(sentHash.trim());
    }

    public static String md5Hex(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- students and parents ----

    public synchronized List<Student> students() {
        return new ArrayList<Student>(data.students);
    }

    public synchronized List<Student> studentsOf(int classid) {
        List<Student> out = new ArrayList<Student>();
        for (Student s : data.students) {
            if (s.classid == classid) {
                out.add(s);
            }
        }
        return out;
    }

    /** Parent ids of one class, or of the whole school for classid 0. */
    public synchronized Set<Integer> parentIds(int classid) {
        Set<Integer> out = new HashSet<Integer>();
        for (Student s : data.students) {
            if (classid == 0 || s.classid == classid) {
                for (Parent p : s.parents) {
                    out.add(p.id);
                }
            }
        }
        return out;
    }

    // ---- notices ----

    public synchronized List<Notice> notices() {
        return new ArrayList<Notice>(data.notices);
    }

    /** Published notices for the whole school or that class, newest first. */
    public synchronized List<Notice> publishedNoticesFor(int classid) {
        List<Notice> out = new ArrayList<Notice>();
        for (Notice n : data.notices) {
            if ("4".equals(n.status) && (n.classid == 0 || n.classid == classid)) {
                out.add(n);
            }
        }
        Collections.sort(out, new Comparator<Notice>() {
            @Override
            public int compare(Notice a, Notice b) {
                int c = String.valueOf(b.addtime).compareTo(String.valueOf(a.addtime));
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    /** How many of the notice's audience (its class, or the school) have read it. */
    public synchronized int noticeViews(Notice n) {
        Set<Integer> audience = parentIds(n.classid);
        Set<Integer> read = new HashSet<Integer>(n.readers);
        read.retainAll(audience);
        return read.size();
    }

    /** Percentage of the audience that has read the notice, rounded down. */
    public synchronized int noticeViewRate(Notice n) {
        int total = parentIds(n.classid).size();
        return total == 0 ? 0 : noticeViews(n) * 100 / total;
    }

    // ---- notices: writes (NoticeArea) ----

    /** The notice with that id, or null. */
    public synchronized Notice noticeById(int id) {
        for (Notice n : data.notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    /** Stores a new notice under the next free id and answers that id. */
    public synchronized int addNotice(Notice n) {
        int max = 0;
        for (Notice x : data.notices) {
            max = Math.max(max, x.id);
        }
        n.id = max + 1;
        data.notices.add(n);
        return n.id;
    }

    /** Removes the notice; false when there was none with that id. */
    public synchronized boolean removeNotice(int id) {
        Notice n = noticeById(id);
        return n != null && data.notices.remove(n);
    }

    // ---- plans and meals ----

    /**
     * The day of the week whose rows stand for that date: the date's own weekday when rows exist
     * for it, otherwise Monday's (so a weekend shows the coming Monday), otherwise the first day
     * that has rows; 0 when there are none.
     */
    static int rowsWeekday(Set<Integer> weeksWithRows, LocalDate date) {
        int w = date.getDayOfWeek().getValue();
        if (weeksWithRows.contains(w)) {
            return w;
        }
        if (weeksWithRows.contains(1)) {
            return 1;
        }
        int best = 0;
        for (int x : weeksWithRows) {
            if (best == 0 || x < best) {
                best = x;
            }
        }
        return best;
    }

    /** A class's plan rows for that date: mornings first, each half in time order. */
    public synchronized List<PlanRow> plansFor(int classid, LocalDate date) {
        Set<Integer> weeks = new HashSet<Integer>();
        for (PlanRow p : data.plans) {
            if (p.classid == classid) {
                weeks.add(p.week);
            }
        }
        int w = rowsWeekday(weeks, date);
        List<PlanRow> out = new ArrayList<PlanRow>();
        for (PlanRow p : data.plans) {
            if (p.classid == classid && p.week == w) {
                out.add(p);
            }
        }
        Collections.sort(out, new Comparator<PlanRow>() {
            @Override
            public int compare(PlanRow a, PlanRow b) {
                int c = String.valueOf(a.ma).compareTo(String.valueOf(b.ma));
                return c != 0 ? c : String.valueOf(a.config).compareTo(String.valueOf(b.config));
            }
        });
        return out;
    }

    /** The school's meals for that date, in the seed's order (breakfast, lunch, snack). */
    public synchronized List<Meal> mealsFor(LocalDate date) {
        Set<Integer> weeks = new HashSet<Integer>();
        for (Meal m : data.meals) {
            weeks.add(m.week);
        }
        int w = rowsWeekday(weeks, date);
        List<Meal> out = new ArrayList<Meal>();
        for (Meal m : data.meals) {
            if (m.week == w) {
                out.add(m);
            }
        }
        return out;
    }

    // ---- daily: medicine requests, feedback to parents, weather, terms (DailyArea) ----

    /** A parent's request that the teacher give the child medicine. */
    public static class Medicine {
        public int id;
        public int classid;
        public int studentid;
        /** when to give it, e.g. "午饭后 12:30" */
        public String useTime;
        /** medicine and dose */
        public String component;
        /** the parent's note */
        public String note;
        /** "yyyy-MM-dd HH:mm:ss"; a seed may give daysAgo and only "HH:mm:ss" here */
        public String createTime;
        /** seed only: createTime is that many days before the server's start */
        public Integer daysAgo;
        /** "0" cancelled, "1" not handled yet, "2" accepted, "3" refused */
        public String status = "1";
        /** the teacher's reply */
        public String reply = "";
        /** the teacher who answered it, 0 while not handled */
        public int teacherid;
    }

    /** A teacher's feedback about one child to its parents ("special record"). */
    public static class Special {
        public int id;
        public int classid;
        public int studentid;
        public int teacherid;
        public String description;
        /** "yyyy-MM-dd HH:mm:ss"; a seed may give daysAgo and only "HH:mm:ss" here */
        public String createTime;
        /** seed only: createTime is that many days before the server's start */
        public Integer daysAgo;
        /** "0" cancelled, "1" seen by the parents, "2" not seen yet */
        public String status = "2";
    }

    /** One kind of day in the weather cycle. */
    public static class WeatherDay {
        /** e.g. "晴", "多云", "小雨" */
        public String weather;
        /** daytime and night temperatures, degrees Celsius */
        public int high;
        public int low;
        /** icon file name */
        public String pic;
        /** clothing and cold advice */
        public String clothes;
        public String cold;
    }

    /** The weather of the school's city: a date gets days[epochDay % size]. */
    public static class Weather {
        public String areaid;
        public String city;
        public List<WeatherDay> days = new ArrayList<WeatherDay>();
    }

    /** The terms: each starts on the Monday of the week holding that month-day ("MM-dd"). */
    public static class Term {
        public String autumnStart = "09-01";
        public String springStart = "02-15";
    }

    /** All plan rows of a class (every weekday). */
    public synchronized List<PlanRow> planRowsOf(int classid) {
        List<PlanRow> out = new ArrayList<PlanRow>();
        for (PlanRow p : data.plans) {
            if (p.classid == classid) {
                out.add(p);
            }
        }
        return out;
    }

    /** A seed time of day given with daysAgo as a full "yyyy-MM-dd HH:mm:ss", fixed on first use. */
    private String seedTime(Integer daysAgo, String time) {
        return daysAgo == null ? time : today().minusDays(daysAgo) + " " + (time == null ? "10:00:00" : time);
    }

    private void fixDailySeedTimes() {
        for (Medicine m : data.medicines) {
            m.createTime = seedTime(m.daysAgo, m.createTime);
            m.daysAgo = null;
        }
        for (Special x : data.specials) {
            x.createTime = seedTime(x.daysAgo, x.createTime);
            x.daysAgo = null;
        }
    }

    /** A class's medicine requests (every class for 0), newest first. */
    public synchronized List<Medicine> medicinesOf(int classid) {
        fixDailySeedTimes();
        List<Medicine> out = new ArrayList<Medicine>();
        for (Medicine m : data.medicines) {
            if (classid == 0 || m.classid == classid) {
                out.add(m);
            }
        }
        Collections.sort(out, new Comparator<Medicine>() {
            @Override
            public int compare(Medicine a, Medicine b) {
                int c = String.valueOf(b.createTime).compareTo(String.valueOf(a.createTime));
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    /** Stores a parent's new medicine request under the next free id. */
    public synchronized Medicine addMedicine(Medicine m) {
        int max = 0;
        for (Medicine x : data.medicines) {
            max = Math.max(max, x.id);
        }
        m.id = max + 1;
        data.medicines.add(m);
        return m;
    }

    public synchronized Medicine medicineById(int id) {
        fixDailySeedTimes();
        for (Medicine m : data.medicines) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** Records the teacher's answer: status "2" accepted or "3" refused, with the reply. */
    public synchronized void answerMedicine(Medicine m, int teacherid, String status, String reply) {
        m.teacherid = teacherid;
        m.status = status;
        m.reply = reply == null ? "" : reply;
    }

    /** A class's feedback records (every class for 0), newest first. */
    public synchronized List<Special> specialsOf(int classid) {
        fixDailySeedTimes();
        List<Special> out = new ArrayList<Special>();
        for (Special x : data.specials) {
            if (classid == 0 || x.classid == classid) {
                out.add(x);
            }
        }
        Collections.sort(out, new Comparator<Special>() {
            @Override
            public int compare(Special a, Special b) {
                int c = String.valueOf(b.createTime).compareTo(String.valueOf(a.createTime));
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    public synchronized Special specialById(int id) {
        fixDailySeedTimes();
        for (Special x : data.specials) {
            if (x.id == id) {
                return x;
            }
        }
        return null;
    }

    /** Stores a new feedback record for one child, not seen yet, dated now. */
    public synchronized Special addSpecial(int classid, int studentid, int teacherid, String description) {
        int max = 0;
        for (Special x : data.specials) {
            max = Math.max(max, x.id);
        }
        Special x = new Special();
        x.id = max + 1;
        x.classid = classid;
        x.studentid = studentid;
        x.teacherid = teacherid;
        x.description = description;
        x.createTime = now();
        x.status = "2";
        data.specials.add(x);
        return x;
    }

    public synchronized Weather weather() {
        return data.weather;
    }

    public synchronized Term term() {
        return data.term != null ? data.term : new Term();
    }

    /** "yyyy-MM-dd HH:mm:ss" in the store's time zone as Unix seconds (as text); "" when unreadable. */
    public synchronized String unixSecondsOf(String dateTime) {
        try {
            java.time.LocalDateTime t = java.time.LocalDateTime.parse(String.valueOf(dateTime).trim().replace(' ', 'T'));
            return String.valueOf(t.atZone(clock.getZone()).toEpochSecond());
        } catch (java.time.format.DateTimeParseException e) {
            return "";
        }
    }

    // ---- account and talk (AccountTalkArea) ----

    /** The about page and the disclaimer (one resource, about). */
    public static class About {
        /** service hours, e.g. "8:30" and "17:30" */
        public String morning;
        public String afternoon;
        public String tel;
        /** HTML */
        public String funInfo;
        /** the disclaimer, HTML */
        public String mzsm;
    }

    /** The newest version of the app the server offers (version); tests may raise it. */
    public static class AppVersion {
        /** e.g. "1.0.0", compared part by part with the app's versionName */
        public String version;
        /** "1" the update is forced, "0" it may wait */
        public String isneed;
        /** the package's file name under files/ */
        public String file;
    }

    /** One message of the parents' message board, between a staff user and a parent about a student. */
    public static class TalkMessage {
        public int id;
        /** a user's userid or a parent's id, as text */
        public String from_uid;
        public String to_uid;
        public int studentid;
        /** the text; null for a picture or a voice message */
        public String title;
        /** picture file name */
        public String thumb;
        /** voice file name */
        public String audio;
        /** seconds, as text */
        public String audio_time;
        /** yyyy-MM-dd HH:mm:ss */
        public String addtime;
        /** 0 unread, 1 read by its receiver */
        public int isread;
    }

    /** One opinion sent with feedback. */
    public static class Feedback {
        public int uid;
        public String title;
        public String addtime;
    }

    private final List<Feedback> feedbacks = new ArrayList<Feedback>();
    /** verification codes sent by validate, keyed "type:tel" */
    private final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    /** the password hashes reset_tel_number received, keyed by userid (see AccountTalkArea) */
    private final Map<Integer, String> passwordResets = new LinkedHashMap<Integer, String>();

    public synchronized About about() {
        return data.about;
    }

    public synchronized AppVersion appVersion() {
        return data.appVersion;
    }

    /** The user whose phone number is tel, or null. */
    public synchronized User userByTel(String tel) {
        for (User u : data.users) {
            if (u.tel != null && u.tel.equals(tel)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Student studentById(int id) {
        for (Student s : data.students) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    /** The parent with that id (as text), or null. */
    public synchronized Parent parentById(String id) {
        for (Student s : data.students) {
            for (Parent p : s.parents) {
                if (String.valueOf(p.id).equals(id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The messages of the board, oldest first. */
    public synchronized List<TalkMessage> messages() {
        return new ArrayList<TalkMessage>(data.messages);
    }

    public synchronized TalkMessage messageById(int id) {
        for (TalkMessage m : data.messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    /** Stores a new message under the next free id and answers it. */
    public synchronized TalkMessage addMessage(TalkMessage m) {
        int max = 0;
        for (TalkMessage x : data.messages) {
            max = Math.max(max, x.id);
        }
        m.id = max + 1;
        data.messages.add(m);
        return m;
    }

    public synchronized void addFeedback(Feedback f) {
        feedbacks.add(f);
    }

    /** The opinions feedback received, oldest first. */
    public synchronized List<Feedback> feedbacks() {
        return new ArrayList<Feedback>(feedbacks);
    }

    /** Keeps the code validate sent to tel for that type (1 change phone, 3 forgotten password). */
    public synchronized void putSmsCode(String type, String tel, String code) {
        smsCodes.put(type + ":" + tel, code);
    }

    /** The code last sent to tel for that type, or null: what the user reads from the message. */
    public synchronized String smsCode(String type, String tel) {
        return smsCodes.get(type + ":" + tel);
    }

    public synchronized void removeSmsCode(String type, String tel) {
        smsCodes.remove(type + ":" + tel);
    }

    public synchronized void putPasswordReset(int userid, String hash) {
        passwordResets.put(userid, hash);
    }

    /** The last hash reset_tel_number stored for that user, or null. */
    public synchronized String passwordReset(int userid) {
        return passwordResets.get(userid);
    }

    // ---- videos (VideoArea) ----

    /** A class video on the school's own server; the file itself lives at the video service. */
    public static class Video {
        public int id;
        /** 0 = the whole school (the director's videos) */
        public int classid;
        /** uploader's userid */
        public int uid;
        public String title;
        public String content;
        /** "yyyy-MM-dd HH:mm:ss"; a seed may give daysAgo instead */
        public String addtime;
        /** seed only: addtime is that many days before the server's start, at 10:00 */
        public Integer daysAgo;
        /** "hh:mm:ss" */
        public String video_time;
        public String thumb;
        /** the video service's id of the file */
        public String video;
        /** 1 = sent to the whole class */
        public int catflag;
        /** the students it was sent to (when catflag is 0) */
        public List<Integer> students = new ArrayList<Integer>();
    }

    /** An account of the outside video service (WSWY) the app uploads to. */
    public static class VideoServiceAccount {
        public String userName;
        /** the plain passwords this account accepts */
        public List<String> passwords = new ArrayList<String>();
    }

    /** A file uploaded to the video service: its id, the stored file and its MD5 (for duplicates). */
    public static class VideoServiceFile {
        public String videoID;
        public String file;
        public String md5;
    }

    private final List<VideoServiceFile> videoServiceFiles = new ArrayList<VideoServiceFile>();

    /** Every video, newest first; seed dates given as daysAgo are fixed on first use. */
    public synchronized List<Video> videos() {
        for (Video v : data.videos) {
            if (v.addtime == null) {
                int days = v.daysAgo != null ? v.daysAgo : 0;
                v.addtime = today().minusDays(days) + " 10:00:00";
            }
        }
        List<Video> out = new ArrayList<Video>(data.videos);
        Collections.sort(out, new Comparator<Video>() {
            @Override
            public int compare(Video a, Video b) {
                int c = String.valueOf(b.addtime).compareTo(String.valueOf(a.addtime));
                return c != 0 ? c : b.id - a.id;
            }
        });
        return out;
    }

    public synchronized Video videoById(int id) {
        for (Video v : videos()) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    /** Stores a new video with the next id, dated now. */
    public synchronized Video addVideo(Video v) {
        int max = 0;
        for (Video x : data.videos) {
            max = Math.max(max, x.id);
        }
        v.id = max + 1;
        v.addtime = now();
        data.videos.add(v);
        return v;
    }

    public synchronized void removeVideo(Video v) {
        data.videos.remove(v);
    }

    public synchronized VideoServiceAccount videoServiceAccount(String userName) {
        for (VideoServiceAccount a : data.videoServiceAccounts) {
            if (a.userName != null && a.userName.equals(userName)) {
                return a;
            }
        }
        return null;
    }

    /** The earlier upload with the same content, or null. */
    public synchronized VideoServiceFile videoServiceFileByMd5(String md5) {
        for (VideoServiceFile f : videoServiceFiles) {
            if (f.md5.equalsIgnoreCase(md5)) {
                return f;
            }
        }
        return null;
    }

    /** Records a file stored at the video service under a new id "WS" + number. */
    public synchronized VideoServiceFile addVideoServiceFile(String file, String md5) {
        VideoServiceFile f = new VideoServiceFile();
        f.videoID = "WS" + (1000 + videoServiceFiles.size() + 1);
        f.file = file;
        f.md5 = md5;
        videoServiceFiles.add(f);
        return f;
    }

    public synchronized List<VideoServiceFile> videoServiceFiles() {
        return new ArrayList<VideoServiceFile>(videoServiceFiles);
    }

    // ---- attendance and leave requests (AttendanceArea) ----

    /**
     * How the seed fills the students' days: every weekday of the last history_days days has a
     * card arrival at about "arrive" and a leave at about "leave" (today: no leave yet), except
     * the absences, an approved leave, and today for the students not arrived yet.
     */
    public static class AttendanceSeed {
        public int history_days = 365;
        /** "HH:mm:ss" */
        public String arrive = "08:00:00";
        public String leave = "16:30:00";
        public List<AttendanceMark> absent = new ArrayList<AttendanceMark>();
        /** days whose arrival (type "1") or leave (type "2") was a retroactive sign (补签) */
        public List<AttendanceMark> retroactive = new ArrayList<AttendanceMark>();
        public List<Integer> not_arrived_today = new ArrayList<Integer>();
    }

    /** A student's school day counted back from today (1 = the school day before today). */
    public static class AttendanceMark {
        public int studentid;
        public int school_days_ago;
        /** "1" arrival, "2" leave */
        public String type = "1";
    }

    /** A student's day the app has changed (retroactive sign or its undo). */
    public static class AttendanceDay {
        public int studentid;
        /** yyyy-MM-dd */
        public String date;
        /** "yyyy-MM-dd HH:mm:ss", null when not signed */
        public String toSchltime;
        public String leaveSchtime;
        /** "0" card swipe, "1" retroactive sign */
        public String tosource = "0";
        public String lesource = "0";
    }

    /** An undo of a retroactive sign, as undo_retroactive received it. */
    public static class RetroactiveUndo {
        public int studentid;
        public String teacherid;
        public String teacherName;
        public String dateday;
        public String type;
        public String reason;
        public String time;
    }

    /** A parent's leave request for a student. */
    public static class LeaveRequest {
        public int id;
        public int studentid;
        public String typename;
        public String content;
        /** seeded relative to today: starts start_days from today, lasts days days */
        public int start_days;
        public int days = 1;
        /** sent added_days_ago days before today at added_time ("HH:mm") */
        public int added_days_ago;
        public String added_time = "08:00";
        /** yyyy-MM-dd and "yyyy-MM-dd HH:mm"; fixed from the fields above on first use */
        public String startTime;
        public String endTime;
        public String addtime;
        /** 0 pending, 1 agreed, 2 refused, 3 not viewed yet */
        public int status;
        public String reply;
        /** userid of who decided, and when */
        public int replier;
        public String replytime;
        /** userid of who viewed it last (askforleavereply_back), and when */
        public int viewer;
        public String viewtime;
    }

    private final Map<String, AttendanceDay> attendanceDays = new LinkedHashMap<String, AttendanceDay>();
    private final List<RetroactiveUndo> retroactiveUndos = new ArrayList<RetroactiveUndo>();

    public synchronized AttendanceSeed attendanceSeed() {
        if (data.attendance == null) {
            data.attendance = new AttendanceSeed();
        }
        return data.attendance;
    }

    /** The leave requests themselves (AttendanceArea changes them). */
    public synchronized List<LeaveRequest> leaveRequests() {
        if (data.leaves == null) {
            data.leaves = new ArrayList<LeaveRequest>();
        }
        return data.leaves;
    }

    /** The student's day (yyyy-MM-dd) as the app changed it, or null. */
    public synchronized AttendanceDay attendanceDay(int studentid, String date) {
        return attendanceDays.get(studentid + "|" + date);
    }

    public synchronized void putAttendanceDay(AttendanceDay day) {
        attendanceDays.put(day.studentid + "|" + day.date, day);
    }

    public synchronized void addRetroactiveUndo(RetroactiveUndo undo) {
        retroactiveUndos.add(undo);
    }

    /** The undos of retroactive signs received, oldest first. */
    public synchronized List<RetroactiveUndo> retroactiveUndos() {
        return new ArrayList<RetroactiveUndo>(retroactiveUndos);
    }

    // ---- growth records (GrowthArea) ----

    /** The growth section; GrowthArea changes it under this object's lock. */
    public synchronized GrowthData growth() {
        return data.growth;
    }

    // ---- what the app reports ----

    /** Stores one device report of postloginfo (its form fields as sent). */
    public synchronized void addLoginReport(Map<String, String> fields) {
        loginReports.add(Collections.unmodifiableMap(new LinkedHashMap<String, String>(fields)));
    }

    /** The device reports postloginfo received, oldest first. */
    public synchronized List<Map<String, String>> loginReports() {
        return new ArrayList<Map<String, String>>(loginReports);
    }

    public synchronized void addErrorReport(String message) {
        errorReports.add(message);
    }

    /** The error_message texts the exception resource received, oldest first. */
    public synchronized List<String> errorReports() {
        return new ArrayList<String>(errorReports);
    }

    // ---- files ----

    /** The seed pictures' folder (stubs/server/files beside seed.json). */
    public Path seedFilesDir() {
        return seedFilesDir;
    }

    /** Where uploads go: a temporary folder of this server run, served under /files/ too. */
    public Path uploadDir() {
        return uploadDir;
    }

    /**
     * The file behind /files/name: an upload of this run, else a seed picture; null when there is
     * none or the name tries to leave the folders.
     */
    public Path file(String name) {
        if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\")
                || name.startsWith(".")) {
            return null;
        }
        Path up = uploadDir.resolve(name);
        if (Files.isRegularFile(up)) {
            return up;
        }
        Path seed = seedFilesDir.resolve(name);
        return Files.isRegularFile(seed) ? seed : null;
    }

    /**
     * Keeps an uploaded file and answers its new name (served at /files/name). The extension of
     * the original name is kept when it looks like one.
     */
    public synchronized String saveUpload(String originalName, byte[] bytes) throws IOException {
        String ext = "";
        if (originalName != null) {
            int dot = originalName.lastIndexOf('.');
            if (dot >= 0) {
                String e = originalName.substring(dot + 1).toLowerCase(Locale.ROOT);
                if (e.matches("[a-z0-9]{1,5}")) {
                    ext = "." + e;
                }
            }
        }
        int n = 1;
        String name;
        do {
            name = "up" + n++ + ext;
        } while (Files.exists(uploadDir.resolve(name)));
        Files.write(uploadDir.resolve(name), bytes);
        return name;
    }

    /** Removes this run's uploads. */
    void deleteUploads() {
        File[] files = uploadDir.toFile().listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        uploadDir.toFile().delete();
    }
}
