package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Notices (资讯), as NoticeAction calls them. A teacher (catid 2) writes class notices, which wait
 * for the director's review (status "3"); the director (catid 3) writes school notices (classid 0),
 * published at once ("4"), and passes ("4") or refuses ("5") the waiting ones. Views are the
 * audience parents (the class's, or the whole school's) who have read a notice, and for a school
 * notice also the staff other than its sender who have opened it once published (noticedetails
 * without edit records them).
 *
 * <ul>
 * <li>notice: the teacher's list (no status: published notices of the school and of classid) or
 * the director's review lists (status given: every notice of the school in that status)</li>
 * <li>notice_rector_my_publish: the notices uid sent, every status</li>
 * <li>noticedetails: one notice (the fields of NoticeData and NoticeDetailSecondData)</li>
 * <li>notice_delete, notice_publish, notice_refuse: by id; publish and refuse only by catid 3 and
 * only for a notice waiting for review</li>
 * <li>noticechecked: the audience parents who have (read_type 1) or have not (2) read a notice,
 * optionally of one class</li>
 * <li>noticecheck_rector: reading totals of a notice over the school and per class</li>
 * <li>publishnotic_two, publishnotic: new notices (multipart, optional file "thumb"); publishnotic
 * with an id edits that notice</li>
 * </ul>
 * Lists are newest first and paged by per_page (1-based page) and page_size; an unknown school or
 * user gives []. Single answers are one-element arrays; errors carry error_code and description.
 */
public final class NoticeArea implements Area {

    private static final String WAITING = "3";
    private static final String PUBLISHED = "4";
    private static final String REFUSED = "5";

    private final Store store;

    public NoticeArea(Store store) {
        this.store = store;
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("notice", new Handler() {
            @Override
            public Object handle(Call c) {
                return noticeList(c);
            }
        });
        routes.put("notice_rector_my_publish", new Handler() {
            @Override
            public Object handle(Call c) {
                return myPublished(c);
            }
        });
        routes.put("noticedetails", new Handler() {
            @Override
            public Object handle(Call c) {
                return details(c);
            }
        });
        routes.put("notice_delete", new Handler() {
            @Override
            public Object handle(Call c) {
                return delete(c);
            }
        });
        routes.put("notice_publish", new Handler() {
            @Override
            public Object handle(Call c) {
                return review(c, PUBLISHED);
            }
        });
        routes.put("notice_refuse", new Handler() {
            @Override
            public Object handle(Call c) {
                return review(c, REFUSED);
            }
        });
        routes.put("noticechecked", new Handler() {
            @Override
            public Object handle(Call c) {
                return checked(c);
            }
        });
        routes.put("noticecheck_rector", new Handler() {
            @Override
            public Object handle(Call c) {
                return schoolReading(c);
            }
        });
        routes.put("publishnotic_two", new Handler() {
            @Override
            public Object handle(Call c) throws IOException {
                return publish(c, false);
            }
        });
        routes.put("publishnotic", new Handler() {
            @Override
            public Object handle(Call c) throws IOException {
                return publish(c, true);
            }
        });
    }

    // ---- lists ----

