package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The account screens and the parents' message board.
 *
 * <p>Account (PersonInfoAction, MineAction, ValidatePNumAction, ChangePswAction, FeedbackAction):
 * <ul>
 * <li>about: AboutData and StatementData (morning, afternoon, tel, funInfo, mzsm) for a known uid;
 * [] otherwise, and the app shows its fallback texts</li>
 * <li>personal_info_submit (uid, sign), post_icon (uid, multipart "thumb"): change the user's
 * signature and avatar</li>
 * <li>validate (uid, type, tel): "sends" a 6-digit code (kept in the store, logged to stderr);
 * type 1 is the logged-in user's own or new phone, type 3 a forgotten password (the tel must be
 * a user's)</li>
 * <li>validate_ture_or_false (uid, type, tel, code): checks it; change_tel_number (uid, tel, code)
 * and reset_tel_number (code, tel, new_password) use it up</li>
 * <li>password_change (uid, old_password, new_password): plain passwords, as ChangePsw sends them;
 * the new one is what login checks afterwards</li>
 * <li>feedback (uid, title): keeps the opinion</li>
 * <li>version (appType 1): SoftUpdateData (version, isneed, url of the package in files/), or []</li>
 * </ul>
 * These answer SignData-like objects: {"error_code":"0"} or {"error_code":"n","description":…}.
 *
 * <p>Message board (ConversationAction; ConversationData has an int error_code and error_msg):
 * <ul>
 * <li>conversation_parents (classid, schoolid, studentname, teacherid): a row per student of the
 * class whose name contains studentname, with the parent who wrote last (else the first parent;
 * parentid is whom the chat writes to) and the number of that student's parents' messages the teacher has not read</li>
 * <li>chatlist (from_uid, to_uid, page_size, per_page, studentid): the messages between from_uid
 * and the student's parents; page per_page (1 = the newest) of page_size, oldest first</li>
 * <li>posttalkmessage (from_uid, to_uid, studentid, audio_time; form "title" or multipart "thumb"
 * or "audio"): a new message; an empty or unknown to_uid goes to the student's first parent</li>
 * <li>talkmessagereadstate (id): marks the message read; answers the student's row</li>
 * <li>studentinfo (studentid): the student's row; logininfo (uid): a parent's name and phone</li>
 * </ul>
 * An unknown user, student or message gives [] where the bean has no error fields.
 */
public final class AccountTalkArea implements Area {

    private final Store store;
    private final Random random = new Random();

    public AccountTalkArea(Store store) {
        this.store = store;
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("about", new Handler() {
            @Override
            public Object handle(Call c) {
                return about(c);
            }
        });
        routes.put("personal_info_submit", new Handler() {
            @Override
            public Object handle(Call c) {
                return submitSign(c);
            }
        });
        routes.put("post_icon", new Handler() {
            @Override
            public Object handle(Call c) throws IOException {
                return postIcon(c);
            }
        });
        routes.put("validate", new Handler() {
            @Override
            public Object handle(Call c) {
                return sendCode(c);
            }
        });
        routes.put("validate_ture_or_false", new Handler() {
            @Override
            public Object handle(Call c) {
                return checkCode(c);
            }
        });
        routes.put("change_tel_number", new Handler() {
            @Override
            public Object handle(Call c) {
                return changeTel(c);
            }
        });
        routes.put("password_change", new Handler() {
            @Override
            public Object handle(Call c) {
                return changePassword(c);
            }
        });
        routes.put("reset_tel_number", new Handler() {
            @Override
            public Object handle(Call c) {
                return resetPassword(c);
            }
        });
        routes.put("feedback", new Handler() {
            @Override
            public Object handle(Call c) {
                return feedback(c);
            }
        });
        routes.put("version", new Handler() {
            @Override
            public Object handle(Call c) {
                return version(c);
            }
        });
        routes.put("conversation_parents", new Handler() {
            @Override
            public Object handle(Call c) {
                return talkList(c);
            }
        });
        routes.put("chatlist", new Handler() {
            @Override
            public Object handle(Call c) {
                return chatList(c);
            }
        });
        routes.put("posttalkmessage", new Handler() {
            @Override
            public Object handle(Call c) throws IOException {
                return postMessage(c);
            }
        });
        routes.put("talkmessagereadstate", new Handler() {
            @Override
            public Object handle(Call c) {
                return markRead(c);
            }
        });
        routes.put("studentinfo", new Handler() {
            @Override
            public Object handle(Call c) {
                return studentInfo(c);
            }
        });
        routes.put("logininfo", new Handler() {
            @Override
            public Object handle(Call c) {
                return parentInfo(c);
            }
        });
    }

    // ---- account ----

    private Store.User user(Call c) {
        return store.userById(c.intParam("uid", -1));
    }

