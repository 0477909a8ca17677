package zendesk.support;

import android.net.Uri;

import com.zendesk.service.ZendeskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Zendesk Guide SDK's help-centre provider (the SDK is not served by a registry):
 * categories, sections, articles, their attachments, votes and search, read from the help desk's
 * /api/v2/help_center paths in the current help-centre language.
 */
public class HelpCenterProvider {

    private static String helpCenter(String path) {
        String locale = SupportClient.locale();
        return "/api/v2/help_center/" + (locale == null ? "" : locale + "/") + path;
    }

    public void getCategories(ZendeskCallback<List<Category>> callback) {
        SupportClient.call("GET", helpCenter("categories.json"), null,
                reply -> SupportClient.list(reply, "categories", Category.class), callback);
    }

    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        SupportClient.call("GET", helpCenter("categories/" + categoryId + "/sections.json"), null,
                reply -> SupportClient.list(reply, "sections", Section.class), callback);
    }

    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        SupportClient.call("GET", helpCenter("sections/" + sectionId + "/articles.json"), null,
                reply -> SupportClient.list(reply, "articles", Article.class), callback);
    }

    public void getArticle(Long articleId, ZendeskCallback<Article> callback) {
        SupportClient.call("GET", helpCenter("articles/" + articleId + ".json"), null,
                reply -> SupportClient.one(reply, "article", Article.class), callback);
    }

    public void getAttachments(Long articleId, AttachmentType type, ZendeskCallback<List<HelpCenterAttachment>> callback) {
        String path = "articles/" + articleId + "/attachments/" + type.name().toLowerCase(Locale.US) + ".json";
        SupportClient.call("GET", helpCenter(path), null,
                reply -> SupportClient.list(reply, "article_attachments", HelpCenterAttachment.class), callback);
    }

    public void searchArticles(HelpCenterSearch search, ZendeskCallback<List<SearchArticle>> callback) {
        String locale = SupportClient.locale();
        String path = "/api/v2/help_center/articles/search.json?query=" + Uri.encode(search.getQuery())
                + (locale == null ? "" : "&locale=" + locale);
        SupportClient.call("GET", path, null, reply -> {
            List<SearchArticle> results = new ArrayList<>();
            for (Article article : SupportClient.list(reply, "results", Article.class)) {
                results.add(new SearchArticle(article));
            }
            return results;
        }, callback);
    }

    public void upvoteArticle(Long articleId, ZendeskCallback<ArticleVote> callback) {
        vote(articleId, "up", callback);
    }

    public void downvoteArticle(Long articleId, ZendeskCallback<ArticleVote> callback) {
        vote(articleId, "down", callback);
    }

    private void vote(Long articleId, String direction, ZendeskCallback<ArticleVote> callback) {
        SupportClient.call("POST", "/api/v2/help_center/articles/" + articleId + "/" + direction + ".json",
                SupportClient.json(new Object()), reply -> SupportClient.one(reply, "vote", ArticleVote.class), callback);
    }

    public void deleteVote(Long voteId, ZendeskCallback<Void> callback) {
        SupportClient.call("DELETE", "/api/v2/help_center/votes/" + voteId + ".json", null, reply -> null, callback);
    }
}
