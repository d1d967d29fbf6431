package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Login and the home pages: login (LoginManager.login), postloginfo (SystemInfoManager),
 * bridge_home_page (BridgeHomePageAction, read by BridgeFragment) and exception (ErrorCapture).
 */
public final class LoginHomeArea implements Area {

    private final Store store;

    public LoginHomeArea(Store store) {
        this.store = store;
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("login", new Handler() {
            @Override
            public Object handle(Call c) {
                return login(c);
            }
        });
        routes.put("postloginfo", new Handler() {
            @Override
            public Object handle(Call c) {
                return postLogInfo(c);
            }
        });
        routes.put("bridge_home_page", new Handler() {
            @Override
            public Object handle(Call c) {
                return bridgeHomePage(c);
            }
        });
        routes.put("exception", new Handler() {
            @Override
            public Object handle(Call c) {
                return exception(c);
            }
        });
    }

    /**
     * login?&catid=2&username=U&password=MD5("SALT_PLACEHOLDER_"+plain) → LoginInfoData. No
     * password field goes back: the app stores the bean's fields beside its saved credentials.
     */
    Map<String, Object> login(Call c) {
        Store.User u = store.userByName(c.param("username"));
        if (u == null || !store.loginHashMatches(u, c.param("password"))) {
            return Replies.error(1, "用户名或密码错误");
        }
        Store.School school = store.school();
        List<Map<String, Object>> classes = new ArrayList<Map<String, Object>>();
        for (Store.SchoolClass k : store.classesOf(u)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("id", k.id);
            row.put("name", k.name);
            classes.add(row);
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("error_code", 0);
        out.put("userid", u.userid);
        out.put("username", u.username);
        out.put("truename", u.truename);
        out.put("catid", u.catid);
        out.put("schoolid", school.id);
        out.put("schoolname", school.name);
        out.put("tel", u.tel);
        out.put("sign", u.sign);
        out.put("thumb", c.fileUrl(u.thumb));
        out.put("schThumbs", c.fileUrls(school.banners));
        out.put("all_class_name", classes);
        return out;
    }

    /** postloginfo (POST form: version, uid, schoolid, catid, OSVersion, PhoneModel, PhoneBrand, PhoneOS). */
    Map<String, Object> postLogInfo(Call c) {
        if (c.form().isEmpty()) {
            return Replies.error("1", "no report fields");
        }
        store.addLoginReport(c.form());
        return Replies.ok();
    }

    /** exception (POST form: error_message). */
    Map<String, Object> exception(Call c) {
        String message = c.param("error_message");
        if (message == null) {
            return Replies.error("1", "error_message missing");
        }
        store.addErrorReport(message);
        return Replies.ok();
    }

    /**
     * bridge_home_page?&catid=C&schoolid=S&classid=K&uid=U → BridgeBusiness for today: the
     * notices that class sees (newest first), its plan rows and the school's meals. An unknown
     * school or class gets three empty lists.
     */
    Map<String, Object> bridgeHomePage(Call c) {
        List<Map<String, Object>> news = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> plans = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> menus = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (store.isSchool(c.param("schoolid")) && k != null) {
            for (Store.Notice n : store.publishedNoticesFor(k.id)) {
                news.add(noticeRow(c, n));
            }
            for (Store.PlanRow p : store.plansFor(k.id, store.today())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("ma", p.ma);
                row.put("title", p.title);
                row.put("content", p.content);
                row.put("config", p.config);
                plans.add(row);
            }
            for (Store.Meal m : store.mealsFor(store.today())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("meal", m.meal);
                row.put("thumb", c.fileUrl(m.thumb));
                row.put("content", m.content);
                menus.add(row);
            }
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("newslist", news);
        out.put("planlist", plans);
        out.put("menulist", menus);
        return out;
    }

    private Map<String, Object> noticeRow(Call c, Store.Notice n) {
        Store.User sender = store.userById(n.uid);
        String catid = sender != null ? sender.catid : (n.classid == 0 ? "3" : "2");
        int views = store.noticeViews(n);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", n.id);
        row.put("thumb", c.fileUrl(n.thumb));
        row.put("title", n.title);
        row.put("content", n.content);
        row.put("addtime", n.addtime);
        row.put("views", String.valueOf(views));
        row.put("vnum", String.valueOf(views));
        row.put("viewrate", String.valueOf(store.noticeViewRate(n)));
        row.put("catid", catid);
        row.put("classid", String.valueOf(n.classid));
        return row;
    }
}
