/*
 * Stands in for the app's own backend server (the API and upload hosts of
 * com.renvavik.common.config.URLCenter), which can't be had. It is a small in-memory server on
 * loopback (the JDK's HttpServer), table-driven and generic: it starts empty, stores
 * what the app sends and answers from that store in the envelope the app reads
 * (common.entity.Result: result, msg, data; lists as common.entity.CommonListBean: cursor, list).
 * Content only an operator makes (categories, banners, notices, bus lines, open config, version)
 * is posted by a run or test through seed(path, json) or POST /_seed/<path>.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Backend {

    /** Success code the app checks (RequestConfig.SUCCESS); 5000 asks for login; 4001 no data; 4003 token expired. */
    static final int OK = 1, NEED_LOGIN = 5000, NO_DATA = 4001, TOKEN_EXPIRED = 4003;

    /**
     * Path (no leading slash; a trailing * matches a prefix) → handler, collection, options.
     * Options, ';'-separated:
     *   by=param[:field],...   filters/keys: request param → item field (same name without ':');
     *                          a filter whose value is empty or "0" is not applied
     *   after=param[:field]    paging by the last item seen (its field, default id); "0"/"" = first
     *   page=param             paging by page number (1-based); count=param "count", default n=10
     *   all                    no paging
     *   me=field               only items whose field is the caller's uid (mine: me=uid)
     *   owner=param            only items whose uid is the param's value
     *   where=field:value      fixed filter;  like=param  contains-filter on the same field
     *   join=coll:field[:f...] list of relations shown as the item of coll whose id is field (+fid, and the relation's f...)
     *   pair=param             letters between the caller and the param's user
     *   dir=param:value        with that value, a cursor pages towards newer items
     *   tree=parent:child      nest items whose parent field is non-zero under their parent
     *   embed=field:coll.fk[.f] attach the items of coll whose fk is this item's id (or field f)
     *   sub=field.child:coll.fk  each item embedded in field gets as child the items of coll whose fk is its id
     *   idas=field             a new item also carries its id as field
     *   flag=field:rel[:f[:t]] 1/0: the caller holds an item of rel whose target (or t) is this
     *                          item's id (or field f)
     *   cnt=field:coll.fk[.f]  the number of items of coll whose fk is this item's id (or field f)
     *   past=field:time        1/0: the item's time (seconds) has passed
     *   one=field:coll:fk[:key] attach the item of coll whose id (or key) is this item's fk as field (unless set);
     *                          holder.field attaches it inside the item attached as holder, by the holder's fk
     *   ren=a:b                store param a as field b;  json=f  keep field f as JSON
     *   upd=param              when param names a stored id, update that item instead of adding
     *   who=prefix             stamp the caller's uid/nickname/avatar/auth as prefix+name
     *   to=field:prefix        stamp the nickname/avatar of the user in field as prefix+name
     *   ref=field:coll[:f:g]   stamp owner_uid = uid of the item of coll whose id is field (and g = its f)
     *   fix=field:value        fixed field written on store/update;  def=field:value  the same, when not sent
     *   secs=field,...         a date the form sends (yyyy-MM-dd HH:mm) kept as seconds
     *   log=coll               a detail view stores a relation {target, owner_uid} in coll
     *   wrap=field             detail data is the item's fields plus {field: item}
     *   use=coll:field         a new item spends one of the caller's coll item's field (quota)
     *   own=field:coll         an item sent without field carries as field the id of the caller's coll item
     *   name=field:as:conf.list  a new item carries as "as" the value of the {key, value} entry of config conf's list whose key is field
     *   today=field            exists: only items whose field is today's date
     *   out=field              exists: answer {field: 1|0}
     *   n=field:coll:mefield[:readflag],...   counts: items for the caller not marked read
     *   mark=flag              list: mark items sent to the caller as read
     *   peer=field             a letter carries as field the other user's uid, seen from the caller
     */
    private static final String[][] TABLE = {
            // --- login and users
            {"cas/login/mobile_login", "login", "user", "by=mobile"},
            {"cas/login/open_login", "login", "user", "by=openuid"},
            {"cas/user/modify_user_info", "usermod", "user", ""},
            {"cas/user/change_mobile", "usermod", "user", ""},
            {"cas/user/open_bind", "usermod", "user", ""},
            {"cas/user/logout", "logout", "user", ""},
            {"cas/login/exist_mobile", "exists", "user", "by=mobile;out=is_exist"},
            {"cas/login/is_bind_open", "exists", "user", "by=openuid;out=is_exist"},
            {"cas/login/exist_nickname", "exists", "user", "by=nickname;out=is_exist"},
            {"cas/user/get_user_info", "detail", "user", "by=uid:uid;flag=is_follow:follow:uid;"
                    + "cnt=follow_total:follow.uid.uid,posts_total:news.uid.uid,circle_total:circle.uid.uid,"
                    + "favorite_total:fav_news.uid.uid"},
            {"search/so/nickname", "list", "user", "like=nickname;after=id:uid;flag=is_follow:follow:uid"},
            {"cas/idol/follow", "toggle", "follow", "by=auid;fix=on:1"},
            {"cas/idol/cancel_follow", "toggle", "follow", "by=auid"},
            {"cas/idol/get_follow_list", "list", "follow", "owner=uid;after=id;join=user:target;flag=is_follow:follow:uid"},
            {"cas/black/add_black", "toggle", "black", "by=black_uid;fix=on:1"},
            {"cas/black/cancel_black", "toggle", "black", "by=black_uid"},
            {"cas/black/black_list", "list", "black", "me=uid;after=id:uid;join=user:target"},
            {"cas/signed/signed", "store", "sign", "today=date"},
            {"cas/signed/is_signed", "exists", "sign", "me=uid;today=date;out=is_signed"},
            {"bm/bm/contact", "config", "contact", ""},
            // --- news
            {"bm/index/banner", "config", "banner", ""},
            {"bm/index/ad", "config", "ad", ""},
            {"bm/index/notice", "config", "notice", ""},
            {"bm/index/category", "list", "category", "all"},
            {"bm/index/top", "list", "news", "where=is_top:1;all;cnt=comments:news_comment.newsid;one=category:category:categoryid"},
            {"bm/index/index", "list", "news", "by=typeid:categoryid;after=id;cnt=comments:news_comment.newsid;flag=is_favorite:fav_news,is_follow:follow:uid;"
                    + "one=category:category:categoryid"},
            {"bm/content/news", "detail", "news", "by=id;cnt=comments:news_comment.newsid;flag=is_favorite:fav_news,is_follow:follow:uid;"
                    + "one=category:category:categoryid"},
            {"cas/pub/news", "store", "news", "who=;ren=typeid:categoryid;fix=video_url:,video_cover:,reads:0"},
            {"cas/pub/news_edit", "store", "news", "upd=id;ren=typeid:categoryid"},
            {"cas/pub/news_del", "delete", "news", "by=id"},
            {"cas/person/news", "list", "news", "owner=uid;after=id;cnt=comments:news_comment.newsid;one=category:category:categoryid"},
            {"search/so/title", "list", "news", "like=title;after=id;cnt=comments:news_comment.newsid;one=category:category:categoryid"},
            {"cas/favorite/news_favorite", "toggle", "fav_news", "by=id;fix=on:1"},
            {"cas/favorite/cancel_news_favorite", "toggle", "fav_news", "by=id"},
            {"cas/favorite/get_news_list", "list", "fav_news", "me=uid;after=id:fid;join=news:target;cnt=comments:news_comment.newsid;"
                    + "one=category:category:categoryid"},
            {"cas/comment/send_news_comment", "store", "news_comment", "ren=id:newsid;who=;to=to_uid:to_;fix=read:0"},
            {"bm/bm/get_news_comment", "list", "news_comment", "by=id:newsid;after=cid:id;n=20;tree=parentid:child"},
            {"cas/comment/del_news_comment", "delete", "news_comment", "by=id"},
            {"cas/comment/my_comment_list", "list", "news_comment", "me=to_uid;after=id"},
            // --- moments
            {"cas/pub/circle", "store", "circle", "who=;json=images"},
            {"bm/bm/circle", "list", "circle", "after=id;embed=comment:circle_comment.cid,likes:like_circle.target"},
            {"cas/person/circle", "list", "circle", "owner=uid;after=id;embed=comment:circle_comment.cid,likes:like_circle.target"},
            {"cas/pub/del_circle", "delete", "circle", "by=id"},
            {"cas/like/circle_like", "toggle", "like_circle", "by=id;fix=on:1"},
            {"cas/like/circle_cancel_like", "toggle", "like_circle", "by=id"},
            {"cas/comment/send_circle_comment", "store", "circle_comment", "ren=id:cid;who=;to=to_uid:to_;fix=read:0"},
            {"cas/comment/del_circle_comment", "delete", "circle_comment", "by=id"},
            // --- messages
            {"cas/private_letter/send", "store", "letter", "who=send_;to=receive_uid:receive_;fix=read:0"},
            {"cas/private_letter/get_msg_list", "list", "letter", "pair=receive_uid;after=id;dir=orient:after;mark=read;peer=pid"},
            {"cas/private_letter/get_list", "threads", "letter", "after=page"},
            {"cas/private_letter/del_private_msg", "delete", "letter", "by=id"},
            {"cas/private_letter/del_private_letter", "delete", "letter", "pair=id"},
            {"cas/user/unread_msg", "counts", "letter", "n=unread_private_num:letter:receive_uid:read,"
                    + "invite_num:invite:invite_uid:read,unread_resume_num:delivery:owner_uid:read"},
            // --- common
            {"common/open/config", "list", "open_config", "all"},
            {"bm/bm/version", "config", "version", ""},
            {"bm/bm/manager", "config", "manager", ""},
            {"cas/report/report", "store", "report", ""},
            {"cas/feedback/feedback", "store", "feedback", ""},
            {"cas/user/solve", "update", "news", "by=id;ren=status:solve_status"},
            {"bm/data/data", "store", "tracker", ""},
            // --- convenient: bus, coach, classifieds
            {"bm/bm/bus", "list", "bus", "after=id;n=20"},
            {"bm/bm/coach", "list", "coach", "after=id;n=20"},
            {"cas/pub/car", "store", "car", "json=images"},
            {"bm/bm/car", "list", "car", "after=id;n=20"},
            {"bm/content/car", "detail", "car", "by=id"},
            {"cas/pub/car_del", "delete", "car", "by=id"},
            {"cas/person/car", "list", "car", "owner=uid;after=id"},
            {"cas/pub/goods", "store", "goods", "json=images"},
            {"bm/bm/goods", "list", "goods", "after=id;n=20"},
            {"bm/content/goods", "detail", "goods", "by=id"},
            {"cas/pub/goods_del", "delete", "goods", "by=id"},
            {"cas/person/goods", "list", "goods", "owner=uid;after=id"},
            {"cas/pub/rente", "store", "rente", "json=images"},
            {"bm/bm/rente", "list", "rente", "after=id;n=20"},
            {"bm/content/house_rent", "detail", "rente", "by=id"},
            {"cas/pub/rente_del", "delete", "rente", "by=id"},
            {"cas/person/rente", "list", "rente", "owner=uid;after=id"},
            {"cas/pub/house_sell", "store", "house_sell", "json=images"},
            {"bm/bm/house_sell", "list", "house_sell", "after=id;n=20"},
            {"bm/content/house_sell", "detail", "house_sell", "by=id"},
            {"cas/pub/house_sell_del", "delete", "house_sell", "by=id"},
            {"cas/person/house_sell", "list", "house_sell", "owner=uid;after=id"},
            {"cas/pub/store", "store", "transfer", "json=images"},
            {"bm/bm/store", "list", "transfer", "after=id;n=20"},
            {"bm/content/house_store", "detail", "transfer", "by=id"},
            {"cas/pub/store_del", "delete", "transfer", "by=id"},
            {"cas/person/store", "list", "transfer", "owner=uid;after=id"},
            // --- events
            {"bm/event/publish", "store", "event", "upd=id;def=cover:;secs=starttime,endtime"},
            {"bm/event/get_list", "list", "event", "after=id;n=20;flag=is_report:event_report:id:eventid;past=is_finish:endtime"},
            {"bm/event/detail", "detail", "event", "by=eventid;embed=report_list:event_report.eventid;"
                    + "cnt=report_nums:event_report.eventid;flag=is_report:event_report:id:eventid;past=is_finish:endtime"},
            {"bm/event/delete", "delete", "event", "by=eventid"},
            {"bm/event/report", "store", "event_report", "who=;ren=name:report_name,mobile:report_mobile"},
            {"bm/event/report_list", "list", "event_report", "by=eventid;page=page;n=20"},
            {"bm/event/publish_content", "store", "circle", "who=;json=images"},
            {"bm/event/content_list", "list", "circle", "by=eventid;page=page;n=20;embed=comment:circle_comment.cid,likes:like_circle.target"},
            {"bm/event/del_content", "delete", "circle", "by=contentid"},
            // --- lawyers
            {"bm/lawyer/save", "store", "lawyer", "upd=lawyerid;def=is_gold:0"},
            {"bm/lawyer/get_list", "list", "lawyer", "after=page"},
            {"bm/lawyer/get_info", "detail", "lawyer", "by=lawyerid;embed=case:case.uid.uid"},
            {"bm/lawyer/consult", "store", "consult", "who="},
            {"bm/lawyer/consult_list", "list", "consult", "after=page;cnt=comments:consult_comment.cid"},
            {"bm/lawyer/del_case", "delete", "case", "by=case_id"},
            {"bm/bm/get_consult_comment", "list", "consult_comment", "by=id:cid;after=cid:id"},
            {"cas/comment/send_consult_comment", "store", "consult_comment", "ren=id:cid;who=;to=to_uid:to_"},
            {"bm/lawyer/case_save", "store", "case", ""},
            {"bm/lawyer/legal_service_save", "store", "legal_service", ""},
            // --- stores (shops)
            {"bm/store/save", "store", "shop", "upd=id;def=status:1;"
                    + "name=catid:cat_name:shop_cat_types.cat,subid:subcat_name:shop_cat_types.sub_cat"},
            {"bm/store/all_list", "list", "shop", "by=type:catid,street_name;page=page"},
            {"bm/store/get_list", "list", "shop", "by=type:subid,street_name;page=page"},
            {"bm/store/detail", "detail", "shop", "by=store_id;embed=goods:shop_cat.store_id,"
                    + "package:shop_package.store_id,activity:shop_activity.store_id;sub=goods.list:shop_goods.catid"},
            {"bm/store/set_status", "update", "shop", "by=store_id"},
            {"bm/store/get_cat", "config", "shop_cat_types", ""},
            {"bm/store/add_goods_cat", "store", "shop_cat", "idas=catid"},
            {"bm/store/del_catid", "delete", "shop_cat", "by=catid:id,store_id"},
            {"bm/store/add_goods", "store", "shop_goods", "upd=goods_id"},
            {"bm/store/del_goods", "delete", "shop_goods", "by=goods_id:id,store_id"},
            {"bm/store/add_package", "store", "shop_package", "upd=package_id"},
            {"bm/store/del_package", "delete", "shop_package", "by=package_id:id,store_id"},
            {"bm/store/add_activity", "store", "shop_activity", ""},
            {"bm/store/del_activity", "delete", "shop_activity", "by=id,store_id"},
            {"bm/store/add_feedback", "store", "shop_feedback", "who="},
            {"bm/store/feedback_list", "list", "shop_feedback", "by=store_id;after=id"},
            // --- recruitment
            {"bm/index/recruit_banner", "config", "recruit_banner", ""},
            {"bm/index/recruit_people_banner", "config", "recruit_people_banner", ""},
            {"bm/index/recruit_notice", "config", "recruit_notice", ""},
            {"cas/pub/com_reg", "store", "company", "upd=id"},
            {"cas/pub/get_com_reg", "detail", "company", "by=id;wrap=company"},
            {"bm/recruit/publish", "store", "position", "upd=positionid;fix=is_expire:0;def=is_top:0;"
                    + "use=company:pub_position_num;own=company_id:company"},
            // company_type picks the list, not the company's kind: "2" all employers' positions, "1" a store's (company_id)
            // a position shows its poster's company, joined by uid: a store's position has the store's id as company_id
            {"bm/recruit/position_list", "list", "position", "by=company_id,catid,typeid,salary,experience;"
                    + "where=is_expire:0;page=page;flag=is_favorite:fav_position;one=company:company:uid:uid"},
            {"bm/recruit/position_top_list", "list", "position", "by=typeid;where=is_top:1;all;one=company:company:uid:uid"},
            {"bm/recruit/my_position_top_list", "list", "position", "me=uid;by=typeid;where=is_top:1;all"},
            {"bm/recruit/my_position_list", "list", "position", "me=uid;by=is_expire;page=page;one=company:company:uid:uid"},
            {"bm/recruit/company_position_list", "list", "position", "by=id:company_id;page=page;one=company:company:uid:uid"},
            {"bm/recruit/position_detail", "detail", "position", "by=pid;flag=is_favorite:fav_position;log=position_view;"
                    + "one=company:company:uid:uid"},
            {"bm/recruit/refresh", "update", "position", "by=pid"},
            {"bm/recruit/online_position", "update", "position", "by=position_id;fix=is_expire:0"},
            {"bm/recruit/off_position", "update", "position", "by=position_id;fix=is_expire:1"},
            {"bm/recruit/position_top", "update", "position", "by=pid;fix=is_top:1"},
            {"bm/recruit/delete", "delete", "position", "by=positionid"},
            {"bm/recruit/publish_resume", "store", "resume", "upd=resumeid"},
            {"bm/recruit/resume_list_all", "list", "resume", "by=gender,catid;page=page;flag=is_favorite:fav_resume"},
            {"bm/recruit/resume_list", "list", "resume", "me=uid;all"},
            {"bm/recruit/resume_detail", "detail", "resume", "by=resume_id;flag=is_favorite:fav_resume;log=resume_view"},
            {"bm/recruit/resume_status", "update", "resume", "by=resumeid"},
            {"bm/recruit/delete_resume", "delete", "resume", "by=resumeid"},
            {"cas/pub/get_reg_info", "detail", "resume", "me=uid;wrap=resume;cnt=post_work_num:delivery.uid.uid,"
                    + "favor_work_num:fav_position.uid.uid,view_work_num:resume_view.owner_uid.uid"},
            {"bm/recruit/resume_view_list", "list", "resume_view", "me=uid;after=id:fid;join=resume:target"},
            {"bm/recruit/get_view_list", "list", "resume_view", "me=owner_uid;after=id:fid;join=user:uid"},
            {"bm/recruit/recruit", "store", "delivery", "ref=position_id:position:post:position_title;fix=read:0"},
            {"bm/recruit/recruit_list", "list", "delivery", "me=owner_uid;page=page;join=resume:resume_id:position_id:position_title;mark=read"},
            {"bm/recruit/delivery_position_list", "list", "delivery", "me=uid;page=page;join=position:position_id;one=company:company:uid:uid"},
            {"bm/recruit/communicate", "store", "communicate", ""},
            {"bm/invite/invite", "store", "invite", "fix=read:0,invite_status:0"},
            {"bm/invite/get_list", "list", "invite", "me=invite_uid;page=page;mark=read;"
                    + "one=position:position:pid,position.company:company:uid:uid"},
            {"bm/invite/get_invite_list", "list", "invite", "me=uid;page=page;one=position:position:pid,position.company:company:uid:uid"},
            {"bm/invite/set_invite_status", "update", "invite", "by=id;ren=status:invite_status"},
            {"cas/favorite/postion_favorite", "toggle", "fav_position", "by=pid;fix=on:1"},
            {"cas/favorite/cancel_position_favorite", "toggle", "fav_position", "by=pid"},
            {"cas/favorite/get_position_list", "list", "fav_position", "me=uid;after=id:fid;join=position:target;one=company:company:uid:uid"},
            {"cas/favorite/resume_favorite", "toggle", "fav_resume", "by=resume_id;fix=on:1"},
            {"cas/favorite/cancel_resume_favorite", "toggle", "fav_resume", "by=resume_id"},
            {"cas/favorite/get_resume_list", "list", "fav_resume", "me=uid;after=id:fid;join=resume:target"},
            {"cas/recharge/get_list", "list", "recharge", "me=uid;after=id"},
            // --- uploads and the files they make
            {"*upload*", "upload", "file", ""},
            {"files/*", "file", "file", ""},
    };

    private static final class Route {
        final String path, kind, coll;
        final Map<String, String> opt = new HashMap<>();

        Route(String[] row) {
            path = row[0];
            kind = row[1];
            coll = row[2];
            for (String o : row[3].split(";")) {
                if (o.isEmpty()) continue;
                int eq = o.indexOf('=');
                opt.put(eq < 0 ? o : o.substring(0, eq), eq < 0 ? "" : o.substring(eq + 1));
            }
        }

        boolean matches(String p) {
            if (path.startsWith("*")) return p.contains(path.substring(1, path.length() - 1));
            return path.endsWith("*") ? p.startsWith(path.substring(0, path.length() - 1)) : p.equals(path);
        }

        /** The first by= entry: the request param naming the item, and the item field (default id). */
        String[] key() {
            String e = opt.get("by").split(",")[0];
            int c = e.indexOf(':');
            return c < 0 ? new String[]{e, "id"} : new String[]{e.substring(0, c), e.substring(c + 1)};
        }

        /** The option's comma-separated entries, each split at ':' into [param, field]. */
        List<String[]> pairs(String name) {
            List<String[]> out = new ArrayList<>();
            String v = opt.get(name);
            if (v == null || v.isEmpty()) return out;
            for (String e : v.split(",")) {
                String[] p = e.split(":", -1);
                out.add(p.length == 1 ? new String[]{p[0], p[0]} : p);
            }
            return out;
        }
    }

    /** What one request carries: its params (query, form, JSON or multipart fields) and files. */
    private static final class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final List<byte[]> files = new ArrayList<>();
        final List<String> fileNames = new ArrayList<>();
        JsonObject me;
        String token;

        String get(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }
    }

    private final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    /** Collections, newest item first. */
    private final Map<String, List<JsonObject>> store = new HashMap<>();
    private final Map<String, JsonElement> config = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private long nextId = 1;
    private HttpServer server;

    /** One answer: status, content type, bytes. */
    private static final class Resp {
        final int code;
        final String type;
        final byte[] body;

        Resp(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private Backend() {
        for (String[] row : TABLE) routes.add(new Route(row));
    }

    /** Starts an empty stand-in on loopback. */
    public static Backend start() {
        Backend b = new Backend();
        try {
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.server.createContext("/", b::exchange);
        b.server.start();
        return b;
    }

    public void stop() {
        server.stop(0);
    }

    /** Base URL the app's hosts point at, e.g. http://127.0.0.1:PORT/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Operator content: for a config path (banner, notice, version...) json is the data served; for
     * a list path json is an item or an array of items added to what that path lists (an item whose
     * id is already stored is merged into it).
     */
    public synchronized void seed(String path, String json) {
        Route r = route(norm(path));
        if (r == null) throw new IllegalArgumentException("no route " + path);
        JsonElement e = parseJson(json);
        if (r.kind.equals("config")) {
            config.put(r.coll, e);
            return;
        }
        List<JsonElement> items = new ArrayList<>();
        if (e.isJsonArray()) e.getAsJsonArray().forEach(items::add);
        else items.add(e);
        for (JsonElement it : items) {
            JsonObject o = it.getAsJsonObject().deepCopy();
            JsonObject old = find(r.coll, "id", str(o, "id"));
            if (old != null) {
                // an operator's change to a stored item (e.g. a company's quota)
                for (Map.Entry<String, JsonElement> f : o.entrySet()) old.add(f.getKey(), f.getValue());
                continue;
            }
            if (!o.has("id")) o.addProperty("id", String.valueOf(nextId++));
            // ids made later stay clear of the operator's own
            if (num(str(o, "id")) >= nextId) nextId = (long) num(str(o, "id")) + 1;
            if (!o.has("createtime")) o.addProperty("createtime", now());
            coll(r.coll).add(0, o);
        }
    }

    /** Copies of what the collection behind a path (or a collection name) holds, newest first. */
    public synchronized List<JsonObject> stored(String pathOrCollection) {
        Route r = route(norm(pathOrCollection));
        String c = r != null ? r.coll : pathOrCollection;
        List<JsonObject> out = new ArrayList<>();
        if (r != null && r.kind.equals("config") && config.get(c) != null && config.get(c).isJsonObject()) {
            out.add(config.get(c).getAsJsonObject().deepCopy());
        }
        for (JsonObject o : coll(c)) out.add(o.deepCopy());
        return out;
    }

    /** The bytes of an uploaded file, by the URL the upload answered. */
    public synchronized byte[] file(String url) {
        return files.get(url.substring(url.lastIndexOf('/') + 1));
    }

    // ---------------------------------------------------------------- dispatch

    private void exchange(HttpExchange ex) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        Resp r;
        try {
            r = handle(ex, buf.toByteArray());
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Resp(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private synchronized Resp handle(HttpExchange rq, byte[] body) {
        URI u = rq.getRequestURI();
        String path = norm(u.getPath());
        if (path.startsWith("_seed/")) {
            seed(path.substring(6), new String(body, StandardCharsets.UTF_8));
            return ok(JsonNull.INSTANCE);
        }
        Req q = parse(rq, u, body);
        Route r = route(path);
        if (r == null) return new Resp(404, "text/plain", new byte[0]);
        if (r.kind.equals("file")) {
            byte[] b = files.get(path.substring(path.lastIndexOf('/') + 1));
            return b == null ? new Resp(404, "text/plain", new byte[0]) : new Resp(200, "application/octet-stream", b);
        }
        String uid = q.token == null ? null : tokens.get(q.token);
        // a token the stand-in never issued or has ended (logout): the app's calls are told it expired
        boolean sent = q.token != null && !q.token.isEmpty() && !q.token.equals("0");
        if (uid == null && sent && !path.startsWith("cas/login/")) {
            return envelope(TOKEN_EXPIRED, "token expired", JsonNull.INSTANCE);
        }
        q.me = uid == null ? null : find("user", "uid", uid);
        boolean write = r.kind.equals("store") || r.kind.equals("toggle") || r.kind.equals("delete")
                || r.kind.equals("update") || r.kind.equals("usermod");
        if (write && q.me == null && !r.coll.equals("tracker") && !r.coll.equals("feedback")) {
            return envelope(NEED_LOGIN, "login required", JsonNull.INSTANCE);
        }
        switch (r.kind) {
            case "store": {
                JsonObject o = storeItem(r, q);
                return o == null ? envelope(NO_DATA, "quota used up", JsonNull.INSTANCE) : ok(o);
            }
            case "list": return ok(list(r, q));
            case "detail": return detail(r, q);
            case "update": return update(r, q);
            case "delete": return ok(delete(r, q));
            case "toggle": return ok(toggle(r, q));
            case "config": return ok(config.containsKey(r.coll) ? config.get(r.coll).deepCopy() : JsonNull.INSTANCE);
            case "exists": return ok(exists(r, q));
            case "counts": return ok(counts(r, q));
            case "threads": return ok(threads(r, q));
            case "upload": return upload(q);
            case "login": return login(r, q);
            case "usermod": return usermod(q);
            case "logout":
                tokens.remove(q.token);
                return ok(JsonNull.INSTANCE);
            default: return new Resp(500, "text/plain", new byte[0]);
        }
    }

    // ---------------------------------------------------------------- handlers

    /** Stores the sent fields (as sent; json= fields as JSON), stamped with id, author and time. */
    private JsonObject storeItem(Route r, Req q) {
        Map<String, String> in = new LinkedHashMap<>(q.params);
        for (String[] p : r.pairs("ren")) if (in.containsKey(p[0])) in.put(p[1], in.remove(p[0]));
        String upd = r.opt.get("upd");
        JsonObject o = upd == null || in.get(upd) == null ? null : find(r.coll, "id", in.get(upd));
        if (o == null) {
            for (String[] p : r.pairs("use")) {
                JsonObject quota = find(p[0], "uid", str(q.me, "uid"));
                if (quota == null || num(str(quota, p[1])) < 1) return null;
                quota.addProperty(p[1], (long) num(str(quota, p[1])) - 1);
            }
            o = new JsonObject();
            o.addProperty("id", String.valueOf(nextId++));
            o.addProperty("uid", str(q.me, "uid"));
            if (q.me != null) o.add("user", q.me.deepCopy());
            o.addProperty("createtime", now());
            for (String[] p : r.pairs("idas")) o.addProperty(p[0], str(o, "id"));
            coll(r.coll).add(0, o);
        }
        List<String> json = new ArrayList<>();
        for (String[] p : r.pairs("json")) json.add(p[0]);
        for (Map.Entry<String, String> e : in.entrySet()) {
            if (e.getKey().equals(upd) || e.getKey().equals("id") || e.getKey().equals("uid")) continue;
            JsonElement v = null;
            if (json.contains(e.getKey())) {
                try {
                    v = parseJson(e.getValue());
                } catch (RuntimeException ignored) {
                }
            }
            if (v != null && (v.isJsonArray() || v.isJsonObject())) o.add(e.getKey(), v);
            else if (json.contains(e.getKey()) && e.getValue().isEmpty()) o.add(e.getKey(), new JsonArray()); // none sent: an empty list
            else o.addProperty(e.getKey(), e.getValue());
        }
        o.addProperty("updatetime", now());
        if (r.opt.containsKey("who") && q.me != null) stampUser(o, q.me, r.opt.get("who"));
        for (String[] p : r.pairs("to")) {
            JsonObject to = find("user", "uid", str(o, p[0]));
            if (to != null) stampUser(o, to, p[1]);
        }
        for (String[] p : r.pairs("ref")) {
            JsonObject t = find(p[1], "id", str(o, p[0]));
            if (t != null) o.addProperty("owner_uid", str(t, "uid"));
            if (t != null && p.length > 3) o.addProperty(p[3], str(t, p[2]));
        }
        if (r.opt.containsKey("today")) o.addProperty(r.opt.get("today"), today());
        for (String[] p : r.pairs("fix")) o.addProperty(p[0], p[1]);
        for (String[] p : r.pairs("def")) if (!o.has(p[0])) o.addProperty(p[0], p[1]);
        for (String[] p : r.pairs("name")) {
            String[] list = p[2].split("\\.");
            JsonElement conf = config.get(list[0]);
            if (conf == null || !conf.isJsonObject() || !conf.getAsJsonObject().has(list[1])) continue;
            for (JsonElement e : conf.getAsJsonObject().getAsJsonArray(list[1])) {
                if (str(e.getAsJsonObject(), "key").equals(str(o, p[0]))) o.addProperty(p[1], str(e.getAsJsonObject(), "value"));
            }
        }
        for (String[] p : r.pairs("own")) {
            JsonObject mine = find(p[1], "uid", str(q.me, "uid"));
            if (!o.has(p[0]) && mine != null) o.addProperty(p[0], str(mine, "id"));
        }
        for (String[] p : r.pairs("secs")) {
            try {
                o.addProperty(p[0], String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(o, p[0])).getTime() / 1000));
            } catch (java.text.ParseException e) {
                // already seconds
            }
        }
        return o;
    }

    private JsonObject list(Route r, Req q) {
        List<JsonObject> items = new ArrayList<>();
        String me = q.me == null ? "" : str(q.me, "uid");
        String pair = r.opt.get("pair");
        for (JsonObject o : coll(r.coll)) {
            if (!keep(r, q, o, me)) continue;
            if (pair != null && !isPair(o, me, q.get(pair))) continue;
            items.add(o);
        }
        // paging
        int n = r.opt.containsKey("n") ? Integer.parseInt(r.opt.get("n")) : 10;
        try {
            if (Integer.parseInt(q.get("count")) > 0) n = Integer.parseInt(q.get("count"));
        } catch (NumberFormatException ignored) {
        }
        String cursorField = "id";
        List<JsonObject> shown = items;
        if (r.opt.containsKey("join")) shown = join(r, items);
        int from = 0, to;
        if (r.opt.containsKey("all")) n = Integer.MAX_VALUE;
        if (r.opt.containsKey("after")) {
            String[] a = r.pairs("after").get(0);
            cursorField = a[1];
            String v = q.get(a[0]);
            boolean newer = false;
            for (String[] d : r.pairs("dir")) newer = q.get(d[0]).equals(d[1]);
            if (!v.isEmpty() && !v.equals("0")) {
                // the item the app saw last; when it is gone, the first one past it by number
                int at = -1;
                for (int i = 0; i < shown.size() && at < 0; i++) if (v.equals(str(shown.get(i), cursorField))) at = i;
                int older = at >= 0 ? at + 1 : shown.size();
                for (int i = 0; i < shown.size() && at < 0; i++) {
                    if (num(str(shown.get(i), cursorField)) < num(v)) { older = i; break; }
                }
                int end = at >= 0 ? at : older;
                from = newer ? Math.max(0, end - n) : older;
                if (newer) n = end - from;
            }
        } else if (r.opt.containsKey("page")) {
            long p = (long) Math.max(1, num(q.get(r.opt.get("page"))));
            from = (int) Math.min(Integer.MAX_VALUE, (p - 1) * n);
        }
        from = Math.min(from, shown.size());
        to = (int) Math.min((long) from + n, shown.size());
        JsonArray list = new JsonArray();
        for (JsonObject o : shown.subList(from, to)) list.add(decorate(r, q, o));
        if (r.opt.containsKey("mark")) {
            for (JsonObject o : shown.subList(from, to)) mark(r, q, o, me);
        }
        if (r.opt.containsKey("tree")) list = tree(r, list);
        JsonObject out = new JsonObject();
        out.addProperty("cursor", list.size() == 0 ? "" : str(list.get(list.size() - 1).getAsJsonObject(), cursorField));
        out.add("list", list);
        return out;
    }

    private Resp detail(Route r, Req q) {
        JsonObject o = null;
        if (r.opt.containsKey("me")) {
            if (q.me != null) {
                for (JsonObject it : coll(r.coll)) {
                    if (str(it, r.opt.get("me")).equals(str(q.me, "uid"))) { o = it; break; }
                }
            }
        } else {
            String[] by = r.key();
            String v = q.get(by[0]);
            // with no id given, get_com_reg answers the caller's own registration
            if (v.isEmpty() && q.me != null && r.opt.containsKey("wrap")) o = find(r.coll, "uid", str(q.me, "uid"));
            else o = find(r.coll, by[1], v);
        }
        if (o == null && (r.opt.containsKey("me") || r.opt.containsKey("wrap"))) return ok(JsonNull.INSTANCE);
        if (o == null) return envelope(NO_DATA, "not found", JsonNull.INSTANCE);
        if (r.opt.containsKey("log") && q.me != null) {
            JsonObject v = new JsonObject();
            v.addProperty("id", String.valueOf(nextId++));
            v.addProperty("uid", str(q.me, "uid"));
            v.add("user", q.me.deepCopy());
            v.addProperty("target", str(o, "id"));
            v.addProperty("owner_uid", str(o, "uid"));
            v.addProperty("createtime", now());
            coll(r.opt.get("log")).add(0, v);
        }
        JsonObject d = decorate(r, q, o);
        if (r.opt.containsKey("wrap")) {
            JsonObject w = d.deepCopy();
            w.add(r.opt.get("wrap"), d);
            d = w;
        }
        return ok(d);
    }

    private Resp update(Route r, Req q) {
        String[] by = r.key();
        JsonObject o = find(r.coll, by[1], q.get(by[0]));
        if (o == null) return envelope(NO_DATA, "not found", JsonNull.INSTANCE);
        Map<String, String> ren = new HashMap<>();
        for (String[] p : r.pairs("ren")) ren.put(p[0], p[1]);
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (!e.getKey().equals(by[0])) o.addProperty(ren.getOrDefault(e.getKey(), e.getKey()), e.getValue());
        }
        for (String[] p : r.pairs("fix")) o.addProperty(p[0], p[1]);
        o.addProperty("updatetime", now());
        return ok(o.deepCopy());
    }

    private JsonElement delete(Route r, Req q) {
        String me = str(q.me, "uid");
        String pair = r.opt.get("pair");
        List<String[]> by = r.pairs("by");
        int before = coll(r.coll).size();
        coll(r.coll).removeIf(o -> {
            if (pair != null) return isPair(o, me, q.get(pair));
            String[] key = r.key();
            if (q.get(key[0]).isEmpty() || !q.get(key[0]).equals(str(o, key[1]))) return false;
            for (String[] p : by.subList(1, by.size())) {
                if (!q.get(p[0]).isEmpty() && !q.get(p[0]).equals(str(o, p[1]))) return false;
            }
            return true;
        });
        JsonObject out = new JsonObject();
        out.addProperty("deleted", before - coll(r.coll).size());
        return out;
    }

    /** Sets (fix=on:1) or clears the caller's relation to the target named by the by= param. */
    private JsonElement toggle(Route r, Req q) {
        String target = q.get(r.key()[0]);
        String me = str(q.me, "uid");
        boolean on = r.opt.containsKey("fix");
        coll(r.coll).removeIf(o -> str(o, "uid").equals(me) && str(o, "target").equals(target));
        if (on) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(nextId++));
            o.addProperty("uid", me);
            o.addProperty("target", target);
            o.addProperty("createtime", now());
            stampUser(o, q.me, "");
            o.add("user", q.me.deepCopy());
            coll(r.coll).add(0, o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("on", on ? 1 : 0);
        return out;
    }

    private JsonElement exists(Route r, Req q) {
        String me = q.me == null ? "" : str(q.me, "uid");
        boolean found = false;
        for (JsonObject o : coll(r.coll)) {
            if (r.opt.containsKey("me") && (me.isEmpty() || !str(o, r.opt.get("me")).equals(me))) continue;
            if (r.opt.containsKey("today") && !str(o, r.opt.get("today")).equals(today())) continue;
            boolean all = true;
            for (String[] p : r.pairs("by")) all &= !q.get(p[0]).isEmpty() && q.get(p[0]).equals(str(o, p[1]));
            if (all) { found = true; break; }
        }
        JsonObject out = new JsonObject();
        out.addProperty(r.opt.get("out"), found ? 1 : 0);
        return out;
    }

    private JsonElement counts(Route r, Req q) {
        JsonObject out = new JsonObject();
        String me = q.me == null ? "" : str(q.me, "uid");
        for (String[] p : r.pairs("n")) {
            int c = 0;
            for (JsonObject o : coll(p[1])) {
                if (!me.isEmpty() && str(o, p[2]).equals(me) && (p.length < 4 || !str(o, p[3]).equals("1"))) c++;
            }
            out.addProperty(p[0], c);
        }
        return out;
    }

    /** The caller's conversations: the latest letter with each other user, that user, unread count. */
    private JsonObject threads(Route r, Req q) {
        String me = q.me == null ? "" : str(q.me, "uid");
        Map<String, JsonObject> latest = new LinkedHashMap<>();
        Map<String, Integer> unread = new HashMap<>();
        for (JsonObject o : coll(r.coll)) {
            String from = str(o, "uid"), to = str(o, "receive_uid");
            if (!from.equals(me) && !to.equals(me)) continue;
            String other = from.equals(me) ? to : from;
            if (!latest.containsKey(other)) latest.put(other, o);
            if (to.equals(me) && !str(o, "read").equals("1")) unread.merge(other, 1, Integer::sum);
        }
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : latest.entrySet()) {
            JsonObject t = e.getValue().deepCopy();
            JsonObject other = find("user", "uid", e.getKey());
            t.addProperty("uid", e.getKey());
            t.remove("user");
            if (other != null) {
                stampUser(t, other, "");
                t.add("user", other.deepCopy());
            }
            t.addProperty("unread", String.valueOf(unread.getOrDefault(e.getKey(), 0)));
            items.add(t);
        }
        String v = q.get(r.pairs("after").get(0)[0]);
        int from = 0;
        for (int i = 0; i < items.size(); i++) if (!v.isEmpty() && v.equals(str(items.get(i), "id"))) from = i + 1;
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, Math.min(from + 20, items.size()))) list.add(o);
        JsonObject out = new JsonObject();
        out.addProperty("cursor", list.size() == 0 ? "" : str(list.get(list.size() - 1).getAsJsonObject(), "id"));
        out.add("list", list);
        return out;
    }

    /** Keeps the bytes (multipart file part, or the raw body) and answers the URL that serves them. */
    private Resp upload(Req q) {
        if (q.files.isEmpty()) return envelope(NO_DATA, "no file", JsonNull.INSTANCE);
        String name = q.fileNames.get(0);
        String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : "";
        String key = (nextId++) + ext;
        files.put(key, q.files.get(0));
        JsonObject o = new JsonObject();
        o.addProperty("url", url() + "files/" + key);
        o.addProperty("key", key);
        o.addProperty("size", q.files.get(0).length);
        return ok(o);
    }

    /** Issues a token for a phone (by=mobile; a sent code is kept) or an open id, making the user. */
    private Resp login(Route r, Req q) {
        String field = r.pairs("by").get(0)[0];
        String key = q.get(field);
        if (key.isEmpty()) return envelope(NO_DATA, field + " missing", JsonNull.INSTANCE);
        JsonObject u = find("user", field, key);
        if (u == null) {
            u = new JsonObject();
            String id = String.valueOf(nextId++);
            u.addProperty("id", id);
            u.addProperty("uid", id);
            u.addProperty("createtime", now());
            coll("user").add(0, u);
        }
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("uid")) u.addProperty(e.getKey(), e.getValue());
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(u, "uid"));
        return ok(userResult(token, u));
    }

    /** Merges the sent fields into the caller's user record. */
    private Resp usermod(Req q) {
        String old = str(q.me, "mobile");
        for (Map.Entry<String, String> e : q.params.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("uid")) q.me.addProperty(e.getKey(), e.getValue());
        }
        q.me.addProperty("updatetime", now());
        JsonObject out = userResult(q.token, q.me);
        // a phone change answers the old and new number (ResetPhoneBean)
        if (q.params.containsKey("mobile") && !old.equals(q.get("mobile"))) {
            out.addProperty("old_mobile", old);
            out.addProperty("new_mobile", q.get("mobile"));
        }
        return ok(out);
    }

    private JsonObject userResult(String token, JsonObject u) {
        JsonObject out = u.deepCopy();
        out.addProperty("accesstoken", token);
        out.add("userinfo", u.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private boolean keep(Route r, Req q, JsonObject o, String me) {
        if (r.opt.containsKey("me") && (me.isEmpty() || !str(o, r.opt.get("me")).equals(me))) return false;
        if (r.opt.containsKey("owner") && !str(o, "uid").equals(q.get(r.opt.get("owner")))) return false;
        for (String[] p : r.pairs("where")) if (!str(o, p[0]).equals(p[1])) return false;
        for (String[] p : r.pairs("by")) {
            String v = q.get(p[0]);
            if (!v.isEmpty() && !v.equals("0") && !v.equals(str(o, p[1]))) return false;
        }
        for (String[] p : r.pairs("like")) {
            if (!str(o, p[1]).contains(q.get(p[0]))) return false;
        }
        return true;
    }

    private boolean isPair(JsonObject o, String me, String other) {
        String from = str(o, "uid"), to = str(o, "receive_uid");
        return (from.equals(me) && to.equals(other)) || (from.equals(other) && to.equals(me));
    }

    /** Marks what was listed to its receiver (receive_uid, or the me= field) as read. */
    private void mark(Route r, Req q, JsonObject shown, String me) {
        JsonObject o = find(r.coll, "id", r.opt.containsKey("join") ? str(shown, "fid") : str(shown, "id"));
        String to = r.opt.containsKey("me") ? r.opt.get("me") : "receive_uid";
        if (o != null && !me.isEmpty() && me.equals(str(o, to))) o.addProperty(r.opt.get("mark"), "1");
    }

    /** Relations shown as their targets, with fid = the relation's id. */
    private List<JsonObject> join(Route r, List<JsonObject> rel) {
        String[] j = r.pairs("join").get(0);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rel) {
            JsonObject t = find(j[0], j[0].equals("user") ? "uid" : "id", str(o, j[1]));
            if (t == null) continue;
            JsonObject c = t.deepCopy();
            c.addProperty("fid", str(o, "id"));
            for (int i = 2; i < j.length; i++) c.addProperty(j[i], str(o, j[i]));
            out.add(c);
        }
        return out;
    }

    /** Copy of an item with its embedded children and the caller's flags. */
    private JsonObject decorate(Route r, Req q, JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String[] p : r.pairs("embed")) {
            String[] cf = p[1].split("\\.");
            JsonArray a = new JsonArray();
            for (JsonObject k : coll(cf[0])) if (str(k, cf[1]).equals(str(o, cf.length > 2 ? cf[2] : "id"))) a.add(k.deepCopy());
            c.add(p[0], a);
        }
        for (String[] p : r.pairs("sub")) {
            // sub=field.child:coll.fk: each item embedded in field gets the items of coll whose fk is its id
            String[] fc = p[0].split("\\."), cf = p[1].split("\\.");
            if (!c.has(fc[0]) || !c.get(fc[0]).isJsonArray()) continue;
            for (JsonElement e : c.getAsJsonArray(fc[0])) {
                JsonArray a = new JsonArray();
                for (JsonObject k : coll(cf[0])) if (str(k, cf[1]).equals(str(e.getAsJsonObject(), "id"))) a.add(k.deepCopy());
                e.getAsJsonObject().add(fc[1], a);
            }
        }
        for (String[] p : r.pairs("cnt")) {
            String[] cf = p[1].split("\\.");
            int n = 0;
            for (JsonObject k : coll(cf[0])) if (str(k, cf[1]).equals(str(o, cf.length > 2 ? cf[2] : "id"))) n++;
            c.addProperty(p[0], String.valueOf(n));
        }
        for (String[] p : r.pairs("past")) {
            c.addProperty(p[0], str(o, p[1]).isEmpty() || Long.parseLong(str(o, p[1])) > now() ? 0 : 1);
        }
        for (String[] p : r.pairs("one")) {
            String[] at = p[0].split("\\.", 2); // holder.field: attach inside the item attached as holder
            JsonObject in = at.length == 1 ? c : c.get(at[0]) instanceof JsonObject ? c.getAsJsonObject(at[0]) : null;
            String f = at[at.length - 1];
            JsonObject t = in == null || in.has(f) ? null : find(p[1], p.length > 3 ? p[3] : "id", str(in, p[2]));
            if (t != null) in.add(f, t.deepCopy());
        }
        String me = q.me == null ? "" : str(q.me, "uid");
        for (String[] p : r.pairs("peer")) c.addProperty(p[0], str(o, "uid").equals(me) ? str(o, "receive_uid") : str(o, "uid"));
        for (String[] p : r.pairs("flag")) {
            String target = str(o, p.length > 2 ? p[2] : (r.coll.equals("user") ? "uid" : "id"));
            boolean on = false;
            for (JsonObject k : coll(p[1])) {
                on |= !me.isEmpty() && str(k, "uid").equals(me) && str(k, p.length > 3 ? p[3] : "target").equals(target);
            }
            c.addProperty(p[0], on ? 1 : 0);
        }
        return c;
    }

    private JsonArray tree(Route r, JsonArray flat) {
        String[] t = r.pairs("tree").get(0);
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement e : flat) byId.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        JsonArray roots = new JsonArray();
        for (JsonElement e : flat) {
            JsonObject o = e.getAsJsonObject();
            JsonObject parent = byId.get(str(o, t[0]));
            if (parent == null) {
                // a reply whose floor is on another page still lists under its stored floor
                JsonObject stored = find(r.coll, "id", str(o, t[0]));
                if (stored == null) {
                    roots.add(o);
                    continue;
                }
                parent = stored.deepCopy();
                byId.put(str(parent, "id"), parent);
                roots.add(parent);
            }
            if (!parent.has(t[1])) parent.add(t[1], new JsonArray());
            parent.getAsJsonArray(t[1]).add(o);
        }
        return roots;
    }

    private void stampUser(JsonObject o, JsonObject u, String prefix) {
        for (String f : new String[]{"uid", "nickname", "avatar", "auth"}) {
            if (u.has(f)) o.add(prefix + f, u.get(f).deepCopy());
        }
    }

    private Req parse(HttpExchange rq, URI u, byte[] body) {
        Req q = new Req();
        form(q, u.getRawQuery() == null ? "" : u.getRawQuery());
        String type = header(rq, "Content-Type") == null ? "" : header(rq, "Content-Type");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(q, text);
        } else if (type.startsWith("application/json") && text.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : parseJson(text).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                q.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type.startsWith("multipart/")) {
            multipart(q, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (body.length > 0) {
            q.files.add(body);
            q.fileNames.add(u.getPath().substring(u.getPath().lastIndexOf('/') + 1));
        }
        // the app's client sends the login token as header "to" (with "did" and "uid")
        for (String h : new String[]{"to", "token", "accesstoken"}) {
            String v = header(rq, h) != null ? header(rq, h) : q.params.get(h);
            q.params.remove(h);
            if ((q.token == null || q.token.isEmpty()) && v != null) q.token = v;
        }
        return q;
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    private static void form(Req q, String text) {
        for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = dec(eq < 0 ? kv : kv.substring(0, eq));
            if (!q.params.containsKey(k)) q.params.put(k, eq < 0 ? "" : dec(kv.substring(eq + 1)));
        }
    }

    @SuppressWarnings("deprecation")
    private static JsonElement parseJson(String text) {
        return new JsonParser().parse(text);
    }

    private void multipart(Req q, byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String sep = "--" + boundary;
        for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String data = part.substring(split + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            String name = attr(head, "name");
            String file = attr(head, "filename");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                q.files.add(bytes);
                q.fileNames.add(file);
            } else if (name != null) {
                q.params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attr(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private Route route(String path) {
        for (Route r : routes) if (r.matches(path)) return r;
        return null;
    }

    private List<JsonObject> coll(String name) {
        return store.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JsonObject find(String c, String field, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : coll(c)) if (value.equals(str(o, field))) return o;
        return null;
    }

    private Resp ok(JsonElement data) {
        return envelope(OK, "ok", data);
    }

    private Resp envelope(int result, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("msg", msg);
        o.add("data", data);
        return new Resp(200, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o == null ? null : o.get(f);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String norm(String p) {
        while (p.startsWith("/")) p = p.substring(1);
        return p;
    }

    private static String dec(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Seconds since the epoch, as the app reads createtime (it multiplies by 1000). */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
