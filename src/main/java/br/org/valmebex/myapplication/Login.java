/*
 * Signs a user in by posting a username and password to a server login script, then opens
 * MainActivity with a web link, the username and the password as extras. At startup, credentials
 * saved in SharedPreferences are posted automatically. The login button posts the typed values
 * instead, and saves them only when the reply reports success. The two other handlers open
 * MainActivity on fixed pages, with empty credentials.
 */
package br.org.valmebex.myapplication;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;

public class Login extends AppCompatActivity implements View.OnClickListener {
    final String TAG = getClass().getName();
    EditText etEmail, etPassword;
    Button btnLogin;
    SharedPreferences pref;
    /**
     * The editor is created in onCreate and later used by the onClick callback, so onCreate must
     * run before any button press saves credentials.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        btnLogin = findViewById(R.id.btn_login);
        etEmail = findViewById(R.id.edt_username);
        etPassword = findViewById(R.id.edt_password);

        btnLogin.setOnClickListener(this);

        // The keys "usuario" and "senha" are written only by a successful manual login, so on
        // first launch both read back as "" and no automatic attempt is made.
        pref = getSharedPreferences("industria.conf", MODE_PRIVATE);
        editor = pref.edit();

        final String username = pref.getString("usuario", "");
        final String password = pref.getString("senha", "");

        // Because the check below uses ||, the automatic post runs when either stored value is
        // non-empty, even if the other is "".
        HashMap<String, String> postData = new HashMap<>();
        postData.put("txtUsername", username);
        postData.put("txtPassword", password);

        // Try to log in automatically with the stored credentials
        if(!username.equals("") || !password.equals("")) {

            PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(TAG, s);
                    // Success is a substring test on the raw reply, so any response text
                    // containing "success" counts as a login.
                    if (s.contains("success")) {
                        Intent in = new Intent(Login.this, MainActivity.class);
                        Bundle params = new Bundle();
                        // Uri.encode escapes each value for the query string; a username "a b"
                        // becomes "a%20b".
                        final String url = "https://www.industria-app.example/agenda/login.php?usuario=" + Uri.encode(username) + "&senha=" + Uri.encode(password);
                        params.putString("link", url);
                        params.putString("usuario", username);
                        params.putString("senha", password);
                        in.putExtras(params);
                        Login.this.startActivity(in);
                    }else{
                        Toast.makeText(getApplicationContext(), "Usuario ou senha armazendos incorretos", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The request runs asynchronously, so onCreate returns at once and the page switch
            // happens later inside processFinish.
            task.execute("https://industria-app.example/agenda/android/app/login.php");
        }
    }

    @Override
    public void onClick(View v) {
        // If either field is empty, the click does nothing and no message is shown.
        if (etEmail.getText().toString().length() > 0 && etPassword.getText().toString().length() > 0){
            HashMap<String, String> postData = new HashMap<>();
            // Both values are lowercased before posting, and the same lowercased forms are saved
            // and passed on below, so stored and sent credentials always match.
            postData.put("txtUsername", etEmail.getText().toString().toLowerCase());
            postData.put("txtPassword", etPassword.getText().toString().toLowerCase());

            PostResponseAsyncTask task = new PostResponseAsyncTask(this, postData, new AsyncResponse() {
                @Override
                public void processFinish(String s) {
                    Log.d(TAG, s);
                    if(s.contains("success")){
                        // The fields are read again when the reply arrives, so edits made while
                        // the request was pending are the ones saved.
                        editor.putString("usuario", etEmail.getText().toString().toLowerCase());
                        editor.putString("senha", etPassword.getText().toString().toLowerCase());
                        editor.apply();

                        Intent in = new Intent(Login.this, MainActivity.class);
                        Bundle params = new Bundle();


                        final String puser = etEmail.getText().toString().toLowerCase();
                        final String psenha = etPassword.getText().toString().toLowerCase();
                        String url = "https://www.industria-app.example/agenda/login.php?usuario=" +
                                Uri.encode(puser) + "&senha=" + Uri.encode(psenha);

                        // The extras use the same three keys as the automatic login, so
                        // MainActivity receives one shape of Bundle from every path.
                        params.putString("link", url);
                        params.putString("usuario", etEmail.getText().toString().toLowerCase());
                        params.putString("senha", etPassword.getText().toString().toLowerCase());
                        in.putExtras(params);
                        Login.this.startActivity(in);
                    }else{
                        Toast.makeText(getApplicationContext(), "Usuario ou senha incorretos", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            task.execute("https://industria-app.example/agenda/android/app/login.php");

        }
    }

    /**
     * Empty "usuario" and "senha" keep the extras shape MainActivity reads, while the link points
     * at the registration page.
     */
    public void Cadastrar(View v){
        Intent in = new Intent(this, MainActivity.class);
        Bundle params = new Bundle();
        params.putString("link", "http://industria-app.example/agenda/cadastro.php");
        params.putString("usuario", "");
        params.putString("senha", "");
        in.putExtras(params);
        startActivity(in);
    }
    /**
     * Same pattern as Cadastrar, but the link opens the password recovery page.
     */
    public void RecuperarSenha(View v){
        Intent in = new Intent(this, MainActivity.class);
        Bundle params = new Bundle();
        params.putString("link", "http://industria-app.example/agenda/recuperar-senha.php");
        params.putString("usuario", "");
        params.putString("senha", "");
        in.putExtras(params);
        startActivity(in);
    }
}
