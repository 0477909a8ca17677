/*
 * Drives the app's help-desk screens under Robolectric against the HelpDeskServerPart of the test
 * server, then checks both what the screens show and which requests the server recorded. Each test
 * seeds that part, opens an activity with open(), waits for texts and taps views the way a user
 * would: click and find match views by their shown text, choose works EditSpinner drop-downs, and
 * addPicture answers the picture picker. signInToTheHelpDesk sets up ZendeskApp and the
 * ZendeskInfoHelper singleton before every test, and resetHelpDesk empties the server part
 * afterwards. Screens started by a tap are read back with AppRunner.nextStarted, and activity
 * results are handed back by hand with receiveResult.
 */
package com.ixromex.zendeskmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.ixromex.zendeskmodel.bean.ZendeskLastRequest;
import com.ixromex.zendeskmodel.helper.ArticleVoteHelper;
import com.ixromex.zendeskmodel.helper.ZendeskInfoHelper;
import com.ixromex.zendeskmodel.listener.QueryDatabaseCallback;
import com.ixromex.zendeskmodel.view.ChatActivity;
import com.ixromex.zendeskmodel.view.FeedbackActivity;
import com.ixromex.zendeskmodel.view.HelpCenterActivity;
import com.ixromex.zendeskmodel.view.HelpSearchActivity;
import com.ixromex.zendeskmodel.view.MyChatActivity;
import com.ixromex.zendeskmodel.view.MyViewArticleActivity;
import com.ixromex.zendeskmodel.widget.spinner.EditSpinner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.HelpDeskServerPart;
import standin.server.RecordedRequest;
import zendesk.support.CreateRequest;
import zendesk.support.Request;
import zendesk.support.Support;
import zendesk.support.request.RequestActivity;

