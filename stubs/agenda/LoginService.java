// Stand-in for the agenda's login service, over HTTPS: "success" for a posted account (user:password) it was started with.
package agenda;

import android.net.Uri;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.net.InetSocketAddress;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

public class LoginService {

    public static void start(int port, String... accounts) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/agenda/android/app/login.php", exchange -> {
            Uri form = Uri.parse("?" + new String(exchange.getRequestBody().readAllBytes()));
            boolean known = Arrays.asList(accounts).contains(form.getQueryParameter("txtUsername") + ":" + form.getQueryParameter("txtPassword"));
            byte[] reply = (known ? "success" : "failure").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }
}
