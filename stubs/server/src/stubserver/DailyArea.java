package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The daily things of a class: medicine requests (medicine, medicine_details, medicine_reply; read
 * by MedicineFragmentAction), the daily recipe (remind; RemindFragmentAction), the teachers'
 * feedback to parents (teacher_special, release_details_list, post_release, teacher_special_get;
 * SpecialFragmentAction), the timetable (curriculums, curriculum; CurriculumAction) and the weather
 * (weather, in the shape of the ShowAPI service 9-2 that WeatherFragmentAction reads).
 *
 * <p>Lists are paged by per_page (the page number, from 1) and page_size. Times go out as Unix
 * seconds in text, as the app's timeStamp2Date expects.
 */
public final class DailyArea implements Area {

    private final Store store;

    public DailyArea(Store store) {
        this.store = store;
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("medicine", new Handler() {
            @Override
            public Object handle(Call c) {
                return medicines(c);
            }
        });
        routes.put("medicine_details", new Handler() {
            @Override
            public Object handle(Call c) {
                return medicineDetails(c);
            }
        });
        routes.put("medicine_reply", new Handler() {
            @Override
            public Object handle(Call c) {
                return medicineReply(c);
            }
        });
        routes.put("remind", new Handler() {
            @Override
            public Object handle(Call c) {
                return remind(c);
            }
        });
        routes.put("teacher_special", new Handler() {
            @Override
            public Object handle(Call c) {
                return specials(c);
            }
        });
        routes.put("release_details_list", new Handler() {
            @Override
            public Object handle(Call c) {
                return specialDetails(c);
            }
        });
        routes.put("post_release", new Handler() {
            @Override
            public Object handle(Call c) {
                return postRelease(c);
            }
        });
        routes.put("teacher_special_get", new Handler() {
            @Override
            public Object handle(Call c) {
                return schoolSpecials(c);
            }
        });
        routes.put("curriculums", new Handler() {
            @Override
            public Object handle(Call c) {
                return curriculums(c);
            }
        });
        routes.put("curriculum", new Handler() {
            @Override
            public Object handle(Call c) {
                return curriculumTable(c);
            }
        });
        routes.put("weather", new Handler() {
            @Override
            public Object handle(Call c) {
                return weather(c);
            }
        });
    }

    // ---- medicine ----

    /**
     * medicine?&classid=K&schoolid=S&catid=2&per_page=P&page_size=N → [MedicineData] of that
     * class, newest first; [] for an unknown school or class or a page past the end.
     */
    List<Map<String, Object>> medicines(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = classOf(c);
        if (k == null) {
            return out;
        }
        for (Store.Medicine m : page(store.medicinesOf(k.id), c)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", String.valueOf(m.id));
            row.put("status", m.status);
            row.put("studentname", studentName(m.studentid));
            row.put("useTime", m.useTime);
            row.put("component", m.component);
            row.put("createTime", store.unixSecondsOf(m.createTime));
            out.add(row);
        }
        return out;
    }

    /**
     * medicine_details?&id=M&catid=2&uid=U → [MedicineDetailsData]; teachername is the teacher who
     * answered ("" while not handled). [] for an unknown request or user (the bean has no error
     * fields).
     */
    List<Map<String, Object>> medicineDetails(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.Medicine m = store.medicineById(c.intParam("id", -1));
        if (m == null || store.userById(c.intParam("uid", -1)) == null) {
            return out;
        }
        Store.User teacher = store.userById(m.teacherid);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", String.valueOf(m.id));
        row.put("studentname", studentName(m.studentid));
        row.put("teachername", teacher != null ? teacher.truename : "");
        row.put("useTime", m.useTime);
        row.put("component", m.component);
        row.put("note", m.note == null ? "" : m.note);
        row.put("reply", m.reply == null ? "" : m.reply);
        row.put("status", m.status);
        out.add(row);
        return out;
    }

    /**
     * medicine_reply?&uid=U&id=M&reply=R&status=2|3&catid=2 → SignData. The teacher accepts ("2")
     * or refuses ("3", a reply is then required) a request not handled yet.
     */
    Map<String, Object> medicineReply(Call c) {
        Store.User u = store.userById(c.intParam("uid", -1));
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        Store.Medicine m = store.medicineById(c.intParam("id", -1));
        if (m == null) {
            return Replies.error("1", "该喂药委托不存在");
        }
        String status = trim(c.param("status"));
        if (!"2".equals(status) && !"3".equals(status)) {
            return Replies.error("1", "处理结果有误");
        }
        String reply = trim(c.param("reply"));
        if ("3".equals(status) && reply.isEmpty()) {
            return Replies.error("1", "请填写不接受的原因");
        }
        if (!"1".equals(m.status)) {
            return Replies.error("1", "0".equals(m.status) ? "家长已取消该委托" : "该委托已处理");
        }
        store.answerMedicine(m, u.userid, status, reply);
        return Replies.ok();
    }

