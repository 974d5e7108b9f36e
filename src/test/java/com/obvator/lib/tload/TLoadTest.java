package com.obvator.lib.tload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.obvator.lib.tload.base.TLoadPrepareActivity;
import com.obvator.lib.tload.model.InitModel;
import com.obvator.lib.tload.utils.TLoadDialog;
import com.obvator.lib.tload.utils.TLoadPrefUtils;
import com.obvator.lib.tload.utils.TLoadUtils;
import com.obvator.lib.tload.utils.TLoadZipHelper;
import com.obvator.localserver.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TLoadTest {
    private static final File SERVED_OBB = new File("stubs/tload-files/1001/main.1.com.obvator.androidsupport.obb");

    public static class Next extends Activity {
    }

    private final TLoadSDK sdk = TLoadSDK.getInstance();
    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.obvator.androidsupport.com.liulishuo.okdownload");
        // Robolectric has no shared storage, so no obb dir, until a volume is added.
        ShadowEnvironment.addExternalDir("storage");
        app = RuntimeEnvironment.getApplication();
        sdk.applicationInit(app);
        sdk.onDestroy(null); // drops the dialogs an earlier test left on the singleton
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initCleansDownloadsChecksUnzipsAndGoesOn() throws Exception {
        InitModel model = sdk.getInitModel();
        File obb = new File(TLoadUtils.getSysMainObbPath(app, model));
        File oldObb = new File(obb.getParentFile(), "main.0.com.obvator.androidsupport.obb");
        File oldDir = new File(TLoadUtils.getResPath(app), "com.obvator.androidsupport-0-0.9");
        obb.getParentFile().mkdirs();
        assertTrue(oldDir.mkdirs() && oldObb.createNewFile());
        // An obb of the right size but another MD5 is not unzipped: it is fetched again.
        writeZip(obb, "");
        writeZip(obb, "x".repeat((int) (model.getMainObbSize() - obb.length())));
        assertEquals(model.getMainObbSize(), obb.length());
        ComponentName launcher = new ComponentName(app.getPackageName(), "Launcher");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, main);

        sdk.Init(activity, Next.class);
        Intent prepare = await(() -> shadowOf(activity).getNextStartedActivity());
        assertEquals(TLoadPrepareActivity.class.getName(), prepare.getComponent().getClassName());
        Activity prepareActivity = Robolectric.buildActivity(TLoadPrepareActivity.class, prepare).setup().get();
        assertFalse(oldDir.exists() || oldObb.exists());
        Intent download = shadowOf(prepareActivity).getNextStartedActivity();
        assertEquals("com.obvator.tload.action.startDownload.tw", download.getAction());

        Activity loader = Robolectric.buildActivity(TLoadActivity.class, download).setup().get();
        Intent restart = await(() -> shadowOf(loader).getNextStartedActivity());
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        File saved = new File(sdk.getTLoadSavePath());
        assertEquals("quality=high\nmusic=on\n", read(new File(saved, "data/config.txt")));
        assertFalse(new File(saved, "bad.txt").exists());
        assertEquals("true", TLoadPrefUtils.getString(obb.getName()));

        // The restarted game finds the download done and goes on.
        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.Init(again, Next.class);
        Intent next = await(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(Next.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void obbCheckWantsTheConfiguredSize() throws Exception {
        InitModel model = sdk.getInitModel();
        File obb = new File(app.getCacheDir(), SERVED_OBB.getName());
        Files.write(obb.toPath(), new byte[(int) model.getMainObbSize() - 1]);
        assertEquals(TLoadUtils.FileStatus.DOWNLOADING, TLoadUtils.checkObb(obb, model));
        Files.write(obb.toPath(), new byte[(int) model.getMainObbSize() + 1]);
        assertEquals(TLoadUtils.FileStatus.ERROR, TLoadUtils.checkObb(obb, model));
    }

    @Test
    public void serverErrorEndsInTheRetryDialog() throws Exception {
        TLoad tLoad = new TLoad(activity, 10, new ProgressBar(activity), new TextView(activity), new TextView(activity),
                file -> fail("nothing to complete"));
        tLoad.initTask(LocalServer.BASE + "/tload/1001/missing.obb", app.getCacheDir().getPath(), "missing.obb");
        tLoad.startTask();
        TLoadDialog dialog = await(() -> ShadowDialog.getLatestDialog() instanceof TLoadDialog ? (TLoadDialog) ShadowDialog.getLatestDialog() : null);
        assertEquals(activity.getString(R.string.tload_error_download_default), text(dialog));
        assertEquals(activity.getString(R.string.tload_retry), ((TextView) dialog.findViewById(R.id.tload_dialog_confirm)).getText().toString());
    }

    @Test
    public void repairDeletesAChangedFileAndClearsItsDoneMark() throws Exception {
        File saved = new File(sdk.getTLoadSavePath());
        assertEquals(TLoadZipHelper.UnzipEndCause.COMPLETE, TLoadZipHelper.unzip(SERVED_OBB, saved, (total, current, name) -> { }).endCause);
        File changed = new File(saved, "data/config.txt");
        Files.write(changed.toPath(), "quality=low\nmusic=on\n".getBytes(StandardCharsets.UTF_8));
        String key = new File(TLoadUtils.getSysMainObbPath(app, sdk.getInitModel())).getName();
        TLoadPrefUtils.putString(app, key, "true");

        sdk.RepairTask(activity);
        Dialog result = await(() -> ShadowDialog.getLatestDialog() instanceof TLoadDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals(activity.getString(R.string.tload_obberror_detail), text(result));
        assertFalse(changed.exists());
        assertTrue(new File(saved, "data/readme.txt").exists());
        assertEquals("", TLoadPrefUtils.getString(key));
    }

    @Test
    public void aDestroyedScreensDownloadCallsNothingBack() throws Exception {
        boolean[] completed = {false};
        TLoad tLoad = new TLoad(activity, 10, new ProgressBar(activity), new TextView(activity), new TextView(activity),
                file -> completed[0] = true);
        tLoad.initTask(LocalServer.BASE + "/tload/1001/" + SERVED_OBB.getName(), app.getCacheDir().getPath(), SERVED_OBB.getName());
        tLoad.startTask();
        tLoad.onDestroy();
        for (int i = 0; i < 60; i++, Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(completed[0]);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unzipRefusesAnEntryOutsideItsFolderAndAFailedCopyAndClosesTheZip() throws Exception {
        File saved = new File(sdk.getTLoadSavePath());
        File zip = new File(app.getCacheDir(), "entries.zip");
        assertTrue(new File(saved, "a").mkdirs());
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../ab.txt"));
            out.write(new byte[20]);
        }
        assertEquals(TLoadZipHelper.UnzipEndCause.UNKNOW, TLoadZipHelper.unzip(zip, new File(saved, "a"), (total, current, name) -> { }).endCause);
        assertFalse(new File(saved, "ab.txt").exists());
        assertFalse(isOpen(zip));

        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("b.txt"));
            out.write(new byte[20]);
        }
        byte[] bytes = Files.readAllBytes(zip.toPath());
        bytes[30 + bytes[26] + bytes[28]] = (byte) 0xff; // after the local header: the deflate data starts with an invalid block
        Files.write(zip.toPath(), bytes);
        assertEquals(TLoadZipHelper.UnzipEndCause.UNKNOW, TLoadZipHelper.unzip(zip, saved, (total, current, name) -> { }).endCause);
        assertFalse(isOpen(zip));
    }

    @Test
    public void showDialogPicksItsTextByType() {
        sdk.showDialog(activity, 0);
        assertNull(ShadowDialog.getLatestDialog());
        int[] texts = {0, R.string.tload_error_no_enough_spase, R.string.tload_error_no_network, R.string.tload_error_default};
        for (int type = 1; type <= 3; type++) {
            sdk.showDialog(activity, type);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(texts[type]), text(dialog));
            dialog.findViewById(R.id.tload_dialog_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
    }

    private static void writeZip(File file, String comment) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("bad.txt"));
            zip.write(new byte[20]);
            zip.setComment(comment);
        }
    }

    /** Whether this process holds the file open. */
    private static boolean isOpen(File file) throws Exception {
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())) {
                    return true;
                }
            } catch (IOException gone) {
            }
        }
        return false;
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tload_dialog_content)).getText().toString();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the main looper until the value is there, for at most 15 s. */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = value.get();
            if (t != null) {
                return t;
            }
        }
        fail("timed out");
        return null;
    }
}
