/*
 * Tests InterestActivity's news feed against a local HttpServer that the app reaches as its HTTP
 * proxy. The handler counts news API requests and answers each category from answers, or with a
 * one-article feed from feed; anything else gets 404. openFeed builds the activity and idles until
 * rows appear or all ten categories are asked, and title lays out the list so a row is bound. The
 * tests cover row interleaving, refused categories and reuse of the HTTP cache.
 */
package org.ixtenex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import cn.trinea.android.common.util.CacheManager;

import com.light.studio.games.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.ixtenex.AppTest;
import org.ixtenex.bean.AppInfo;
import org.ixtenex.config.Constants;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.xwalk.app.template.AppTemplateActivity;

public class InterestActivityTest extends AppTest {
    /**
     * The order the feed interleaves rows in; the refusal test picks indices 1, 3, 5 and 7 from
     * it.
     */
    private static final String[] CATEGORIES = {"top", "shehui", "guonei", "guoji", "yule", "tiyu", "junshi", "keji", "caijing", "shishang"};
    private HttpServer server;
    /**
     * Incremented on the server's own thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger newsRequests = new AtomicInteger();
    /** What the news API answers per category; a category not named gets one article. */
    private final Map<String, String> answers = new ConcurrentHashMap<>();

    /** Serves the news API host (reached as a proxy) and 404 for anything else (thumbnails). */
    @Before
    public void startNewsServer() throws Exception {
        // the shared HttpCache outlives a test: start each with an empty one
        Field shared = CacheManager.class.getDeclaredField("httpCache");
        shared.setAccessible(true);
        shared.set(null, null);
        // Port 0 lets the system pick a free port, which is read back after start; backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                // Through a proxy the request line carries the absolute URI, so getHost gives the
                // target host even though the connection reached 127.0.0.1.
                boolean news = "v.juhe.cn".equals(exchange.getRequestURI().getHost())
                        && exchange.getRequestURI().getPath().equals("/toutiao/index");
                byte[] body = new byte[0];
                if (news) {
                    newsRequests.incrementAndGet();
                    // Keeps only the lowercase letters after type=, e.g. "type=tiyu&key=k" becomes
                    // "tiyu"; a query without type= comes back unchanged.
                    String type = query.replaceAll(".*type=([a-z]+).*", "$1");
                    String answer = answers.get(type);
                    body = (answer != null ? answer : feed(type, 1)).getBytes("UTF-8");
                }
                // A length of -1 means no body, used for the empty 404; a length of 0 would mean a
                // chunked body.
                exchange.sendResponseHeaders(news ? 200 : 404, body.length > 0 ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Plain HTTP clients that honour this property send their requests to this server; the
        // port is known only after start.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopNewsServer() {
        System.setProperty("http.proxyPort", "9");
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }

    private static String feed(String type, int count) {
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < count; i++) {
            data.append(i > 0 ? "," : "").append("{\"uniquekey\":\"").append(type).append(i)
                    .append("\",\"title\":\"").append(type).append(" news ").append(i)
                    .append("\",\"url\":\"http://127.0.0.1:9/").append(type).append("/").append(i)
                    .append("\",\"category\":\"").append(type).append("\",\"date\":\"2018-01-01\"")
                    .append(",\"author_name\":\"desk\",\"thumbnail_pic_s\":\"\"}");
        }
        // stat "1" with the data array; the refusal test's empty top answer uses stat "0".
        return "{\"reason\":\"成功的返回\",\"result\":{\"stat\":\"1\",\"data\":[" + data + "]}}";
    }

    /** Opens the feed and waits until it shows items, or (when none are awaited) until all ten were asked. */
    private RecyclerView openFeed(boolean filled) throws Exception {
        InterestActivity feed = Robolectric.buildActivity(InterestActivity.class).setup().get();
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.interest_list);
        // At most 50 rounds of idle(100). The loop waits for a non-zero row count when filled,
        // otherwise for ten news requests, then runs 300 ms more so late answers settle.
        for (int i = 0; i < 50 && (filled ? list.getAdapter().getItemCount() == 0 : newsRequests.get() < CATEGORIES.length); i++) {
            idle(100);
        }
        idle(300);
        return list;
    }

    private static TextView title(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        // Without a measure and a layout, here at 480 x 800, no view holder is bound and
        // findViewHolderForAdapterPosition returns null.
        list.layout(0, 0, 480, 800);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_title);
    }

    @Test
    public void feedInterleavesTheTenCategoriesAndATapOpensTheArticle() throws Exception {
        answers.put("top", feed("top", 2));
        RecyclerView list = openFeed(true);

        // rows follow the first category: top[0], shehui[0] ... shishang[0], then top[1]
        assertEquals(11, list.getAdapter().getItemCount());
        assertEquals("top news 0", title(list, 0).getText().toString());
        assertEquals("shehui news 0", title(list, 1).getText().toString());
        assertEquals("shishang news 0", title(list, 9).getText().toString());
        TextView last = title(list, 10);
        assertEquals("top news 1", last.getText().toString());
        // The staggered grid has two columns.
        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());

        ((View) last.getParent()).performClick();
        // The list's context is the activity, whose shadow records the start.
        Intent toWeb = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(AppTemplateActivity.class.getName(), toWeb.getComponent().getClassName());
        AppInfo article = (AppInfo) toWeb.getSerializableExtra("app");
        assertEquals("http://127.0.0.1:9/top/1", article.url);
        assertEquals(Constants.AppKind.OTHER, article.kind);
    }

    @Test
    public void aFailedCategoryShowsNothingAndOnlyThreeErrorsAreToasted() throws Exception {
        String refused = "{\"reason\":\"超过每日可允许请求次数!\",\"result\":null,\"error_code\":10012}";
        for (int i = 0; i < 4; i++) {
            // i * 2 + 1 gives 1, 3, 5 and 7, so shehui, guoji, tiyu and keji answer with the
            // refusal.
            answers.put(CATEGORIES[i * 2 + 1], refused);
        }
        // top answers with stat "0" and no data. The list stays empty even though five categories
        // still get one article each from the default answer.
        answers.put("top", "{\"reason\":\"成功的返回\",\"result\":{\"stat\":\"0\",\"data\":[]}}");
        RecyclerView list = openFeed(false);

        assertEquals(10, newsRequests.get());
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(ShadowToast.showedToast("超过每日可允许请求次数!"));
        // Four categories are refused, yet only three toasts are shown.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void theFeedIsKeptInTheHttpCacheForTheNextOpening() throws Exception {
        openFeed(true);
        // One request per category on the first opening.
        assertEquals(10, newsRequests.get());

        RecyclerView again = openFeed(true);
        // The cache field is reset only before each test, so a count still at 10 means the second
        // opening sent no news request yet still got its rows.
        assertEquals(10, newsRequests.get());
        assertEquals(10, again.getAdapter().getItemCount());
    }
}
