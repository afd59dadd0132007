/*
 * Tests RestClient against StubServer, which answers requests to weatherapp.example through a
 * registered handler. The first test echoes back the raw query and the parsed parameters, which
 * shows how added parameters are encoded and that a URL carrying its own query is sent unchanged.
 * The second shows that a 404 and a refused connection both leave getResponse null.
 */
package com.app.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void getsWithParametersAsUtf8() throws Exception {
        StubServer.register("weatherapp.example", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/gone")) StubServer.send(exchange, 404, "text/plain", "none");
            else StubServer.send(exchange, 200, "application/json",
                    "\u0647\u0648\u0627 " + exchange.getRequestURI().getRawQuery() + " " + StubServer.query(exchange));
        });

        RestClient client = new RestClient("http://weatherapp.example/notif");
        // The Arabic-script letters become UTF-8 percent escapes, the space becomes + and &
        // becomes %26, as the expected raw query shows.
        client.AddParam("place", "\u062a\u0647\u0631\u0627\u0646 1&2");
        // A null value is sent as the literal text null.
        client.AddParam("versioncode", null);
        client.Execute(RestClient.RequestMethod.GET);
        assertEquals("\u0647\u0648\u0627 place=%D8%AA%D9%87%D8%B1%D8%A7%D9%86+1%262&versioncode=null"
                + " {place=\u062a\u0647\u0631\u0627\u0646 1&2, versioncode=null}", client.getResponse());

        // a URL that carries its own query is requested as it is
        client = new RestClient("http://weatherapp.example/weather?cityid=32,33&versioncode=60");
        client.Execute(RestClient.RequestMethod.GET);
        assertEquals("\u0647\u0648\u0627 cityid=32,33&versioncode=60 {cityid=32,33, versioncode=60}", client.getResponse());
    }

    @Test
    public void failuresLeaveNoResponse() throws Exception {
        StubServer.register("weatherapp.example", exchange -> StubServer.send(exchange, 404, "text/plain", "none"));
        RestClient client = new RestClient("http://weatherapp.example/market");
        client.Execute(RestClient.RequestMethod.GET);
        assertNull(client.getResponse());

        int port;
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so the request below is refused.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("weatherapp.example"))) {
            port = free.getLocalPort();
        }
        client = new RestClient("http://weatherapp.example:" + port + "/market");
        try {
            client.Execute(RestClient.RequestMethod.GET);
        } catch (Exception refused) {
            // the callers catch it too
        }
        // Whether Execute throws or not, the response stays null.
        assertNull(client.getResponse());
    }
}
