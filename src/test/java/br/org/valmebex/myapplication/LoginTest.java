/*
 * Robolectric tests of the Login activity against a local HTTPS login service started once for the
 * class. signIn fills the form and clicks the button, then opened polls the main looper until an
 * activity starts or a toast appears. The tests cover the register and recover links, automatic
 * sign-in from the stored account, and toasts for wrong typed or stored accounts.
 */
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
    /**
     * The expected opened() result for the one account the service knows; the test expects a user
     * typed as "Ana" to appear as "ana" in the link.
     */
    static final String AGENDA = ".MainActivity https://www.industria-app.example/agenda/login.php?usuario=ana&senha=1234";

    @BeforeClass
    public static void startService() throws Exception {
        // Never stopped, so this single server on port 443 serves every test in the class.
        agenda.LoginService.start(443, "ana:1234");
    }

    static String opened(Login login) throws Exception {
        // Polls up to 50 times, 50 ms apart (about 2.5 s), because the post runs on a background
        // thread and its callback waits on the main looper; any toast, even an old one, ends the
        // loop early.
        for (int i = 0; i < 50 && shadowOf(login).peekNextStartedActivity() == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent in = shadowOf(login).getNextStartedActivity();
        // Null when nothing was started, otherwise for example ".MainActivity " followed by the
        // link extra.
        return in == null ? null : in.getComponent().getShortClassName() + " " + in.getStringExtra("link");
    }

    static String signIn(String user, String password) throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        login.etEmail.setText(user);
        login.etPassword.setText(password);
        login.btnLogin.performClick();
        return opened(login);
    }

    @Test
    public void registerAndRecoverOpenTheirPages() throws Exception {
        Login login = Robolectric.setupActivity(Login.class);
        ViewGroup form = (ViewGroup) login.btnLogin.getParent();
        // Children 4 and 3 of the login button's parent are taken as the recover and register
        // controls, so reordering that layout breaks this test.
        form.getChildAt(4).performClick();
        assertEquals(".MainActivity http://industria-app.example/agenda/recuperar-senha.php", opened(login));
        form.getChildAt(3).performClick();
        Intent in = shadowOf(login).getNextStartedActivity();
        // Starts MainActivity from the captured intent to check the URL its WebView really loaded.
        WebView web = (WebView) Robolectric.buildActivity(MainActivity.class, in).setup().get()
                .<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        assertEquals("http://industria-app.example/agenda/cadastro.php", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void signInStoresAccountForAutomaticSignIn() throws Exception {
        assertEquals(AGENDA, signIn("Ana", "1234"));
        assertEquals(AGENDA, opened(Robolectric.setupActivity(Login.class)));
    }

    @Test
    public void wrongAccountsToastEmptyFieldSendsNothing() throws Exception {
        // An empty password is expected to give neither an activity nor a toast, so opened runs
        // all 50 rounds here.
        assertNull(signIn("ana", ""));
        assertNull(ShadowToast.getLatestToast());
        assertNull(signIn("ana", "4321"));
        assertEquals("Usuario ou senha incorretos", ShadowToast.getTextOfLatestToast());
        // Stores a wrong account through the activity's editor; the toast reset is needed so
        // opened does not stop on the earlier toast.
        Robolectric.setupActivity(Login.class).editor.putString("usuario", "ana").putString("senha", "4321").commit();
        ShadowToast.reset();
        assertNull(opened(Robolectric.setupActivity(Login.class)));
        assertEquals("Usuario ou senha armazendos incorretos", ShadowToast.getTextOfLatestToast());
    }
}
