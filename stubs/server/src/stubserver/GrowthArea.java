/*
 * Imitates the server's growth-record resources as an in-memory fake: register maps each resource
 * name, including one per page-save resource in SAVES, to a handler, and every handler works on
 * the lists that store.growth() holds (pages, template choices, my music, term music). The message
 * handlers take their JSON from the "message" or "efData" field, read deal[0], change or look up
 * those lists, and answer through reply, which echoes the request's head. The H5 handlers instead
 * write a whole HTML page through Call.send and return null. New pages take their contentid from
 * the shared lastContentId counter, incremented first.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Growth records (成长足迹): the student grid (students; GrowthRecordAction), the footprint book
 * (FootprintAction: growth_timelist, growth_getconttype, growth_authority, growth_deletecon,
 * growth_gettempcurr, growth_updateElegrowvolum), the page editors (GrouthSubmitAction:
 * growth_initdata and one save resource per page type), the background music (GrowthAction:
 * growth_posonalmusic, growth_totalmusic, growth_addmusic, growth_deletemusic,
 * growth_addfencemusic), the old template screen (grouth_module, grouth_module_save) and the H5
 * pages the app shows in WebViews (growth_studenttempreview, growth_tempreview,
 * growth_devolop_savedata).
 *
 * <p>The message resources take their JSON in the form field "message" (R.string.message_net) or
 * "efData" (the saves, urlencoded or multipart) and answer {head, msgHead:{rspcode, rspmsg},
 * deal}; rspcode "1000" is success, "1009" a refusal with its reason in rspmsg.
 */
public final class GrowthArea implements Area {

    static final String OK = "1000";
    static final String REFUSED = "1009";

    /** Save resource → the page type it saves. */
    private static final Map<String, String> SAVES = new LinkedHashMap<String, String>();
    /** Fields a save carries besides the page's own content. */
    private static final Set<String> COMMON = new HashSet<String>(Arrays.asList("studentid", "conttypeid",
            "temptypeid", "uid", "id", "elegrowid", "templibcode", "year", "semester", "contentid", "classname"));
    /** Fields holding a picture's file name. */
    private static final Set<String> PICTURES = new HashSet<String>(Arrays.asList("photo", "photo1", "pic1", "backgrdpic"));
    private static final Map<String, String> LABELS = new LinkedHashMap<String, String>();
    private static final String[] ZODIAC = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /** Development evaluation: the domains of the form and the grades a teacher picks from. */
    private static final String[][] DOMAINS = {{"health", "健康"}, {"language", "语言"}, {"social", "社会"},
            {"science", "科学"}, {"art", "艺术"}};
    private static final String[] GRADES = {"优秀", "良好", "加油"};

    static {
        String[][] saves = {{"growth_seeme_savedata", "2"}, {"growth_mybody_savedata", "3"}, {"growth_savedata", "5"},
                {"growth_wonderful_homepage_savedata", "6"}, {"growth_wonderful_savedata", "7"},
                {"growth_myStory_savedata", "8"}, {"growth_homeparty_savedata", "9"},
                {"growth_myworkhomepage_savedata", "10"}, {"growth_mywork_savedata", "11"},
                {"growth_myfamily_savedata", "13"}, {"growth_privatemessage_savedata", "14"},
                {"growth_myteacher_savedata", "15"}, {"growth_myfriend_savedata", "16"}};
        for (String[] s : saves) {
            SAVES.put(s[0], s[1]);
        }
        String[] labels = {"studentname", "名字", "xiaoming", "小名", "nickname", "昵称", "sexflag", "性别",
                "zodiac", "属相", "birthday", "生日", "mobile", "电话", "title", "标题", "ptitle1", "标题",
                "pic1title", "标题", "recorddate", "日期", "obsdate", "日期", "addr", "地点", "homeaddr", "家庭住址",
                "hometel", "家庭电话", "observer", "记录人", "likecolor", "喜欢的颜色", "likefood", "喜欢的食物",
                "likeplace", "喜欢去的地方", "favorite", "最喜欢", "bloodtype", "血型", "constellation", "星座",
                "height", "身高", "weight", "体重", "vision", "视力", "recorddate2", "日期（学期末）",
                "height2", "身高（学期末）", "weight2", "体重（学期末）", "vision2", "视力（学期末）",
                "content", "老师的话", "scenerep", "情景描述", "bhvrecd", "行为记录", "evaluation", "评价",
                "feel", "感受", "notecont", "悄悄话", "health", "健康", "language", "语言", "social", "社会",
                "science", "科学", "art", "艺术", "comment", "老师评语"};
        for (int i = 0; i < labels.length; i += 2) {
            LABELS.put(labels[i], labels[i + 1]);
        }
    }

