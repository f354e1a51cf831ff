package br.org.valmebex.myapplication;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static String opened(Login login) throws Exception {
        for (int i = 0; i < 50 && shadowOf(login).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent in = shadowOf(login).getNextStartedActivity();
        return in == null ? null : in.getComponent().getShortClassName() + " " + in.getStringExtra("link");
    }

    @Test
    public void registerAndRecoverOpenTheirPages() throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        ViewGroup form = (ViewGroup) login.btnLogin.getParent();
        form.getChildAt(4).performClick();
        assertEquals(".MainActivity http://industria-app.example/agenda/recuperar-senha.php", opened(login));
        form.getChildAt(3).performClick();
        Intent in = shadowOf(login).getNextStartedActivity();
        WebView web = (WebView) Robolectric.buildActivity(MainActivity.class, in).setup().get()
                .<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("http://industria-app.example/agenda/cadastro.php", shadowOf(web).getLastLoadedUrl());
    }
}
