/*
 * Wraps help-centre operations for the Zendesk Support SDK. Votes and categories go through the
 * SDK's HelpCenterProvider, while a single article and the help-centre locale list come directly
 * over REST through a lazily built Retrofit interface. Each provider-backed call looks up the
 * provider first and reports an error to the callback when none is available. The locale list and
 * default locale are cached after the first successful fetch, and later calls answer from that
 * cache.
 */
package com.ixromex.zendeskmodel.model;

import android.text.TextUtils;

import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.bean.ArticleWrapper;
import com.ixromex.zendeskmodel.util.Utils;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ErrorResponseAdapter;
import com.zendesk.service.ZendeskCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import zendesk.support.ArticleVote;
import zendesk.support.Category;
import zendesk.support.HelpCenterProvider;
import zendesk.support.ProviderStore;
import zendesk.support.Support;

public class HelpCenterModel {
    /**
     * Filled only by a successful locale fetch; being non-empty is what marks the cache as valid.
     */
    private List<Locale> mLocaleList = new ArrayList<>();
    /**
     * Set together with mLocaleList; null until the first successful fetch.
     */
    private Locale mDefaultLocale = null;

    public void upvoteArticle(long articleId, ZendeskCallback<ArticleVote> callback) {
        if (getHelpCenterProvider() == null) {
            noProvider(callback);
            return;
        }

        getHelpCenterProvider().upvoteArticle(articleId, callback);
    }

    public void downArticle(long articleId, ZendeskCallback<ArticleVote> callback) {
        if (getHelpCenterProvider() == null) {
            noProvider(callback);
            return;
        }

        getHelpCenterProvider().downvoteArticle(articleId, callback);
    }

    /**
     * The id is passed to deleteVote, so it identifies a vote rather than an article.
     */
    public void deleteArticle(long articleVoteId, ZendeskCallback<Void> callback) {
        if (getHelpCenterProvider() == null) {
            noProvider(callback);
            return;
        }

        getHelpCenterProvider().deleteVote(articleVoteId, callback);
    }

    /**
     * The provider check gates this call even though the article itself comes from the REST
     * endpoint. languageTag fills the {iso} path segment, for example "en-us".
     */
    public void getArticle(Long articleId, String languageTag, ZendeskCallback<ArticleWrapper.ArticleDTO> callback) {
        if (getHelpCenterProvider() == null) {
            noProvider(callback);
            return;
        }
        getApi().getArticle(languageTag, articleId)
                .enqueue(new Callback<ArticleWrapper>() {
                    @Override
                    public void onResponse(Call<ArticleWrapper> call, Response<ArticleWrapper> response) {
                        ArticleWrapper articleWrapper = response.body();
                        // A null body covers non-2xx responses as well as empty ones, since
                        // Retrofit only converts successful bodies. Both reach the caller as a
                        // "body null" error.
                        if (articleWrapper == null) {
                            callback.onError(new ErrorResponseAdapter("body null"));
                        } else {
                            callback.onSuccess(articleWrapper.getArticle());
                        }
                    }

                    @Override
                    public void onFailure(Call<ArticleWrapper> call, Throwable t) {
                        callback.onError(new ErrorResponseAdapter(t.getMessage()));
                    }
                });
    }

    /**
     * 获取目录列表
     *
     * @param callback 成功回调
     */
    public void getCategoryList(Locale locale, final ZendeskCallback<List<Category>> callback) {
        // The locale override is set on the app singleton before fetching. The call runs with no
        // fallback, so an empty list for that locale is returned as is.
        ZendeskApp.getInstance().localeOverride(locale);
        getCategoryList(false, callback);
    }