    private final Store store;
    private final Gson gson = new Gson();

    public GrowthArea(Store store) {
        this.store = store;
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("students", this::students);
        routes.put("growth_timelist", this::timeList);
        routes.put("growth_getconttype", this::pageTypes);
        routes.put("growth_authority", this::authority);
        routes.put("growth_deletecon", this::deletePage);
        routes.put("growth_gettempcurr", this::templates);
        routes.put("growth_updateElegrowvolum", this::chooseTemplate);
        routes.put("growth_initdata", this::initPage);
        for (String resource : SAVES.keySet()) {
            routes.put(resource, this::savePage);
        }
        routes.put("growth_posonalmusic", this::myMusic);
        routes.put("growth_totalmusic", this::musicLibrary);
        routes.put("growth_addmusic", this::addMyMusic);
        routes.put("growth_deletemusic", this::deleteMyMusic);
        routes.put("growth_addfencemusic", this::setTermMusic);
        routes.put("grouth_module", this::oldTemplates);
        routes.put("grouth_module_save", this::oldChooseTemplate);
        routes.put("growth_studenttempreview", this::bookPage);
        routes.put("growth_tempreview", this::templatePage);
        routes.put("growth_devolop_savedata", this::development);
    }

    private GrowthData data() {
        return store.growth();
    }

    // ---- the student grid ----

