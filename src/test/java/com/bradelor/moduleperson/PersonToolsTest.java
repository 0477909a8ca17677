/*
 * Robolectric tests that drive the personal centre's pickers, rebind adapters, QR, cache and FTP
 * tools, formatters, statistics loggers, custom views, event singletons and route tables inside a
 * real host activity. The helpers are shared across tests: host() makes the activity, idle() runs
 * the posted main-thread work, find() and textsUnder() walk view trees, and draw() renders a view
 * into a bitmap so that single pixels can be checked. Tests that need a backend use the inherited
 * server and waitFor from ServerTestBase. The JUnit rule gives each test its own files. The event
 * singletons and the device list manager keep their state between calls, so each test sets what it
 * reads before reading it.
 */
package com.bradelor.moduleperson;

import static com.bradelor.moduleperson.HelpPagesTest.click;
import static com.bradelor.moduleperson.HelpPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bradelor.moduleperson.adapter.CloudOfflineRebindAdapter;
import com.bradelor.moduleperson.adapter.CloudOfflineRebindAdapterV2;
import com.bradelor.moduleperson.base.BaseActivity;
import com.bradelor.moduleperson.decoration.StickyHeaderItemDecoration;
import com.bradelor.moduleperson.decoration.ThumbnailItemDecoration;
import com.bradelor.moduleperson.event.AllCheckedChangedEvent;
import com.bradelor.moduleperson.event.PaymentRefreshEvent;
import com.bradelor.moduleperson.event.ResourceRefreshEvent;
import com.bradelor.moduleperson.event.WeChatPayResultEvent;
import com.bradelor.moduleperson.log.CloudMigrateLogger;
import com.bradelor.moduleperson.log.CloudStoreLogger;
import com.bradelor.moduleperson.log.HelpAndFeedBackLogger;
import com.bradelor.moduleperson.log.OrderPayLogger;
import com.bradelor.moduleperson.utils.DataCleanManager;
import com.bradelor.moduleperson.utils.EncodingUtil;
import com.bradelor.moduleperson.utils.FTPUtils;
import com.bradelor.moduleperson.utils.StringFormatUtils;
import com.bradelor.moduleperson.widget.CheckChannelFragment;
import com.bradelor.moduleperson.widget.CheckChannelFragmentV2;
import com.bradelor.moduleperson.widget.LoadingFooter;
import com.bradelor.moduleperson.widget.PersonTimeLineSeekBar;
import com.bradelor.moduleperson.widget.SelectImageView;
import com.bradelor.moduleperson.zxing.view.ViewfinderView;
import com.bravora.commonutils.cache.UserCache;
import com.bravora.commonutils.pojo.DeviceInfo;
import com.bravora.commonutils.utils.FileUtil;
import com.bravora.commonutils.utils.JAGson;
import com.chenenyu.router.ModuleDeviceRouteTable;
import com.chenenyu.router.ModuleLoginRouteTable;
import com.chenenyu.router.ModuleMainRouteTable;
import com.chenenyu.router.ModulePersonRouteTable;
import com.chenenyu.router.RouteTable;
import com.chenenyu.router.Router;
import com.dalvafen.eseecloud30.AppRunner;
import com.dalvafen.eseecloud30.ServerTestBase;
import com.dalvafen.modulelist.manager.DeviceListManager;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The personal centre's pickers, tools, views, loggers and events (J19-J20, J24-J33). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonToolsTest extends ServerTestBase {

    /**
     * JUnit makes a new folder before each test and deletes it afterwards; it holds the QR PNG,
     * the FTP home directory and the uploaded log.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * setup() takes the activity through create, start and resume, so its fragment manager and
     * content view can be used at once. Each call builds a new instance, so a test that needs one
     * activity keeps the reference.
     */
    private static BaseActivity host() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    /**
     * Runs every task queued on the main looper. Tests call it after show(), setContentView and
     * clicks, because the dialog, list and adapter views are bound in posted work and are not
     * there before it runs.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of the given id under a view, in order. */
    private static List<View> find(View view, int id) {
        // Pre-order walk in which a view is added before its children, so the list follows layout
        // order and index 3 is the fourth matching row. If nothing matches, the list is empty.
        List<View> found = new ArrayList<>();
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * EXACTLY specs force the view to the given size whatever it would ask for. layout() places it
     * at the origin. ARGB_8888 keeps alpha, so a pixel the view never paints reads as 0. Real
     * pixel values depend on the class's NATIVE graphics mode.
     */
    private static Bitmap draw(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ----------------------------- J19, J20: channel pickers -----------------------------

    @Test
    public void theChannelPickersTakeChannelsUpToTheMaximumAndConfirmReturnsThem() {
        BaseActivity activity = host();
        List<CheckChannelFragment.CheckItemInfo> items = new ArrayList<>();
        // Four channels, of which only channel 3 has cloud. setData(items, 2) below caps the ticks
        // at two.
        for (int channel = 0; channel < 4; channel++) {
            CheckChannelFragment.CheckItemInfo item = new CheckChannelFragment.CheckItemInfo();
            item.setChannel(channel);
            item.setContent("Channel " + (channel + 1));
            item.setHasCloud(channel == 3);
            items.add(item);
        }
        CheckChannelFragment picker = new CheckChannelFragment();
        picker.setData(items, 2);
        List<List<Integer>> confirmed = new ArrayList<>();
        picker.setOnRebindClickListener(confirmed::add);
        // show() commits the fragment asynchronously, so the idle() after it is needed before
        // getDialog() has a window with rows in it.
        picker.show(activity.getSupportFragmentManager(), CheckChannelFragment.TAG);
        idle();
        View root = picker.getDialog().getWindow().getDecorView();
        List<View> rows = find(root, R.id.check_item_bg_ll);
        View confirm = root.findViewById(R.id.dialog_confirm_btn);
        assertEquals(4, rows.size());
        // The channel that already has cloud is listed but disabled, which leaves three rows that
        // can be ticked.
        assertFalse(rows.get(3).isEnabled());

        // With one of the two allowed channels ticked, confirm stays disabled. It becomes enabled
        // here only once the second channel is ticked.
        click(rows.get(2));
        assertFalse(confirm.isEnabled());
        click(rows.get(0));
        assertTrue(confirm.isEnabled());
        // The rows are looked up again instead of reusing the earlier list. With two channels
        // already ticked, this third tick is refused and the item's check flag stays false.
        click(find(root, R.id.check_item_bg_ll).get(1));
        assertFalse(items.get(1).isCheck());
        // Channels were ticked in the order 2 then 0, yet the listener gets [0, 2] in a single
        // call, which is row order rather than tick order. Confirming also dismisses the dialog,
        // so getDialog() is null afterwards.
        click(confirm);
        assertEquals(Collections.singletonList(Arrays.asList(0, 2)), confirmed);
        assertNull(picker.getDialog());

        // the grid picker heads its list with the device; the limit holds there too
        server.addAccount("picker@example.com", "secret1", "tk-77-picker", System.currentTimeMillis() / 1000 + 3600);
        server.addDevice("picker@example.com", "7000001", "Garden", 8);
        UserCache.getInstance().setAccessToken("tk-77-picker");
        // Waits up to 5 s for any refresh already running to finish, then starts a refresh and
        // waits until the manager can find the new device. The grid header is built from that
        // device.
        AppRunner.waitFor(() -> !DeviceListManager.getDefault().isRefreshing(), 5000);
        DeviceListManager.getDefault().refresh(null);
        AppRunner.waitFor(() -> DeviceListManager.getDefault().findDevice("7000001") != null, 5000);
        List<CheckChannelFragmentV2.CheckItemInfo> cells = new ArrayList<>();
        // Eight cells labelled 1 to 8, with a limit of one tick.
        for (int channel = 0; channel < 8; channel++) {
            CheckChannelFragmentV2.CheckItemInfo cell = new CheckChannelFragmentV2.CheckItemInfo();
            cell.setChannel(channel);
            cell.setContent(String.valueOf(channel + 1));
            cells.add(cell);
        }
        CheckChannelFragmentV2 grid = new CheckChannelFragmentV2();
        // Given the device id, the grid heads its list with the device's name and id. The asserts
        // below look for both texts.
        grid.setDeviceId("7000001");
        grid.setData(cells, 1);
        List<List<Integer>> migrated = new ArrayList<>();
        grid.setOnRebindClickListener(migrated::add);
        grid.show(activity.getSupportFragmentManager(), CheckChannelFragmentV2.TAG);
        idle();
        View gridRoot = grid.getDialog().getWindow().getDecorView();
        // The dialog has its own window, so texts from the activity and from the dialog's decor
        // view are joined before searching.
        List<String> texts = AppRunner.visibleTexts(activity);
        texts.addAll(textsUnder(gridRoot));
        assertTrue(texts.toString(), texts.contains("Garden"));
        assertTrue(texts.contains("7000001"));
        List<View> gridCells = find(gridRoot, R.id.check_item_bg_ll);
        // Cell 5 is ticked first, then cell 6 is refused because of the limit of one, so the
        // single confirm yields [[5]].
        click(gridCells.get(5));
        click(find(gridRoot, R.id.check_item_bg_ll).get(6));
        click(gridRoot.findViewById(R.id.dialog_confirm_btn));
        assertEquals(Collections.singletonList(Collections.singletonList(5)), migrated);
    }

    private static List<String> textsUnder(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(textsUnder(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void theOfflineRebindListsShowDevicesWithCloudChannelsAndKeepTheTickedOnes() {
        BaseActivity activity = host();
        // Door has three cameras, two with a non-zero cloud id (channel 0 with 11, channel 2 with
        // 13). Yard has only a zero id, so only Door should become a group, with two children.
        List<DeviceInfo> devices = JAGson.getInstance().fromJson("[{\"nickname\":\"Door\",\"eseeid\":\"8000001\","
                + "\"cameralist\":[{\"channel\":0,\"cloud_id\":11},{\"channel\":1,\"cloud_id\":0},{\"channel\":2,\"cloud_id\":13}]},"
                + "{\"nickname\":\"Yard\",\"eseeid\":\"8000002\",\"cameralist\":[{\"channel\":0,\"cloud_id\":0}]}]",
                new TypeToken<List<DeviceInfo>>() { }.getType());
        CloudOfflineRebindAdapter adapter = new CloudOfflineRebindAdapter(activity);
        ExpandableListView list = new ExpandableListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The data is set after the adapter is attached and the list is shown. Group 0 is expanded
        // so its child rows exist when the visible texts are collected.
        adapter.setData(devices);
        list.expandGroup(0);
        idle();
        // only the device with cloud channels is listed, with those channels
        assertEquals(1, adapter.getGroupCount());
        assertEquals(2, adapter.getChildrenCount(0));
        List<String> texts = AppRunner.visibleTexts(activity);
        // The group title carries a suffix after the nickname. Children are labelled from 1, so
        // channels 0 and 2 show as "1" and "3", and child 1 holds cloud id 13.
        assertTrue(texts.toString(), texts.contains("Door(离线)"));
        assertTrue(texts.contains("1"));
        assertTrue(texts.contains("3"));
        assertEquals(13, ((CloudOfflineRebindAdapter.ChannelItemInfo) adapter.getChild(0, 1)).getCloudId());

        // the grid version: a device expands to its channels, ticks stop at the maximum
        List<CloudOfflineRebindAdapterV2.DeviceItemInfo> data = new ArrayList<>();
        for (String name : new String[]{"Door", "Yard"}) {
            CloudOfflineRebindAdapterV2.DeviceItemInfo device = new CloudOfflineRebindAdapterV2.DeviceItemInfo();
            device.setType(CloudOfflineRebindAdapterV2.TYPE_TITLE);
            device.setDeviceName(name);
            device.setDeviceEseeId(name.equals("Door") ? "8000001" : "8000002");
            List<CloudOfflineRebindAdapterV2.ChannelInfo> channels = new ArrayList<>();
            for (int channel = 0; channel < 3; channel++) {
                CloudOfflineRebindAdapterV2.ChannelInfo info = new CloudOfflineRebindAdapterV2.ChannelInfo();
                info.setChannel(channel);
                info.setCloudId(20 + channel);
                channels.add(info);
            }
            device.setChannel(channels);
            data.add(device);
        }
        CloudOfflineRebindAdapterV2 grid = new CloudOfflineRebindAdapterV2(activity, data, 2);
        List<Integer> counts = new ArrayList<>();
        grid.setOnOfflineCheckListener(counts::add);
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(grid);
        activity.setContentView(recycler);
        idle();
        // Title index 1 is Yard. Expanding it adds one item, 2 titles + 1 channel row = 3, while
        // the channel row itself holds three cells.
        click(find(recycler, R.id.device_title_ll).get(1));
        idle();
        assertEquals(3, grid.getItemCount());
        List<View> cells = find(recycler, R.id.channel_tv);
        assertEquals(3, cells.size());
        // The ticks go to channels 0, 2 and 1, and the listener reports 0, 1 and 2 in click order.
        // The tick on channel 1 falls beyond the limit of two and is not kept, so the selection is
        // Yard with channels [0, 2] and cloud ids [20, 22].
        click(cells.get(0));
        click(find(recycler, R.id.channel_tv).get(2));
        click(find(recycler, R.id.channel_tv).get(1));
        assertEquals(Arrays.asList(0, 1, 2), counts);
        assertEquals("8000002", grid.getEseeId());
        assertEquals(Arrays.asList(0, 2), grid.getChannelList());
        assertEquals(Arrays.asList(20, 22), grid.getCheckCloudIdList());

        // a device without channels is picked with no channel row; picking another one afterwards works
        CloudOfflineRebindAdapterV2.DeviceItemInfo gate = new CloudOfflineRebindAdapterV2.DeviceItemInfo();
        gate.setType(CloudOfflineRebindAdapterV2.TYPE_TITLE);
        gate.setDeviceName("Gate");
        gate.setDeviceEseeId("8000003");
        gate.setChannel(new ArrayList<>());
        data.add(gate);
        // At this point the positions are Door title 0, Yard title 1 and Yard channel row 2, so
        // the new title lands at position 3.
        grid.notifyItemInserted(3);
        idle();
        // Picking Gate collapses Yard's channel row and adds none of its own, so the count stays
        // at 3 titles.
        click(recycler.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.device_title_ll));
        idle();
        assertEquals(3, grid.getItemCount());
        assertEquals("8000003", grid.getEseeId());
        // Picking Door at position 0 gives 3 titles + Door's channel row = 4, and the selected id
        // moves to Door.
        click(recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_title_ll));
        idle();
        assertEquals(4, grid.getItemCount());
        assertEquals("8000001", grid.getEseeId());
    }

    // ----------------------------- J24-J27: tools -----------------------------

    @Test
    public void aQrCodeBitmapReadsBackAndIsSavedAsPng() throws Exception {
        // The bitmap is asked for at 300 × 300 but comes back narrower, and its corner pixel is
        // already a dark module.
        Bitmap qr = EncodingUtil.createQRCodeImage("https://share.example/d/7000001", 300, 300);
        // the quiet zone is cropped: the first module is dark
        assertTrue(qr.getWidth() < 300);
        assertEquals(Color.BLACK, qr.getPixel(1, 1));
        // The image has no white margin, so its pixels are copied into a white bitmap 40 px
        // larger, offset by 20 px, which leaves a 20 px border on every side before decoding.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        Bitmap framed = Bitmap.createBitmap(qr.getWidth() + 40, qr.getHeight() + 40, Bitmap.Config.ARGB_8888);
        framed.eraseColor(Color.WHITE);
        framed.setPixels(pixels, 0, qr.getWidth(), 20, 20, qr.getWidth(), qr.getHeight());
        int[] all = new int[framed.getWidth() * framed.getHeight()];
        framed.getPixels(all, 0, framed.getWidth(), 0, 0, framed.getWidth(), framed.getHeight());
        // RGBLuminanceSource reads the ARGB ints, HybridBinarizer turns them into black and white,
        // and the reader returns the encoded text.
        String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(framed.getWidth(), framed.getHeight(), all)))).getText();
        assertEquals("https://share.example/d/7000001", read);

        // createQRCodeFile returns the path it wrote. PNG is lossless, so the decoded file must
        // match the width and the dark corner of the bitmap.
        String path = new File(temp.getRoot(), "share.png").getPath();
        assertEquals(path, EncodingUtil.createQRCodeFile(path, qr));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(qr.getWidth(), saved.getWidth());
        assertEquals(Color.BLACK, saved.getPixel(1, 1));
    }

    @Test
    public void theCacheSizeCountsTheVideoAndMessageFoldersAndClearingEmptiesThem() throws Exception {
        // The message file sits one level down, in a day folder, so the size has to include
        // subfolders. mkdirs() || isDirectory() also accepts folders left by an earlier run.
        File video = new File(FileUtil.getCacheVideoDir());
        File message = new File(FileUtil.getCacheMessageDir(), "day1");
        assertTrue(video.mkdirs() || video.isDirectory());
        assertTrue(message.mkdirs() || message.isDirectory());
        // 1024 + 512 = 1536 bytes, which is written as 1.5KB.
        Files.write(new File(video, "a.mp4").toPath(), new byte[1024]);
        Files.write(new File(message, "b.jpg").toPath(), new byte[512]);

        assertEquals("1.5KB", DataCleanManager.getTotalCacheSize(AppRunner.app()));
        // Adding 3 × 1048576 bytes gives 3147264 bytes, about 3.0015 MB, which is written with one
        // decimal as 3.0MB.
        Files.write(new File(video, "c.mp4").toPath(), new byte[3 * 1024 * 1024]);
        assertEquals("3.0MB", DataCleanManager.getTotalCacheSize(AppRunner.app()));

        // Clearing removes the folders themselves, not only their files. With nothing left, the
        // size is written as 0kB.
        DataCleanManager.clearAllCache();
        assertFalse(video.exists());
        assertFalse(message.exists());
        assertEquals("0kB", DataCleanManager.getTotalCacheSize(AppRunner.app()));
    }

    /** Bounded, since the FTP client waits for the server without a time limit. */
    @Test(timeout = 60000)
    public void aFileIsUploadedToAnFtpServerAndAWrongPasswordIsRefused() throws Exception {
        // The FTP user's home has a logs folder, and the upload reaches it through a change of
        // directory.
        File home = temp.newFolder("ftp");
        assertTrue(new File(home, "logs").mkdir());
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system pick a free port. The port actually bound is read from the
        // listener after start().
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("uploader");
        user.setPassword("ftp-secret");
        user.setHomeDirectory(home.getPath());
        // Without write permission the server would refuse the upload.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        // The user is saved into the factory's user manager before the server is created, so this
        // name and password can log in.
        factory.getUserManager().save(user);
        FtpServer ftpServer = factory.createServer();
        ftpServer.start();
        // The finally block stops the server even when an assert fails, which frees the port and
        // the server threads.
        try {
            int port = factory.getListener("default").getPort();
            File log = temp.newFile("app.log");
            Files.write(log.toPath(), "camera log line".getBytes(StandardCharsets.UTF_8));

            FTPUtils ftp = new FTPUtils();
            // Each client step returns a boolean. All four must succeed for the file to land under
            // logs with the new name and the same bytes.
            assertTrue(ftp.ftpsConnect("127.0.0.1", "uploader", "ftp-secret", port));
            assertTrue(ftp.ftpsChangeDir("logs"));
            assertTrue(ftp.ftpsUpload(log, "app-7000001.log"));
            assertTrue(ftp.ftpsDisconnect());
            assertEquals("camera log line", new String(Files.readAllBytes(
                    new File(home, "logs/app-7000001.log").toPath()), StandardCharsets.UTF_8));

            // A new client with the wrong password fails to connect, and an upload on that client
            // then fails as well instead of throwing.
            FTPUtils refused = new FTPUtils();
            assertFalse(refused.ftpsConnect("127.0.0.1", "uploader", "wrong", port));
            assertFalse(refused.ftpsUpload(log, "other.log"));
        } finally {
            ftpServer.stop();
        }
    }

    @Test
    public void cloudPeriodsAndPricesAreWrittenInTheirUnits() {
        Activity context = host();
        // Unit 0 gives days, with the singular for 1, and unit 1 gives months.
        assertEquals("1 day", StringFormatUtils.CloudCeil2String(context, 0, 1));
        assertEquals("30 days", StringFormatUtils.CloudCeil2String(context, 0, 30));
        assertEquals("12 months", StringFormatUtils.CloudCeil2String(context, 1, 12));
        // The first and last arguments are the same in both calls, and the middle one decides
        // between hours and months: 1 gives "6 hours", 3 gives "3 months".
        assertEquals("6 hours", StringFormatUtils.CloudCeil2String02(context, 1, 1, 6));
        assertEquals("3 months", StringFormatUtils.CloudCeil2String02(context, 1, 3, 6));
        // The currency code picks the symbol, and the amount is written with two decimals, so 30f
        // becomes 30.00.
        assertEquals("US$4.99", StringFormatUtils.CloudUnit2String(context, "USD", 4.99f));
        assertEquals("¥30.00", StringFormatUtils.CloudUnit2String(context, "RMB", 30f));
    }

    // ----------------------------- J28: statistics -----------------------------

    @Test
    public void theStatisticsLoggersReachTheLogStore() {
        // Opening the help and feedback screen is what produces the HelpCnt field expected below.
        HelpPagesTest.open(HelpPagesTest.HELP + "HelpAndFeedBackActivity", new android.os.Bundle());
        HelpAndFeedBackLogger.getInstance().DoFeedbackCnt();
        assertTrue(HelpAndFeedBackLogger.getInstance().upload());
        CloudStoreLogger.getInstance().packagePageCnt();
        CloudStoreLogger.getInstance().packagePageCnt();
        CloudStoreLogger.getInstance().upload();
        // The migrated channel is logged as the string "[2]", which is the form the expected field
        // checks for.
        CloudMigrateLogger migrate = new CloudMigrateLogger();
        migrate.setDeviceId("7000001");
        migrate.setChannelCount(4);
        migrate.addMigrateChannel(2);
        migrate.upload();
        OrderPayLogger pay = new OrderPayLogger();
        pay.orderID("ORD-42");
        pay.payResult(1);
        pay.upload();

        // the two page loggers count for the whole run, so only their fields are checked
        String[] expected = {"HelpCnt", "DoFeedbackCnt", "PackagePageCnt",
                "\"MigrateChannel\":\"[2]\"", "\"OrderID\":\"ORD-42\""};
        // Polls the server until every field is present. The loop below then checks each one
        // again, so a failure names the missing field and prints the logs.
        waitFor(() -> Arrays.stream(expected).allMatch(logs()::contains));
        for (String field : expected) {
            assertTrue(field + " in " + logs(), logs().contains(field));
        }
    }

    /**
     * The stored logs are serialized with Gson so fields can be matched as substrings, for example
     * "OrderID":"ORD-42" with its quotes.
     */
    private static String logs() {
        return new com.google.gson.Gson().toJson(server.getLogs());
    }

    // ----------------------------- J29-J31: views -----------------------------

    private static MotionEvent touch(int action, float x, float y) {
        // The down time and the event time are both set to now, with meta state 0, and each call
        // obtains a new event.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void theViewfinderMasksAroundItsFrameAndReportsTapsInsideIt() {
        // The frame spans 100 to 300 on both axes of a 400 × 400 view.
        ViewfinderView finder = new ViewfinderView(host(), null);
        finder.setFrame(new Rect(100, 100, 300, 300));
        Bitmap drawn = draw(finder, 400, 400);
        // A point outside the frame carries the 0x60 mask alpha, a point just inside its edge
        // takes the src_c1 colour, and a point deep inside is not masked.
        assertEquals(0x60, Color.alpha(drawn.getPixel(20, 20)));
        assertEquals(AppRunner.app().getResources().getColor(R.color.src_c1), drawn.getPixel(102, 102));
        assertNotEquals(0x60, Color.alpha(drawn.getPixel(200, 250)));

        List<Point> taps = new ArrayList<>();
        finder.setOnFrameTapListener(taps::add);
        // Each point gets a down and an up. Only (200, 220) lies inside the frame, so only that
        // point is reported.
        for (float[] at : new float[][]{{200, 220}, {20, 20}}) {
            finder.onTouchEvent(touch(MotionEvent.ACTION_DOWN, at[0], at[1]));
            finder.onTouchEvent(touch(MotionEvent.ACTION_UP, at[0], at[1]));
        }
        assertEquals(Collections.singletonList(new Point(200, 220)), taps);
        finder.release();
    }

    @Test
    public void theTimelineSliderDrawsItsScaledIndicatorAndReportsDrags() {
        // At progress 0 the indicator is drawn at the top, and row 240 of the 480-high bitmap
        // crosses it.
        PersonTimeLineSeekBar slider = new PersonTimeLineSeekBar(host());
        slider.setProgress(0);
        Bitmap drawn = draw(slider, 200, 480);
        // the indicator keeps its shape: scaled to the slider's height, it is 24 * 4 = 96 wide
        int painted = 0;
        for (int x = 0; x < 200; x++) {
            // Counts the painted pixels across the row, which gives the indicator's width. The
            // assert allows 94 to 100 around the expected 96.
            painted += Color.alpha(drawn.getPixel(x, 240)) > 0 ? 1 : 0;
        }
        assertTrue("indicator width " + painted, painted >= 94 && painted <= 100);

        List<Integer> progress = new ArrayList<>();
        slider.setListener(progress::add);
        // 480 × 0.13 = 62.4, so the down at 64.4 lands on the indicator.
        float dotTop = 480 * 0.13f;
        slider.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, dotTop + 2));
        // The drag goes far past the bottom and still ends at 100. The move after the up is
        // ignored, so exactly one value is reported.
        slider.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 5000));
        slider.onTouchEvent(touch(MotionEvent.ACTION_UP, 100, 5000));
        slider.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 0));
        assertEquals(Collections.singletonList(100), progress);
    }

    @Test
    public void thumbnailsFootersAndHeadersShowTheirState() {
        BaseActivity activity = host();
        // A red 6 px border, with the view starting out selected.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.selected_border_color, "#FFFF0000")
                .addAttribute(R.attr.selected_border_width, "6px")
                .addAttribute(R.attr.selected_status, "true").build();
        SelectImageView thumbnail = new SelectImageView(activity, attrs);
        // Pixel (1, 20) lies inside the left border. Once the view is deselected, nothing is drawn
        // there and the pixel reads 0.
        assertEquals(Color.RED, draw(thumbnail, 40, 40).getPixel(1, 20));
        thumbnail.setSelect(false);
        assertEquals(0, draw(thumbnail, 40, 40).getPixel(1, 20));

        LoadingFooter footer = new LoadingFooter(activity);
        View footerView = footer.getView();
        // The footer is hidden until it is given a state. Loading shows the load area with its
        // text, and TheEnd hides that area and shows the hint text instead.
        assertEquals(View.GONE, footerView.getVisibility());
        footer.setState(LoadingFooter.State.Loading);
        assertEquals(View.VISIBLE, footerView.findViewById(R.id.xlistview_footer_load).getVisibility());
        assertEquals("加载中...", ((TextView) footerView.findViewById(R.id.xlistview_footer_load_text)).getText());
        footer.setState(LoadingFooter.State.TheEnd);
        assertEquals(View.GONE, footerView.findViewById(R.id.xlistview_footer_load).getVisibility());
        assertEquals("加载完成", ((TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview)).getText());

        // Three 50 px cells side by side: cell 0 spans 0 to 50, cell 1 spans 50 to 100, and cell 2
        // starts at 107 after the 7 px gap.
        RecyclerView row = cells(activity, RecyclerView.HORIZONTAL);
        row.addItemDecoration(new ThumbnailItemDecoration(7));
        // The draw is needed only for its measure and layout, which give the children their
        // positions.
        draw(row, 300, 60);
        // a gap after each thumbnail but the first and the last
        assertEquals(0, row.getChildAt(1).getLeft() - row.getChildAt(0).getRight());
        assertEquals(7, row.getChildAt(2).getLeft() - row.getChildAt(1).getRight());

        RecyclerView list = cells(activity, RecyclerView.VERTICAL);
        // Every position reports the same date and size and is never a last row.
        list.addItemDecoration(new StickyHeaderItemDecoration(activity, 1, new StickyHeaderItemDecoration.Callback() {
            @Override
            public int getPosCode(int pos) {
                return pos;
            }

            @Override
            public String getDate(int pos) {
                return "2024-05-01";
            }

            @Override
            public boolean isLastRow(int pos) {
                return false;
            }

            @Override
            public String getResourseSize(int pos) {
                return "3 videos";
            }
        }));
        Bitmap drawn = draw(list, 300, 300);
        // The header height and padding are read from resources, so the asserts follow the
        // dimension values.
        int header = AppRunner.app().getResources().getDimensionPixelSize(R.dimen.resource_header_height);
        int padding = AppRunner.app().getResources().getDimensionPixelSize(R.dimen.resource_item_padding);
        // the first cell of a group sits under the date header, the next one a padding below
        assertEquals(header, list.getChildAt(0).getTop());
        assertEquals(padding, list.getChildAt(1).getTop() - list.getChildAt(0).getBottom());
        int background = AppRunner.app().getResources().getColor(R.color.src_c8);
        // Row 1 at the right edge lies in the header band painted with src_c8. The same edge, 5 px
        // below the header, is not that colour.
        assertEquals(background, drawn.getPixel(299, 1));
        assertNotEquals(background, drawn.getPixel(299, header + 5));
    }

    /** A list of three blank 50-pixel cells. */
    private static RecyclerView cells(Activity activity, int orientation) {
        // Each holder wraps a new plain View of 50 × 50. Binding does nothing because the cells
        // carry no content, and there are always three of them.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, orientation, false));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View cell = new View(activity);
                cell.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        return list;
    }

    // ----------------------------- J32, J33 -----------------------------

    @Test
    public void eachEventHandsItsNewsToTheOneListenerSet() {
        List<Object> heard = new ArrayList<>();
        // Each singleton holds one listener. The getters return what was just set, so calling them
        // directly delivers the news in call order.
        AllCheckedChangedEvent.getInstance().setOnAllCheckedChangedListener((all, mode) -> heard.add(all + "/" + mode));
        PaymentRefreshEvent.getInstance().setOnResourceRefreshListener(() -> heard.add("paid"));
        ResourceRefreshEvent.getInstance().setOnResourceRefreshListener(heard::add);
        WeChatPayResultEvent.getInstance().setmOnWeChatPayResultListener(heard::add);

        AllCheckedChangedEvent.getInstance().getOnAllCheckedChangedListener().OnCheckedChanged(true, 1);
        PaymentRefreshEvent.getInstance().getOnResourceRefreshListener().onServiceRefresh();
        ResourceRefreshEvent.getInstance().getOnResourceRefreshListener().onResourceRefresh(2);
        WeChatPayResultEvent.getInstance().getOnWeChatPayResultListener().onWeChatPayResult(-2);
        // Boolean and mode are joined into "true/1", and the two integer payloads arrive as boxed
        // 2 and -2.
        assertEquals(Arrays.asList("true/1", "paid", 2, -2), heard);
    }

    @Test
    public void everyRouteKeyOpensADeclaredScreen() throws Exception {
        Map<String, Class<?>> routes = new HashMap<>();
        // The four tables fill one map, so a key repeated across tables would be counted once. 189
        // is the number of distinct keys.
        for (RouteTable table : new RouteTable[]{new ModuleLoginRouteTable(), new ModuleMainRouteTable(),
                new ModuleDeviceRouteTable(), new ModulePersonRouteTable()}) {
            table.handle(routes);
        }
        assertEquals(189, routes.size());
        for (Map.Entry<String, Class<?>> route : routes.entrySet()) {
            // Robolectric records each started intent, and getNextStartedActivity() removes it, so
            // every loop pass sees the intent of its own route.
            Router.build(route.getKey()).go(AppRunner.app());
            Intent intent = shadowOf(AppRunner.app()).getNextStartedActivity();
            assertEquals(route.getKey(), route.getValue().getName(), intent.getComponent().getClassName());
            // getActivityInfo throws if the class is not declared in the manifest, so this fails
            // for any routed screen that is not declared.
            assertNotNull(AppRunner.app().getPackageManager().getActivityInfo(
                    new ComponentName(AppRunner.app(), route.getValue()), 0));
        }
        assertNotNull(routes.get("com.bradelor.moduleperson.activity.help.HelpAndFeedBackActivity"));
    }
}
