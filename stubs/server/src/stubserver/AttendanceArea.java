package stubserver;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Attendance and leave requests: the class roster (attendance), a student's month
 * (attendance_detail), retroactive signing (attendance_sign_list, attendance_sign_commit), undoing
 * it (undo_retroactive), the director's per-class overview (look_all) and a teacher's classes
 * (look_class_list); the leave requests (askforleave, askforleavedetail, askforleavereply,
 * askforleavereply_back).
 *
 * <p>A student's day: what the app changed (kept in the store) wins; otherwise a weekday within
 * the seed's history gets a card arrival and leave at the seed's times, except on an absence, an
 * approved leave, or today (arrived unless listed as not yet arrived, not left yet).
 */
public final class AttendanceArea implements Area {

    /** "tosource"/"lesource" of a card swipe; anything else marks a retroactive sign (补签). */
    static final String CARD = "0";
    static final String RETROACTIVE = "1";

    private final Store store;

    public AttendanceArea(Store store) {
        this.store = store;
        leaves(); // the seeded requests are dated from today when the server starts
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("attendance", new Handler() {
            @Override
            public Object handle(Call c) {
                return roster(c);
            }
        });
        routes.put("attendance_detail", new Handler() {
            @Override
            public Object handle(Call c) {
                return detail(c);
            }
        });
        routes.put("attendance_sign_list", new Handler() {
            @Override
            public Object handle(Call c) {
                return signList(c);
            }
        });
        routes.put("attendance_sign_commit", new Handler() {
            @Override
            public Object handle(Call c) {
                return signCommit(c);
            }
        });
        routes.put("undo_retroactive", new Handler() {
            @Override
            public Object handle(Call c) {
                return undoRetroactive(c);
            }
        });
        routes.put("look_all", new Handler() {
            @Override
            public Object handle(Call c) {
                return lookAll(c);
            }
        });
        routes.put("look_class_list", new Handler() {
            @Override
            public Object handle(Call c) {
                return lookClassList(c);
            }
        });
        routes.put("askforleave", new Handler() {
            @Override
            public Object handle(Call c) {
                return leaveList(c);
            }
        });
        routes.put("askforleavedetail", new Handler() {
            @Override
            public Object handle(Call c) {
                return leaveDetail(c);
            }
        });
        routes.put("askforleavereply", new Handler() {
            @Override
            public Object handle(Call c) {
                return leaveReply(c);
            }
        });
        routes.put("askforleavereply_back", new Handler() {
            @Override
            public Object handle(Call c) {
                return leaveBack(c);
            }
        });
    }

    // ---- attendance ----

    /**
     * attendance?&classid=K&name=N&catid=2&im_width=80&im_height=80&c_isImage=2&page_size=200 →
     * [AttendanceData{studentid, studentname, thumb, classid}], the class's students whose name
     * contains N, at most page_size. An unknown class has no students: [].
     */
    List<Map<String, Object>> roster(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (k == null) {
            return out;
        }
        String name = blankToEmpty(c.param("name"));
        int size = c.intParam("page_size", 200);
        for (Store.Student s : store.studentsOf(k.id)) {
            if (out.size() >= size) {
                break;
            }
            if (name.isEmpty() || s.name.contains(name)) {
                out.add(studentRow(c, s));
            }
        }
        return out;
    }

