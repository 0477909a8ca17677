/*
 * Exercises the login module's widgets and the splash screen's third-party ad lifecycles under
 * Robolectric with native graphics, on top of a shared server test base. Most tests use
 * loginScreen to build a running UserLoginActivity as the host context, then drive dialogs, a
 * popup list, a RecyclerView decoration and ad life objects directly, checking view state and what
 * listeners captured. The registration-logger test and the splash-advert test go through the test
 * server and the app caches instead, polling with waitFor until the asynchronous work lands. Each
 * test keeps its captured results in local arrays or lists that its lambdas write to.
 */
package com.dalvafen.modulelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravora.commonutils.cache.HabitCache;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.helper.SettingSharePreferencesManager;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.http.pojo.user.UsualLoginUserInfo;
import com.dalvafen.modulelogin.activity.SplashActivity;
import com.dalvafen.modulelogin.activity.UserLoginActivity;
import com.dalvafen.modulelogin.adapter.UsualLoginUserAdapter;
import com.dalvafen.modulelogin.base.dialog.LoginBaseDialog;
import com.dalvafen.modulelogin.decoration.ThirdLoginItemDecoration;
import com.dalvafen.modulelogin.dialog.LoginLoadingDialog;
import com.dalvafen.modulelogin.dialog.UsualLoginUserPopupWindow;
import com.dalvafen.modulelogin.log.RegisterLogger;
import com.dalvafen.modulelogin.util.ADHubLife;
import com.dalvafen.modulelogin.util.AdListener;
import com.dalvafen.modulelogin.util.BaseAdLife;
import com.dalvafen.modulelogin.util.KjAdLife;
import com.dalvafen.modulelogin.util.TopOnAdLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;


