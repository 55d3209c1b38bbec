package ysgq.yuehyf.com.pianoclass_androidpad;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import ysgq.yuehyf.com.pianoclass_androidpad.activity.LoginActivity;
import ysgq.yuehyf.com.pianoclass_androidpad.activity.WellcommeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        Host.start();
    }

    @Test
    public void launcherOpensLoginWithScanCodeShownAsQrCode() throws Exception {
        WellcommeActivity welcome = Robolectric.buildActivity(WellcommeActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(welcome);
        Host.idleUntil(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("ScanCode"));
        assertTrue(welcome.isFinishing());

        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        View qrMode = login.get().findViewById(R.id.erweimamode);
        assertEquals(View.VISIBLE, qrMode.getVisibility());
        assertNotNull(((ImageView) login.get().findViewById(R.id.loginewm)).getDrawable());
    }
}
