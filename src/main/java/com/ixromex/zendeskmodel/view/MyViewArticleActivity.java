/*
 * Shows one help-center article in a WebView, then loads its block attachments into a list and
 * sets up voting and a feedback link. The Builder puts either a long id or a serializable
 * ArticleViewModel into the intent. initData reads these back into configState (1 means fetch by
 * id, 2 means the article was passed in), and onCreate uses that to choose between fetchArticle
 * and loadArticleBody. Page requests under the configured Zendesk URL are re-fetched through a
 * private OkHttpClient, and clicked links are handed to external ACTION_VIEW activities. Progress
 * and failures go through setLoadingState, whose retry snackbar re-issues whichever fetch is still
 * outstanding.
 */
package com.ixromex.zendeskmodel.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.os.ConfigurationCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.ixromex.zendeskmodel.R;
import com.ixromex.zendeskmodel.ZendeskApp;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.model.ArticleViewModel;
import com.ixromex.zendeskmodel.util.Utils;
import com.ixromex.zendeskmodel.widget.ArticleVoteView;
import com.bravora.modulesrc.SrcStringManager;
import com.zendesk.logger.Logger;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.SafeZendeskCallback;
import com.zendesk.service.ZendeskCallback;
import com.zendesk.util.FileUtils;
import com.zendesk.util.StringUtils;

import java.io.InputStream;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zendesk.core.Zendesk;
import zendesk.support.Article;
import zendesk.support.AttachmentType;
import zendesk.support.Guide;
import zendesk.support.HelpCenterAttachment;
import zendesk.support.HelpCenterProvider;
import zendesk.support.ProviderStore;
import zendesk.support.Support;

/**
 * <p>Shows a Help Center article</p>
 *
 * <p>To launch this activity please invoke {@link MyViewArticleActivity#builder(long)} and pass in
 * an id or {@link MyViewArticleActivity#builder(Article)} and pass in an article.</p>
 */
public class MyViewArticleActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {


    /**
     * Log tag shared by every Logger and Log call in this activity, including the nested callback
     * and WebViewClient.
     */
    static final String TAG = "ViewArticleActivity";
    private static final String ARTICLE_DETAIL_FORMAT_STRING = "%s %s <span dir=\"auto\">%s</span>";
    private static final String UTF_8_ENCODING_TYPE = "UTF-8";
    private static final String TYPE_TEXT_HTML = "text/html";
    /**
     * Stylesheet asset linked from the head of the HTML that loadArticleBody generates.
     */
    private static final String CSS_FILE = "file:///android_asset/help_center_article_style.css";
    /**
     * Wait between starting the page load and requesting the attachments, applied through the
     * handler.
     */
    private static final long FETCH_ATTACHMENTS_DELAY_MILLIS = 250;

    /**
     * Stays -1 until initData runs; afterwards 1 means only an id was supplied and the article
     * must be fetched, and 2 means a serialized article came with the intent.
     */
    private int configState = -1;
    /**
     * Kept separately from article so the retry action can still fetch by id while article is
     * null.
     */
    private Long articleId;
    /**
     * Null in the id path until fetchArticle succeeds; the retry action branches on whether it is
     * null.
     */
    private ArticleViewModel article;

    private WebView articleContentWebView;
    private CoordinatorLayout coordinatorLayout;
    private ProgressBar progressView;

    private ArticleVoteView mArticleVoteView;
    private HelpCenterProvider helpCenterProvider;
    /**
     * Recreated in every onStart and cancelled then nulled in onStop; fetchAttachmentsForArticle
     * passes whatever instance is current.
     */
    private SafeZendeskCallback<List<HelpCenterAttachment>> attachmentRequestCallback;

    /**
     * Used only by the request interceptor, with 15 second read and write timeouts and no proxy.
     */
    private OkHttpClient okHttpClient;
    /**
     * Created on the activity's thread, so the delayed attachment fetch runs on the main looper.
     */
    private final Handler handler = new Handler();
    /**
     * Holds at most one error snackbar; dimissSnackBar clears it before a new one is made.
     */
    private Snackbar snackbar;