/** Jobs 18-25: the help centre, search, articles, feedback tickets and chat, against the stand-in help desk. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@SuppressWarnings("unchecked")
public class HelpDeskTest extends ServerTestBase {

    /**
     * Used both as the signed-in account and as the contact typed into feedback forms, so contact
     * field 405 can be checked against it.
     */
    private static final String ACCOUNT = "ann@example.com";
    /**
     * Passed with the token to setJwtIdentity; the chat test expects it back as the apiSecret
     * parameter of the JWT request.
     */
    private static final String CHAT_SECRET = "chat-secret";

    private HelpDeskServerPart helpDesk;
    private String token;
    /**
     * In-memory store of read ticket records behind the QueryDatabaseCallback. JUnit builds a new
     * instance for each test, so every test starts with an empty list.
     */
    private final List<ZendeskLastRequest> readTickets = new ArrayList<>();

    @BeforeClass
    public static void pointTheHelpDeskAtTheStandInServer() {
        // Runs once per class, before any @Before, so the property is already set when
        // ZendeskApp.init runs in signInToTheHelpDesk.
        System.setProperty(ZendeskApp.KEY_HOST, server.getBaseUrl());
    }

    /** What the app does when the user opens help (HelpCenterHelper.initZendeskSdk). */
    @Before
    public void signInToTheHelpDesk() {
        helpDesk = server.getPart(HelpDeskServerPart.class);
        // The returned token is reused as the help desk access token and as the JWT identity. The
        // chat test matches it against the accessToken parameter of the JWT request.
        token = server.addAccount(ACCOUNT, "secret");
        ZendeskApp.init(AppRunner.app(), "http://127.0.0.1:9", "app-id", "oauth-client", "chat-key", "chat-app");
        ZendeskApp.initQueryDatabaseCallback(new QueryDatabaseCallback() {
            @Override
            public List<ZendeskLastRequest> queryRequestList() {
                // Returns a copy, so the app can read the records but cannot change the test's
                // list through the returned value.
                return new ArrayList<>(readTickets);
            }

            @Override
            public void putHasRead(List<ZendeskLastRequest> requestList) {
                readTickets.addAll(requestList);
            }

            @Override
            public void putHasRead(ZendeskLastRequest request) {
                // Drops any record with the same request id before adding, so there is one record
                // per ticket. Marking the same ticket twice replaces the record instead of adding
                // a duplicate.
                readTickets.removeIf(r -> r.getRequestId().equals(request.getRequestId()));
                readTickets.add(request);
            }
        });
        // The values set here are the ones the chat test later finds as accessToken and apiSecret
        // on the JWT request.
        ZendeskApp.getInstance().setJwtIdentity(token, CHAT_SECRET);
        // clearInfo comes first because the helper is a singleton, so values from the previous
        // test would otherwise stay. The feedback test expects 402 to carry "1234567", the number
        // at the end of the only device entry. Its other checks put the issue type in 401, the
        // user name in 403, the contact kind in 404 and the contact in 405. Field ids 501 to 503
        // come from addTicketField, which also takes 360 as its first argument.
        ZendeskInfoHelper.getInstance().clearInfo()
                .setCompanyName("Acme")
                .setUserName(ACCOUNT)
                .setDevices(Collections.singletonList("Garage 1234567"))
                .setAccessToken(token)
                .setAppBaseUrl(server.getBaseUrl())
                .setCompanyId("7")
                .setCustomField(new ZendeskInfoHelper.CustomField(401, 402, 403, 404, 405, 360, 503, 502, 501));
    }

    @After
    public void resetHelpDesk() {
        // The server is shared by the whole class, so seeded categories, tickets and the
        // availability flag must be cleared or they would leak into the next test.
        helpDesk.reset();
    }

    @Test
    public void helpCentreBrowsesCategoriesSectionsAndArticlesAndRefreshes() {
        long category = helpDesk.addCategory("en-us", "Getting started");
        long section = helpDesk.addSection(category, "Cameras");
        helpDesk.addArticle(section, "Reset a camera", "<p>Hold the button for five seconds.</p>");
        Activity screen = open(HelpCenterActivity.builder().withCompanyName("Acme").intent(AppRunner.app()));

        waitFor(() -> texts(screen).contains("Getting started"));
        assertTrue(texts(screen).contains("Support provided by Acme"));
        click(screen, "Getting started");
        waitFor(() -> texts(screen).contains("Cameras"));
        click(screen, "Cameras");
        waitFor(() -> texts(screen).contains("Reset a camera"));
        // Opening a section replaces the category level in place instead of keeping it on screen
        // above the articles.
        assertFalse(texts(screen).contains("Getting started"));

        String articles = "/api/v2/help_center/en-us/sections/" + section + "/articles.json";
        // Exactly one fetch so far: opening the section loads its article list once.
        assertEquals(1, server.getRequests(articles).size());
        this.<SmartRefreshLayout>view(screen, R.id.smartRefreshLayout).autoRefresh();
        // The count going from 1 to 2 shows that the pull-to-refresh asked the server again
        // instead of reusing the first response.
        waitWhileTimePasses(() -> server.getRequests(articles).size() == 2);
        assertEquals(2, server.getRequests(articles).size());

        click(screen, "Reset a camera");
        Intent article = AppRunner.nextStarted(1000);
        assertEquals(MyViewArticleActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void helpCentreSwitchesLanguageAndShowsTheDotOfAnUnreadReply() {
        helpDesk.setLocales("en-us", "zh-cn");
        helpDesk.addCategory("en-us", "Getting started");
        helpDesk.addCategory("zh-cn", "入门");
        // A ticket with a reply and no read record in readTickets (empty at start) is what lights
        // the feedback dot on the help centre.
        helpDesk.replyToTicket(createTicket("The camera is offline"), "Please restart it.");
        Activity screen = open(HelpCenterActivity.builder().intent(AppRunner.app()));

        waitFor(() -> texts(screen).contains("Getting started"));
        waitFor(() -> screen.findViewById(R.id.view_feedback_red_dot).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.view_feedback_red_dot).getVisibility());
        assertEquals("English (United States)", this.<TextView>view(screen, R.id.tv_language).getText().toString());
        screen.findViewById(R.id.rl_language).performClick();
        ListView languages = (ListView) shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        // Position and id 1 pick the second line of the language popup. The next assertions expect
        // that line to be Simplified Chinese, with one request for that locale's categories.
        languages.performItemClick(null, 1, 1);
        waitFor(() -> texts(screen).contains("入门"));
        assertEquals("简体中文", this.<TextView>view(screen, R.id.tv_language).getText().toString());
        assertEquals(1, server.getRequests("/api/v2/help_center/zh-cn/categories.json").size());
    }

    @Test
    public void searchListsTheResultsAndKeepsTheKeywordButRefusesAnEmptyOne() {
        long section = helpDesk.addSection(helpDesk.addCategory("en-us", "Getting started"), "Cameras");
        helpDesk.addArticle(section, "Reset a camera", "<p>Hold the button.</p>");
        helpDesk.addArticle(section, "Share a camera", "<p>Invite a friend.</p>");
        Activity help = open(HelpCenterActivity.builder().intent(AppRunner.app()));
        waitFor(() -> texts(help).contains("Getting started"));

        help.findViewById(R.id.ll_search).performClick();
        Intent searchIntent = AppRunner.nextStarted(1000);
        Activity search = open(searchIntent);
        EditText keyword = view(search, R.id.et_search);
        // A keyword of spaces only leaves the search button disabled, so blank input counts as
        // empty.
        keyword.setText("   ");
        assertFalse(search.findViewById(R.id.btn_search).isEnabled());
        keyword.setText("reset");
        search.findViewById(R.id.btn_search).performClick();
        // Submitting a search finishes the search screen and sends its result back instead of
        // showing results itself.
        assertTrue(search.isFinishing());
        // Robolectric does not pass the result to the help screen by itself, so it is handed over
        // with the same intent that started the search.
        shadowOf(help).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        waitFor(() -> texts(help).contains("Reset a camera"));
        assertFalse(texts(help).contains("Share a camera"));
        // The typed keyword reaches the server unchanged as the query parameter, and only the
        // matching article is listed.
        assertEquals("reset", server.getRequests("/api/v2/help_center/articles/search.json").get(0).getParam("query"));
        // A new search screen lists the earlier keyword as history. Tapping it returns it in the
        // search_key extra without typing.
        Activity again = open(new Intent(AppRunner.app(), HelpSearchActivity.class));
        click(again, "reset");
        assertEquals("reset", shadowOf(again).getResultIntent().getStringExtra("search_key"));
    }

    @Test
    public void articleShowsItsPageAttachmentsAndVotesAndLeadsToFeedback() throws Exception {
        long section = helpDesk.addSection(helpDesk.addCategory("en-us", "Getting started"), "Cameras");
        long article = helpDesk.addArticle(section, "Reset a camera", "<p>Hold the button.</p>");
        helpDesk.addAttachment(article, "manual.pdf", 2048);
        Activity page = open(MyViewArticleActivity.builder(article).intent(AppRunner.app()));

        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.view_article_content_webview));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // The article body is handed to the WebView through loadDataWithBaseURL, wrapped in HTML
        // that links the asset stylesheet and adds the title and an update line.
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("href='file:///android_asset/help_center_article_style.css'"));
        assertTrue(html.contains("Reset a camera") && html.contains("<p>Hold the button.</p>"));
        assertTrue(html.contains("Last update date"));
        // Opening the asset throws if help_center_article_style.css is missing, so the stylesheet
        // the page links to must exist.
        AppRunner.app().getAssets().open("help_center_article_style.css").close();
        waitWhileTimePasses(() -> texts(page).contains("manual.pdf"));
        // The 2048-byte attachment is shown as "2 KB".
        assertTrue(texts(page).contains("2 KB"));

        waitFor(() -> texts(page).contains("0 of 0 people found this helpful"));
        page.findViewById(R.id.ll_up_vote).performClick();
        // An up vote on an article with no votes gives 1 of 1, sends one request to up.json and
        // stores +1 locally.
        waitFor(() -> texts(page).contains("1 of 1 people found this helpful"));
        assertEquals(1, server.getRequests("/api/v2/help_center/articles/" + article + "/up.json").size());
        assertEquals(1, (int) new ArticleVoteHelper().getArticleVote(article).getValue());
        page.findViewById(R.id.ll_down_vote).performClick();
        // The down vote replaces the earlier up vote instead of adding a second vote. The total
        // stays 1 and the helpful count drops to 0, giving "0 of 1" and a stored value of -1.
        waitFor(() -> texts(page).contains("0 of 1 people found this helpful"));
        assertEquals(-1, (int) new ArticleVoteHelper().getArticleVote(article).getValue());

        TextView feedback = view(page, R.id.view_article_feedback_tv);
        Spanned link = (Spanned) feedback.getText();
        // The feedback link is a ClickableSpan inside the text, so its onClick is called directly;
        // a performClick on the TextView would not reach the span.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(feedback);
        Intent next = AppRunner.nextStarted(1000);
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
        // The article page opens feedback in submit mode, not on the list of records.
        assertTrue(next.getBooleanExtra(FeedbackActivity.KEY_IS_SUBMIT, false));
    }

    @Test
    public void feedbackTicketIsSubmittedWithItsFieldsAndPicture() throws Exception {
        helpDesk.addTicketField(360, 501, "Sale channel", "Online shop", "online", "Retail store", "retail");
        helpDesk.addTicketField(360, 502, "Product type", "Camera", "camera", "Doorbell", "doorbell");
        helpDesk.addTicketField(360, 503, "Order number");
        Activity screen = openSubmitPage();
        // The sale channel and the other server-defined fields appear only after their definitions
        // load, so choosing from them earlier would find nothing to pick.
        waitFor(() -> screen.findViewById(R.id.spinner_sale_channel).isShown());

        choose(screen, R.id.spinner_request_type, 1);
        choose(screen, R.id.editSpinner_device_name, 0);
        this.<EditText>view(screen, R.id.et_description).setText("The camera does not connect");
        this.<EditText>view(screen, R.id.et_contact).setText(ACCOUNT);
        this.<EditText>view(screen, R.id.et_username).setText("Ann");
        choose(screen, R.id.spinner_sale_channel, 0);
        choose(screen, R.id.spinner_product_type, 1);
        this.<EditText>view(screen, R.id.et_order_no).setText("A-100");
        addPicture(screen, "first.png");
        addPicture(screen, "second.png");
        RecyclerView pictures = view(screen, R.id.rv_upload_image);
        // The grid holds first.png, second.png and, last, the add cell. Closing child 1 removes
        // second.png and leaves two items: one picture and the add cell.
        pictures.getChildAt(1).findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pictures.getAdapter().getItemCount());

        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.cloud_help_submit_success), ShadowToast.getTextOfLatestToast());
        // After a successful submit the screen switches to its record list (rv_content), which
        // shows the new ticket's description.
        waitFor(() -> screen.findViewById(R.id.rv_content) != null
                && texts(screen).contains("The camera does not connect"));
        assertTrue(texts(screen).contains("The camera does not connect"));
        // One upload for the one picture left, which the ticket's first comment carries as
        // first.png.
        assertEquals(1, server.getRequests("/api/v2/uploads.json").size());
        Map<String, Object> ticket = helpDesk.getTickets().get(0);
        Map<Long, Object> fields = new HashMap<>();
        for (Map<String, Object> field : (List<Map<String, Object>>) ticket.get("custom_fields")) {
            // Map.put returns the value already stored under an id, so a non-null result means the
            // same custom field was sent twice.
            assertNull("field sent twice: " + field, fields.put((Long) field.get("id"), field.get("value")));
        }
        assertEquals("camera_cannot_added", fields.get(401L));
        assertEquals("1234567", fields.get(402L));
        assertEquals("Ann", fields.get(403L));
        // Typing an email address as the contact makes the contact kind in field 404 "email".
        assertEquals("email", fields.get(404L));
        assertEquals(ACCOUNT, fields.get(405L));
        assertEquals("online", fields.get(501L));
        assertEquals("doorbell", fields.get(502L));
        assertEquals("A-100", fields.get(503L));
        Map<String, Object> comment = ((List<Map<String, Object>>) ticket.get("comments")).get(0);
        List<Map<String, Object>> files = (List<Map<String, Object>>) comment.get("attachments");
        assertEquals("first.png", files.get(0).get("file_name"));
        assertEquals(1, files.size());
    }

    @Test
    public void feedbackWithoutContactOrWithAWrongEmailIsRefused() {
        Activity screen = openSubmitPage();
        choose(screen, R.id.spinner_request_type, 0);
        this.<EditText>view(screen, R.id.et_description).setText("The app closes");
        // The issue type and description are set, but with no contact the submit button stays
        // disabled.
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());

        this.<EditText>view(screen, R.id.et_contact).setText("not an address");
        // Any contact text enables the button; the address format is checked only when submitting.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.appealsError), ShadowToast.getTextOfLatestToast());
        // A refused form sends nothing to the server and creates no ticket.
        assertTrue(server.getRequests("/api/v2/requests.json").isEmpty());
        assertTrue(helpDesk.getTickets().isEmpty());
    }

    @Test
    public void feedbackCanBeSentWhenTheIssueTypeIsPickedLast() {
        Activity screen = openSubmitPage();
        this.<EditText>view(screen, R.id.et_description).setText("The app closes");
        this.<EditText>view(screen, R.id.et_contact).setText(ACCOUNT);
        assertFalse(screen.findViewById(R.id.btn_submit).isEnabled());
        choose(screen, R.id.spinner_request_type, 0);
        // Picking the issue type after both texts enables the button, so a spinner choice also
        // re-checks the form, not only text changes.
        assertTrue(screen.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void feedbackRecordsShowUnreadRepliesAndOpeningOneMarksItRead() {
        createTicket("The camera is offline");
        String replied = createTicket("No sound in the app");
        helpDesk.replyToTicket(replied, "Please update the app.");
        Activity screen = open(new Intent(AppRunner.app(), FeedbackActivity.class));

        waitFor(() -> texts(screen).contains("No sound in the app"));
        assertTrue(texts(screen).contains("The camera is offline"));
        // A ticket with no reply shows no unread dot, while the replied one does.
        assertEquals(View.GONE, dotOf(screen, "The camera is offline").getVisibility());
        assertEquals(View.VISIBLE, dotOf(screen, "No sound in the app").getVisibility());
        click(screen, "No sound in the app");
        Intent conversation = AppRunner.nextStarted(1000);
        assertEquals(RequestActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(replied, conversation.getStringExtra(RequestActivity.EXTRA_REQUEST_ID));
        // Opening a record hides its dot on the list at once and stores a read record through
        // putHasRead.
        assertEquals(View.GONE, dotOf(screen, "No sound in the app").getVisibility());
        assertEquals(replied, readTickets.get(0).getRequestId());
    }

    @Test
    public void feedbackRecordsThatFailToLoadOfferARetry() {
        createTicket("The camera is offline");
        // While the help desk is unavailable, loading the records fails and the screen offers a
        // retry with a network message.
        helpDesk.setAvailable(false);
        Activity screen = open(new Intent(AppRunner.app(), FeedbackActivity.class));

        String retry = screen.getString(R.string.retry);
        waitFor(() -> texts(screen).contains(retry));
        assertTrue(texts(screen).contains(screen.getString(R.string.Help_network_is_not_strong)));
        helpDesk.setAvailable(true);
        // Retry loads again once the server is back, and the retry text goes away when the records
        // show.
        click(screen, retry);
        waitFor(() -> texts(screen).contains("The camera is offline"));
        assertFalse(texts(screen).contains(retry));
    }

    @Test
    public void chatAsksTheServerForTheJwtAndWithNoAgentOffersToLeaveAMessage() {
        Activity help = open(HelpCenterActivity.builder().intent(AppRunner.app()));
        help.findViewById(R.id.rl_service).performClick();
        Intent chatIntent = AppRunner.nextStarted(1000);
        assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
        open(chatIntent);

        // The no-agent dialog appears only after the chat screen has fetched its JWT and found no
        // agent online, so waiting for its right button also waits for that fetch.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right) != null);
        RecordedRequest jwt = server.getRequests("/NewAppApi/SaasApi/getUserToJwt").get(0);
        assertEquals(token, jwt.getParam("accessToken"));
        assertEquals(CHAT_SECRET, jwt.getParam("apiSecret"));
        // One token issued: the chat asks the server for its JWT once.
        assertEquals(1, helpDesk.getIssuedJwts().size());
        Dialog noAgent = ShadowDialog.getLatestDialog();
        assertEquals(help.getString(R.string.Stand_alone_station_no_customer_service),
                ((TextView) noAgent.findViewById(R.id.dialog_tv_content)).getText().toString());
        noAgent.findViewById(R.id.dialog_btn_right).performClick();
        Intent feedback = AppRunner.nextStarted(1000);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The right button opens feedback and dismisses the dialog.
        assertFalse(noAgent.isShowing());
    }

    @Test
    public void rawChatScreenSendsTheVisitorsMessage() {
        Activity chat = open(new Intent(AppRunner.app(), MyChatActivity.class));
        this.<EditText>view(chat, R.id.et_msg).setText("Hello");
        chat.findViewById(R.id.btn_send).performClick();

        String content = this.<TextView>view(chat, R.id.tv_content).getText().toString();
        // The sent message shows up under both "Visitor:" and "own:"; the second send shows that
        // earlier messages stay in the text.
        assertTrue(content, content.contains("Visitor: Hello") && content.contains("own: Hello"));
        this.<EditText>view(chat, R.id.et_msg).setText("Anyone there?");
        chat.findViewById(R.id.btn_send).performClick();
        content = this.<TextView>view(chat, R.id.tv_content).getText().toString();
        assertTrue(content, content.contains("Visitor: Hello") && content.contains("Visitor: Anyone there?"));
    }

    // ----------------------------- helpers -----------------------------

    /** A ticket the signed-in user opens through the help desk's SDK; returns its id. */
    private static String createTicket(String description) {
        CreateRequest request = new CreateRequest();
        request.setDescription(description);
        // One-element array, because the anonymous callback can write to an array slot but not to
        // a captured local.
        String[] id = new String[1];
        Support.INSTANCE.provider().requestProvider().createRequest(request, new ZendeskCallback<Request>() {
            @Override
            public void onSuccess(Request result) {
                id[0] = result.getId();
            }

            @Override
            public void onError(ErrorResponse error) {
                // Failing here brings up the server's reason instead of leaving the id null.
                throw new AssertionError(error.getReason());
            }
        });
        waitFor(() -> id[0] != null);
        return id[0];
    }

    private static Activity openSubmitPage() {
        return open(new Intent(AppRunner.app(), FeedbackActivity.class).putExtra(FeedbackActivity.KEY_IS_SUBMIT, true));
    }

    /** Opens the drop-down of an EditSpinner and picks a line, as a user taps it. */
    private static void choose(Activity screen, int spinnerId, int index) {
        EditSpinner spinner = view(screen, spinnerId);
        // The spinner's second child is the control that opens its drop-down list.
        spinner.getChildAt(1).performClick();
        ListView list = (ListView) shadowOf(AppRunner.app()).getLatestPopupWindow().getContentView();
        // Picks the row by position and id; no row view is needed for the click.
        list.performItemClick(null, index, index);
        // Runs the handlers the selection posted, so the form state is up to date before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the picture grid's "add" cell and hands the picker's result back with a new picture. */
    private static void addPicture(Activity screen, String name) throws Exception {
        RecyclerView pictures = view(screen, R.id.rv_upload_image);
        // Lets pending layout run first, so the grid's last child is the current add cell.
        shadowOf(Looper.getMainLooper()).idle();
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        Intent picker = AppRunner.nextStarted(1000);
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        File file = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4x4 PNG, so the screen receives a file it can decode and upload.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<Uri> chosen = new ArrayList<>(Collections.singletonList(Uri.fromFile(file)));
        // Answers the picker with RESULT_OK and a one-picture selection in the extra Matisse uses,
        // as if the user had picked that file.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(Matisse.EXTRA_RESULT_SELECTION, chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The unread dot of the record row that shows this description. */
    private static View dotOf(Activity screen, String description) {
        View row = find(screen.getWindow().getDecorView(), description);
        // Climbs from the matched text to the first ancestor that contains a red dot, which is
        // taken to be the record's row.
        while (row.findViewById(R.id.view_red_dot) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.view_red_dot);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T view(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    private static Activity open(Intent intent) {
        Activity activity = AppRunner.build(intent);
        // Runs the work the new activity posted on start, so its first state is in place before
        // the test reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> texts(Activity activity) {
        return AppRunner.visibleTexts(activity);
    }

    /** Taps the shown view with this text (or the row that holds it). */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in " + texts(activity), view);
        // The text usually sits in a child of the view that listens for taps, so the loop climbs
        // to the nearest ancestor with a click listener. It stops at the root when none has one.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // isShown fails for any view that is hidden itself or has a hidden ancestor, so text in
        // hidden parts of the layout is never matched.
        if (!view.isShown()) {
            return null;
        }
        // An exact whole-text match, checked depth-first in child order. The first shown TextView
        // whose text equals the string wins, so a view that contains it as part of longer text
        // does not match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
