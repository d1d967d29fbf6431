package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Class videos (VideoAction, BabyVideoAction): the lists by period and "my uploads"
 * (video_list, my_video_list, video), a video's details and recipients (video_detatil,
 * video_reset_object), the students a video can be sent to (upload_video_student_list), saving an
 * uploaded video (upload_video_to_own_server, videopost), deleting (delete_video_more, videodelete),
 * and the outside video service's upload (upload_video_to_wswy, vieopostToWSWY), which keeps the
 * file and answers its videoID.
 *
 * <p>Answers are VideoData/BabyVideoData lists: an action's result is one object whose int
 * error_code is 0 on success; the video service answers resultCode "00" (stored), "01" (the same
 * content was stored before, with its videoID) or another code with resultMsg.
 */
public final class VideoArea implements Area {

    private final Store store;

    public VideoArea(Store store) {
        this.store = store;
    }

    @Override
    public void register(Map<String, Handler> routes) {
        routes.put("video_list", new Handler() {
            @Override
            public Object handle(Call c) {
                return videoList(c, false);
            }
        });
        routes.put("my_video_list", new Handler() {
            @Override
            public Object handle(Call c) {
                return videoList(c, true);
            }
        });
        routes.put("video", new Handler() {
            @Override
            public Object handle(Call c) {
                return babyVideoList(c);
            }
        });
        routes.put("upload_video_student_list", new Handler() {
            @Override
            public Object handle(Call c) {
                return studentList(c);
            }
        });
        routes.put("video_detatil", new Handler() {
            @Override
            public Object handle(Call c) {
                return detail(c);
            }
        });
        routes.put("video_reset_object", new Handler() {
            @Override
            public Object handle(Call c) {
                return resetObject(c);
            }
        });
        routes.put("delete_video_more", new Handler() {
            @Override
            public Object handle(Call c) {
                return deleteMore(c);
            }
        });
        routes.put("videodelete", new Handler() {
            @Override
            public Object handle(Call c) {
                return deleteOne(c);
            }
        });
        routes.put("upload_video_to_own_server", new Handler() {
            @Override
            public Object handle(Call c) {
                return saveVideo(c);
            }
        });
        routes.put("videopost", new Handler() {
            @Override
            public Object handle(Call c) throws java.io.IOException {
                return videoPost(c);
            }
        });
        Handler videoService = new Handler() {
            @Override
            public Object handle(Call c) throws java.io.IOException {
                return videoServiceUpload(c);
            }
        };
        routes.put("upload_video_to_wswy", videoService);
        routes.put("vieopostToWSWY", videoService);
        routes.put("smo", new Handler() {
            @Override
            public Object handle(Call c) throws java.io.IOException {
                return play(c);
            }
        });
    }

    /**
     * smo?account=A&userAgent=android&video=ID&0.smo (the player's address, the setting
     * video_play_url): the stream of a file kept by the video service, or 404 for an unknown id.
     */
    Object play(Call c) throws java.io.IOException {
        for (Store.VideoServiceFile f : store.videoServiceFiles()) {
            java.nio.file.Path file = store.file(f.file);
            if (f.videoID.equals(c.param("video")) && file != null) {
                c.send(200, StaticFiles.contentType(f.file), java.nio.file.Files.readAllBytes(file));
                return null;
            }
        }
        return Replies.error("404", "unknown video");
    }

    // ---- lists ----