    /**
     * attendance_detail?&schoolid=S&classid=K&studentid=I&month=yyyy-MM&catid=2 → AttendanceData
     * with ydtsDay (school days so far), sdtsDay (days arrived), qjDay (days on leave) and mxDay,
     * one entry per day up to today: status 1 arrived (times, and "1" in tosource/lesource for a
     * retroactive sign), 2 on leave, 3 absent, 4 weekend. An unknown student, school or month,
     * or a class the student is not in, gets {"error_code":"1","description":…}.
     */
    Map<String, Object> detail(Call c) {
        if (!store.isSchool(c.param("schoolid"))) {
            return Replies.error("1", "学校不存在");
        }
        Store.Student s = student(c.param("studentid"));
        if (s == null) {
            return Replies.error("1", "学生不存在");
        }
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (k == null || k.id != s.classid) {
            return Replies.error("1", "学生不在这个班级");
        }
        YearMonth month;
        try {
            month = YearMonth.parse(blankToEmpty(c.param("month")).trim());
        } catch (DateTimeParseException e) {
            return Replies.error("1", "月份格式应为yyyy-MM");
        }
        LocalDate today = store.today();
        LocalDate first = month.atDay(1);
        LocalDate last = month.atEndOfMonth();
        if (last.isAfter(today)) {
            last = today;
        }
        LocalDate historyStart = historyStart(today);
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        int expected = 0, arrived = 0, leave = 0;
        for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
            if (d.isBefore(historyStart)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("day", d.getDayOfMonth());
            if (isWeekend(d)) {
                row.put("status", 4);
                days.add(row);
                continue;
            }
            expected++;
            Store.AttendanceDay a = day(s, d);
            Store.LeaveRequest l = approvedLeaveOn(s.id, d);
            if (a != null && a.toSchltime != null) {
                arrived++;
                row.put("status", 1);
                row.put("toSchltime", a.toSchltime);
                row.put("leaveSchtime", a.leaveSchtime == null ? "" : a.leaveSchtime);
                row.put("tosource", a.tosource);
                row.put("lesource", a.leaveSchtime == null ? CARD : a.lesource);
            } else if (l != null) {
                leave++;
                row.put("status", 2);
                row.put("description", l.typename);
            } else {
                row.put("status", 3);
            }
            days.add(row);
        }
        Map<String, Object> out = studentRow(c, s);
        out.put("ydtsDay", expected);
        out.put("sdtsDay", arrived);
        out.put("qjDay", leave);
        out.put("mxDay", days);
        return out;
    }

