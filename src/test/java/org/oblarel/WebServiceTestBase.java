package org.oblarel;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.oblarel.data.LabeledToken;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import webservice.StandInService;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against the stand-in web service, started fresh with the data file's state. */
public abstract class WebServiceTestBase extends AppTestBase {

    protected StandInService service;

    @Before
    public void startService() throws Exception {
        service = StandInService.start();
        service.reset();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Taps a multi-select filter field, ticks the options with the given tokens in its dialog and confirms. */
    static void tick(View field, LabeledToken[] options, String... tokens) {
        field.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < options.length; i++) {
            if (Arrays.asList(tokens).contains(options[i].getToken())) shadowOf(list).performItemClick(i);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
