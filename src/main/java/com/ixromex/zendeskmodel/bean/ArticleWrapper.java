package com.ixromex.zendeskmodel.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the help centre's article path (/api/v2/help_center/{locale}/articles/{id}.json): the
 * article's current vote counts.
 */
public class ArticleWrapper {

    @SerializedName("article")
    private ArticleDTO article;

    public ArticleDTO getArticle() {
        return article;
    }

    public static class ArticleDTO {
        @SerializedName("vote_count")
        private int voteCount;
        @SerializedName("upvote_count")
        private int upvoteCount;

        public int getVoteCount() {
            return voteCount;
        }

        public int getUpvoteCount() {
            return upvoteCount;
        }
    }
}
