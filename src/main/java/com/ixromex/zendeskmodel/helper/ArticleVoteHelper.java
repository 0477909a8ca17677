package com.ixromex.zendeskmodel.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravora.commonutils.utils.JAGson;
import com.ixromex.zendeskmodel.ZendeskApp;

import zendesk.support.ArticleVote;

/**
 * The user's vote on each article, kept on the phone so that the article page shows it again.
 */
public class ArticleVoteHelper {

    private static final String PREFERENCES = "zendesk_article_votes";

    private final SharedPreferences mPreferences =
            ZendeskApp.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);

    public ArticleVote getArticleVote(long articleId) {
        String json = mPreferences.getString(String.valueOf(articleId), null);
        return json == null ? null : JAGson.getInstance().fromJson(json, ArticleVote.class);
    }

    public void storeArticleVote(long articleId, ArticleVote vote) {
        mPreferences.edit().putString(String.valueOf(articleId), JAGson.getInstance().toJson(vote)).apply();
    }

    public void removeStoredArticleVote(long articleId) {
        mPreferences.edit().remove(String.valueOf(articleId)).apply();
    }
}
