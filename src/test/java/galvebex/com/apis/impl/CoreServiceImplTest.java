/*
 * Records the request line each service sends by pointing the JVM's HTTP proxy port at a local
 * server that logs method, URI and body and answers 200 with "{}". Device.startApiHost sets the
 * proxy host and its own port first. The @Before step saves that port and replaces it, and the
 * @After step puts it back. Requests sent through a proxy carry the full URL, which is why every
 * expected line starts with BASE_API_URL.
 */
package galvebex.com.apis.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Response;
import com.sun.net.httpserver.HttpServer;

import devicehost.Device;

import galvebex.com.apis.CoreService;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The URL each service builds and the HTTP method each CoreService operation sends. */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceImplTest {

    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer recorder;
    private String proxyPort;

    @Before
    public void recordRequests() throws IOException {
        // Has to run before the port is saved. Otherwise proxyPort could be null, and
        // System.setProperty in the @After step throws on a null value.
        Device.startApiHost();
        // Port 0 lets the system pick a free port.
        recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Entries look like POST <url> {"name":"a"}; an empty body adds nothing after the URI.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        recorder.start();
        proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(recorder.getAddress().getPort()));
    }

    @After
    public void stopRecording() {
        System.setProperty("http.proxyPort", proxyPort);
        recorder.stop(0);
    }

    /**
     * Waits up to 10 seconds for count entries, then runs 100 ms more so that an extra request
     * would still show up. It returns the live list, not a copy.
     */
    private List<String> sent(int count) {
        Device.runUntil(() -> requests.size() >= count, 10000);
        Device.run(100);
        return requests;
    }

    @Test
    public void servicesBuildTheirPathsOnTheBaseUrl() {
        Response.Listener<Object> ignore = response -> { };
        new ChartServiceImpl().getChartForListView("nhacHan", "weekly", ignore, null);
        new SearchServiceImpl().loadSearchSuggestion("ab", ignore, null);
        new DownloadServiceImpl().getDownloadInformation("http://h/s_download.html?v=2&st=1", ignore, null);
        new SearchServiceImpl().getMediaInformation("http://h/s.html?v=2", ignore, null);
        new ApplicationVersionServiceImpl().getLatestApplicationVersion(ignore, null);

        List<String> sent = sent(5);
        assertTrue(sent.contains("GET " + CoreService.BASE_API_URL + "chart/nhacHan/weekly"));
        assertTrue(sent.contains("GET " + CoreService.BASE_API_URL + "search//suggestion?q=ab"));
        // The page URL is sent as one encoded query value: ':' becomes %3A, '/' becomes %2F, '?'
        // becomes %3F, '=' becomes %3D and '&' becomes %26.
        assertTrue(sent.contains("GET " + CoreService.BASE_API_URL + "download/?url=http%3A%2F%2Fh%2Fs_download.html%3Fv%3D2%26st%3D1"));
        assertTrue(sent.contains("GET " + CoreService.BASE_API_URL + "search//media?url=http%3A%2F%2Fh%2Fs.html%3Fv%3D2"));
        assertTrue(sent.contains("GET " + CoreService.BASE_API_URL + "applicationVersion/getLatestApplicationVersion"));
    }

    @Test
    public void operationsMapToTheirMethodsAndUnknownMethodsSendNothing() {
        ChartServiceImpl service = new ChartServiceImpl();
        Response.Listener<Object> ignore = response -> { };
        boolean[] called = new boolean[1];
        // The service maps no operation to TRACE, so neither listener runs and nothing reaches the
        // recorder; the exact count of 3 below checks that.
        service.sendRequest("x", false, "TRACE", null, response -> called[0] = true, error -> called[0] = true, "t");
        service.create(Collections.singletonMap("name", "a"), ignore, null, "t");
        service.delete("7", ignore, null, "t");
        service.getById("8", ignore, null, "t");

        List<String> sent = sent(3);
        assertEquals(3, sent.size());
        assertTrue(sent.contains("POST " + CoreService.BASE_API_URL + "chart {\"name\":\"a\"}"));
        assertTrue(sent.contains("DELETE " + CoreService.BASE_API_URL + "chart/7"));
        assertTrue(sent.contains("GET " + CoreService.BASE_API_URL + "chart/8"));
        assertEquals(false, called[0]);
    }
}