    // ---- recipe ----

    /**
     * remind?&classid=K&schoolid=S&catid=2&week=yyyy-MM-dd&im_width…&c_isImage=2 → [RemindData] of
     * that day (the school's meals; a day without its own meals shows Monday's, as on the home
     * page), each with day = the date asked for. [] for an unknown school or class or a bad date.
     */
    List<Map<String, Object>> remind(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        LocalDate day = date(c.param("week"));
        if (classOf(c) == null || day == null) {
            return out;
        }
        for (Store.Meal m : store.mealsFor(day)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("meal", m.meal);
            row.put("thumb", c.fileUrl(m.thumb));
            row.put("content", m.content);
            row.put("day", day.toString());
            out.add(row);
        }
        return out;
    }

    // ---- feedback to parents ----

    /**
     * teacher_special?&classid=K&schoolid=S&catid=2&per_page=P&page_size=N → [SpecialData] of the
     * class, newest first.
     */
    List<Map<String, Object>> specials(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = classOf(c);
        if (k == null) {
            return out;
        }
        for (Store.Special x : page(store.specialsOf(k.id), c)) {
            out.add(specialRow(x));
        }
        return out;
    }

    /** teacher_special_get?&schoolid=S&catid=2 → every feedback record of the school, newest first. */
    List<Map<String, Object>> schoolSpecials(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (!store.isSchool(c.param("schoolid"))) {
            return out;
        }
        for (Store.Special x : store.specialsOf(0)) {
            out.add(specialRow(x));
        }
        return out;
    }

    /**
     * release_details_list?&id=X&catid=2&uid=U → [SpecailDetailsData]. An unknown record gets the
     * error shape, with an empty status, so the detail screen shows the description.
     */
    Object specialDetails(Call c) {
        Store.Special x = store.specialById(c.intParam("id", -1));
        if (x == null || store.userById(c.intParam("uid", -1)) == null) {
            Map<String, Object> err = Replies.error("1", x == null ? "该反馈不存在" : "用户不存在");
            err.put("createTime", "");
            err.put("status", "");
            return err;
        }
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(specialRow(x));
        return out;
    }

    /**
     * post_release?&studentId=1,2&classid=K&teacherId=T&description=D&catid=2 (a GET) → SignData.
     * Stores one record a child, not seen yet by the parents.
     */
    Map<String, Object> postRelease(Call c) {
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (k == null) {
            return Replies.error("1", "班级不存在");
        }
        Store.User teacher = store.userById(c.intParam("teacherId", -1));
        if (teacher == null) {
            return Replies.error("1", "老师不存在");
        }
        String description = trim(c.param("description"));
        if (description.isEmpty()) {
            return Replies.error("1", "内容不能为空");
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (String part : trim(c.param("studentId")).split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            Store.Student s = student(toInt(part));
            if (s == null || s.classid != k.id) {
                return Replies.error("1", "学生不存在：" + part.trim());
            }
            if (!ids.contains(s.id)) {
                ids.add(s.id);
            }
        }
        if (ids.isEmpty()) {
            return Replies.error("1", "请选择对象");
        }
        for (Integer id : ids) {
            store.addSpecial(k.id, id, teacher.userid, description);
        }
        return Replies.ok();
    }

    private Map<String, Object> specialRow(Store.Special x) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", String.valueOf(x.id));
        row.put("studentName", studentName(x.studentid));
        row.put("description", x.description);
        row.put("createTime", store.unixSecondsOf(x.createTime));
        row.put("status", x.status);
        return row;
    }

    // ---- timetable ----