/** Jobs 17, 4 and 5: the login widgets, and the splash's third-party ad rules as far as their code goes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginWidgetsTest extends ServerTestBase {

    /**
     * Runs the login activity through create, start and resume via setup(), so the host is
     * attached to a window before dialogs and popups are shown against it.
     */
    private static Activity loginScreen() {
        return Robolectric.buildActivity(UserLoginActivity.class).setup().get();
    }

    @Test
    public void alertShowsItsTextAndTwoButtonsAndTheLoadingDialogClosesOnlyByBack() {
        Activity host = loginScreen();
        LoginBaseDialog alert = new LoginBaseDialog(host);
        alert.show();
        alert.getContentView().setText("Log out now?");
        // A one-element array lets the lambda set the flag, because a local captured by a lambda
        // must be effectively final.
        boolean[] confirmed = {false};
        alert.getRightButton().setOnClickListener(v -> confirmed[0] = true);
        alert.getRightButton().performClick();
        assertTrue(confirmed[0]);
        // The test never sets the left button, so its visibility and cancel text come from the
        // dialog's own defaults.
        assertEquals(View.VISIBLE, alert.getLeftButton().getVisibility());
        assertEquals(host.getString(R.string.SRC_cancel), alert.getLeftButton().getText().toString());

        LoginLoadingDialog loading = new LoginLoadingDialog(host);
        loading.show();
        // The shadow exposes the touch-outside flag, which Dialog has no public getter for.
        assertFalse(shadowOf(loading).isCancelableOnTouchOutside());
        // Back is the only way the test closes the loading dialog, so this call must dismiss it
        // for the next assertion to hold.
        loading.onBackPressed();
        assertFalse(loading.isShowing());
    }

    @Test
    public void recentAccountsDropDownPicksAndDeletesAnAccount() {
        Activity host = loginScreen();
        LinearLayout parent = new LinearLayout(host);
        TextView anchor = new TextView(host);
        parent.addView(anchor, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        // The anchor has to sit inside the attached content view before the popup is shown against
        // it. Idling the main looper lets the pending layout pass run first.
        host.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();

        UsualLoginUserInfo alice = new UsualLoginUserInfo("alice@example.com");
        UsualLoginUserInfo bob = new UsualLoginUserInfo("13800000000");
        UsualLoginUserPopupWindow popup = new UsualLoginUserPopupWindow(host, parent);
        // The list order fixes the rows: the email account is child 0 and the phone number is
        // child 1.
        popup.setItemData(Arrays.asList(alice, bob));
        List<String> picked = new ArrayList<>();
        List<UsualLoginUserInfo> deleted = new ArrayList<>();
        popup.setItemListener(new UsualLoginUserAdapter.OnItemOperationListener() {
            @Override
            public void onItemClick(UsualLoginUserInfo info) {
                picked.add(info.getAccount());
            }

            @Override
            public void onItemDelete(UsualLoginUserInfo info) {
                // Records what removeItemData returns. The later checks expect the removed entry
                // here, and null for an entry that is already gone.
                deleted.add(popup.removeItemData(info));
            }
        });
        popup.show(anchor);
        assertTrue(popup.isShowing());

        RecyclerView list = popup.getContentView().findViewById(R.id.ja_recycler_rv);
        // Nothing lays out the popup's list automatically here, so it is measured at 1080 wide and
        // laid out by hand. Without this, getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        assertEquals("13800000000", ((TextView) list.getChildAt(1).findViewById(R.id.usual_user_account_tv)).getText().toString());
        // Clicks the second row and then deletes the first. Each capture list must then hold a
        // different account.
        list.getChildAt(1).performClick();
        list.getChildAt(0).findViewById(R.id.usual_user_delete_tv).performClick();

        assertEquals(Arrays.asList("13800000000"), picked);
        assertEquals(Arrays.asList(alice), deleted);
        // After the delete, the adapter keeps only the account that was clicked.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(popup.removeItemData(alice));
    }

    @Test
    public void thirdLoginIconsAreSpacedBetweenButNotAtTheEnds() {
        Activity host = loginScreen();
        RecyclerView icons = new RecyclerView(host);
        icons.setLayoutManager(new LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false));
        // The 0 is passed through unchanged; the test checks only the spacing that results.
        icons.addItemDecoration(new ThirdLoginItemDecoration(host, 0));
        icons.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View icon = new View(parent.getContext());
                // A fixed 60 by 60 item lets all three icons fit in the 1080-pixel row, so every
                // one of them is a laid-out child.
                icon.setLayoutParams(new RecyclerView.LayoutParams(60, 60));
                return new RecyclerView.ViewHolder(icon) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        host.setContentView(icons, new FrameLayout.LayoutParams(1080, 60));
        // Exact measure specs followed by layout create the children synchronously, so the
        // decoration offsets can be read straight away.
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 60);

        int space = host.getResources().getDimensionPixelSize(R.dimen.login_item_padding_30);
        RecyclerView.LayoutManager layout = icons.getLayoutManager();
        // Pairs of left and right offsets: the first icon has no left gap and the last has no
        // right gap. Between two neighbours the gap is space + space, so with a 30-pixel dimension
        // the icons sit 60 pixels apart.
        int[][] expected = {{0, space}, {space, space}, {space, 0}};
        for (int i = 0; i < 3; i++) {
            View icon = icons.getChildAt(i);
            assertEquals("left of " + i, expected[i][0], layout.getLeftDecorationWidth(icon));
            assertEquals("right of " + i, expected[i][1], layout.getRightDecorationWidth(icon));
        }
    }

    @Test
    public void registrationStepsReachTheLogStore() {
        // The logger is a singleton, so the account and type set here still hold for the second
        // upload.
        RegisterLogger logger = RegisterLogger.getInstance();
        logger.Account("alice@example.com");
        logger.AccountType(1);
        logger.Step(1);
        assertTrue(logger.upload());
        // the log store reads the shared logger when it sends: the next step waits until this one went
        // out or waits in the local store for the log credentials
        waitFor(() -> logsOf("UserReg").size() == 1 || !server.getRequests("/secure/psts").isEmpty());
        // Only the step changes; the second log must still carry the account and type set earlier.
        logger.Step(2);
        assertTrue(logger.upload());

        waitFor(() -> logsOf("UserReg").size() == 2);
        List<String> steps = new ArrayList<>();
        for (Map<String, String> log : logsOf("UserReg")) {
            steps.add(log.get("Step"));
            assertEquals("alice@example.com", log.get("Account"));
            assertEquals("1", log.get("AccountType"));
        }
        // The two logs can arrive in either order. sort(null) uses natural String order, which
        // puts "1" before "2".
        steps.sort(null);
        assertEquals(Arrays.asList("1", "2"), steps);
    }

    @Test
    public void aCachedThirdPartyAdChoiceStillShowsTheOwnAdvertAndLeavesTheDayCount() throws Exception {
        // Turns splash ads on, enables experience mode, caches an advert choice with splashAd set
        // to 1, and gives the server an advert of its own to serve.
        new SettingSharePreferencesManager(AppRunner.app(), SettingSharePreferencesManager.SETTING).setSplashAdEnable(true);
        UserCache.getInstance().setIsShowExperienceMode(true);
        HabitCache.setAdvertCache("{\"splashAd\":1}");
        server.putAdvert("", "https://shop.example/camera");

        // Starts the splash the way the launcher would, so it runs its normal start-up path.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppRunner.launcherIntent()).setup().get();
        TextView skip = splash.findViewById(R.id.skip_tv);
        // The skip label appearing shows that the app's own advert went up despite the cached
        // third-party choice.
        waitFor(() -> skip.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The daily ad count must stay at 0 after that advert is shown.
        assertEquals(0, HabitCache.getShowAdNumbers());
    }

    @Test
    public void thirdPartyAdsAreDismissedOnlyWhileTheSplashIsInFront() {
        Activity host = loginScreen();
        // Runs the same sequence on each of the three ad life classes, with a fresh counter for
        // each one.
        for (BaseAdLife life : new BaseAdLife[]{new ADHubLife(host), new KjAdLife(host), new TopOnAdLife(host)}) {
            int[] dismissed = {0};
            life.setAdvertListener(new DismissCounter(dismissed));
            // Resume followed by pause leaves the splash out of front, so the following gotoNext
            // must not report a dismissal.
            life.onResume();
            life.onPause();
            gotoNext(life);
            assertEquals(life.getClass().getSimpleName(), 0, dismissed[0]);
            // Once the splash is back in front, the earlier gotoNext must be reported exactly
            // once.
            life.onResume();
            assertEquals(life.getClass().getSimpleName(), 1, dismissed[0]);
            // While in front, gotoNext reports at once, which brings the count to 2.
            gotoNext(life);
            assertEquals(2, dismissed[0]);
            // the ADHub and TopOn splashes keep the back key while their ad shows
            assertEquals(!(life instanceof KjAdLife),
                    life.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        }
    }

    /**
     * Calls gotoNext on the concrete class. Any life object that is neither ADHub nor Kj is cast
     * to TopOnAdLife, so a fourth subclass would throw ClassCastException here.
     */
    private static void gotoNext(BaseAdLife life) {
        if (life instanceof ADHubLife) {
            ((ADHubLife) life).gotoNext();
        } else if (life instanceof KjAdLife) {
            ((KjAdLife) life).gotoNext();
        } else {
            ((TopOnAdLife) life).gotoNext();
        }
    }

    /**
     * Counts only onAdDismissed into the array it shares with the test; every other callback is
     * ignored.
     */
    private static final class DismissCounter implements AdListener {
        private final int[] dismissed;

        DismissCounter(int[] dismissed) {
            this.dismissed = dismissed;
        }

        @Override
        public void onAdDismissed() {
            dismissed[0]++;
        }

        @Override
        public void onAdReady() {
        }

        @Override
        public void onAdLoading(String url, String s) {
        }

        @Override
        public void onAdShow(boolean nb, Object... data) {
        }

        @Override
        public void onAdClick(String from) {
        }

        @Override
        public void onAdReward() {
        }

        @Override
        public void onAdFailed(boolean rewards, String adId) {
        }
    }
}
