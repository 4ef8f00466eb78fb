// Stand-in for the app's backend (not the real service): the feed (articles), likes, comments,
// reports and deletion.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.State.Article;
import standin.server.State.ArticleComment;
import standin.server.State.User;
import standin.server.StandInServer.Req;

import static standin.server.State.fail;
import static standin.server.State.map;
import static standin.server.State.page;

final class ArticleApi {
    private ArticleApi() {
    }

    static void register(StandInServer s) {
        State st = s.state;

        s.route("/article/list", true, r -> {
            List<Object> out = new ArrayList<>();
            List<Article> all = new ArrayList<>(st.articles.values());
            for (int i = all.size() - 1; i >= 0; i--) {
                Article a = all.get(i);
                if (!a.deleted && st.user(a.uid) != null) {
                    out.add(json(st, a, r.me));
                }
            }
            return page(out, r);
        });

        s.route("/article/add", true, r -> {
            Article a = new Article();
            a.types = r.pi(1, "types", "type") == 2 ? 2 : 1;
            a.content = r.ps("", "content").trim();
            a.pictures = strings(r.ps("", "pictures", "images", "img", "imgs"));
            a.cover_picture = r.ps("", "cover_picture", "cover", "video_cover");
            a.location = r.ps("", "location", "city");
            a.tag = r.ps("", "tag");
            if (a.content.isEmpty() && a.pictures.isEmpty()) {
                throw fail(1, "请填写内容或添加图片");
            }
            if (a.types == 2 && a.pictures.isEmpty()) {
                throw fail(1, "请添加视频");
            }
            a.id = st.id();
            a.uid = r.me.uid;
            a.ts = r.now;
            st.articles.put(a.id, a);
            return map("code", 0, "msg", "发布成功", "data", map("id", a.id));
        });

        s.route("/article/single", true, r -> {
            Article a = st.articles.get(r.pi(0, "id", "article_id"));
            if (a == null || a.deleted || st.user(a.uid) == null) {
                r.msg = "该动态已删除";
                return com.google.gson.JsonNull.INSTANCE;
            }
            a.watch_num++;
            return json(st, a, r.me);
        });

        s.route("/article/like", true, r -> {
            Article a = article(st, r);
            if (a.likes.remove(r.me.uid)) {
                r.msg = "已取消点赞";
            } else {
                a.likes.add(r.me.uid);
                r.msg = "点赞成功";
            }
            return map("like_num", a.likes.size(), "is_like", a.likes.contains(r.me.uid) ? 1 : 0);
        });

        s.route("/article/add_comment", true, r -> {
            Article a = article(st, r);
            String text = r.ps("", "comment", "content").trim();
            if (text.isEmpty()) {
                throw fail(1, "请输入评论内容");
            }
            ArticleComment c = new ArticleComment();
            c.id = st.id();
            c.article_id = a.id;
            c.uid = r.me.uid;
            c.comment = text;
            c.cite_id = r.pi(0, "cite_id");
            c.ts = r.now;
            st.articleComments.add(c);
            r.msg = "评论成功";
            return map("id", c.id, "comment_num", comments(st, a.id).size());
        });

        // Top-level comments, newest last, each with the replies under it (replies to its replies
        // too) in "reply": EvaluateAdapter lists a row's replies beneath it.
        s.route("/article/comment", true, r -> {
            Article a = article(st, r);
            List<ArticleComment> all = comments(st, a.id);
            List<Object> out = new ArrayList<>();
            for (ArticleComment c : all) {
                if (root(all, c) == c) {
                    List<Object> replies = new ArrayList<>();
                    for (ArticleComment x : all) {
                        if (x != c && root(all, x) == c) {
                            replies.add(comment(st, all, x, r.me));
                        }
                    }
                    Map<String, Object> row = comment(st, all, c, r.me);
                    row.put("reply", replies);
                    out.add(row);
                }
            }
            return out;
        });

        s.route("/article/add_comment_like", true, r -> {
            ArticleComment c = null;
            int id = r.pi(0, "comment_id");
            for (ArticleComment x : st.articleComments) {
                c = x.id == id ? x : c;
            }
            if (c == null) {
                throw fail(1, "评论不存在");
            }
            if (!c.likes.remove(r.me.uid)) {
                c.likes.add(r.me.uid);
            }
            return map("like_num", c.likes.size(), "is_like", c.likes.contains(r.me.uid) ? 1 : 0);
        });

        s.route("/article/report", true, r -> {
            Article a = article(st, r);
            if (!a.reports.contains(r.me.uid)) {
                a.reports.add(r.me.uid);
            }
            r.msg = "举报成功，我们会尽快处理";
            return map();
        });

        s.route("/article/del_article", true, r -> {
            Article a = st.articles.get(r.pi(0, "id", "article_id"));
            if (a == null || a.deleted) {
                throw fail(1, "该动态已删除");
            }
            if (a.uid != r.me.uid) {
                throw fail(1, "只能删除自己的动态");
            }
            a.deleted = true;
            r.msg = "删除成功";
            return map();
        });
    }

