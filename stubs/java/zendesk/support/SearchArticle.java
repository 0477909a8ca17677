package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's search result (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class SearchArticle {
    private final Article article;

    public SearchArticle(Article article) {
        this.article = article;
    }

    public Article getArticle() {
        return article;
    }
}