    /**
     * curriculums?&catid=2&classid=K&schoolid=S&month=yyyy-MM&weeks=N → [CurriculumsData] of week
     * N of the current term (the current week when weeks is empty): baseinfo {weekIndex = the week
     * answered, totalWeeks, curdate = today} and the seven days Monday..Sunday, each with the
     * class's lessons of that weekday. [] for an unknown school or class or a week outside the term.
     */
    List<Map<String, Object>> curriculums(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = classOf(c);
        if (k == null) {
            return out;
        }
        LocalDate today = store.today();
        LocalDate[] term = term(today);
        int total = (int) (ChronoUnit.DAYS.between(term[0], term[1]) / 7);
        int current = (int) (ChronoUnit.DAYS.between(term[0], today) / 7) + 1;
        String asked = trim(c.param("weeks"));
        int week = asked.isEmpty() ? current : toInt(asked);
        if (week < 1 || week > total) {
            return out;
        }
        LocalDate monday = term[0].plusWeeks(week - 1);
        List<Store.PlanRow> rows = sortedPlans(k.id);
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (int d = 1; d <= 7; d++) {
            List<Map<String, Object>> course = new ArrayList<Map<String, Object>>();
            for (Store.PlanRow p : rows) {
                if (p.week == d) {
                    Map<String, Object> lesson = new LinkedHashMap<String, Object>();
                    lesson.put("ma", p.ma);
                    lesson.put("coName", p.title);
                    lesson.put("title", p.config);
                    lesson.put("content", p.content);
                    course.add(lesson);
                }
            }
            Map<String, Object> day = new LinkedHashMap<String, Object>();
            day.put("week", String.valueOf(d));
            day.put("date", monday.plusDays(d - 1).toString());
            day.put("course", course);
            days.add(day);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("baseinfo", baseInfo(week, total, today));
        data.put("weeks", days);
        out.add(data);
        return out;
    }

    /**
     * curriculum?&catid=2&classid=K&schoolid=S&month=…&weeks=… (the older timetable grid) →
     * [CurriculumData]: tableConfig = the class's periods (ma, sort = period name, name = time),
     * table = for each period the lessons by weekday, tips, weeks = [baseinfo of this week].
     */
    List<Map<String, Object>> curriculumTable(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = classOf(c);
        if (k == null) {
            return out;
        }
        List<Store.PlanRow> rows = sortedPlans(k.id);
        List<String> periods = new ArrayList<String>();
        for (Store.PlanRow p : rows) {
            String key = p.ma + "|" + p.title + "|" + p.config;
            if (!periods.contains(key)) {
                periods.add(key);
            }
        }
        List<Map<String, Object>> config = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> table = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < periods.size(); i++) {
            String[] key = periods.get(i).split("\\|", -1);
            String id = String.valueOf(i + 1);
            Map<String, Object> cf = new LinkedHashMap<String, Object>();
            cf.put("id", id);
            cf.put("ma", key[0]);
            cf.put("sort", key[1]);
            cf.put("name", key[2]);
            config.add(cf);
            List<Map<String, Object>> lessons = new ArrayList<Map<String, Object>>();
            for (Store.PlanRow p : rows) {
                if ((p.ma + "|" + p.title + "|" + p.config).equals(periods.get(i))) {
                    Map<String, Object> lesson = new LinkedHashMap<String, Object>();
                    lesson.put("week", p.week);
                    lesson.put("title", p.content);
                    lessons.add(lesson);
                }
            }
            Map<String, Object> t = new LinkedHashMap<String, Object>();
            t.put("courId", id);
            t.put("curriculum", lessons);
            table.add(t);
        }
        LocalDate today = store.today();
        LocalDate[] term = term(today);
        int total = (int) (ChronoUnit.DAYS.between(term[0], term[1]) / 7);
        int current = (int) (ChronoUnit.DAYS.between(term[0], today) / 7) + 1;
        List<Map<String, Object>> weeks = new ArrayList<Map<String, Object>>();
        weeks.add(baseInfo(current, total, today));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("table", table);
        data.put("tableConfig", config);
        data.put("tips", k.name + "共" + periods.size() + "节课，周末休息");
        data.put("weeks", weeks);
        out.add(data);
        return out;
    }

    private Map<String, Object> baseInfo(int week, int total, LocalDate today) {
        Map<String, Object> base = new LinkedHashMap<String, Object>();
        base.put("weekIndex", String.valueOf(week));
        base.put("totalWeeks", String.valueOf(total));
        base.put("curdate", today.toString());
        return base;
    }

    /** The class's plan rows by weekday, then mornings first, each half in time order. */
    private List<Store.PlanRow> sortedPlans(int classid) {
        List<Store.PlanRow> rows = store.planRowsOf(classid);
        Collections.sort(rows, new Comparator<Store.PlanRow>() {
            @Override
            public int compare(Store.PlanRow a, Store.PlanRow b) {
                if (a.week != b.week) {
                    return a.week - b.week;
                }
                int c = String.valueOf(a.ma).compareTo(String.valueOf(b.ma));
                return c != 0 ? c : String.valueOf(a.config).compareTo(String.valueOf(b.config));
            }
        });
        return rows;
    }