    /** about?&uid=U&catid=2 (AboutActivity) or about?&catid=2&uid=U (StatementActivity). */
    Object about(Call c) {
        Store.About a = store.about();
        if (user(c) == null || a == null) {
            return new ArrayList<Object>();
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("morning", a.morning);
        out.put("afternoon", a.afternoon);
        out.put("tel", a.tel);
        out.put("funInfo", a.funInfo);
        out.put("mzsm", a.mzsm);
        return out;
    }

    /** personal_info_submit?&uid=U&sign=S&catid=C → SignData. */
    Map<String, Object> submitSign(Call c) {
        Store.User u = user(c);
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        String sign = c.param("sign");
        if (sign == null) {
            return Replies.error("2", "签名不能为空");
        }
        if (sign.length() > 50) {
            return Replies.error("3", "签名不能超过50个字");
        }
        u.sign = sign;
        return Replies.ok();
    }

    /** post_icon?&uid=U&catid=C, multipart file "thumb" → PostIconData (error_code, description, thumb). */
    Map<String, Object> postIcon(Call c) throws IOException {
        Store.User u = user(c);
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        Call.Upload up = c.upload("thumb");
        if (up == null || up.data.length == 0) {
            return Replies.error("2", "没有收到图片");
        }
        u.thumb = store.saveUpload(up.filename, up.data);
        Map<String, Object> out = Replies.ok();
        out.put("description", "上传成功");
        out.put("thumb", c.fileUrl(u.thumb));
        return out;
    }

    private static boolean isTel(String tel) {
        return tel != null && tel.matches("1\\d{10}");
    }

    /** validate?&uid=U&catid=C&type=1|3&tel=T → ValidatePNumData (error_code). */
    Map<String, Object> sendCode(Call c) {
        String type = c.param("type");
        String tel = c.param("tel");
        if (!isTel(tel)) {
            return Replies.error("2", "手机号格式不正确");
        }
        if ("1".equals(type)) {
            Store.User u = user(c);
            if (u == null) {
                return Replies.error("1", "用户不存在");
            }
            Store.User owner = store.userByTel(tel);
            if (owner != null && owner != u) {
                return Replies.error("3", "该手机号已绑定其他账号");
            }
        } else if ("3".equals(type)) {
            if (store.userByTel(tel) == null) {
                return Replies.error("3", "该手机号未绑定账号");
            }
        } else {
            return Replies.error("4", "未知的验证类型");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.putSmsCode(type, tel, code);
        System.err.println("stubserver: verification code for " + tel + " (type " + type + "): " + code);
        return Replies.ok();
    }

    /** validate_ture_or_false?&uid=U&catid=C&type=1|3&tel=T&code=N → SignData. */
    Map<String, Object> checkCode(Call c) {
        String code = store.smsCode(c.param("type"), c.param("tel"));
        if (code == null || !code.equals(c.param("code"))) {
            return Replies.error("1", "验证码错误");
        }
        return Replies.ok();
    }

    /** change_tel_number?&uid=U&tel=T&code=N&catid=C → SignData; the code must be a type 1 one for T. */
    Map<String, Object> changeTel(Call c) {
        Store.User u = user(c);
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        String tel = c.param("tel");
        String code = store.smsCode("1", tel);
        if (code == null || !code.equals(c.param("code"))) {
            return Replies.error("2", "验证码错误");
        }
        Store.User owner = store.userByTel(tel);
        if (owner != null && owner != u) {
            return Replies.error("3", "该手机号已绑定其他账号");
        }
        store.removeSmsCode("1", tel);
        u.tel = tel;
        return Replies.ok();
    }

    /** password_change?&uid=U&old_password=P&new_password=Q&catid=C (plain text) → SignData. */
    Map<String, Object> changePassword(Call c) {
        Store.User u = user(c);
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        if (u.password == null || !u.password.equals(c.param("old_password"))) {
            return Replies.error("2", "原密码错误");
        }
        String pw = c.param("new_password");
        if (pw == null || pw.length() < 6) {
            return Replies.error("3", "新密码不能少于六位");
        }
        u.password = pw;
        return Replies.ok();
    }

    /**
     * reset_tel_number?&code=N&tel=T&new_password=H&catid=C → SignData; the code must be a type 3
     * one for T. H is MD5("gfdgd5454_"+password) (PasswdFindResetActivity), which cannot give the
     * plain password login checks against, so the hash is only kept (Store.passwordReset).
     */
    Map<String, Object> resetPassword(Call c) {
        String tel = c.param("tel");
        Store.User u = store.userByTel(tel);
        if (u == null) {
            return Replies.error("1", "该手机号未绑定账号");
        }
        String code = store.smsCode("3", tel);
        if (code == null || !code.equals(c.param("code"))) {
            return Replies.error("2", "验证码错误");
        }
        String hash = c.param("new_password");
        if (hash == null || hash.isEmpty()) {
            return Replies.error("3", "新密码不能为空");
        }
        store.removeSmsCode("3", tel);
        store.putPasswordReset(u.userid, hash);
        return Replies.ok();
    }

    /** feedback?&uid=U&title=TEXT&catid=C → SignData. */
    Map<String, Object> feedback(Call c) {
        Store.User u = user(c);
        if (u == null) {
            return Replies.error("1", "用户不存在");
        }
        String title = c.param("title");
        if (title == null || title.trim().isEmpty()) {
            return Replies.error("2", "内容不能为空");
        }
        Store.Feedback f = new Store.Feedback();
        f.uid = u.userid;
        f.title = title;
        f.addtime = store.now();
        store.addFeedback(f);
        return Replies.ok();
    }

    /** version?&catid=C&appType=1 → SoftUpdateData; the package is served from /files/. */
    Object version(Call c) {
        Store.AppVersion v = store.appVersion();
        if (v == null || !"1".equals(c.param("appType"))) {
            return new ArrayList<Object>();
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("version", v.version);
        out.put("isneed", v.isneed);
        out.put("url", c.fileUrl(v.file));
        return out;
    }

    // ---- message board ----

    private static boolean isParentOf(Store.Student s, String id) {
        for (Store.Parent p : s.parents) {
            if (String.valueOf(p.id).equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the message is between staff user uid and one of the student's parents. */
    private static boolean inConversation(Store.TalkMessage m, Store.Student s, String uid) {
        return m.studentid == s.id
                && ((uid.equals(m.from_uid) && isParentOf(s, m.to_uid))
                        || (uid.equals(m.to_uid) && isParentOf(s, m.from_uid)));
    }

    /** The student's parent who last wrote to uid, else the first parent; null when none. */
    private Store.Parent talkingParent(Store.Student s, String uid) {
        Store.Parent found = s.parents.isEmpty() ? null : s.parents.get(0);
        if (uid == null) {
            return found;
        }
        for (Store.TalkMessage m : store.messages()) {
            if (m.studentid == s.id && uid.equals(m.to_uid) && isParentOf(s, m.from_uid)) {
                found = store.parentById(m.from_uid);
            }
        }
        return found;
    }

    private int unread(Store.Student s, String uid) {
        int n = 0;
        for (Store.TalkMessage m : store.messages()) {
            if (m.isread == 0 && m.studentid == s.id && uid.equals(m.to_uid) && isParentOf(s, m.from_uid)) {
                n++;
            }
        }
        return n;
    }

    /** A TalkListData row: the student and one parent; noreadnum counts what uid has not read. */
    private Map<String, Object> talkRow(Call c, Store.Student s, String uid) {
        Store.Parent p = talkingParent(s, uid);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("studentid", String.valueOf(s.id));
        row.put("studentname", s.name);
        row.put("student_gender", s.gender);
        row.put("age", s.age + "岁");
        row.put("thumb", c.fileUrl(s.thumb));
        if (p != null) {
            row.put("parentid", String.valueOf(p.id));
            row.put("truename", p.truename);
            row.put("relation", p.relation);
            row.put("tel", p.tel);
        }
        row.put("noreadnum", uid == null ? 0 : unread(s, uid));
        return row;
    }

    /** conversation_parents?&catid=C&classid=K&schoolid=S&studentname=N&teacherid=U → [TalkListData]. */
    List<Map<String, Object>> talkList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = store.classById(c.param("classid"));
        Store.User teacher = store.userById(c.intParam("teacherid", -1));
        if (!store.isSchool(c.param("schoolid")) || k == null || teacher == null) {
            return out;
        }
        String name = c.param("studentname");
        if (name == null || "null".equals(name)) {
            name = "";
        }
        for (Store.Student s : store.studentsOf(k.id)) {
            if (s.name.contains(name.trim())) {
                out.add(talkRow(c, s, String.valueOf(teacher.userid)));
            }
        }
        return out;
    }

    /** The thumb of a user or parent id, as a URL ("" when unknown). */
    private String thumbOf(Call c, String id) {
        Store.Parent p = store.parentById(id);
        if (p != null) {
            return c.fileUrl(p.thumb);
        }
        try {
            Store.User u = store.userById(Integer.parseInt(id));
            return u == null ? "" : c.fileUrl(u.thumb);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** A ConversationData row. */
    private Map<String, Object> messageRow(Call c, Store.TalkMessage m) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("error_code", 0);
        row.put("id", m.id);
        row.put("type", "private");
        row.put("from_uid", m.from_uid);
        row.put("from_thumb", thumbOf(c, m.from_uid));
        row.put("to_uid", m.to_uid);
        row.put("to_thumb", thumbOf(c, m.to_uid));
        if (m.title != null) {
            row.put("title", m.title);
            row.put("content", m.title);
        }
        if (m.thumb != null) {
            row.put("thumb", c.fileUrl(m.thumb));
        }
        if (m.audio != null) {
            row.put("audio", c.fileUrl(m.audio));
            row.put("audio_time", m.audio_time);
        }
        row.put("addtime", m.addtime);
        row.put("isread", m.isread);
        row.put("studentid", String.valueOf(m.studentid));
        return row;
    }

    private static Map<String, Object> talkError(int code, String msg) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("error_code", code);
        out.put("error_msg", msg);
        return out;
    }

    /** chatlist?&catid=C&from_uid=U&to_uid=P&page_size=N&per_page=PAGE&studentid=S → [ConversationData]. */
    List<Map<String, Object>> chatList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.Student s = store.studentById(c.intParam("studentid", -1));
        String me = c.param("from_uid");
        if (s == null || me == null) {
            return out;
        }
        List<Store.TalkMessage> all = new ArrayList<Store.TalkMessage>();
        for (Store.TalkMessage m : store.messages()) {
            if (inConversation(m, s, me.trim())) {
                all.add(m);
            }
        }
        int size = Math.max(1, c.intParam("page_size", 10));
        int page = Math.max(1, c.intParam("per_page", 1));
        int end = all.size() - (page - 1) * size;
        int start = Math.max(0, end - size);
        for (int i = start; i < end; i++) {
            out.add(messageRow(c, all.get(i)));
        }
        return out;
    }

    /**
     * posttalkmessage?&catid=C&from_uid=U&to_uid=P&studentid=S[&audio_time=T], with the form field
     * "title" or the multipart file "thumb" or "audio" → [ConversationData].
     */
    Object postMessage(Call c) throws IOException {
        List<Object> out = new ArrayList<Object>();
        Store.Student s = store.studentById(c.intParam("studentid", -1));
        String from = c.param("from_uid");
        if (s == null) {
            out.add(talkError(1, "学生不存在"));
            return out;
        }
        boolean fromStaff = from != null && store.userById(parseInt(from)) != null;
        if (!fromStaff && !isParentOf(s, from)) {
            out.add(talkError(2, "发送者不存在"));
            return out;
        }
        String to = c.param("to_uid");
        if (fromStaff) {
            if (!isParentOf(s, to)) {
                if (s.parents.isEmpty()) {
                    out.add(talkError(3, "该学生没有家长"));
                    return out;
                }
                to = String.valueOf(s.parents.get(0).id);
            }
        } else if (to == null || store.userById(parseInt(to)) == null) {
            out.add(talkError(3, "接收者不存在"));
            return out;
        }
        Store.TalkMessage m = new Store.TalkMessage();
        m.from_uid = from.trim();
        m.to_uid = to.trim();
        m.studentid = s.id;
        Call.Upload thumb = c.upload("thumb");
        Call.Upload audio = c.upload("audio");
        String title = c.param("title");
        if (thumb != null && thumb.data.length > 0) {
            m.thumb = store.saveUpload(thumb.filename, thumb.data);
        } else if (audio != null && audio.data.length > 0) {
            m.audio = store.saveUpload(audio.filename, audio.data);
            m.audio_time = String.valueOf(Math.max(1, c.intParam("audio_time", 1)));
        } else if (title != null && !title.trim().isEmpty()) {
            m.title = title;
        } else {
            out.add(talkError(4, "留言内容为空"));
            return out;
        }
        m.addtime = store.now();
        out.add(messageRow(c, store.addMessage(m)));
        return out;
    }

    /** talkmessagereadstate?&catid=C&id=N → [TalkListData] of the message's student, for its receiver. */
    Object markRead(Call c) {
        Store.TalkMessage m = store.messageById(c.intParam("id", -1));
        Store.Student s = m == null ? null : store.studentById(m.studentid);
        if (s == null) {
            return new ArrayList<Object>();
        }
        m.isread = 1;
        List<Object> out = new ArrayList<Object>();
        out.add(talkRow(c, s, m.to_uid));
        return out;
    }

    /** studentinfo?&catid=C&studentid=S → TalkListData (the first parent), or []. */
    Object studentInfo(Call c) {
        Store.Student s = store.studentById(c.intParam("studentid", -1));
        if (s == null) {
            return new ArrayList<Object>();
        }
        return talkRow(c, s, null);
    }

    /** logininfo?&catid=C&uid=PARENT → ParentsUsedInfoData: the parent's name, relation and phone, or []. */
    Object parentInfo(Call c) {
        Store.Parent p = store.parentById(c.param("uid"));
        if (p == null) {
            return new ArrayList<Object>();
        }
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("uid", String.valueOf(p.id));
        out.put("truename", p.truename);
        out.put("relation", p.relation);
        out.put("tel", p.tel);
        out.put("thumb", c.fileUrl(p.thumb));
        return out;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