    /**
     * video_list?&catid=2&classid=K&schoolid=S&startTime=yyyy-MM-dd&endTime=yyyy-MM-dd&page_size=N
     * &per_page=P&uid=U: the class's videos and the director's whole-school ones, newest first,
     * added within the dates (both empty: any date), page P (1-based) of N. my_video_list takes the
     * same fields and keeps only those uid uploaded. An unknown school or class gives [].
     */
    List<Map<String, Object>> videoList(Call c, boolean mine) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Video v : page(c, filtered(c, mine))) {
            out.add(videoRow(c, v));
        }
        return out;
    }

    /** video?…: the same list as video_list with BabyVideoData's fields. */
    List<Map<String, Object>> babyVideoList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Store.Video v : page(c, filtered(c, false))) {
            Map<String, Object> row = videoRow(c, v);
            Store.SchoolClass k = store.classById(v.classid);
            row.put("classid", String.valueOf(v.classid));
            row.put("classname", k != null ? k.name : "全园");
            row.put("schoolid", store.school().id);
            row.put("schoolName", store.school().name);
            row.put("uid", String.valueOf(v.uid));
            row.put("clickrate", "0");
            out.add(row);
        }
        return out;
    }

    private List<Store.Video> filtered(Call c, boolean mine) {
        List<Store.Video> out = new ArrayList<Store.Video>();
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (!store.isSchool(c.param("schoolid")) || k == null) {
            return out;
        }
        int uid = c.intParam("uid", -1);
        String start = trim(c.param("startTime"));
        String end = trim(c.param("endTime"));
        for (Store.Video v : store.videos()) {
            if (v.classid != 0 && v.classid != k.id) {
                continue;
            }
            if (mine && v.uid != uid) {
                continue;
            }
            String day = v.addtime.length() >= 10 ? v.addtime.substring(0, 10) : v.addtime;
            if (!start.isEmpty() && day.compareTo(start) < 0) {
                continue;
            }
            if (!end.isEmpty() && day.compareTo(end) > 0) {
                continue;
            }
            out.add(v);
        }
        return out;
    }

    /** per_page is the page number (from 1), page_size the count (10 when missing). */
    private static List<Store.Video> page(Call c, List<Store.Video> all) {
        int size = c.intParam("page_size", 10);
        int page = c.intParam("per_page", 1);
        if (size < 1) {
            size = 10;
        }
        if (page < 1) {
            page = 1;
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<Store.Video>();
        }
        return new ArrayList<Store.Video>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Map<String, Object> videoRow(Call c, Store.Video v) {
        Store.User u = store.userById(v.uid);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("id", v.id);
        row.put("title", v.title);
        row.put("content", v.content);
        row.put("addtime", v.addtime);
        row.put("video_time", v.video_time);
        row.put("thumb", c.fileUrl(v.thumb));
        row.put("video", v.video);
        row.put("uname", u != null ? u.truename : "");
        row.put("catid", u != null ? Integer.parseInt(u.catid) : 2);
        row.put("catflag", v.catflag);
        return row;
    }

    // ---- students ----

    /** upload_video_student_list?&classid=K&schoolid=S: the class's students (studentid, studentname, thumb). */
    List<Map<String, Object>> studentList(Call c) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (!store.isSchool(c.param("schoolid")) || k == null) {
            return out;
        }
        for (Store.Student s : store.studentsOf(k.id)) {
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("studentid", String.valueOf(s.id));
            row.put("studentname", s.name);
            row.put("thumb", c.fileUrl(s.thumb));
            out.add(row);
        }
        return out;
    }

    // ---- one video ----

    /**
     * video_detatil?&id=V&uid=U: the video's row plus its recipients: stunum (how many, as text)
     * and stulist ([{"studentid":"3"},…]); catflag 1 (whole class) and the director's videos have
     * no list. An unknown id: error_code 1.
     */
    Object detail(Call c) {
        Store.Video v = store.videoById(c.intParam("id", -1));
        if (v == null) {
            return Replies.error(1, "视频不存在");
        }
        Map<String, Object> row = videoRow(c, v);
        row.put("error_code", 0);
        List<Map<String, String>> stulist = new ArrayList<Map<String, String>>();
        if (v.catflag != 1 && v.classid != 0) {
            for (Integer id : v.students) {
                Map<String, String> one = new LinkedHashMap<String, String>();
                one.put("studentid", String.valueOf(id));
                stulist.add(one);
            }
        }
        row.put("stunum", String.valueOf(stulist.size()));
        row.put("stulist", stulist);
        List<Object> out = new ArrayList<Object>();
        out.add(row);
        return out;
    }

    /**
     * video_reset_object?&vid=V&students=1,2: sends the video to those students of its class
     * instead. Refused (error_code 1) for an unknown video, a whole-school video, or no or
     * unknown students.
     */
    Object resetObject(Call c) {
        Store.Video v = store.videoById(c.intParam("vid", -1));
        if (v == null) {
            return Replies.error(1, "视频不存在");
        }
        if (v.classid == 0) {
            return Replies.error(1, "全园视频不能更改发布对象");
        }
        List<Integer> students = studentsOf(c.param("students"), v.classid);
        if (students == null || students.isEmpty()) {
            return Replies.error(1, "发布对象有误");
        }
        v.students = students;
        v.catflag = 0;
        return ok();
    }

    /**
     * delete_video_more?&uid=U&ids=1,2: deletes those videos, all or none: each must exist and
     * have been uploaded by U (the director may delete any).
     */
    Object deleteMore(Call c) {
        Store.User u = store.userById(c.intParam("uid", -1));
        String ids = trim(c.param("ids"));
        if (u == null || ids.isEmpty()) {
            return Replies.error(1, "参数错误");
        }
        List<Store.Video> doomed = new ArrayList<Store.Video>();
        for (String part : ids.split(",")) {
            Store.Video v;
            try {
                v = store.videoById(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                v = null;
            }
            if (v == null) {
                return Replies.error(1, "视频不存在");
            }
            if (v.uid != u.userid && !"3".equals(u.catid)) {
                return Replies.error(1, "只能删除自己上传的视频");
            }
            doomed.add(v);
        }
        for (Store.Video v : doomed) {
            store.removeVideo(v);
        }
        return ok();
    }

    /** videodelete?&id=V&uid=U: deletes one video of U's (the director: any). */
    Object deleteOne(Call c) {
        Store.User u = store.userById(c.intParam("uid", -1));
        Store.Video v = store.videoById(c.intParam("id", -1));
        if (u == null || v == null) {
            return Replies.error(1, "视频不存在");
        }
        if (v.uid != u.userid && !"3".equals(u.catid)) {
            return Replies.error(1, "只能删除自己上传的视频");
        }
        store.removeVideo(v);
        return ok();
    }

    // ---- saving an uploaded video ----

    /**
     * upload_video_to_own_server (POST form title, content; query classid, schoolid, uid,
     * video_time, video, students=1,2): stores the video sent to those students of the class (the
     * director's go to the whole school) and answers its row with error_code 0.
     */
    Object saveVideo(Call c) {
        return save(c, c.param("video"));
    }

    /**
     * videopost: the older flow with the same fields in the query (GET). Its multipart variant
     * (BabyVideoAction.postBabyVideo) carries the file itself in part "video" and no students; the
     * file is kept at the video service first.
     */
    Object videoPost(Call c) throws java.io.IOException {
        String videoId = c.query().get("video");
        Call.Upload file = c.upload("video");
        if ((videoId == null || videoId.trim().isEmpty()) && file != null) {
            Store.VideoServiceFile f = keepFile(file.filename, file.data);
            videoId = f.videoID;
        }
        return save(c, videoId);
    }

    private Object save(Call c, String videoId) {
        Store.User u = store.userById(c.intParam("uid", -1));
        Store.SchoolClass k = store.classById(c.param("classid"));
        if (!store.isSchool(c.param("schoolid")) || u == null || k == null) {
            return Replies.error(1, "参数错误");
        }
        String title = trim(c.param("title"));
        if (title.isEmpty()) {
            return Replies.error(1, "标题不能为空");
        }
        if (videoId == null || videoId.trim().isEmpty()) {
            return Replies.error(1, "没有视频");
        }
        boolean director = "3".equals(u.catid);
        Store.Video v = new Store.Video();
        v.uid = u.userid;
        v.classid = director ? 0 : k.id;
        v.title = title;
        v.content = trim(c.param("content"));
        v.video_time = trim(c.param("video_time"));
        v.video = videoId.trim();
        v.thumb = "video_default.png";
        String students = c.param("students");
        if (director) {
            v.catflag = 0;
        } else if (students == null || students.trim().isEmpty()) {
            if (c.upload("video") == null) {
                return Replies.error(1, "请选择发布对象");
            }
            v.catflag = 1;
        } else {
            List<Integer> ids = studentsOf(students, k.id);
            if (ids == null || ids.isEmpty()) {
                return Replies.error(1, "发布对象有误");
            }
            v.students = ids;
        }
        store.addVideo(v);
        Map<String, Object> row = videoRow(c, v);
        row.put("error_code", 0);
        List<Object> out = new ArrayList<Object>();
        out.add(row);
        return out;
    }

    // ---- the outside video service ----

    /**
     * upload_video_to_wswy and vieopostToWSWY (multipart: bizCode=IPFFUL, userName,
     * password=MD5(MD5(plain)+randomStr), randomStr, isPhotograph, isBreakpoint, fileName,
     * fileSize, file part "video"): keeps the file and answers {resultCode, resultMsg, videoID,
     * status}. "01" when the same content was uploaded before (with that videoID), "02" when the
     * file is shorter than fileSize, "03" no file, "04" wrong bizCode, "05" wrong account.
     */
    Map<String, Object> videoServiceUpload(Call c) throws java.io.IOException {
        if (!"IPFFUL".equals(c.param("bizCode"))) {
            return serviceAnswer("04", "业务代码错误", "", "0");
        }
        if (!accountMatches(c.param("userName"), c.param("password"), c.param("randomStr"))) {
            return serviceAnswer("05", "用户名或密码错误", "", "0");
        }
        Call.Upload file = c.upload("video");
        if (file == null) {
            return serviceAnswer("03", "没有收到视频文件", "", "0");
        }
        String size = c.param("fileSize");
        if (size != null && !size.trim().equals(String.valueOf(file.data.length))) {
            return serviceAnswer("02", "视频文件不完整", "", "0");
        }
        String md5 = md5Hex(file.data);
        Store.VideoServiceFile earlier = store.videoServiceFileByMd5(md5);
        if (earlier != null) {
            return serviceAnswer("01", "视频已存在", earlier.videoID, "1");
        }
        String name = c.param("fileName") != null ? c.param("fileName") : file.filename;
        Store.VideoServiceFile f = keepFile(name, file.data);
        return serviceAnswer("00", "上传成功", f.videoID, "1");
    }

    private Store.VideoServiceFile keepFile(String name, byte[] data) throws java.io.IOException {
        String md5 = md5Hex(data);
        Store.VideoServiceFile earlier = store.videoServiceFileByMd5(md5);
        if (earlier != null) {
            return earlier;
        }
        String stored = store.saveUpload(name, data);
        return store.addVideoServiceFile(stored, md5);
    }

    private boolean accountMatches(String userName, String sentHash, String randomStr) {
        Store.VideoServiceAccount a = store.videoServiceAccount(userName);
        if (a == null || sentHash == null || randomStr == null) {
            return false;
        }
        for (String plain : a.passwords) {
            if (Store.md5Hex(Store.md5Hex(plain) + randomStr).equalsIgnoreCase(sentHash.trim())) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> serviceAnswer(String code, String msg, String videoID, String status) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("resultCode", code);
        out.put("resultMsg", msg);
        out.put("videoID", videoID);
        out.put("status", status);
        return out;
    }

    // ---- helpers ----

    /** "1,2" → the ids, each a student of that class (any class for 0); null if one is not. */
    private List<Integer> studentsOf(String csv, int classid) {
        List<Integer> out = new ArrayList<Integer>();
        if (csv == null) {
            return null;
        }
        for (String part : csv.split(",")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            int id;
            try {
                id = Integer.parseInt(part.trim());
            } catch (NumberFormatException e) {
                return null;
            }
            boolean known = false;
            for (Store.Student s : store.students()) {
                if (s.id == id && (classid == 0 || s.classid == classid)) {
                    known = true;
                }
            }
            if (!known) {
                return null;
            }
            if (!out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    /** {"error_code":0}: VideoData and BabyVideoData read it as an int. */
    private static Map<String, Object> ok() {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        out.put("error_code", 0);
        return out;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String md5Hex(byte[] data) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