    private static Article article(State st, Req r) {
        Article a = st.articles.get(r.pi(0, "article_id", "id"));
        if (a == null || a.deleted) {
            throw fail(1, "该动态已删除");
        }
        return a;
    }

    /** The top-level comment a comment (or reply) sits under. */
    private static ArticleComment root(List<ArticleComment> all, ArticleComment c) {
        for (ArticleComment x : all) {
            if (c.cite_id != 0 && x.id == c.cite_id) {
                return root(all, x);
            }
        }
        return c;
    }

    private static Map<String, Object> comment(State st, List<ArticleComment> all, ArticleComment c, User viewer) {
        User u = st.users.get(c.uid);
        ArticleComment cited = null;
        for (ArticleComment x : all) {
            cited = x.id == c.cite_id ? x : cited;
        }
        User citedUser = cited == null ? null : st.users.get(cited.uid);
        return map("id", c.id, "article_id", c.article_id, "uid", c.uid, "nick", u.nick, "portrait", u.portrait,
                "comment", c.comment, "content", c.comment, "cite_id", c.cite_id,
                "cite_uid", citedUser == null ? 0 : citedUser.uid, "cite_nick", citedUser == null ? "" : citedUser.nick,
                "created_at", State.time(c.ts), "like_num", c.likes.size(), "is_like", c.likes.contains(viewer.uid) ? 1 : 0);
    }

    private static List<ArticleComment> comments(State st, int articleId) {
        List<ArticleComment> out = new ArrayList<>();
        for (ArticleComment c : st.articleComments) {
            if (c.article_id == articleId && st.user(c.uid) != null) {
                out.add(c);
            }
        }
        return out;
    }

    /** A JSON array string (or one plain URL) as a list of strings. */
    static List<String> strings(String s) {
        List<String> out = new ArrayList<>();
        s = s.trim();
        if (s.isEmpty()) {
            return out;
        }
        if (s.startsWith("[")) {
            try {
                for (JsonElement e : new JsonParser().parse(s).getAsJsonArray()) {
                    if (!e.isJsonNull() && !e.getAsString().isEmpty()) {
                        out.add(e.getAsString());
                    }
                }
                return out;
            } catch (RuntimeException ignored) {
            }
        }
        for (String p : s.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static Map<String, Object> json(State st, Article a, User viewer) {
        User u = st.users.get(a.uid);
        return map("id", a.id, "uid", a.uid, "nick", u.nick, "portrait", u.portrait, "gender", u.gender, "types", a.types,
                "content", a.content, "pictures", a.pictures, "cover_picture", a.cover_picture, "location", a.location,
                "tag", a.tag, "created_at_time", State.time(a.ts), "created_at", State.time(a.ts), "watch_num", a.watch_num,
                "comment_num", comments(st, a.id).size(), "like_num", a.likes.size(),
                "is_like", a.likes.contains(viewer.uid) ? 1 : 0, "is_follow", st.follows(viewer.uid, a.uid) ? 1 : 0);
    }
}