    /**
     * attendance_sign_list?&catid=2&classid=K&dateday=yyyy-MM-dd&type=1|2&… →
     * AttendanceSignData{error_code:"0", error_msg, data:[{studentid, studentname, thumb}]}: for
     * type 1 the class's students with no arrival that day, for type 2 those who arrived but have
     * no leave time. A future day, an unknown class or type gets error_code "1" and error_msg.
     */
    Map<String, Object> signList(Call c) {
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (k == null) {
            return signError("1", "班级不存在");
        }
        LocalDate d = date(c.param("dateday"));
        if (d == null) {
            return signError("1", "日期格式应为yyyy-MM-dd");
        }
        if (d.isAfter(store.today())) {
            return signError("1", "补签不能超过今天");
        }
        String type = blankToEmpty(c.param("type")).trim();
        if (!"1".equals(type) && !"2".equals(type)) {
            return signError("1", "type应为1(到校)或2(离校)");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Store.Student s : store.studentsOf(k.id)) {
            Store.AttendanceDay a = day(s, d);
            boolean in = a != null && a.toSchltime != null;
            boolean out = a != null && a.leaveSchtime != null;
            if ("1".equals(type) ? !in : in && !out) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("studentid", s.id);
                row.put("studentname", s.name);
                row.put("thumb", c.fileUrl(s.thumb));
                rows.add(row);
            }
        }
        Map<String, Object> out = signError("0", "");
        out.put("data", rows);
        return out;
    }

    /**
     * attendance_sign_commit?&catid=2&ids=3,7,&dateday=yyyy-MM-dd&type=1|2 → signs those students
     * in (type 1) or out (type 2) that day as a retroactive sign: today at the current time,
     * another day at the seed's usual time. Students already signed are left as they are.
     * Answers {"error_code":"0","error_msg":"补签成功"}; no ids, an unknown student, a future day,
     * a bad type, or nobody left to sign gets a non-"0" code and error_msg.
     */
    Map<String, Object> signCommit(Call c) {
        LocalDate d = date(c.param("dateday"));
        if (d == null) {
            return signError("1", "日期格式应为yyyy-MM-dd");
        }
        LocalDate today = store.today();
        if (d.isAfter(today)) {
            return signError("1", "补签不能超过今天");
        }
        String type = blankToEmpty(c.param("type")).trim();
        if (!"1".equals(type) && !"2".equals(type)) {
            return signError("1", "type应为1(到校)或2(离校)");
        }
        Set<Store.Student> students = new LinkedHashSet<Store.Student>();
        for (String id : blankToEmpty(c.param("ids")).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Store.Student s = student(id);
            if (s == null) {
                return signError("1", "学生不存在: " + id.trim());
            }
            students.add(s);
        }
        if (students.isEmpty()) {
            return signError("1", "请选择要补签的学生");
        }
        Store.AttendanceSeed seed = store.attendanceSeed();
        String time = d.equals(today) ? store.now().substring(11) : ("1".equals(type) ? seed.arrive : seed.leave);
        int signed = 0;
        for (Store.Student s : students) {
            Store.AttendanceDay a = editableDay(s, d);
            if ("1".equals(type) && a.toSchltime == null) {
                a.toSchltime = d + " " + time;
                a.tosource = RETROACTIVE;
                signed++;
            } else if ("2".equals(type) && a.leaveSchtime == null) {
                a.leaveSchtime = d + " " + time;
                a.lesource = RETROACTIVE;
                signed++;
            }
        }
        if (signed == 0) {
            return signError("2", "所选学生都已签到");
        }
        return signError("0", "补签成功");
    }

    /**
     * undo_retroactive?&catid=2 (POST form: studentid, teacherid, teacherName, dateday
     * yyyy-MM-dd, empty for today, type 1 arrival | 2 leave, reason) → removes that retroactive
     * sign and keeps the request (who, why) in the store. Answers SignData
     * {"error_code":"0","description":"撤销成功"}; an unknown student or a day without a
     * retroactive sign of that type gets a non-"0" code and description.
     */
    Map<String, Object> undoRetroactive(Call c) {
        Store.Student s = student(c.param("studentid"));
        if (s == null) {
            return Replies.error("1", "学生不存在");
        }
        String dateday = blankToEmpty(c.param("dateday")).trim();
        LocalDate d = dateday.isEmpty() ? store.today() : date(dateday);
        if (d == null) {
            return Replies.error("1", "日期格式应为yyyy-MM-dd");
        }
        String type = blankToEmpty(c.param("type")).trim();
        Store.AttendanceDay a = day(s, d);
        boolean arrival = "1".equals(type);
        if (!arrival && !"2".equals(type)) {
            return Replies.error("1", "type应为1(到校)或2(离校)");
        }
        if (a == null || (arrival ? a.toSchltime == null || CARD.equals(a.tosource)
                : a.leaveSchtime == null || CARD.equals(a.lesource))) {
            return Replies.error("2", "这一天没有可撤销的补签");
        }
        a = editableDay(s, d);
        if (arrival) {
            a.toSchltime = null;
            a.tosource = CARD;
        } else {
            a.leaveSchtime = null;
            a.lesource = CARD;
        }
        Store.RetroactiveUndo u = new Store.RetroactiveUndo();
        u.studentid = s.id;
        u.teacherid = c.param("teacherid");
        u.teacherName = c.param("teacherName");
        u.dateday = d.toString();
        u.type = type;
        u.reason = c.param("reason");
        u.time = store.now();
        store.addRetroactiveUndo(u);
        Map<String, Object> out = Replies.ok();
        out.put("description", "撤销成功");
        return out;
    }

    /**
     * look_all?&catid=2 (POST form: schoolid, dateday yyyy-MM-dd, today when missing) →
     * AttdenceTotalData: reals/totals (students arrived / enrolled), realcls/count (classes with
     * everyone in / classes), realrate (percent), data: per class {classid, classname, totalmans,
     * realmans}; all numbers as text. An unknown school or a bad day gets error_code "1".
     */
    Map<String, Object> lookAll(Call c) {
        if (!store.isSchool(c.param("schoolid"))) {
            return Replies.error("1", "学校不存在");
        }
        return totals(c, store.classes());
    }

    /**
     * look_class_list?&catid=2 (POST form: uid, dateday) → the same shape as look_all for the
     * classes that user sees. An unknown user gets error_code "1".
     */
    Map<String, Object> lookClassList(Call c) {
        Store.User u = store.userById(c.intParam("uid", -1));
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        return totals(c, store.classesOf(u));
    }

    private Map<String, Object> totals(Call c, List<Store.SchoolClass> classes) {
        String dateday = blankToEmpty(c.param("dateday")).trim();
        LocalDate d = dateday.isEmpty() ? store.today() : date(dateday);
        if (d == null) {
            return Replies.error("1", "日期格式应为yyyy-MM-dd");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        int reals = 0, totals = 0, fullClasses = 0;
        for (Store.SchoolClass k : classes) {
            int total = 0, real = 0;
            for (Store.Student s : store.studentsOf(k.id)) {
                total++;
                Store.AttendanceDay a = day(s, d);
                if (a != null && a.toSchltime != null) {
                    real++;
                }
            }
            reals += real;
            totals += total;
            if (real == total) {
                fullClasses++;
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("classid", String.valueOf(k.id));
            row.put("classname", k.name);
            row.put("totalmans", String.valueOf(total));
            row.put("realmans", String.valueOf(real));
            rows.add(row);
        }
        Map<String, Object> out = Replies.ok();
        out.put("reals", String.valueOf(reals));
        out.put("totals", String.valueOf(totals));
        out.put("realcls", String.valueOf(fullClasses));
        out.put("count", String.valueOf(classes.size()));
        out.put("realrate", String.valueOf(totals == 0 ? 0 : reals * 100 / totals));
        out.put("data", rows);
        return out;
    }

    // ---- leave requests ----

    /**
     * askforleave?&catid=2&classid=K&schoolid=S&name=N&per_page=P&page_size=L&… → page P
     * (1-based; 0 counts as 1) of L rows of the class's leave requests whose student's name
     * contains N, newest first: [AskForLeaveData{id, thumb, studentname, startTime, endTime,
     * timeLong, addtime, typename, status}]. Past the end, or an unknown class or school: [].
     */
    List<Map<String, Object>> leaveList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (k == null || !store.isSchool(c.param("schoolid"))) {
            return out;
        }
        String name = blankToEmpty(c.param("name"));
        List<Store.LeaveRequest> rows = new ArrayList<Store.LeaveRequest>();
        for (Store.LeaveRequest l : leaves()) {
            Store.Student s = student(String.valueOf(l.studentid));
            if (s != null && s.classid == k.id && (name.isEmpty() || s.name.contains(name))) {
                rows.add(l);
            }
        }
        Collections.sort(rows, new Comparator<Store.LeaveRequest>() {
            @Override
            public int compare(Store.LeaveRequest a, Store.LeaveRequest b) {
                int x = b.addtime.compareTo(a.addtime);
                return x != 0 ? x : b.id - a.id;
            }
        });
        int size = Math.max(1, c.intParam("page_size", 10));
        int page = Math.max(1, c.intParam("per_page", 1));
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            out.add(leaveRow(c, rows.get(i), false));
        }
        return out;
    }

    /**
     * askforleavedetail?&catid=2&id=I&classid=K&uid=U&… → one AskForLeaveData with the student
     * (age, gender), type, reason, start/end ("A至B" in startEndTime), days, the reply and
     * manage_class (the ids of the users who may decide: the class's teachers and the director).
     * An unknown id gets {"error_code":1,"description":…}.
     */
    Map<String, Object> leaveDetail(Call c) {
        Store.LeaveRequest l = leave(c.param("id"));
        if (l == null) {
            return Replies.error(1, "请假不存在");
        }
        return leaveRow(c, l, true);
    }

    /**
     * askforleavereply?&catid=2 (POST form: id, uid, reply, status 1 agree | 2 refuse) → decides
     * a pending (0) or unviewed (3) request and keeps the reply. Answers
     * {"error_code":0,"description":"操作成功"}; an unknown request or user, a user who may not
     * decide it, a bad status, a refusal without a reply, or a request already decided gets a
     * non-zero code and description.
     */
    Map<String, Object> leaveReply(Call c) {
        Store.LeaveRequest l = leave(c.param("id"));
        if (l == null) {
            return Replies.error(1, "请假不存在");
        }
        Store.User u = store.userById(c.intParam("uid", -1));
        if (u == null) {
            return Replies.error(1, "用户不存在");
        }
        if (!managers(l).contains(u.userid)) {
            return Replies.error(3, "没有审批这条请假的权限");
        }
        String status = blankToEmpty(c.param("status")).trim();
        if (!"1".equals(status) && !"2".equals(status)) {
            return Replies.error(4, "status应为1(同意)或2(拒绝)");
        }
        String reply = blankToEmpty(c.param("reply")).trim();
        if ("2".equals(status) && reply.isEmpty()) {
            return Replies.error(5, "请填写拒绝理由");
        }
        if (l.status != 0 && l.status != 3) {
            return Replies.error(2, "这条请假已经处理过了");
        }
        l.status = Integer.parseInt(status);
        l.reply = reply;
        l.replier = u.userid;
        l.replytime = store.now();
        return Replies.error(0, "操作成功");
    }

    /**
     * askforleavereply_back?&id=I&catid=2&status=0&uid=U → the teacher has seen the request: the
     * request keeps who saw it last and when (viewer, viewtime); an unviewed one (3) becomes
     * pending (0); a decided one keeps its answer. Answers SignData {"error_code":"0"}; an
     * unknown id or user gets error_code "1".
     */
    Map<String, Object> leaveBack(Call c) {
        Store.LeaveRequest l = leave(c.param("id"));
        if (l == null) {
            return Replies.error("1", "请假不存在");
        }
        Store.User u = store.userById(c.intParam("uid", -1));
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        l.viewer = u.userid;
        l.viewtime = store.now();
        if ("0".equals(blankToEmpty(c.param("status")).trim()) && l.status == 3) {
            l.status = 0;
        }
        return Replies.ok();
    }

    private Map<String, Object> leaveRow(Call c, Store.LeaveRequest l, boolean detail) {
        Store.Student s = student(String.valueOf(l.studentid));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        if (detail) {
            row.put("error_code", 0);
        }
        row.put("id", l.id);
        row.put("thumb", s == null ? "" : c.fileUrl(s.thumb));
        row.put("studentname", s == null ? "" : s.name);
        row.put("typename", l.typename);
        row.put("startTime", l.startTime);
        row.put("endTime", l.endTime);
        row.put("timeLong", String.valueOf(l.days));
        row.put("addtime", l.addtime);
        row.put("status", l.status);
        if (detail) {
            row.put("startEndTime", l.startTime + "至" + l.endTime);
            row.put("content", l.content);
            row.put("reply", l.reply == null ? "" : l.reply);
            row.put("manage_class", join(managers(l)));
            if (s != null) {
                row.put("age", String.valueOf(s.age));
                row.put("gender", s.gender);
            }
        }
        return row;
    }

    /** The users who may decide a request: the teachers of the student's class and the director. */
    private List<Integer> managers(Store.LeaveRequest l) {
        List<Integer> out = new ArrayList<Integer>();
        Store.Student s = student(String.valueOf(l.studentid));
        for (Store.User u : store.users()) {
            if ("3".equals(u.catid) || (s != null && u.classes.contains(s.classid))) {
                out.add(u.userid);
            }
        }
        return out;
    }

    /** The leave requests, their dates fixed from the seed's day offsets at start (or when added). */
    private List<Store.LeaveRequest> leaves() {
        LocalDate today = store.today();
        List<Store.LeaveRequest> all = store.leaveRequests();
        for (Store.LeaveRequest l : all) {
            if (l.startTime == null) {
                LocalDate start = today.plusDays(l.start_days);
                l.startTime = start.toString();
                l.endTime = start.plusDays(Math.max(1, l.days) - 1).toString();
            }
            if (l.addtime == null) {
                l.addtime = today.minusDays(l.added_days_ago) + " " + l.added_time;
            }
        }
        return all;
    }

    private Store.LeaveRequest leave(String id) {
        int n;
        try {
            n = Integer.parseInt(blankToEmpty(id).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (Store.LeaveRequest l : leaves()) {
            if (l.id == n) {
                return l;
            }
        }
        return null;
    }

    /** An approved (1) leave request of the student covering that day, or null. */
    private Store.LeaveRequest approvedLeaveOn(int studentid, LocalDate d) {
        String day = d.toString();
        for (Store.LeaveRequest l : leaves()) {
            if (l.studentid == studentid && l.status == 1
                    && day.compareTo(l.startTime) >= 0 && day.compareTo(l.endTime) <= 0) {
                return l;
            }
        }
        return null;
    }

    // ---- a student's day ----

    /** The student's day as stored, else as the seed's history has it; null when nothing is known. */
    private Store.AttendanceDay day(Store.Student s, LocalDate d) {
        Store.AttendanceDay kept = store.attendanceDay(s.id, d.toString());
        return kept != null ? kept : seededDay(s, d);
    }

    /** The stored day, made from the seeded one (or empty) the first time the app changes it. */
    private Store.AttendanceDay editableDay(Store.Student s, LocalDate d) {
        Store.AttendanceDay kept = store.attendanceDay(s.id, d.toString());
        if (kept != null) {
            return kept;
        }
        Store.AttendanceDay a = seededDay(s, d);
        if (a == null) {
            a = new Store.AttendanceDay();
            a.studentid = s.id;
            a.date = d.toString();
        }
        store.putAttendanceDay(a);
        return a;
    }

    private Store.AttendanceDay seededDay(Store.Student s, LocalDate d) {
        LocalDate today = store.today();
        if (isWeekend(d) || d.isAfter(today) || d.isBefore(historyStart(today))) {
            return null;
        }
        Store.AttendanceSeed seed = store.attendanceSeed();
        int back = schoolDaysBetween(d, today);
        for (Store.AttendanceMark m : seed.absent) {
            if (m.studentid == s.id && m.school_days_ago == back) {
                return null;
            }
        }
        if (approvedLeaveOn(s.id, d) != null) {
            return null;
        }
        if (d.equals(today) && seed.not_arrived_today.contains(s.id)) {
            return null;
        }
        Store.AttendanceDay a = new Store.AttendanceDay();
        a.studentid = s.id;
        a.date = d.toString();
        // a few minutes apart per student, so the times differ
        a.toSchltime = d + " " + plusMinutes(seed.arrive, (s.id * 7) % 25);
        a.leaveSchtime = d.equals(today) ? null : d + " " + plusMinutes(seed.leave, (s.id * 5) % 20);
        for (Store.AttendanceMark m : seed.retroactive) {
            if (m.studentid == s.id && m.school_days_ago == back) {
                if ("2".equals(m.type) && a.leaveSchtime != null) {
                    a.lesource = RETROACTIVE;
                } else if (!"2".equals(m.type)) {
                    a.tosource = RETROACTIVE;
                }
            }
        }
        return a;
    }

    private LocalDate historyStart(LocalDate today) {
        return today.minusDays(Math.max(0, store.attendanceSeed().history_days));
    }

    /** School days (Monday to Friday) after d up to and including today; 0 for today. */
    static int schoolDaysBetween(LocalDate d, LocalDate today) {
        int n = 0;
        for (LocalDate x = d.plusDays(1); !x.isAfter(today); x = x.plusDays(1)) {
            if (!isWeekend(x)) {
                n++;
            }
        }
        return n;
    }

    static boolean isWeekend(LocalDate d) {
        return d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    /** "HH:mm:ss" plus some minutes. */
    static String plusMinutes(String hms, int minutes) {
        String[] p = hms.split(":");
        int total = Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]) + minutes;
        return String.format("%02d:%02d:%s", total / 60 % 24, total % 60, p.length > 2 ? p[2] : "00");
    }

    // ---- helpers ----

    private Map<String, Object> studentRow(Call c, Store.Student s) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("studentid", s.id);
        row.put("studentname", s.name);
        row.put("thumb", c.fileUrl(s.thumb));
        row.put("classid", s.classid);
        return row;
    }

    private Store.Student student(String id) {
        int n;
        try {
            n = Integer.parseInt(blankToEmpty(id).trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (Store.Student s : store.students()) {
            if (s.id == n) {
                return s;
            }
        }
        return null;
    }

    /** A "yyyy-MM-dd" day, or null. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(blankToEmpty(text).trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** AttendanceSignData's answer: {"error_code":code,"error_msg":msg}. */
    private static Map<String, Object> signError(String code, String msg) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("error_code", code);
        out.put("error_msg", msg);
        return out;
    }

    /** The app sends a missing value as the text "null". */
    private static String blankToEmpty(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    private static String join(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
