package zendesk.support;

/**
 * Stand-in for the Zendesk Support SDK's article vote (value 1 up, -1 down) (the SDK is not served by a registry), as the help desk's
 * JSON gives it.
 */
public class ArticleVote {
    private Long id;
    private Long itemId;
    private Integer value;

    public Long getId() {
        return id;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "{id=" + id + ", itemId=" + itemId + ", value=" + value + "}";
    }
}