    /**
     * The term holding that day: {its first Monday, the next term's first Monday}. Terms start on
     * the Monday of the week holding the seed's autumn and spring month-days.
     */
    LocalDate[] term(LocalDate day) {
        Store.Term t = store.term();
        List<LocalDate> starts = new ArrayList<LocalDate>();
        for (int y = day.getYear() - 1; y <= day.getYear() + 1; y++) {
            starts.add(termStart(y, t.springStart, "02-15"));
            starts.add(termStart(y, t.autumnStart, "09-01"));
        }
        Collections.sort(starts);
        LocalDate start = starts.get(0);
        LocalDate next = starts.get(starts.size() - 1);
        for (int i = 0; i + 1 < starts.size(); i++) {
            if (!starts.get(i).isAfter(day) && starts.get(i + 1).isAfter(day)) {
                start = starts.get(i);
                next = starts.get(i + 1);
            }
        }
        return new LocalDate[] {start, next};
    }

    private static LocalDate termStart(int year, String monthDay, String fallback) {
        LocalDate d;
        try {
            d = LocalDate.parse(year + "-" + monthDay.trim());
        } catch (RuntimeException e) {
            d = LocalDate.parse(year + "-" + fallback);
        }
        return d.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
    }

    // ---- weather ----

    /**
     * weather?showapi_appid=…&showapi_timestamp=…&areaid=A&area=&needMoreDay=1&needIndex=1&showapi_sign=…
     * → one object in ShowAPI's shape: showapi_res_body {ret_code 0, cityInfo, f1..f7 (f1..f3
     * without needMoreDay=1)}, each day {day yyyyMMdd, day_weather, temperatures, icon URL and,
     * with needIndex=1, index {clothes, cold}}. A day's weather is the seed's cycle at its epoch
     * day. An unknown area gets ret_code -1 and a remark, as the service answers.
     */
    Map<String, Object> weather(Call c) {
        Store.Weather w = store.weather();
        String areaid = trim(c.param("areaid"));
        String area = trim(c.param("area"));
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        boolean known = w != null && w.days != null && !w.days.isEmpty()
                && (areaid.isEmpty() ? !area.isEmpty() && area.equals(w.city) : areaid.equals(w.areaid));
        if (!known) {
            body.put("ret_code", -1);
            body.put("remark", "找不到该地区");
        } else {
            body.put("ret_code", 0);
            Map<String, Object> city = new LinkedHashMap<String, Object>();
            city.put("c1", w.areaid);
            city.put("c3", w.city);
            body.put("cityInfo", city);
            int n = "1".equals(trim(c.param("needMoreDay"))) ? 7 : 3;
            boolean index = "1".equals(trim(c.param("needIndex")));
            LocalDate today = store.today();
            for (int i = 0; i < n; i++) {
                LocalDate d = today.plusDays(i);
                Store.WeatherDay wd = w.days.get((int) Math.floorMod(d.toEpochDay(), (long) w.days.size()));
                Map<String, Object> f = new LinkedHashMap<String, Object>();
                f.put("day", d.toString().replace("-", ""));
                f.put("weekday", d.getDayOfWeek().getValue());
                f.put("day_weather", wd.weather);
                f.put("night_weather", wd.weather);
                f.put("day_air_temperature", String.valueOf(wd.high));
                f.put("night_air_temperature", String.valueOf(wd.low));
                f.put("day_weather_pic", c.fileUrl(wd.pic));
                if (index) {
                    Map<String, Object> idx = new LinkedHashMap<String, Object>();
                    idx.put("clothes", indexItem("穿衣指数", wd.clothes));
                    idx.put("cold", indexItem("感冒指数", wd.cold));
                    f.put("index", idx);
                }
                body.put("f" + (i + 1), f);
            }
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("showapi_res_code", 0);
        out.put("showapi_res_error", "");
        out.put("showapi_res_body", body);
        return out;
    }

    private static Map<String, Object> indexItem(String title, String desc) {
        Map<String, Object> item = new LinkedHashMap<String, Object>();
        item.put("title", title);
        item.put("desc", desc == null ? "" : desc);
        return item;
    }

    // ---- helpers ----

    /** The class of classid when schoolid is the school's, else null. */
    private Store.SchoolClass classOf(Call c) {
        return store.isSchool(c.param("schoolid")) ? store.classById(c.param("classid")) : null;
    }

    /** Page per_page (from 1) of page_size rows (10 when missing). */
    private <T> List<T> page(List<T> all, Call c) {
        int page = Math.max(1, c.intParam("per_page", 1));
        int size = c.intParam("page_size", 10);
        if (size <= 0) {
            size = 10;
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private Store.Student student(int id) {
        for (Store.Student s : store.students()) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private String studentName(int id) {
        Store.Student s = student(id);
        return s != null ? s.name : "";
    }

    private static LocalDate date(String text) {
        try {
            return text == null ? null : LocalDate.parse(text.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }
}
