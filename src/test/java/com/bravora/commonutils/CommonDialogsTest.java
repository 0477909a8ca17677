package com.bravora.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravora.commonutils.dialog.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonDialogsTest {

    @Test
    public void alertDialogIsAnsweredByItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = new AlertDialog(activity);
        List<View> clicked = new ArrayList<>();
        dialog.setOnAlertDialogClickListener(clicked::add);
        dialog.show();
        dialog.contentTv.setText("Delete?");
        assertTrue(dialog.isShowing());

        dialog.confirmBtn.performClick();

        assertEquals(1, clicked.size());
        assertEquals(dialog.confirmBtn, clicked.get(0));
        assertFalse(dialog.isShowing());
    }
}