    private ListView mAttachmentListView;
    private ArticleAttachmentAdapter mAttachmentAdapter;


    public static Builder builder(Article article) {
        return new Builder(article);
    }

    public static Builder builder(long articleId) {
        return new Builder(articleId);
    }

    /**
     * Using the provided builder, you can launch this activity to view a particular Help Center article.
     */
    public static class Builder {
        static final String KEY_ARTICLE = "article";
        static final String KEY_ARTICLE_ID = "article_id";

        private Article article;
        private long articleId;
        /**
         * 1 when built from an id, 2 when built from an Article; intent() uses it to choose which
         * extra to write.
         */
        private int state = -1;

        public Builder(long articleId) {
            this.articleId = articleId;
            this.state = 1;
        }

        public Builder(Article article) {
            this.article = article;
            this.state = 2;
        }


        /**
         * State 1 writes only the long id. Otherwise the Article is wrapped in an ArticleViewModel
         * so it can travel as a Serializable extra.
         */
        public Intent intent(Context context) {
            Intent intent = new Intent(context, MyViewArticleActivity.class);
            Bundle extras = new Bundle();
            if (this.state == 1) {
                extras.putLong(KEY_ARTICLE_ID, articleId);
            } else {
                extras.putSerializable(KEY_ARTICLE, new ArticleViewModel(article));
            }
            intent.putExtras(extras);
            return intent;
        }

        public void show(Context context) {
            context.startActivity(intent(context));
        }
    }

    /**
     * Must run before the configState check in onCreate, because it sets the provider, the HTTP
     * client and the article inputs.
     */
    private void initData() {
        ProviderStore providerStore = Support.INSTANCE.provider();
        // If Support has no provider store, helpCenterProvider stays null.
        if (providerStore != null) {
            helpCenterProvider = providerStore.helpCenterProvider();
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        okHttpClient = builder.readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .proxy(Proxy.NO_PROXY)
            .build();

        // -1 is the "no id" marker, so an id of -1 passed through builder(long) is read the same
        // as a missing id and falls to the article branch.
        long intArticleId = getIntent().getLongExtra(Builder.KEY_ARTICLE_ID, -1);
        if (intArticleId == -1) {
            // If neither extra is present the cast yields null and the getId call on the next line
            // throws.
            article = (ArticleViewModel) getIntent().getSerializableExtra(Builder.KEY_ARTICLE);
            articleId = article.getId();
            configState = 2;
        } else {
            articleId = intArticleId;
            configState = 1;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources.Theme currentTheme = getTheme();
        // Applied before setContentView so the inflated layout picks up the theme; force true
        // overrides attributes already set.
        currentTheme.applyStyle(R.style.ZendeskActivityDefaultTheme, true);
        setContentView(R.layout.activity_my_view_article);

        // Runs before any view setup, so finish and return leave the activity with no listeners or
        // requests started.
        if (!isInitialized()) {
            Logger.e(TAG, "Zendesk is not initialized or no identity was set. Make sure Zendesk.INSTANCE.init(...), Zendesk.INSTANCE.setIdentity(...), Guide.INSTANCE.init(...) was called ");
            finish();
            return;
        }

        // The toolbar, scroll and bottom views are set up before initData, so they exist even
        // though initData may throw on a bad intent.
        ActionBar actionBar = initToolbar();
        initScroll();
        initBottom();
        initData();

        if (configState != -1) {

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_ios_24);
                actionBar.setTitle("");
            }

            articleContentWebView = findViewById(R.id.view_article_content_webview);
            mArticleVoteView = findViewById(R.id.articleVoteView);
            articleContentWebView.setWebChromeClient(new WebChromeClient());
            articleContentWebView.getSettings().setJavaScriptEnabled(true);

            // Exposes this activity to page scripts under the name "native"; of its methods only
            // bottomFeedbackSubmit carries @JavascriptInterface.
            articleContentWebView.addJavascriptInterface(this, "native");

            // Must come after articleContentWebView is assigned; otherwise setupRequestInterceptor
            // only logs a warning.
            setupRequestInterceptor();

            // The mixed-content setting exists only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                articleContentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }

            // Remote WebView debugging is turned on only when the app is built debuggable, and
            // only on API 19 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }

            progressView = findViewById(R.id.view_article_progress);
            coordinatorLayout = findViewById(R.id.view_article_attachment_coordinator);

            // State 1 must fetch first; state 2 already holds the article and renders it at once.
            if (configState == 1) {
                fetchArticle(articleId);
            } else {
                loadArticleBody();
            }

        } else {
            Logger.e(TAG, "No configuration found. Please use ViewArticleActivity.builder()");
            finish();
        }

    }