    /**
     * students?&catid=2&classid=C&schoolid=S&studentname=N&… → [GrowthStudentListData] of the
     * class whose name contains N; another school gets []. The nickname is the 小名 of the
     * student's latest 瞧瞧我 page.
     */
    Object students(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (!store.isSchool(c.param("schoolid"))) {
            return out;
        }
        String name = trim(c.param("studentname"));
        for (Store.Student s : store.studentsOf(c.intParam("classid", -1))) {
            if (!name.isEmpty() && !s.name.contains(name)) {
                continue;
            }
            String nickname = "";
            for (GrowthData.Page p : data().pages) {
                if (p.studentid.equals(String.valueOf(s.id)) && "2".equals(p.conttypeid)
                        && !trim(p.fields.get("xiaoming")).isEmpty()) {
                    nickname = p.fields.get("xiaoming");
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("studentid", String.valueOf(s.id));
            row.put("classid", String.valueOf(s.classid));
            row.put("studentname", s.name);
            row.put("truename", s.name);
            row.put("nickname", nickname);
            row.put("age", String.valueOf(s.age));
            row.put("thumb", c.fileUrl(s.thumb));
            out.add(row);
        }
        return out;
    }

    // ---- the footprint book (FootprintAction) ----

    /** The terms with footprints, newest first, each with the four volumes; another school is refused. */
    Object timeList(Call c) {
        JsonObject req = request(c);
        if (!store.isSchool(str(obj(req, "msgHead"), "schoolcode"))) {
            return reply(req, REFUSED, "学校不存在", new ArrayList<Object>());
        }
        List<GrowthData.Term> terms = new ArrayList<GrowthData.Term>(data().terms);
        Collections.sort(terms, (a, b) -> termOrder(b) - termOrder(a));
        List<Object> deal = new ArrayList<Object>();
        for (GrowthData.Term t : terms) {
            List<Object> copies = new ArrayList<Object>();
            for (GrowthData.Volume v : data().volumes) {
                copies.add(map("temptypeid", v.temptypeid, "copiesname", v.name, "thumb", ""));
            }
            Map<String, Object> row = map("year", t.year, "semestername", t.name, "semestercon", t.semester);
            row.put("copies", copies);
            deal.add(row);
        }
        return reply(req, OK, "", deal);
    }

    /** The page types of one volume, in its order. */
    Object pageTypes(Call c) {
        JsonObject req = request(c);
        GrowthData.Volume v = volume(str(deal0(req), "temptypeid"));
        if (v == null) {
            return reply(req, REFUSED, "分册不存在", new ArrayList<Object>());
        }
        List<Object> types = new ArrayList<Object>();
        for (String id : v.conttypes) {
            types.add(map("conttypeid", id, "conttypename", pageType(id).name));
        }
        Map<String, Object> row = map("temptypeid", v.temptypeid);
        row.put("conttype", types);
        return reply(req, OK, "", Collections.singletonList(row));
    }

    /**
     * What the tool buttons may do on one page: 修改 and 更换模板 on every page that has an editor,
     * 添加 on the types a volume may hold several of, 删除 on a written page of such a type.
     */
    Object authority(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        GrowthData.PageType type = pageType(str(d, "conttypeid"));
        if (student(str(d, "studentid")) == null || type == null) {
            return reply(req, REFUSED, "页面不存在", new ArrayList<Object>());
        }
        GrowthData.Page page = page(str(d, "id"));
        Map<String, Object> row = map("addAuth", "2003", "addAvailable", flag(type.multi && type.editable),
                "updateAuth", "2001", "updateAvailable", flag(type.editable),
                "deleteAuth", "2002", "deleteAvailable", flag(type.multi && page != null),
                "temAuth", "2000", "temAvailable", flag(type.editable));
        return reply(req, OK, "", Collections.singletonList(row));
    }

    /** Removes a written page; an unknown one is refused. */
    Object deletePage(Call c) {
        JsonObject req = request(c);
        GrowthData.Page page = page(str(deal0(req), "contentid"));
        if (page == null) {
            return reply(req, REFUSED, "页面不存在或已删除", new ArrayList<Object>());
        }
        data().pages.remove(page);
        return reply(req, OK, "删除成功", new ArrayList<Object>());
    }

    /** The templates a page type can take (none for the cover and back page). */
    Object templates(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        GrowthData.PageType type = pageType(str(d, "conttypeid"));
        if (type == null) {
            return reply(req, REFUSED, "页面类型不存在", new ArrayList<Object>());
        }
        List<Object> deal = new ArrayList<Object>();
        if (type.editable) {
            for (GrowthData.Template t : data().templates) {
                deal.add(map("templibcode", t.templibcode, "templibname", t.name, "thumb", c.fileUrl(t.thumb),
                        "setnum", t.setnum, "tempath", "", "conttypeid", type.id, "temptypeid", str(d, "temptypeid")));
            }
        }
        return reply(req, OK, "", deal);
    }

    /** Sets the template of one page type of a student's term (key semestercon, as the app sends it). */
    Object chooseTemplate(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        String error = chooseTemplate(str(d, "studentid"), str(d, "year"), str(d, "semestercon"),
                str(d, "conttypeid"), str(d, "templibcode"));
        return reply(req, error == null ? OK : REFUSED, error == null ? "更换成功" : error, new ArrayList<Object>());
    }

    private String chooseTemplate(String studentid, String year, String semester, String conttypeid, String templibcode) {
        if (student(studentid) == null) {
            return "学生不存在";
        }
        GrowthData.PageType type = pageType(conttypeid);
        if (type == null || !type.editable) {
            return "该页面不能更换模板";
        }
        if (template(templibcode) == null) {
            return "模板不存在";
        }
        for (Iterator<GrowthData.TemplateChoice> it = data().templateChoices.iterator(); it.hasNext(); ) {
            GrowthData.TemplateChoice t = it.next();
            if (t.studentid.equals(studentid) && t.year.equals(year) && t.semester.equals(semester)
                    && t.conttypeid.equals(conttypeid)) {
                it.remove();
            }
        }
        GrowthData.TemplateChoice t = new GrowthData.TemplateChoice();
        t.studentid = studentid;
        t.year = year;
        t.semester = semester;
        t.conttypeid = conttypeid;
        t.templibcode = templibcode;
        data().templateChoices.add(t);
        return null;
    }

    // ---- the page editors (GrouthSubmitAction) ----

    /**
     * An editor's form: the written page (pictures as URLs, elegrowid = contentid), or for a page
     * not written yet the student's name and picture on the pages that show them, else [].
     */
    Object initPage(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        GrowthData.Page page = page(str(d, "contentid"));
        List<Object> deal = new ArrayList<Object>();
        if (page != null) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, String> e : page.fields.entrySet()) {
                row.put(e.getKey(), PICTURES.contains(e.getKey()) ? c.fileUrl(e.getValue()) : e.getValue());
            }
            row.put("contentid", page.contentid);
            row.put("elegrowid", page.contentid);
            deal.add(row);
        } else {
            Store.Student s = student(str(d, "studentid"));
            String type = str(d, "conttypeid");
            if (s != null && Arrays.asList("2", "6", "10").contains(type)) {
                Map<String, Object> row = map("studentname", s.name, "photo", c.fileUrl(s.thumb), "elegrowid", "");
                if ("2".equals(type)) {
                    row.put("sexflag", "男".equals(s.gender) ? "1" : "0");
                }
                deal.add(row);
            }
        }
        return reply(req, OK, "", deal);
    }

