package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.InfoFromPCImageActivity;
import com.qihoo.browser.activity.InfoFromPCTextActivity;
import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.activity.InfoFromPcBindingActivity;
import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.browser.infofrompc.InfoFromPCViewPagerActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PcMessageTest {
    HttpServer server;
    final List<String> paths = new ArrayList<>();
    volatile boolean empty;

    @Before
    public void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            synchronized (paths) { paths.add(path); }
            String body = path.startsWith("/bind/show") ? "{\"errno\":0,\"result\":[{\"mid\":\"pc1\",\"pc_name\":\"Office PC\"}]}"
                    : path.startsWith("/bindmanageurl") ? "{\"errno\":0}"
                    : empty ? "{\"count\":0,\"result\":[]}"
                    : "{\"count\":2,\"result\":[{\"id\":2,\"type\":\"txt\",\"title\":\"Note\",\"content\":\"Hello from the PC\",\"create_at\":1700000100,\"mid\":\"pc1\"},"
                    + "{\"id\":1,\"type\":\"img\",\"title\":\"Picture\",\"original_pic\":\"http://127.0.0.1/p.png\",\"thumbnail_pic\":\"http://127.0.0.1/t.png\",\"create_at\":1700000000,\"mid\":\"pc1\"}]}";
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        });
        server.start();
        InfoFromPcActivity.serverBase = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
        InfoFromPcActivity.serverBase = null;
        WeatherTest.freshApp();
    }

    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Messages from the PC: the home cloud entry opens the list, which fetches the PC's messages; a text and an image open their screens. */
    @Test
    public void messagesFromThePcListTextAndImage() throws Exception {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BrowserSettings.getInstance().setPcBind("pc1");
        activity.onAction(65667093, CloudLabelKind.CLOUDLABEL.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoFromPcActivity.class.getName(), next.getComponent().getClassName());
        InfoFromPcActivity list = Robolectric.buildActivity(InfoFromPcActivity.class, next).setup().get();
        idleUntil(() -> list.messages.size() == 2);
        assertEquals(2, list.messages.size());
        assertEquals(2, PcMsgStore.queryVisible(list.getContentResolver()).size());

        ListView rows = ((com.qihoo.browser.view.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.info_list)).getRefreshableView();
        android.view.View text = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        text.findViewById(R.id.time).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoFromPCTextActivity.class.getName(), next.getComponent().getClassName());
        InfoFromPCTextActivity textScreen = Robolectric.buildActivity(InfoFromPCTextActivity.class, next).setup().get();
        assertEquals("Hello from the PC", ((TextView) textScreen.findViewById(R.id.content)).getText().toString());

        android.view.View image = rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, null, rows);
        image.findViewById(R.id.thumb_img).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoFromPCImageActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InfoFromPCImageActivity.class, next).setup();
    }

    /** Bind a PC: with none bound the cloud entry opens the binding screen; a network change finds the PC bound on the server
     *  and deletes hidden messages there; bind management lists the PC; an empty message list leads to the guide pager. */
    @Test
    public void bindingReceiversAndManagement() throws Exception {
        empty = true;
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BrowserSettings.getInstance().setPcBind("");
        BrowserSettings.getInstance().setBindList("");
        activity.onAction(65667093, CloudLabelKind.CLOUDLABEL.toString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InfoFromPcBindingActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InfoFromPcBindingActivity.class, next).setup();

        PCMsg hidden = new com.google.gson.Gson().fromJson("{\"id\":7,\"type\":\"txt\",\"content\":\"old\",\"mid\":\"pc1\"}", PCMsg.class);
        PcMsgStore.saveMessage(activity, hidden);
        PcMsgStore.hideMessage(activity, hidden);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        idleUntil(() -> BrowserSettings.getInstance().isPcBound() && PcMsgStore.queryHidden(activity.getContentResolver()) == null);
        assertEquals("pc1", BrowserSettings.getInstance().getBoundPcId());
        assertNull(PcMsgStore.queryHidden(activity.getContentResolver()));

        PCBindManagementActivity manage = Robolectric.buildActivity(PCBindManagementActivity.class).setup().get();
        idleUntil(() -> manage.adapter.getCount() == 1);
        assertEquals(1, manage.adapter.getCount());

        activity.onAction(65667093, CloudLabelKind.CLOUDLABEL.toString());
        next = shadowOf(activity).getNextStartedActivity();
        InfoFromPcActivity list = Robolectric.buildActivity(InfoFromPcActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        list.findViewById(R.id.start_pc_task).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoFromPCViewPagerActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(InfoFromPCViewPagerActivity.class, next).setup();
    }
}