    /**
     * With shouldCallDefault true, an empty result clears the locale override and retries once
     * with the flag false, so at most two requests are made. For example, a locale with no
     * categories yields the categories of the default locale instead.
     */
    public void getCategoryList(final boolean shouldCallDefault, final ZendeskCallback<List<Category>> callback) {
        if (getHelpCenterProvider() == null) {
            noProvider(callback);
            return;
        }
        getHelpCenterProvider().getCategories(new ZendeskCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> categories) {
                if (categories.isEmpty() && shouldCallDefault) {
                    // The override is set to null before retrying and is not restored afterwards.
                    ZendeskApp.getInstance().localeOverride(null);
                    getCategoryList(false, callback);
                } else {
                    callback.onSuccess(categories);
                }
            }

            @Override
            public void onError(ErrorResponse error) {
                callback.onError(error);
            }
        });

    }

    /**
     * 获取支持的语言列表
     *
     * @param callback 回调
     */
    public void getHelpCenterLanguageList(ResultOkCallback callback) {
        getHelpCenterLanguageList(callback, null);
    }

    /**
     * onError may be null, which is what the one-argument overload passes. In that case failures
     * are dropped and onResult is never called.
     */
    public void getHelpCenterLanguageList(ResultOkCallback onResult, ResultErrorCallback onError) {
        // A cached answer is delivered synchronously on the caller's thread. Otherwise the result
        // arrives later from Retrofit's callback.
        if (!mLocaleList.isEmpty()) {
            onResult.onResult(mLocaleList, mDefaultLocale);
        } else {
            getApi().getLanguageList()
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    String result = responseBody.string();
                                    JSONObject jsonObject = new JSONObject(result);
                                    JSONArray localesArray = jsonObject.getJSONArray("locales");
                                    // Cleared before refilling so a repeated fetch does not append
                                    // duplicates. An empty locales array leaves the cache empty,
                                    // and the next call fetches again.
                                    mLocaleList.clear();
                                    for (int i = 0; i < localesArray.length(); i++) {
                                        String tagString = localesArray.getString(i);
                                        mLocaleList.add(getLocal(tagString));
                                    }

                                    // getString throws if default_locale is missing. That lands in
                                    // the catch below after mLocaleList has already been refilled,
                                    // so mDefaultLocale stays as it was.
                                    String defaultTag = jsonObject.getString("default_locale");
                                    mDefaultLocale = getLocal(defaultTag);
                                    onResult.onResult(mLocaleList, mDefaultLocale);
                                } else if (onError != null) {
                                    onError.onError(new NullPointerException("body is null"));
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                                if (onError != null) {
                                    onError.onError(e);
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            if (onError != null) {
                                onError.onError(t);
                            }
                        }
                    });
        }
    }

    /** Tells the caller, if any, that no help-centre provider is set up. */
    private static void noProvider(ZendeskCallback<?> callback) {
        if (callback != null) {
            callback.onError(new ErrorResponseAdapter("provider null"));
        }
    }

    /**
     * Returns null when the Support SDK has no provider store, which callers treat as the
     * no-provider case.
     */
    private HelpCenterProvider getHelpCenterProvider() {
        ProviderStore providerStore = Support.INSTANCE.provider();
        return providerStore != null ? providerStore.helpCenterProvider()
                : null;
    }

    /**
     * A null locale means the device locale from Utils.getLocal. Chinese locales map by
     * lower-cased country to fixed labels, with no country treated like "cn" and an unlisted
     * country giving an empty string. Other languages use their own display name, e.g.
     * Locale("fr", "FR") gives "français (France)".
     */
    public static String getDisplayName(Locale locale) {
        if (locale == null) {
            locale = Utils.getLocal(ZendeskApp.getAppContext());
        }
        String displayName;
        if (locale.getLanguage().equals("zh")) {
            String country = locale.getCountry().toLowerCase();
            switch (country) {
                case "cn":
                case "":
                    displayName = "简体中文";
                    break;
                case "hk":
                    displayName = "繁体中文（香港）";
                    break;
                case "mo":
                    displayName = "繁体中文（澳门）";
                    break;
                case "tw":
                    displayName = "繁体中文";
                    break;
                case "sg":
                    displayName = "简体中文（新加坡）";
                    break;
                default:
                    displayName = "";
            }
        } else {
            displayName = locale.getDisplayName(locale);
        }
        return displayName;
    }

    /**
     * Splits on "-": "en-US" gives Locale("en", "US") and "pt" gives Locale("pt"). A three-part
     * tag such as "zh-Hant-TW" keeps only "zh", and an empty or null tag returns null.
     */
    private Locale getLocal(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        String[] split = tag.split("-");
        if (split.length == 2) {
            return new Locale(split[0], split[1]);
        } else {
            return new Locale(split[0]);
        }
    }

    private HelpCenterApi _api;

    /**
     * The base URL is read from ZendeskApp only when the client is first built, so later changes
     * to it do not reach this instance. The logger records full request and response bodies.
     */
    private HelpCenterApi getApi() {
        if (_api == null) {
            HttpLoggingInterceptor logger = new HttpLoggingInterceptor();
            logger.setLevel(HttpLoggingInterceptor.Level.BODY);
            _api = new Retrofit.Builder()
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(logger)
                            .build()
                    )
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(ZendeskApp.getZendeskUrl())
                    .build()
                    .create(HelpCenterApi.class);
        }
        return _api;
    }


    public interface ResultOkCallback {
        void onResult(List<Locale> localeList, Locale defaultLocale);
    }

    public interface ResultErrorCallback {
        void onError(Throwable e);
    }


    interface HelpCenterApi {
        @Headers({
                "content-type: application/json"
        })
        @GET("/api/v2/help_center/{iso}/articles/{articleId}.json")
        Call<ArticleWrapper> getArticle(@Path("iso") String languageTag, @Path("articleId") Long articleId);

        @Headers({
                "content-type: application/json"
        })
        @GET("/api/v2/help_center/locales")
        Call<ResponseBody> getLanguageList();
    }


}
