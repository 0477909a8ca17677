/*
 * Robolectric tests that drive the support centre, the offline help page and the help and feedback
 * web page against the test server from ServerTestBase. Each test signs in a new account, and the
 * help centre part is seeded with four vendors: 7 and 8 with KF5 app services, 9 with none, and 10
 * with a Zendesk one. devices() puts devices on the account and waits until the app's device list
 * matches. A test then starts a screen and checks three things: the next intent started, the
 * server requests it recorded with awaitRequest, and the KF5 users it registered. The web page
 * tests call the WebView's shadow clients by hand to stand for page events.
 */
package com.bradelor.moduleperson;

import static com.bradelor.moduleperson.HelpPagesTest.click;
import static com.bradelor.moduleperson.HelpPagesTest.open;
import static com.bradelor.moduleperson.HelpPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity;
import com.bradelor.moduleperson.activity.help.MoreHelpActivity;
import com.bradelor.moduleperson.activity.supportcenter.CommonKefuActivity;
import com.bradelor.moduleperson.activity.supportcenter.SupportCenterActivity;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.weight.HorizontalProgressBar;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.modulelist.cache.helpcenter.dao.LastServiceDao;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.dalvafen.modulelist.pojo.wrapper.DeviceWrapper;
import com.kf5.sdk.im.ui.KF5ChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.CloudServer;
import standin.server.HelpCenterServerPart;

