package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The growth records (成长足迹) in the store: the terms that have footprints, the four volumes
 * (分册) and the page types (conttype) each holds, the page templates, the pages teachers have
 * written, and the music library with each student's own music and each term's background music.
 * It is the "growth" section of seed.json; {@link GrowthArea} reads and changes it under the
 * store's lock.
 */
public final class GrowthData {

    /** One term with footprints: year "2024", semester "666666" (秋期) or "888888" (春期). */
    public static class Term {
        public String year;
        public String semester;
        public String name;
    }

    /** A volume: temptypeid "1000".."1003" (瞧瞧我, 精彩瞬间, 成长故事, 我的作品) and its page types in order. */
    public static class Volume {
        public String temptypeid;
        public String name;
        public List<String> conttypes = new ArrayList<String>();
    }

    /** A page type: conttypeid "1".."16"; multi = a volume may hold several pages of it (添加). */
    public static class PageType {
        public String id;
        public String name;
        public boolean multi;
        /** a page with an editor in the app (修改); the cover and back page have none */
        public boolean editable = true;
    }

    /** A page template; setnum is its number, which the template preview URL names it by. */
    public static class Template {
        public String templibcode;
        public String name;
        public String setnum;
        /** the page's background colour */
        public String color;
        public String thumb;
    }

    /** A page a teacher wrote; fields are the editor's fields, pictures as stored file names. */
    public static class Page {
        public String contentid;
        public String studentid;
        public String year;
        public String semester;
        public String temptypeid;
        public String conttypeid;
        public Map<String, String> fields = new LinkedHashMap<String, String>();
    }

    /** The template chosen for one page type of a student's term. */
    public static class TemplateChoice {
        public String studentid;
        public String year;
        public String semester;
        public String conttypeid;
        public String templibcode;
    }

    /** A song of the library; file is its file name under /files/. */
    public static class Music {
        public String id;
        public String name;
        public String singer;
        public String time;
        /** size in MB, as text */
        public String msize;
        public String file;
    }

    /** A student's own music (我的音乐), or with year and semester set, a term's background music. */
    public static class MusicChoice {
        public String studentid;
        public String musicid;
        public String year;
        public String semester;
    }

    public List<Term> terms = new ArrayList<Term>();
    public List<Volume> volumes = new ArrayList<Volume>();
    public List<PageType> pageTypes = new ArrayList<PageType>();
    public List<Template> templates = new ArrayList<Template>();
    public List<Page> pages = new ArrayList<Page>();
    public List<TemplateChoice> templateChoices = new ArrayList<TemplateChoice>();
    public List<Music> music = new ArrayList<Music>();
    public List<MusicChoice> myMusic = new ArrayList<MusicChoice>();
    public List<MusicChoice> termMusic = new ArrayList<MusicChoice>();
    /** the last contentid given out; new pages count on from it */
    public int lastContentId;
}
