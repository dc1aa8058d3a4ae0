/*
 * Drives the face-verification results on web pages and checks where each outcome leads: the next
 * screen with its extras, or a toast. Both tests sign in first. Later steps depend on global
 * values kept by DE (GXKID, USER_ID) and on the UserInfoSingle fields, so the order of steps
 * within each test matters. awaitNext is used wherever the result arrives through background work.
 */
package com.meltezo.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.meltezo.edu.engine.DE;
import com.meltezo.edu.single.UserInfoSingle;
import com.meltezo.edu.ui.MainActivity;
import com.meltezo.edu.ui.webview.WebViewActivity;
import com.meltezo.edu.utils.FaceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FaceUtilTest extends AppTest {

    /**
     * Peeking leaves the intent queued, so the wait does not use it up. nextActivity then takes
     * it. Reading at once could give null while the result is still being handled.
     */
    private static Intent awaitNext(WebViewActivity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return nextActivity(activity);
    }

    @Test
    public void verifyRoutesByOperateCode() {
        LoginTest.signIn(page("file:///p", null));
        WebViewActivity page = page("file:///p", null);
        WebScreensTest.faceResult(page, 50004, jpeg(300, 450));
        assertEquals("{\"operateFlag\":70002}", awaitNext(page).getStringExtra("params"));

        // GXKID is set before the result arrives. With code 50009 this leads to the set-password
        // page, and the calling page finishes.
        DE.setGlobalVar("GXKID", "login-uuid-2");
        WebViewActivity reset = page("file:///p", null);
        WebScreensTest.faceResult(reset, 50009, jpeg(300, 450));
        Intent setPassword = awaitNext(reset);
        assertTrue(setPassword.getStringExtra("url").endsWith("#/admin_login_set_psw"));
        assertTrue(reset.isFinishing());

        WebViewActivity login = page("file:///p", null);
        WebScreensTest.faceResult(login, 50001, jpeg(300, 450));
        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());

        WebViewActivity failed = page("file:///p", null);
        // With USER_ID set to a value that doesn't match, code 50003 ends in the mismatch toast
        // instead of opening a screen.
        DE.setGlobalVar("USER_ID", "nobody");
        WebScreensTest.faceResult(failed, 50003, jpeg(300, 450));
        await(() -> "验证身份不匹配".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void policeCheckCollectsForCandidateOrResetsForSelf() {
        LoginTest.signIn(page("file:///p", null));
        // The police check runs on these singleton fields. Changing only the real name below is
        // enough to turn the success toast into the mismatch toast.
        UserInfoSingle.getInstance().setRealName("王同学");
        UserInfoSingle.getInstance().setIdCardNumber("410101200501013456");
        UserInfoSingle.getInstance().setBmxxId("900");
        UserInfoSingle.getInstance().setQrType("1");
        UserInfoSingle.getInstance().setUuid("900");
        Bitmap picture = Bitmap.createBitmap(300, 450, Bitmap.Config.ARGB_8888);
        WebViewActivity other = page("file:///p", null);
        FaceUtil.verifyByPolice(other, picture, false);
        await(other::isFinishing);
        assertEquals("采集成功", ShadowToast.getTextOfLatestToast());

        UserInfoSingle.getInstance().setRealName("冒名");
        WebViewActivity wrong = page("file:///p", null);
        FaceUtil.verifyByPolice(wrong, picture, false);
        await(wrong::isFinishing);
        assertEquals("验证身份不匹配", ShadowToast.getTextOfLatestToast());

        DE.setGlobalVar("GXKID", "login-uuid-1");
        WebViewActivity self = page("file:///p", null);
        // The reset variant with code 50009 and GXKID set opens a screen whose params carry
        // operateFlag 70002, the same result as code 50004 in the first test.
        FaceUtil.verifyByPoliceReset(self, liveness(jpeg(300, 450)), 50009);
        Intent setPassword = awaitNext(self);
        assertEquals("{\"operateFlag\":70002}", setPassword.getStringExtra("params"));
    }
}
