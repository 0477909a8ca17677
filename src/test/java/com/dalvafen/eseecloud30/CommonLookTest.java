/*
 * Opens the more-help screen by its route and follows, through AppRunner, each activity it starts.
 * Then checks the look the shared base screen gives it: the status bar and title background in the
 * ODM theme colour, the screen's own title, its place as the current activity, and a back button
 * that finishes it.
 */
package com.dalvafen.eseecloud30;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.bravora.commonutils.helper.ApplicationHelper;
import com.bravora.commonutils.odm.JAODMManager;
import com.bravora.modulesrc.R;
import com.chenenyu.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Job 4: the look every screen gets from CommonActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonLookTest {

    @Test
    public void screensWearTheOdmThemeColourAndJoinTheActivityStack() {
        // Router only starts the intent. nextStarted waits up to a second for it, and open builds
        // it and any screen it starts in turn, so last() is the final screen opened.
        Router.build("com.bradelor.moduleperson.activity.help.MoreHelpActivity").go(AppRunner.app());
        Intent intent = AppRunner.nextStarted(1000);
        AppRunner run = new AppRunner().open(intent, 500);
        Activity screen = run.last();

        // The theme colour arrives as a string and is parsed once, so both colour checks compare
        // against the same int.
        int theme = Color.parseColor(JAODMManager.mJAODMManager.getJaodmConfigInfo().getThemeColor());
        assertEquals(theme, screen.getWindow().getStatusBarColor());
        assertEquals(theme, ((ColorDrawable) screen.findViewById(R.id.common_title_bg_fl).getBackground()).getColor());
        assertEquals(screen.getString(R.string.SRC_person_more_help_title),
                ((TextView) screen.findViewById(R.id.common_title_tv)).getText().toString());
        assertSame(screen, ApplicationHelper.getInstance().getCurrentActivity());

        screen.findViewById(R.id.common_title_back_fl).performClick();
        assertTrue(screen.isFinishing());
    }
}