/**
 * The help and support jobs that ask the server (J9, J12-J16): the vendors of the user's devices, the
 * vendors' services, the KF5 chat, and the help and feedback web page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportCenterTest extends ServerTestBase {

    /**
     * Incremented in signIn before use, so the first id is 1001 and the next 1002. It is static
     * because JUnit makes a new instance of the class for each test.
     */
    private static int users;

    /**
     * Holds the vendors, services, device-to-vendor links and recorded KF5 users; the tests and
     * signIn both write to it, and it is cleared after each test.
     */
    private HelpCenterServerPart help;
    private String account;
    private String userId;

    @Before
    public void signIn() {
        help = server.getPart(HelpCenterServerPart.class);
        userId = String.valueOf(1000 + ++users);
        account = "user" + userId + "@example.com";
        // The nanoTime part keeps tokens distinct even when two accounts end up with the same id.
        String token = "tk-" + userId + "-" + System.nanoTime();
        // The expiry is in seconds, one hour ahead: millis / 1000 + 3600.
        server.addAccount(account, "secret1", token, System.currentTimeMillis() / 1000 + 3600);
        // The app's requests read the token and user name from UserCache, so they act as this
        // account.
        UserCache.getInstance().setAccessToken(token);
        UserCache.getInstance().setUserName(account);
        // Vendor 11 is never added, which is what aDeviceNoVendorServesOpensTheHelpPage relies on.
        help.addVendor(7, "acme", "Acme", "Acme CN");
        help.addService(7, HelpCenterServerPart.PLATFORM_TYPE_APP, HelpCenterServerPart.PLATFORM_SOURCE_KF5);
        help.addVendor(8, "zeta", "Zeta", "Zeta CN");
        help.addService(8, HelpCenterServerPart.PLATFORM_TYPE_APP, HelpCenterServerPart.PLATFORM_SOURCE_KF5);
        help.addVendor(9, "plain", "Plain", "Plain CN");
        help.addVendor(10, "zen", "Zen", "Zen CN");
        help.addService(10, HelpCenterServerPart.PLATFORM_TYPE_APP, HelpCenterServerPart.PLATFORM_SOURCE_ZENDESK);
    }

    @After
    public void clearHelpCentre() {
        // Without this, vendors, device links and KF5 users from one test would remain on the
        // server for the next.
        help.clear();
    }

    /** Puts devices on the user's account and lets the app fetch its device list. */
    private void devices(String... eseeIdsAndVendors) {
        // Arguments alternate id and vendor, so ("5000001", "7", "5000002", "8") adds two devices;
        // an odd count throws at i + 1.
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < eseeIdsAndVendors.length; i += 2) {
            // The name "Cam " + id is what the chat and vendor-list tests expect as the device
            // name.
            server.addDevice(account, eseeIdsAndVendors[i], "Cam " + eseeIdsAndVendors[i], 1);
            help.setDeviceVendor(eseeIdsAndVendors[i], Integer.parseInt(eseeIdsAndVendors[i + 1]));
            ids.add(eseeIdsAndVendors[i]);
        }
        // A refresh already under way could have read the list before these devices were added, so
        // a new one is requested only after it ends.
        waitFor(() -> !DeviceListManager.getDefault().isRefreshing());
        DeviceListManager.getDefault().refresh(null);
        // Waits for the same ids in the same order; the assert then reports both lists if the wait
        // gave up.
        waitFor(() -> ids.equals(listedIds()));
        assertEquals(ids, listedIds());
    }

    private static List<String> listedIds() {
        List<String> ids = new ArrayList<>();
        // Kept in the manager's list order, which devices() compares against the order of its
        // arguments.
        for (DeviceWrapper wrapper : DeviceListManager.getDefault().getList()) {
            ids.add(wrapper.getInfo().getEseeid());
        }
        return ids;
    }

    /** Opens the support centre with the intent its caller makes. */
    private static Activity start(Intent intent) {
        // setup() runs create, start and resume, so a support centre that starts another screen
        // and finishes itself at once has done so by the time this returns.
        return Robolectric.buildActivity(SupportCenterActivity.class, intent).setup().get();
    }

    private static Intent nextStarted() {
        // Waits up to 5000 ms for the app to start an activity and returns that intent.
        return AppRunner.nextStarted(5000);
    }

    private Map<String, Object> kf5User() {
        // KF5 sign-in happens in the background, so this waits for the first recorded user and
        // returns it.
        waitFor(() -> !help.getKf5Users().isEmpty());
        return help.getKf5Users().get(0);
    }

    /** Opens the help page of an offline device (not on the user's list) made by the vendor. */
    private Activity offlineHelp(String eseeId, int vendor) {
        // The vendor link is made only on the server; the device is not on the user's list, so the
        // page has to ask "belong" for it.
        help.setDeviceVendor(eseeId, vendor);
        Bundle extras = new Bundle();
        // The page takes the device id under the "uid_key" extra.
        extras.putString("uid_key", eseeId);
        return open(HelpPagesTest.HELP + "OfflineHelpActivity", extras);
    }

    @Test
    public void offlineHelpShowsItsTipsAndOffersTheOnlineServiceOfTheDevicesVendor() throws Exception {
        Activity page = offlineHelp("5000100", 7);
        TextView online = page.findViewById(R.id.offline_help_text_5);
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.contains(text(R.string.SRC_person_offline_help_text_1)));
        assertTrue(texts.contains(text(R.string.SRC_person_offline_help_text_4)));

        // The online service row becomes visible only after the vendor's service comes back from
        // the server.
        waitFor(() -> online.getVisibility() == View.VISIBLE);
        assertEquals(text(R.string.SRC_person_online_service), online.getText().toString());
        // The ids go as a JSON array in one parameter.
        assertEquals("[\"5000100\"]", awaitRequest("/device/manage", "belong").getParam("eseeids"));
        assertEquals("7", awaitRequest("/device/server", "app_service").getParam("company_id"));

        // The "more help" row opens MoreHelpActivity rather than the support centre.
        click(page.findViewById(R.id.offline_help_text_4));
        assertEquals(MoreHelpActivity.class.getName(), nextStarted().getComponent().getClassName());

        click(online);
        Intent support = nextStarted();
        assertEquals(SupportCenterActivity.class.getName(), support.getComponent().getClassName());
        assertEquals("5000100", support.getStringExtra(SupportCenterActivity.EXTRA_ESEEID));
        assertEquals(SupportCenterActivity.GO_URI_CHAT, support.getStringExtra(SupportCenterActivity.EXTRA_GO_URI));
        assertTrue(support.getBooleanExtra(SupportCenterActivity.EXTRA_IS_ON_LINE_SERVICE, false));
    }

    @Test
    public void offlineHelpHidesTheOnlineServiceWhenTheVendorHasNone() throws Exception {
        // Vendor 9 has no service, so the online row must stay hidden.
        Activity page = offlineHelp("5000101", 9);

        awaitRequest("/device/server", "app_service");
        // The condition is never true, so this only lets 300 ms pass, giving a late answer time to
        // show the row before the check.
        AppRunner.waitFor(() -> false, 300);
        assertEquals(View.GONE, page.findViewById(R.id.offline_help_text_5).getVisibility());
    }

    @Test
    public void theOnlineServiceSignsInToTheVendorsChatAndOpensItWithTheDeviceAttached() {
        // Vendor 7 has a KF5 app service, so the online service goes straight to its chat.
        devices("5000200", "7");
        Activity page = start(SupportCenterActivity.intentOnlineService(AppRunner.app(), "5000200",
                "device offline", true));

        Intent next = nextStarted();
        assertEquals(KF5ChatActivity.class.getName(), next.getComponent().getClassName());
        Bundle chat = next.getExtras();
        assertEquals("5000200", chat.getString("esee_id"));
        assertEquals("Cam 5000200", chat.getString("device_name"));
        // The message joins the text given to the intent, "ID: " plus the id, and the device name,
        // one per line.
        assertEquals("device offline\nID: 5000200\nCam 5000200", chat.getString("device_msg"));
        // The support centre finishes once the chat is started.
        assertTrue(page.isFinishing());
        Map<String, Object> user = kf5User();
        assertEquals(userId, user.get("user_id"));
        // The KF5 org id is "org" plus the vendor id, and the company name is the vendor's plain
        // name ("Acme"), not the "CN" one.
        assertEquals("org7", user.get("org_id"));
        assertEquals("Acme", user.get("company_name"));
    }

    /** The clickable row of a device in the vendor list. */
    private static View deviceRow(View view, String eseeId) {
        // Depth-first search for the row whose id text matches, returning the first match in child
        // order or null; every device_child_ll view is assumed to hold a device_id_expand_tv
        // TextView.
        if (view.getId() == R.id.device_child_ll
                && eseeId.equals(((TextView) view.findViewById(R.id.device_id_expand_tv)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = deviceRow(((ViewGroup) view).getChildAt(i), eseeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void severalVendorsAreListedAndThePickedOnesHelpCentreOpens() throws Exception {
        // Three devices over vendors 7, 8 and 8 give two groups labelled with name and count:
        // "Acme(1)" and "Zeta(2)".
        devices("5000001", "7", "5000002", "8", "5000003", "8");
        Activity page = start(SupportCenterActivity.intent(AppRunner.app()));
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);

        assertEquals("[\"5000001\",\"5000002\",\"5000003\"]", awaitRequest("/device/manage", "belong").getParam("eseeids"));
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.toString(), texts.contains("Acme(1)"));
        assertTrue(texts.contains("Zeta(2)"));
        assertTrue(texts.contains(text(R.string.SRC_person_vendors_introduce)));

        // Group 1 is Zeta's, so expanding it lays out rows for 5000002 and 5000003.
        list.expandGroup(1);
        // Rows appear only after the list lays out the expanded group, so this waits up to 2000
        // ms.
        AppRunner.waitFor(() -> deviceRow(list, "5000003") != null, 2000);
        assertTrue(AppRunner.visibleTexts(page).contains("Cam 5000003"));
        click(deviceRow(list, "5000003"));
        assertEquals(CommonKefuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("8", awaitRequest("/device/server", "app_service").getParam("company_id"));
        assertEquals("Zeta", kf5User().get("company_name"));
        // With several vendors the list stays open after a pick.
        assertFalse(page.isFinishing());
    }

    @Test
    public void oneVendorOpensItsHelpCentreStraightAway() {
        devices("5000004", "7");
        // With a single vendor the list is skipped: its help centre opens and the support centre
        // finishes itself.
        Activity page = start(SupportCenterActivity.intent(AppRunner.app(), null, "5000004"));

        assertEquals(CommonKefuActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals("org7", kf5User().get("org_id"));
        // The KF5 service used is remembered for this user.
        assertNotNull(LastServiceDao.getInstance(AppRunner.app()).query(userId, LastServiceDao.SUPPORT_SDK_KF5));
    }

    @Test
    public void aVendorMessagePushOpensThatVendorsTicketPage() throws Exception {
        devices("5000005", "7", "5000006", "8");
        // The vendor comes from the push as the string "8", and GO_URI_TICKET sends the user to
        // the ticket page rather than the chat.
        start(SupportCenterActivity.intentMessagePush(AppRunner.app(), "8", SupportCenterActivity.GO_URI_TICKET, false));

        assertEquals(HelpAndFeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("8", awaitRequest("/device/server", "app_service").getParam("company_id"));
        assertEquals("org8", kf5User().get("org_id"));
    }

    @Test
    public void feedbackWithAKf5VendorOpensTheTicketPage() {
        devices("5000007", "7");
        // The "feedback" extra turns a help centre opening into the ticket page.
        Intent intent = SupportCenterActivity.intent(AppRunner.app(), null, "5000007").putExtra("feedback", true);
        start(intent);

        assertEquals(HelpAndFeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("org7", kf5User().get("org_id"));
    }

    @Test
    public void withoutAKf5ServiceTheHelpOrFeedbackWebPageOpens() {
        // Vendor 10's service is Zendesk, so the app's own help and feedback page opens instead of
        // KF5.
        devices("5000008", "10");
        start(SupportCenterActivity.intent(AppRunner.app(), null, "5000008"));
        Intent page = nextStarted();
        assertEquals(HelpAndFeedBackActivity.class.getName(), page.getComponent().getClassName());
        assertFalse(page.getBooleanExtra("feedback", false));
        // The default here is true, so the extra has to be present and false.
        assertFalse(page.getBooleanExtra("newhelpandfeedback", true));
        // the vendor's service is remembered as a Zendesk one
        assertNotNull(LastServiceDao.getInstance(AppRunner.app()).query(userId, LastServiceDao.SUPPORT_SDK_ZENDESK));

        // The same device with "feedback" set opens the same page in feedback mode.
        Intent feedback = SupportCenterActivity.intent(AppRunner.app(), null, "5000008").putExtra("feedback", true);
        start(feedback);
        page = nextStarted();
        assertEquals(HelpAndFeedBackActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getBooleanExtra("feedback", false));
        // Neither opening signs anyone in to KF5.
        assertTrue(help.getKf5Users().isEmpty());
    }

    @Test
    public void aDeviceNoVendorServesOpensTheHelpPage() throws Exception {
        // Vendor 11 has no entry on the server, so the belong answer names no vendor with a
        // service.
        devices("5000009", "11");
        start(SupportCenterActivity.intent(AppRunner.app(), null, "5000009"));
        Intent page = nextStarted();

        awaitRequest("/device/manage", "belong");
        assertEquals(HelpAndFeedBackActivity.class.getName(), page.getComponent().getClassName());
        assertFalse(page.getBooleanExtra("feedback", false));
        // With no vendor to ask about, the app never requests any service.
        assertTrue(server.getRequests("/device/server").isEmpty());
    }

    @Test
    public void whenTheVendorsCannotBeFetchedTheErrorRowShowsAndReloadFetchesThemAgain() throws Exception {
        devices("5000010", "7", "5000011", "8");
        // Stopping the server makes the vendor fetch fail. The finally block restarts it even if
        // the wait fails, so the tests after this one still have a server.
        server.stop();
        Activity page;
        try {
            page = start(SupportCenterActivity.intent(AppRunner.app()));
            waitFor(() -> page.findViewById(R.id.no_dada_ll).isShown());
        } finally {
            server.start(CloudServer.DEFAULT_PORT);
        }
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.contains(text(R.string.SRC_addDevice_network_failure)));
        assertFalse(page.findViewById(R.id.support_content_ll).isShown());

        // Reload fetches the vendors again, now from the running server.
        click(page.findViewById(R.id.reload_tv));
        ExpandableListView list = page.findViewById(R.id.expandableListView);
        waitFor(() -> list.isShown() && list.getExpandableListAdapter().getGroupCount() == 2);
        assertFalse(page.findViewById(R.id.no_dada_ll).isShown());
        // Only the reload's request reached the server; the first one was made while it was
        // stopped.
        assertEquals(1, server.getRequests("/device/manage", "belong").size());
    }

    @Test
    public void anAnswerWithAnAckTheAppDoesNotKnowShowsTheErrorRowWithReload() {
        devices("5000012", "7", "5000013", "8");
        // The belong answer now carries ack "500", which the app treats as a failure.
        help.setBelongAck("500");
        Activity page = start(SupportCenterActivity.intent(AppRunner.app()));
        awaitRequest("/device/manage", "belong");
        waitFor(() -> page.findViewById(R.id.no_dada_ll).isShown());

        assertTrue(page.findViewById(R.id.no_dada_ll).isShown());
        assertTrue(AppRunner.visibleTexts(page).contains(text(R.string.SRC_me_cloudStore_reload)));
        assertFalse(page.findViewById(R.id.support_content_ll).isShown());
    }

    // ----------------------------- the help and feedback page -----------------------------

    @Test
    public void theHelpAndFeedbackPageLoadsTheNamedPageShowsProgressAndGoesBackThroughIt() {
        Bundle extras = new Bundle();
        // feedback=true selects /help/feedback.html and the "feedback problem" title; without it
        // index.html and the help title are used.
        extras.putBoolean("feedback", true);
        HelpAndFeedBackActivity page = (HelpAndFeedBackActivity) open(HelpPagesTest.HELP + "HelpAndFeedBackActivity", extras);
        WebView web = page.findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(web);
        HorizontalProgressBar progress = page.findViewById(R.id.horizontal_view);

        assertEquals(server.getBaseUrl() + "/help/feedback.html", shadow.getLastLoadedUrl());
        assertTrue(AppRunner.visibleTexts(page).contains(text(R.string.SRC_person_feedback_problem)));
        // The loading layout shows from the first load until a page finishes.
        assertTrue(page.findViewById(R.id.layout_load).isShown());

        WebChromeClient chrome = shadow.getWebChromeClient();
        // The progress values are given by hand; 60 moves the bar to 60 and keeps it shown.
        chrome.onProgressChanged(web, 60);
        assertEquals(60, progress.getProgressValue());
        assertTrue(progress.isShown());
        WebViewClient client = shadow.getWebViewClient();
        // Only reaching 100 and then finishing hides the bar and the loading layout and shows the
        // web view.
        chrome.onProgressChanged(web, 100);
        client.onPageFinished(web, shadow.getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.layout_load).isShown());
        assertFalse(progress.isShown());
        assertTrue(web.isShown());

        // a link inside the page: back returns to the first page, the next back closes the screen
        shadow.pushEntryToHistory(server.getBaseUrl() + "/help/index.html");
        // While the web view can go back, back calls goBack once and keeps the screen; once it
        // cannot, back finishes the screen.
        shadow.setCanGoBack(true);
        click(page.findViewById(R.id.back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        click(page.findViewById(R.id.back));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedLoadShowsTheErrorRowAndReloadLoadsThePageAgain() {
        Activity page = open(HelpPagesTest.HELP + "HelpAndFeedBackActivity", new Bundle());
        WebView web = page.findViewById(R.id.mWebView);
        ShadowWebView shadow = shadowOf(web);
        String url = server.getBaseUrl() + "/help/index.html";
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(AppRunner.visibleTexts(page).contains(text(R.string.person_help_and_feedback)));

        WebViewClient client = shadow.getWebViewClient();
        // Started, then 30 % progress, an error, then finished: the finish after an error must
        // leave the web view hidden and show the error row.
        client.onPageStarted(web, url, null);
        shadow.getWebChromeClient().onProgressChanged(web, 30);
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "connection refused", url);
        client.onPageFinished(web, url);
        assertFalse(web.isShown());
        assertTrue(page.findViewById(R.id.webView_error_ll).isShown());
        List<String> texts = AppRunner.visibleTexts(page);
        assertTrue(texts.contains(text(R.string.SRC_addDevice_network_failure)));
        assertTrue(texts.contains(text(R.string.SRC_me_cloudStore_reload)));

        // Reload loads the same URL again, puts the bar back at 0 and shown, and swaps the error
        // row for the loading layout.
        click(page.findViewById(R.id.reload_tv));
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(0, ((HorizontalProgressBar) page.findViewById(R.id.horizontal_view)).getProgressValue());
        assertTrue(page.findViewById(R.id.horizontal_view).isShown());
        assertFalse(page.findViewById(R.id.webView_error_ll).isShown());
        assertTrue(page.findViewById(R.id.layout_load).isShown());
        // A finish with no error in between shows the web view again.
        client.onPageFinished(web, url);
        assertTrue(web.isShown());
    }
}