    /**
     * Saves one page: the fields of deal[0] besides the common ones, and the pictures of the
     * multipart parts. An id of a written page edits it; otherwise a new page is added, except on
     * the types a volume holds one of, where the term's page of that type is rewritten.
     */
    Object savePage(Call c) throws IOException {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        String type = SAVES.get(c.resource());
        String studentid = str(d, "studentid");
        if (student(studentid) == null) {
            return reply(req, REFUSED, "学生不存在", new ArrayList<Object>());
        }
        if (!type.equals(str(d, "conttypeid"))) {
            return reply(req, REFUSED, "页面类型不符", new ArrayList<Object>());
        }
        String year = str(d, "year");
        String semester = str(d, "semester");
        GrowthData.Page page = page(str(d, "id"));
        if (page != null && !page.studentid.equals(studentid)) {
            page = null;
        }
        if (page == null && !pageType(type).multi) {
            for (GrowthData.Page p : data().pages) {
                if (p.studentid.equals(studentid) && p.conttypeid.equals(type) && p.year.equals(year)
                        && p.semester.equals(semester)) {
                    page = p;
                }
            }
        }
        if (page == null) {
            page = new GrowthData.Page();
            page.contentid = String.valueOf(++data().lastContentId);
            page.studentid = studentid;
            page.year = year;
            page.semester = semester;
            page.conttypeid = type;
            page.temptypeid = volumeOf(type);
            data().pages.add(page);
        }
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!COMMON.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                page.fields.put(e.getKey(), e.getValue().getAsString());
            }
        }
        for (Call.Upload u : c.uploads()) {
            page.fields.put(u.field, store.saveUpload(u.filename, u.data));
        }
        return reply(req, OK, "保存成功", Collections.singletonList(map("contentid", page.contentid)));
    }

    // ---- background music (GrowthAction) ----

    /** My music of deal[0].studentnum, searched by keyword, paged by msgHead perpage (page number) and pagesize. */
    Object myMusic(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        String studentid = str(d, "studentnum");
        if (student(studentid) == null) {
            return reply(req, REFUSED, "学生不存在", new ArrayList<Object>());
        }
        List<Object> rows = new ArrayList<Object>();
        for (GrowthData.Music m : searched(trim(str(d, "keyword")))) {
            if (choice(data().myMusic, studentid, m.id) != null) {
                rows.add(musicRow(c, m, false));
            }
        }
        return reply(req, OK, "", paged(req, rows));
    }

    /** The music library, searched and paged like my music; selected = in the student's music. */
    Object musicLibrary(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        String studentid = str(d, "studentnum");
        List<Object> rows = new ArrayList<Object>();
        for (GrowthData.Music m : searched(trim(str(d, "keyword")))) {
            rows.add(musicRow(c, m, choice(data().myMusic, studentid, m.id) != null));
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("musiccon", paged(req, rows));
        return reply(req, OK, "", Collections.singletonList(row));
    }

    /** Adds a library song (deal[0].id) to the student's music. */
    Object addMyMusic(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        String studentid = str(d, "studentnum");
        if (student(studentid) == null || music(str(d, "id")) == null) {
            return reply(req, REFUSED, "音乐不存在", new ArrayList<Object>());
        }
        if (choice(data().myMusic, studentid, str(d, "id")) == null) {
            GrowthData.MusicChoice m = new GrowthData.MusicChoice();
            m.studentid = studentid;
            m.musicid = str(d, "id");
            data().myMusic.add(m);
        }
        return reply(req, OK, "添加成功", new ArrayList<Object>());
    }

    /** Takes a song out of the student's music. */
    Object deleteMyMusic(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        GrowthData.MusicChoice m = choice(data().myMusic, str(d, "studentnum"), str(d, "id"));
        if (m == null) {
            return reply(req, REFUSED, "不在我的音乐中", new ArrayList<Object>());
        }
        data().myMusic.remove(m);
        return reply(req, OK, "删除成功", new ArrayList<Object>());
    }

    /** Makes a song the background music of the student's term (its book pages play it). */
    Object setTermMusic(Call c) {
        JsonObject req = request(c);
        JsonObject d = deal0(req);
        String studentid = str(d, "studentnum");
        if (student(studentid) == null || music(str(d, "musicid")) == null) {
            return reply(req, REFUSED, "音乐不存在", new ArrayList<Object>());
        }
        GrowthData.MusicChoice old = termMusic(studentid, str(d, "year"), str(d, "semester"));
        if (old != null) {
            data().termMusic.remove(old);
        }
        GrowthData.MusicChoice m = new GrowthData.MusicChoice();
        m.studentid = studentid;
        m.musicid = str(d, "musicid");
        m.year = str(d, "year");
        m.semester = str(d, "semester");
        data().termMusic.add(m);
        return reply(req, OK, "设置成功", new ArrayList<Object>());
    }

    // ---- the old template screen (GrowthAction, GET) ----

    /** grouth_module?…&conttypeId=T → [{id: templibcode, thumb}] of that page type. */
    Object oldTemplates(Call c) {
        List<Object> out = new ArrayList<Object>();
        GrowthData.PageType type = pageType(c.param("conttypeId"));
        if (store.isSchool(c.param("schoolid")) && type != null && type.editable) {
            for (GrowthData.Template t : data().templates) {
                out.add(map("id", t.templibcode, "thumb", c.fileUrl(t.thumb)));
            }
        }
        return out;
    }

    /** grouth_module_save?…&templibcode=X → [{error_code "0"}] or [{error_code "1", description}]. */
    Object oldChooseTemplate(Call c) {
        String error = chooseTemplate(c.param("studentid"), c.param("year"), c.param("semester"),
                c.param("conttypeId"), c.param("templibcode"));
        return Collections.singletonList(error == null ? Replies.error("0", "保存成功") : Replies.error("1", error));
    }

    // ---- the H5 pages ----

    /**
     * The book of one volume: a slide per page, in the volume's order, with a blank slide for a page
     * type not written yet; the slide of conttypeid/contentid first, the term's music behind it.
     */
    Object bookPage(Call c) throws IOException {
        Store.Student s = student(c.param("studentid"));
        GrowthData.Volume v = volume(c.param("temptypeid"));
        String year = c.param("year");
        String semester = c.param("semester");
        if (s == null || v == null) {
            html(c, 404, "成长足迹", "<p class=\"empty\">没有找到这本成长足迹</p>");
            return null;
        }
        List<Map<String, Object>> slides = new ArrayList<Map<String, Object>>();
        StringBuilder body = new StringBuilder();
        int start = 0;
        for (String type : v.conttypes) {
            List<GrowthData.Page> pages = new ArrayList<GrowthData.Page>();
            for (GrowthData.Page p : data().pages) {
                if (p.studentid.equals(String.valueOf(s.id)) && p.conttypeid.equals(type) && p.year.equals(year)
                        && p.semester.equals(semester)) {
                    pages.add(p);
                }
            }
            if (pages.isEmpty()) {
                pages.add(null);
            }
            for (GrowthData.Page p : pages) {
                if (type.equals(c.param("conttypeid")) && (c.param("contentid") == null
                        || p != null && p.contentid.equals(c.param("contentid")))) {
                    start = start == 0 ? slides.size() + 1 : start;
                }
                GrowthData.Template t = templateOf(String.valueOf(s.id), year, semester, type);
                slides.add(map("studentid", String.valueOf(s.id), "contentid", p == null ? "" : p.contentid,
                        "conttypeid", type, "conttypename", pageType(type).name, "temptypeid", v.temptypeid,
                        "templibcode", t.templibcode, "year", year, "semester", semester,
                        "currentpage", String.valueOf(slides.size() + 1)));
                body.append(slide(c, t, type, p, s, v, year, semester));
            }
        }
        GrowthData.MusicChoice m = termMusic(String.valueOf(s.id), year, semester);
        GrowthData.Music song = m == null ? null : music(m.musicid);
        html(c, 200, s.name + "的成长足迹", body + player(slides, Math.max(start - 1, 0),
                song == null ? "" : c.fileUrl(song.file), c.param("autoplay"), c.param("musicplay")));
        return null;
    }

    /** One template shown on a sample page of the given type (setnum names the template). */
    Object templatePage(Call c) throws IOException {
        GrowthData.Template t = null;
        for (GrowthData.Template x : data().templates) {
            if (x.setnum.equals(c.param("setnum"))) {
                t = x;
            }
        }
        GrowthData.PageType type = pageType(c.param("conttypeid"));
        if (t == null || type == null) {
            html(c, 404, "模板预览", "<p class=\"empty\">没有找到这个模板</p>");
            return null;
        }
        GrowthData.Page sample = new GrowthData.Page();
        sample.fields.put("title", "模板示例");
        sample.fields.put("content", "这里是" + type.name + "的内容，使用“" + t.name + "”模板。");
        String body = slide(c, t, type.id, sample, null, volume(c.param("temptypeid")), "", "");
        html(c, 200, t.name, body + player(Collections.singletonList(map("conttypeid", type.id, "conttypename",
                t.name, "templibcode", t.templibcode, "currentpage", "1")), 0, "", "0", "0"));
        return null;
    }

    /**
     * The development evaluation (发展评价) form of a page: GET shows it filled with what was
     * saved; the form posts back here, which saves it as the term's type-12 page and leaves
     * through java_object.goBack().
     */
    Object development(Call c) throws IOException {
        Store.Student s = student(c.param("studentid"));
        String year = c.param("year");
        String semester = c.param("semester");
        if (s == null) {
            html(c, 404, "发展评价", "<p class=\"empty\">学生不存在</p>");
            return null;
        }
        GrowthData.Page page = null;
        for (GrowthData.Page p : data().pages) {
            if (p.studentid.equals(String.valueOf(s.id)) && "12".equals(p.conttypeid) && p.year.equals(year)
                    && p.semester.equals(semester)) {
                page = p;
            }
        }
        if ("POST".equalsIgnoreCase(c.method())) {
            if (page == null) {
                page = new GrowthData.Page();
                page.contentid = String.valueOf(++data().lastContentId);
                page.studentid = String.valueOf(s.id);
                page.year = year;
                page.semester = semester;
                page.conttypeid = "12";
                page.temptypeid = volumeOf("12");
                data().pages.add(page);
            }
            for (String[] dom : DOMAINS) {
                page.fields.put(dom[0], trim(c.param(dom[0])));
            }
            page.fields.put("comment", trim(c.param("comment")));
            html(c, 200, "发展评价", "<p class=\"empty\">已保存</p><script>if(window.java_object)java_object.goBack();</script>");
            return null;
        }
        StringBuilder form = new StringBuilder("<form method=\"post\"><h2>" + esc(s.name) + "的发展评价</h2>");
        for (String[] dom : DOMAINS) {
            form.append("<p><b>").append(dom[1]).append("</b>");
            for (String g : GRADES) {
                boolean on = page != null && g.equals(page.fields.get(dom[0]));
                form.append(" <label><input type=\"radio\" name=\"").append(dom[0]).append("\" value=\"").append(g)
                        .append(on ? "\" checked>" : "\">").append(g).append("</label>");
            }
            form.append("</p>");
        }
        form.append("<p><b>老师评语</b><br><textarea name=\"comment\" rows=\"4\" style=\"width:100%\">")
                .append(esc(page == null ? "" : page.fields.get("comment"))).append("</textarea></p>")
                .append("<p><button type=\"submit\">保存</button> <button type=\"button\" ")
                .append("onclick=\"if(window.java_object)java_object.goBack()\">返回</button></p></form>");
        html(c, 200, "发展评价", form.toString());
        return null;
    }

    /** One slide: the page's fields under its type's name, on its template's colour. */
    private String slide(Call c, GrowthData.Template t, String type, GrowthData.Page p, Store.Student s,
            GrowthData.Volume v, String year, String semester) {
        StringBuilder sb = new StringBuilder("<div class=\"slide\" style=\"background:" + t.color + "\">");
        if (s != null && ("1".equals(type) || "4".equals(type))) {
            sb.append("<h1>").append(esc(s.name)).append("的成长足迹</h1><p class=\"center\">").append(esc(year))
                    .append("年").append(esc(termName(year, semester))).append(" · ").append(esc(v.name))
                    .append("</p><p class=\"center\"><img src=\"").append(esc(c.fileUrl(s.thumb))).append("\"></p>");
            return sb.append("</div>").toString();
        }
        sb.append("<h2>").append(esc(pageType(type).name)).append("</h2>");
        if (p == null) {
            return sb.append("<p class=\"empty\">这一页还没有内容，点“修改”来填写</p></div>").toString();
        }
        for (Map.Entry<String, String> e : p.fields.entrySet()) {
            String value = e.getValue();
            if (value == null || value.isEmpty()) {
                continue;
            }
            if (PICTURES.contains(e.getKey())) {
                sb.append("<p class=\"center\"><img src=\"").append(esc(c.fileUrl(value))).append("\"></p>");
                continue;
            }
            if ("sexflag".equals(e.getKey())) {
                value = "1".equals(value) ? "男" : "女";
            } else if ("zodiac".equals(e.getKey()) && value.matches("([1-9]|1[0-2])")) {
                value = ZODIAC[Integer.parseInt(value) - 1];
            }
            String label = LABELS.containsKey(e.getKey()) ? LABELS.get(e.getKey()) + "：" : "";
            sb.append("<p><b>").append(label).append("</b>").append(esc(value)).append("</p>");
        }
        return sb.append("</div>").toString();
    }

    /**
     * The page script of the app's bridge "android": a slide change calls onSlider(); the app asks
     * androidGetCurPageData() (answered by sendCurPageData with the slide's data),
     * musicPlayForMobile(), musicPauseForMobile() and getMusicStatus() (answered by sendMusicStatus).
     */
    private String player(List<Map<String, Object>> slides, int start, String musicUrl, String autoplay,
            String musicplay) {
        return "<div class=\"nav\"><button onclick=\"go(-1)\">上一页</button> <span id=\"num\"></span> "
                + "<button onclick=\"go(1)\">下一页</button></div>"
                + "<audio id=\"bgm\" loop src=\"" + esc(musicUrl) + "\"></audio><script>"
                + "var pages=" + gson.toJson(slides).replace("</", "<\\/") + ",cur=" + start + ";"
                + "var all=document.getElementsByClassName('slide'),bgm=document.getElementById('bgm');"
                + "function show(){for(var i=0;i<all.length;i++)all[i].style.display=i==cur?'block':'none';"
                + "document.getElementById('num').textContent=(cur+1)+' / '+pages.length;}"
                + "function go(d){var n=cur+d;if(n<0||n>=pages.length)return;cur=n;show();"
                + "if(window.android)android.onSlider();}"
                + "function androidGetCurPageData(){if(window.android)android.sendCurPageData(JSON.stringify(pages[cur]));}"
                + "function musicPlayForMobile(){if(bgm.getAttribute('src'))bgm.play();}"
                + "function musicPauseForMobile(){bgm.pause();}"
                + "function getMusicStatus(){if(window.android)android.sendMusicStatus(!bgm.paused);}"
                + "var x0=null;document.addEventListener('touchstart',function(e){x0=e.touches[0].clientX;});"
                + "document.addEventListener('touchend',function(e){if(x0===null)return;"
                + "var dx=e.changedTouches[0].clientX-x0;x0=null;if(Math.abs(dx)>40)go(dx<0?1:-1);});"
                + "show();" + ("1".equals(musicplay) ? "musicPlayForMobile();" : "")
                + ("1".equals(autoplay) ? "setInterval(function(){if(cur+1<pages.length)go(1);},5000);" : "")
                + "</script>";
    }

    private static void html(Call c, int status, String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{margin:0;font-family:sans-serif;color:#333;background:#fff}"
                + ".slide{min-height:85vh;padding:16px;box-sizing:border-box}h1,h2{color:#10b3e2;text-align:center}"
                + ".center,.empty{text-align:center}.empty{color:#999}img{max-width:90%;max-height:40vh}"
                + ".nav{text-align:center;padding:8px}form{padding:16px}</style></head><body>" + body
                + "</body></html>";
        c.send(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- lookups ----

    private Store.Student student(String id) {
        try {
            return id == null ? null : store.studentById(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private GrowthData.Volume volume(String temptypeid) {
        for (GrowthData.Volume v : data().volumes) {
            if (v.temptypeid.equals(temptypeid)) {
                return v;
            }
        }
        return null;
    }

    /** The first volume holding that page type. */
    private String volumeOf(String conttypeid) {
        for (GrowthData.Volume v : data().volumes) {
            if (v.conttypes.contains(conttypeid)) {
                return v.temptypeid;
            }
        }
        return "";
    }

    private GrowthData.PageType pageType(String id) {
        for (GrowthData.PageType t : data().pageTypes) {
            if (t.id.equals(id)) {
                return t;
            }
        }
        return null;
    }

    private GrowthData.Page page(String contentid) {
        for (GrowthData.Page p : data().pages) {
            if (p.contentid.equals(contentid)) {
                return p;
            }
        }
        return null;
    }

    private GrowthData.Template template(String templibcode) {
        for (GrowthData.Template t : data().templates) {
            if (t.templibcode.equals(templibcode)) {
                return t;
            }
        }
        return null;
    }

    /** The template chosen for that page type of the term, else the first one. */
    private GrowthData.Template templateOf(String studentid, String year, String semester, String conttypeid) {
        for (GrowthData.TemplateChoice t : data().templateChoices) {
            if (t.studentid.equals(studentid) && t.year.equals(year) && t.semester.equals(semester)
                    && t.conttypeid.equals(conttypeid) && template(t.templibcode) != null) {
                return template(t.templibcode);
            }
        }
        return data().templates.get(0);
    }

    private String termName(String year, String semester) {
        for (GrowthData.Term t : data().terms) {
            if (t.year.equals(year) && t.semester.equals(semester)) {
                return t.name;
            }
        }
        return "";
    }

    /** Newer terms sort higher: a year's 春期 (888888) comes before its 秋期. */
    private static int termOrder(GrowthData.Term t) {
        return Integer.parseInt(t.year) * 2 + ("888888".equals(t.semester) ? 0 : 1);
    }

    private GrowthData.Music music(String id) {
        for (GrowthData.Music m : data().music) {
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    private List<GrowthData.Music> searched(String keyword) {
        List<GrowthData.Music> out = new ArrayList<GrowthData.Music>();
        for (GrowthData.Music m : data().music) {
            if (keyword.isEmpty() || m.name.contains(keyword) || m.singer.contains(keyword)) {
                out.add(m);
            }
        }
        return out;
    }

    private static GrowthData.MusicChoice choice(List<GrowthData.MusicChoice> list, String studentid, String musicid) {
        for (GrowthData.MusicChoice m : list) {
            if (m.studentid.equals(studentid) && m.musicid.equals(musicid)) {
                return m;
            }
        }
        return null;
    }

    private GrowthData.MusicChoice termMusic(String studentid, String year, String semester) {
        for (GrowthData.MusicChoice m : data().termMusic) {
            if (m.studentid.equals(studentid) && m.year.equals(year) && m.semester.equals(semester)) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> musicRow(Call c, GrowthData.Music m, boolean selected) {
        Map<String, Object> row = map("id", m.id, "name", m.name, "music", c.fileUrl(m.file), "msize", m.msize,
                "singer", m.singer, "time", m.time);
        row.put("selected", selected);
        return row;
    }

    /** The page of rows msgHead asks for: perpage is the page number (from 1), pagesize its length. */
    private static List<Object> paged(JsonObject req, List<Object> rows) {
        JsonObject head = obj(req, "msgHead");
        int page = Math.max(number(str(head, "perpage"), 1), 1);
        int size = Math.max(number(str(head, "pagesize"), 10), 1);
        int from = Math.min((page - 1) * size, rows.size());
        return new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size())));
    }

    // ---- the message envelope ----

    /** The JSON message of the form field "message" (R.string.message_net) or "efData". */
    private static JsonObject request(Call c) {
        String json = c.param("message") != null ? c.param("message") : c.param("efData");
        try {
            JsonElement e = json == null ? null : JsonParser.parseString(json);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static JsonObject deal0(JsonObject req) {
        JsonElement deal = req.get("deal");
        if (deal != null && deal.isJsonArray() && deal.getAsJsonArray().size() > 0
                && deal.getAsJsonArray().get(0).isJsonObject()) {
            return deal.getAsJsonArray().get(0).getAsJsonObject();
        }
        return new JsonObject();
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static Map<String, Object> reply(JsonObject req, String code, String msg, List<?> deal) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("head", obj(req, "head"));
        out.put("msgHead", map("rspcode", code, "rspmsg", msg));
        out.put("deal", deal);
        return out;
    }

    private static Map<String, Object> map(String... kv) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String flag(boolean on) {
        return on ? OK : REFUSED;
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