    /**
     * notice?&catid=C&classid=K&schoolid=S&per_page=P&page_size=N&uid=U[&status=T]. Without status
     * (NoticeAction.getNoticeListData): the published notices of the whole school and of class K.
     * With status (getNoticeTwoData): the director (catid 3) gets every notice of the school in that
     * status, whatever K; a teacher those of the school and of the classes she teaches.
     */
    List<Map<String, Object>> noticeList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (!store.isSchool(c.param("schoolid"))) {
            return out;
        }
        List<Store.Notice> found = new ArrayList<Store.Notice>();
        String status = c.param("status");
        if (status == null) {
            Store.SchoolClass k = store.classById(c.param("classid"));
            found.addAll(store.publishedNoticesFor(k != null ? k.id : 0));
        } else {
            Store.User u = store.userById(c.intParam("uid", -1));
            boolean director = "3".equals(c.param("catid")) || (u != null && "3".equals(u.catid));
            Set<Integer> classes = new HashSet<Integer>();
            if (u != null) {
                for (Store.SchoolClass k : store.classesOf(u)) {
                    classes.add(k.id);
                }
            }
            for (Store.Notice n : store.notices()) {
                if (status.trim().equals(n.status)
                        && (director || n.classid == 0 || classes.contains(n.classid))) {
                    found.add(n);
                }
            }
            newestFirst(found);
        }
        for (Store.Notice n : page(c, found)) {
            out.add(row(c, n));
        }
        return out;
    }

    /** notice_rector_my_publish?&catid=C&schoolid=S&per_page=P&page_size=N&uid=U: what U sent. */
    List<Map<String, Object>> myPublished(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.User u = store.userById(c.intParam("uid", -1));
        if (u == null || !store.isSchool(c.param("schoolid"))) {
            return out;
        }
        List<Store.Notice> mine = new ArrayList<Store.Notice>();
        for (Store.Notice n : store.notices()) {
            if (n.uid == u.userid) {
                mine.add(n);
            }
        }
        newestFirst(mine);
        for (Store.Notice n : page(c, mine)) {
            out.add(row(c, n));
        }
        return out;
    }

    // ---- one notice ----

    /** noticedetails?&catid=C&id=X&uid=U[&edit=1]: one notice, or the error shape for an unknown id. */
    List<Map<String, Object>> details(Call c) {
        Store.Notice n = store.noticeById(c.intParam("id", -1));
        if (n == null) {
            return one(Replies.error(1, "资讯不存在"));
        }
        // staff are audience of school notices: one opening it (not the edit form) has read it
        Store.User reader = store.userById(c.intParam("uid", -1));
        if (reader != null && readsAsAudience(reader, n) && c.param("edit") == null) {
            n.readers.add(reader.userid);
        }
        Map<String, Object> d = row(c, n);
        d.put("uid", String.valueOf(n.uid));
        // the detail beans read status as a number
        d.put("status", parseInt(n.status, 0));
        d.put("error_code", 0);
        return one(d);
    }

    /** notice_delete?&catid=C&id=X */
    List<Map<String, Object>> delete(Call c) {
        if (!store.removeNotice(c.intParam("id", -1))) {
            return one(Replies.error(1, "资讯不存在"));
        }
        return one(okCode());
    }

    /** notice_publish / notice_refuse?&catid=3&id=X: the director's review of a waiting notice. */
    List<Map<String, Object>> review(Call c, String newStatus) {
        Store.Notice n = store.noticeById(c.intParam("id", -1));
        if (n == null) {
            return one(Replies.error(1, "资讯不存在"));
        }
        if (!"3".equals(c.param("catid"))) {
            return one(Replies.error(2, "只有园长可以审核资讯"));
        }
        if (!WAITING.equals(n.status)) {
            return one(Replies.error(3, "该资讯不在审核中"));
        }
        n.status = newStatus;
        return one(okCode());
    }

    // ---- who has read ----

    /**
     * noticechecked?&catid=C&id=X&uid=U&read_type=T[&classid=K]&page_size=N: the audience parents
     * of notice X (of class K only, when given) who have read it (T 1) or not (T 2), in the order of
     * the school's students. Rows carry NoticeCheckedData's and NoticeCheckClassData's fields. An
     * unknown notice or read_type gives [] (the row beans have no error fields).
     */
    List<Map<String, Object>> checked(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.Notice n = store.noticeById(c.intParam("id", -1));
        String readType = c.param("read_type");
        if (n == null || readType == null || !(readType.equals("1") || readType.equals("2"))) {
            return out;
        }
        boolean wantRead = readType.equals("1");
        Store.SchoolClass only = store.classById(c.param("classid"));
        Set<Integer> readers = new HashSet<Integer>(n.readers);
        int limit = Math.max(1, c.intParam("page_size", 200));
        for (Store.Student s : store.students()) {
            if ((n.classid != 0 && s.classid != n.classid) || (only != null && s.classid != only.id)) {
                continue;
            }
            for (Store.Parent p : s.parents) {
                if (readers.contains(p.id) != wantRead || out.size() >= limit) {
                    continue;
                }
                Map<String, Object> r = new LinkedHashMap<String, Object>();
                r.put("thumb", c.fileUrl(p.thumb));
                r.put("uname", p.truename);
                r.put("tel", p.tel);
                r.put("relation", p.relation);
                r.put("studentname", s.name);
                out.add(r);
            }
        }
        return out;
    }

    /**
     * noticecheck_rector?&catid=C&uid=U&schoolid=S&newsid=X: the reading of notice X over its
     * audience (totals, views, viewrate) and per class (classlist: classid, name, totals, views).
     */
    List<Map<String, Object>> schoolReading(Call c) {
        Store.Notice n = store.noticeById(c.intParam("newsid", -1));
        if (n == null) {
            return one(Replies.error(1, "资讯不存在"));
        }
        if (!store.isSchool(c.param("schoolid"))) {
            return one(Replies.error(2, "学校不存在"));
        }
        Set<Integer> readers = new HashSet<Integer>(n.readers);
        List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
        for (Store.SchoolClass k : store.classes()) {
            if (n.classid != 0 && n.classid != k.id) {
                continue;
            }
            Set<Integer> parents = store.parentIds(k.id);
            Set<Integer> read = new HashSet<Integer>(parents);
            read.retainAll(readers);
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            r.put("classid", String.valueOf(k.id));
            r.put("name", k.name);
            r.put("totals", String.valueOf(parents.size()));
            r.put("views", String.valueOf(read.size()));
            classes.add(r);
        }
        Map<String, Object> d = new LinkedHashMap<String, Object>();
        d.put("error_code", 0);
        d.put("totals", String.valueOf(store.parentIds(n.classid).size()));
        d.put("views", String.valueOf(store.noticeViews(n)));
        d.put("viewrate", String.valueOf(store.noticeViewRate(n)));
        d.put("classlist", classes);
        return one(d);
    }

    // ---- writing ----

    /**
     * publishnotic_two?&catid=C (multipart classid, schoolid, title, content, uid, [thumb]) and
     * publishnotic[?&catid=C] (multipart [id], classid, schoolid, catid, title, content, uid,
     * [thumb]). The writer's role is the catid sent, else the user's own: a director's notice goes
     * to the whole school, published; a teacher's to class K, waiting for review. With an id
     * (publishnotic only) that notice is edited: title, content, the new picture if one came; a
     * refused class notice goes back to review.
     */
    List<Map<String, Object>> publish(Call c, boolean mayEdit) throws IOException {
        String title = trimmed(c.param("title"));
        String content = trimmed(c.param("content"));
        if (title.isEmpty() || content.isEmpty()) {
            return one(Replies.error(1, "标题和内容不能为空"));
        }
        if (!store.isSchool(c.param("schoolid"))) {
            return one(Replies.error(2, "学校不存在"));
        }
        String thumb = null;
        Call.Upload up = c.upload("thumb");
        if (up != null && up.data.length > 0) {
            thumb = store.saveUpload(up.filename, up.data);
        }
        String id = c.form().get("id");
        if (mayEdit && id != null) {
            Store.Notice n = store.noticeById(parseInt(id, -1));
            if (n == null) {
                return one(Replies.error(3, "资讯不存在"));
            }
            n.title = title;
            n.content = content;
            if (thumb != null) {
                n.thumb = thumb;
            }
            if (REFUSED.equals(n.status) && n.classid != 0) {
                n.status = WAITING;
            }
            return one(created(n.id));
        }
        Store.User u = store.userById(c.intParam("uid", -1));
        if (u == null) {
            return one(Replies.error(4, "用户不存在"));
        }
        String catid = c.param("catid");
        if (!"2".equals(catid) && !"3".equals(catid)) {
            catid = u.catid;
        }
        Store.Notice n = new Store.Notice();
        n.uid = u.userid;
        n.title = title;
        n.content = content;
        n.thumb = thumb != null ? thumb : "";
        n.addtime = store.now();
        if ("3".equals(catid)) {
            n.classid = 0;
            n.status = PUBLISHED;
        } else {
            Store.SchoolClass k = store.classById(c.param("classid"));
            boolean teaches = false;
            for (Store.SchoolClass mine : store.classesOf(u)) {
                teaches |= k != null && mine.id == k.id;
            }
            if (!teaches) {
                return one(Replies.error(5, "请先选择您的班级"));
            }
            n.classid = k.id;
            n.status = WAITING;
        }
        return one(created(store.addNotice(n)));
    }

    // ---- shapes ----

    /**
     * A list row: NoticeData's and NoticeTwoData's fields (status as text, id as a number, the
     * counts as text; sender and classname for the director's lists, "全园" for a school notice).
     */
    private Map<String, Object> row(Call c, Store.Notice n) {
        Store.User sender = store.userById(n.uid);
        Store.SchoolClass k = store.classById(n.classid);
        int views = views(n);
        // vnum: the count once the asking user has opened it
        Store.User asking = store.userById(c.intParam("uid", -1));
        boolean unread = asking != null && readsAsAudience(asking, n);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("id", n.id);
        r.put("classid", String.valueOf(n.classid));
        r.put("classname", n.classid == 0 ? "全园" : (k != null ? k.name : ""));
        r.put("sender", sender != null ? sender.truename : "");
        r.put("thumb", c.fileUrl(n.thumb));
        r.put("title", n.title);
        r.put("content", n.content);
        r.put("addtime", n.addtime);
        r.put("status", n.status);
        r.put("views", String.valueOf(views));
        r.put("vnum", String.valueOf(unread ? views + 1 : views));
        r.put("viewrate", String.valueOf(store.noticeViewRate(n)));
        r.put("pushcounts", String.valueOf(store.parentIds(n.classid).size()));
        return r;
    }

    /** Whether u opening notice n now adds a reader: a published school notice, not u's own, unread. */
    private static boolean readsAsAudience(Store.User u, Store.Notice n) {
        return n.classid == 0 && u.userid != n.uid && PUBLISHED.equals(n.status)
                && !n.readers.contains(u.userid);
    }

    /** The audience parents who have read the notice, and the staff who have opened it. */
    private int views(Store.Notice n) {
        int staff = 0;
        for (Integer id : n.readers) {
            staff += store.userById(id) != null ? 1 : 0;
        }
        return store.noticeViews(n) + staff;
    }

    private static Map<String, Object> okCode() {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("error_code", 0);
        m.put("description", "");
        return m;
    }

    private static Map<String, Object> created(int id) {
        Map<String, Object> m = okCode();
        m.put("id", id);
        return m;
    }

    private static List<Map<String, Object>> one(Map<String, Object> m) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        out.add(m);
        return out;
    }

    /** The page per_page (1-based) of page_size rows; 10 rows from page 1 when they are missing. */
    private static <T> List<T> page(Call c, List<T> all) {
        int page = Math.max(1, c.intParam("per_page", 1));
        int size = c.intParam("page_size", 10);
        if (size < 1) {
            size = 10;
        }
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    private static void newestFirst(List<Store.Notice> list) {
        Collections.sort(list, new Comparator<Store.Notice>() {
            @Override
            public int compare(Store.Notice a, Store.Notice b) {
                int c = String.valueOf(b.addtime).compareTo(String.valueOf(a.addtime));
                return c != 0 ? c : b.id - a.id;
            }
        });
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