    /**
     * On API 21 and above the compat shadow view is hidden. Returns the support action bar, which
     * onCreate checks for null.
     */
    private ActionBar initToolbar() {
        Toolbar toolbar = findViewById(R.id.view_article_toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById(R.id.view_article_compat_shadow).setVisibility(View.GONE);
        }
        setSupportActionBar(toolbar);
        return getSupportActionBar();
    }

    /**
     * The scroll-to-top button shows once scrollY passes 800: at 801 it appears, and at 800 or
     * below it hides. The visibility checks skip calls that would change nothing.
     */
    private void initScroll() {
        NestedScrollView nestedScrollView = findViewById(R.id.view_article_sv);
        ImageView topWallet = findViewById(R.id.iv_top_wallet);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 800) {
                if (topWallet.getVisibility() != View.VISIBLE) {
                    topWallet.setVisibility(View.VISIBLE);
                }
            } else {
                if (topWallet.getVisibility() == View.VISIBLE) {
                    topWallet.setVisibility(View.GONE);
                }
            }
        });
        // The smooth scroll back to 0 drops scrollY under the threshold, so the scroll listener
        // then hides the button itself.
        topWallet.setOnClickListener(v -> {
            nestedScrollView.smoothScrollTo(0, 0);
        });
    }

    /**
     * Builds the feedback line from a plain prompt followed by a phrase that is underlined,
     * coloured and clickable over its full length.
     */
    private void initBottom() {
        TextView feedbackTv = findViewById(R.id.view_article_feedback_tv);
        TextView supportTv = findViewById(R.id.view_article_suport_tv);
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(getString(SrcStringManager.SRC_Stand_alone_station_other_questions));
        SpannableString ssImage = new SpannableString(getString(SrcStringManager.SRC_Stand_alone_station_Submit_problem_feedback));
        ssImage.setSpan(new UnderlineSpan(), 0, ssImage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssImage.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                bottomFeedbackSubmit();
            }
        }, 0, ssImage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssImage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.src_c1)), 0, ssImage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssBuilder.append(ssImage);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        feedbackTv.setMovementMethod(LinkMovementMethod.getInstance());
        feedbackTv.setText(ssBuilder);
        supportTv.setText(ZendeskInfoHelper.getInstance().getSupportInfo());
    }

    /**
     * Set up request interceptor if the zendesk URL is present.
     */
    private void setupRequestInterceptor() {
        if (articleContentWebView == null) {
            Logger.w(TAG, "The webview is null. Make sure you initialise it before trying to add the interceptor");
        } else {
            articleContentWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (intent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(intent);
                        return true;
                    } else {
                        Logger.d(TAG, "No browser available to open url: " + url);
                        return false;
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                    String type = null;
                    String encoding = null;
                    InputStream inputStream = null;
                    Response response;
                    String zendeskUrl = ZendeskApp.getZendeskUrl();
                    // An empty Zendesk URL means no request is intercepted.
                    if (!StringUtils.isEmpty(zendeskUrl) && url.startsWith(zendeskUrl)) {
                        try {
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();
                            response = okHttpClient.newCall(request).execute();
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                inputStream = response.body().byteStream();
                                MediaType mediaType = response.body().contentType();
                                if (mediaType != null) {
                                    // Builds "type/subtype" from the media type, e.g. "text/html;
                                    // charset=utf-8" gives type "text/html" and encoding "UTF-8";
                                    // if either part is empty the type stays null.
                                    type = StringUtils.hasLength(mediaType.type()) && StringUtils.hasLength(mediaType.subtype())
                                            ? String.format(Locale.US, "%s/%s", mediaType.type(), mediaType.subtype())
                                            : null;
                                    Charset charset = mediaType.charset();
                                    if (charset != null) {
                                        encoding = charset.name();
                                    }
                                }
                            } else if (response != null) {
                                // Only the failure path closes the response; on success the body
                                // stream stays open for the WebView to read.
                                response.close();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "Exception encountered when trying to intercept request", e);
                        }

                    } else {
                        Logger.w(TAG, "Will not intercept request because the url is not hosted by Zendesk" + url);
                        return super.shouldInterceptRequest(view, url);
                    }

                    return new WebResourceResponse(type, encoding, inputStream);
                }
            });
        }
    }

    /**
     * Sets the list's height to the sum of its rows so it can sit fully expanded inside the scroll
     * view. For example, 3 rows measuring 60 px with a 2 px divider give 180 + 2 × 2 = 184 px.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        View view = null;
        // The width spec uses UNSPECIFIED mode, so each row is measured at its natural size.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row back as convertView lets the adapter reuse one row view for
            // every measurement.
            view = listAdapter.getView(i, view, listView);
            // Only the first row gets explicit layout params; later iterations measure that same
            // reused view.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh callback on each start lets attachment requests made after a restart still
        // deliver results.
        attachmentRequestCallback = SafeZendeskCallback.from(new AttachmentRequestCallback());
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Cancelling stops a pending attachment result from reaching views after the activity has
        // stopped.
        if (attachmentRequestCallback != null) {
            attachmentRequestCallback.cancel();
            attachmentRequestCallback = null;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests only BLOCK attachments; the result reaches AttachmentRequestCallback through the
     * safe wrapper.
     */
    private void fetchAttachmentsForArticle(long articleId) {
        setLoadingState(LoadingState.LOADING);
        helpCenterProvider.getAttachments(articleId, AttachmentType.BLOCK, attachmentRequestCallback);
    }

    /**
     * On success the result is wrapped and rendered. On error the snackbar's retry fetches the
     * article again, because article is still null.
     */
    private void fetchArticle(long articleId) {
        setLoadingState(LoadingState.LOADING);
        helpCenterProvider.getArticle(articleId, new ZendeskCallback<Article>() {
            @Override
            public void onSuccess(Article result) {
                article = new ArticleViewModel(result);
                loadArticleBody();
                Log.i(TAG, "fetchArticle onSuccess: ----->> " + article);
            }

            @Override
            public void onError(ErrorResponse error) {
                setLoadingState(LoadingState.ERRORED);
            }
        });
    }

    /**
     * Builds a full HTML page with the stylesheet, title, last-update line and the article body,
     * then schedules the attachment fetch and fills the vote view.
     */
    private void loadArticleBody() {
        setLoadingState(LoadingState.DISPLAYING);

        String lastupdate = null;
        if (article.getUpdateAt() != null) {
            // The date is formatted with the first configured locale using the pattern yyyy-MM-dd
            // HH:mm:ss; without an update date the line shows only the label and separator.
            Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
            lastupdate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale).format(article.getUpdateAt());
        }
        // Utils.isChain() chooses a full-width colon with no space; otherwise the separator is a
        // colon followed by a space.
        String chain = Utils.isChain() ? "：" : ": ";
        String lastUpdataStr = lastupdate != null ? String.format("<p style=color:#808080;font-size:14px>%s</p>", getString(SrcStringManager.SRC_Stand_alone_station_Last_update_date) + chain + lastupdate) : String.format("<p style=color:#808080;font-size:14px>%s</p>", getString(SrcStringManager.SRC_Stand_alone_station_Last_update_date) + chain);
        String content = String.format("<HTML dir=\"auto\">"
                + "    <HEAD><LINK href='%s' type='text/css' rel='stylesheet'/></HEAD>"
                + "    <body>"
                + "        <h2 id=\"title\">%s</h2>" // 标题
                + "        %s" // 更新时间
                + "        %s" // 内容
                + "        <footer><p id=\"footerText\">%s</p></footer>"
                + "    </body>"
                + "</HTML>", CSS_FILE, article.getTitle(), lastUpdataStr, article.getBody(), "");
        // The Zendesk URL as base lets relative links and images resolve against it, which also
        // makes them eligible for the request interceptor.
        articleContentWebView.loadDataWithBaseURL(ZendeskApp.getZendeskUrl(), content, "text/html", "UTF-8", null);
        // Delayed by FETCH_ATTACHMENTS_DELAY_MILLIS after the page load starts; it reads article
        // again when it runs.
        handler.postDelayed(() -> fetchAttachmentsForArticle(article.getId()), FETCH_ATTACHMENTS_DELAY_MILLIS);
        // The vote view gets the id, counts and locale straight from the view model.
        mArticleVoteView.setArticle(article.getId(), article.getVoteCount(), article.getUpvoteCount(), article.getLocale());
    }

    /**
     * LOADING and DISPLAYING only toggle the spinner; both error states hide it and show a retry
     * snackbar with their own message.
     */
    protected void setLoadingState(LoadingState state) {
        if (state == null) {
            Logger.w(TAG, "LoadingState was null, nothing to do");
        } else {
            switch (state) {
                case LOADING:
                    progressView.setVisibility(View.VISIBLE);
                    break;
                case DISPLAYING:
                    progressView.setVisibility(View.GONE);
                    break;
                case ERRORED:
                    showLoadingErrorState(R.string.zs_view_article_error);
                    break;
                case ERRORED_ATTACHMENT:
                    showLoadingErrorState(R.string.view_article_attachments_error);
                    break;
            }
        }
    }

    /**
     * The snackbar stays until dismissed. Retry fetches the article if none is held yet; otherwise
     * it refetches the attachments, which covers both error states.
     */
    public void showLoadingErrorState(int errorTextId) {
        progressView.setVisibility(View.GONE);
        dimissSnackBar();
        snackbar = Snackbar.make(coordinatorLayout, errorTextId, Snackbar.LENGTH_INDEFINITE)
            .setAction(R.string.zui_retry_button_label, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (articleId != null && article == null) {
                        fetchArticle(articleId);
                    } else if (article != null) {
                        fetchAttachmentsForArticle(article.getId());
                    }
                    dimissSnackBar();
                }
            });

        snackbar.show();
    }

    private static enum LoadingState {
        LOADING,
        DISPLAYING,
        ERRORED,
        ERRORED_ATTACHMENT
    }

    private void dimissSnackBar() {
        if (snackbar != null) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    /**
     * Callback class to be used when we request help center attachments.
     */
    class AttachmentRequestCallback extends ZendeskCallback<List<HelpCenterAttachment>> {
        /**
         * initAttachmentView inflates the list only on first success. Clearing before addAll means
         * a retried fetch replaces rows instead of duplicating them, and the height is recomputed
         * after the new rows are in.
         */
        @Override
        public void onSuccess(List<HelpCenterAttachment> attachments) {
            initAttachmentView();
            mAttachmentAdapter.clear();
            mAttachmentAdapter.addAll(attachments);
            setListViewHeightBasedOnChildren(mAttachmentListView);
            setLoadingState(LoadingState.DISPLAYING);
        }

        @Override
        public void onError(ErrorResponse errorResponse) {
            // Attachment failures keep the article visible and only show the attachment error
            // snackbar.
            setLoadingState(LoadingState.ERRORED_ATTACHMENT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate finished early, because the WebView is assigned only after the checks
        // pass.
        if (articleContentWebView != null) {
            articleContentWebView.destroy();
        }
    }

    /**
     * Opens the tapped attachment's content URL with ACTION_VIEW. Items that are not
     * HelpCenterAttachment are ignored, and a null URL is only logged.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object itemobj = parent.getItemAtPosition(position);
        if (itemobj instanceof HelpCenterAttachment) {
            HelpCenterAttachment attachment = (HelpCenterAttachment) itemobj;
            if (attachment.getContentUrl() != null) {
                Uri uri = Uri.parse(attachment.getContentUrl());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            } else {
                Logger.w(TAG, "Unable to launch viewer, unable to parse URI for attachment");
            }
        }
    }

    /**
     * Safe to call on every success: once the list exists it returns at once. A ViewStub inflates
     * only once, and this guard keeps it from being inflated again.
     */
    private void initAttachmentView() {
        if (mAttachmentListView != null) {
            return;
        }
        ViewStub viewById = findViewById(R.id.view_stub_attachments);
        View inflate = null;
        try {
            inflate = viewById.inflate();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // The list lives inside the stub's inflated layout, so it is looked up on that view rather
        // than the activity.
        mAttachmentListView = inflate.findViewById(R.id.ariticle_attachment_list);
        mAttachmentListView.setDivider(null);
        mAttachmentAdapter = new ArticleAttachmentAdapter(this);
        mAttachmentListView.setAdapter(mAttachmentAdapter);
        mAttachmentListView.setOnItemClickListener((parent, view, position, id) -> {
            // Clickability is turned off while the viewer intent starts and turned back on
            // afterwards.
            mAttachmentListView.setClickable(false);
            Object itemobj = parent.getItemAtPosition(position);
            HelpCenterAttachment attachment = (HelpCenterAttachment) itemobj;
            if (attachment.getContentUrl() != null) {
                Uri uri = Uri.parse(attachment.getContentUrl());
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                startActivity(intent);
            }
            mAttachmentListView.setClickable(true);
        });
    }

    /**
     * getView builds its own rows, so the layout passed to super is not used for display. A
     * convertView that is already an ArticleAttachmentRow is rebound instead of rebuilt.
     */
    private static class ArticleAttachmentAdapter extends ArrayAdapter<HelpCenterAttachment> {

        ArticleAttachmentAdapter(Context context) {
            super(context, R.layout.item_article_attachment);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ArticleAttachmentRow row;
            if (convertView instanceof ArticleAttachmentRow) {
                row = (ArticleAttachmentRow) convertView;
            } else {
                row = new ArticleAttachmentRow(getContext());
            }

            HelpCenterAttachment attachment = getItem(position);
            row.bind(attachment);
            return row;
        }
    }

    /**
     * Inflates the attachment item layout into itself and keeps its two text views for bind.
     */
    private static class ArticleAttachmentRow extends LinearLayout {

        private final TextView fileName;
        private final TextView fileSize;

        public ArticleAttachmentRow(Context context) {
            super(context);
            inflate(context, R.layout.item_article_attachment, this);
            fileName = findViewById(R.id.tv_file_name);
            fileSize = findViewById(R.id.tv_file_size);
        }

        public void bind(HelpCenterAttachment attachment) {
            fileName.setText(attachment.getFileName());
            // The raw byte size is turned into a readable string by FileUtils.
            fileSize.setText(FileUtils.humanReadableFileSize(attachment.getSize()));
        }
    }

    /**
     * Both the core SDK and Guide must report initialized; onCreate finishes the activity
     * otherwise.
     */
    public boolean isInitialized() {
        return Zendesk.INSTANCE.isInitialized() && Guide.INSTANCE.isInitialized();
    }

    /**
     * 底部反馈提交
     */
    @JavascriptInterface
    public void bottomFeedbackSubmit() {
        // Reached from the clickable span in the bottom text and from page scripts through the
        // "native" bridge; bridge calls arrive on a WebView background thread.
        FeedbackActivity.show(this, true);
    }
}
