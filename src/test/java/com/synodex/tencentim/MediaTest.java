/*
 * Drives the module's media message calls on a Robolectric host: camera capture, the image and
 * file pickers, and start/stop sound recording. Each case is checked by reading back the newest
 * C2C history entry. A picker call stays pending until h.result delivers an activity result under
 * that picker's request code. Recording needs a start call (last argument 1), a wait, then a stop
 * call (2). The message ID arrives on the start call's reply. start logs the users in; history and
 * newest read back what was actually sent.
 */
package com.synodex.tencentim;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.synodex.tencentim.example.Host;
import com.synodex.tencentim.model.TencentIMModel;
import com.tencent.qcloud.tuikit.tuichat.component.AudioPlayer;
import com.tencent.qcloud.tuikit.tuichat.component.camera.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Media messages and the picker and recording rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Request codes passed to h.result so that each activity result goes back to the matching
     * picker call.
     */
    private static final int IMAGE_PICKER = 467081;
    private static final int FILE_PICKER = 467084;

    @Test
    public void cameraPhotoAndVideoAreSent() throws Exception {
        Host h = start("t2m-a1", "t2m-b1");
        Host.Reply photo = h.call("createPhotoMessage", "t2m-b1", 0);
        // launch must return non-null for the capture to run. The reply's value is then the ID of
        // the message that the capture sent.
        assertNotNull(h.launch());
        ReadableMap m = newest(h, "t2m-b1");
        assertEquals(photo.value, m.getString("msgID"));
        assertEquals(3, m.getInt("elemType"));
        // A width equal to CameraActivity.WIDTH shows that the sent image is the one the camera
        // step produced.
        assertEquals(CameraActivity.WIDTH, m.getMap("imageElem").getArray("imageList").getMap(0).getInt("width"));

        Host.Reply video = h.call("createVideoMessage", "t2m-b1", 0);
        assertNotNull(h.launch());
        m = newest(h, "t2m-b1");
        assertEquals(video.value, m.getString("msgID"));
        ReadableMap v = m.getMap("videoElem");
        assertEquals(3, v.getInt("duration"));
        assertEquals(CameraActivity.HEIGHT, v.getInt("snapshotHeight"));
        assertTrue(v.getInt("videoSize") > 0);
    }

    @Test
    public void pickedImageAndFileAreSent() throws Exception {
        Host h = start("t2m-a2", "t2m-b2");
        // The file name contains "image", so the URI itself marks this pick as an image. The later
        // cases use URIs that don't.
        String image = Uri.fromFile(png(h, "t2m-image.png", 40, 30)).toString();
        Host.Reply r = h.call("createImageMessage", "t2m-b2", 0);
        assertFalse(r.settled);
        // -1 is Activity.RESULT_OK; the third argument is the picked URI as a string.
        h.result(IMAGE_PICKER, -1, image);
        ReadableMap m = newest(h, "t2m-b2");
        assertFalse(h.out.contains("resolve \"" + image + "\"")); // settled once, by the send
        assertEquals(r.value, m.getString("msgID"));
        assertEquals(3, m.getInt("elemType"));
        // Width 40 matches the 40 by 30 PNG written above, so the picked file is what was sent.
        assertEquals(40, m.getMap("imageElem").getArray("imageList").getMap(0).getInt("width"));
        // A provider's URI without "image" in it: its type tells an image.
        Robolectric.buildContentProvider(Downloads.class).create("t2m.downloads");
        // The authority matches the one Downloads was created under. The resolver therefore asks
        // that provider for the type, which is always image/png.
        Uri download = Uri.parse("content://t2m.downloads/document/42");
        // The resolver serves a 20 by 10 PNG for this URI. Width 20 below shows the bytes were
        // read through that stream.
        shadowOf(h.activity.getContentResolver()).registerInputStream(download, new FileInputStream(png(h, "t2m-pic.png", 20, 10)));
        h.call("createImageMessage", "t2m-b2", 0);
        h.result(IMAGE_PICKER, -1, download.toString());
        assertEquals(20, newest(h, "t2m-b2").getMap("imageElem").getArray("imageList").getMap(0).getInt("width"));

        File doc = file(h, "t2m-notes.txt", "hello");
        h.call("createFileMessage", "t2m-b2", 0);
        h.result(FILE_PICKER, -1, Uri.fromFile(doc).toString());
        ReadableMap f = newest(h, "t2m-b2").getMap("fileElem");
        assertEquals("t2m-notes.txt", f.getString("fileName"));
        // "hello" is 5 bytes, so the size is the byte count. The file name is taken from the path.
        assertEquals(5, f.getInt("fileSize"));
    }

    @Test
    public void recordedSoundIsSent() throws Exception {
        Host h = start("t2m-a3", "t2m-b3");
        // 1500 ms between start and stop reports a sound duration of 1.
        Host.Reply r = record(h, "t2m-b3", 1500);
        ReadableMap m = newest(h, "t2m-b3");
        assertEquals(r.value, m.getString("msgID"));
        assertEquals(1, m.getMap("soundElem").getInt("duration"));
        assertTrue(m.getMap("soundElem").getInt("dataSize") > 0);
    }

    @Test
    public void pickerResultRules() throws Exception {
        Host h = start("t2m-a4", "t2m-b4");
        // Each row holds the method, request code, result code and expected rejection code. Result
        // 0 is Activity.RESULT_CANCELED; -1 with null data is OK with nothing picked.
        Object[][] cases = {
                {"createImageMessage", IMAGE_PICKER, 0, "E_PICKER_CANCELLED"},
                {"createImageMessage", IMAGE_PICKER, -1, "E_NO_IMAGE_DATA_FOUND"},
                {"createFileMessage", FILE_PICKER, 0, "E_PICKER_CANCELLED"},
                {"createFileMessage", FILE_PICKER, -1, "E_NO_FILE_DATA_FOUND"}};
        for (Object[] c : cases) {
            Host.Reply r = h.call((String) c[0], "t2m-b4", 0);
            h.result((Integer) c[1], (Integer) c[2], null);
            assertEquals(c[0] + " " + c[2], c[3], r.code);
        }
        // The promise is gone once settled: a late result sends nothing.
        h.result(FILE_PICKER, -1, Uri.fromFile(file(h, "t2m-late.txt", "x")).toString());
        // Zero entries also shows that none of the four rejected calls sent anything.
        assertEquals(0, history(h, "t2m-b4", 5).size());

        // A URI without "image" is a video: duration and first frame come from the retriever.
        File clip = file(h, "t2m-clip.mp4", "not a real video");
        // The shadow retriever answers for this path with a duration of 4000 ms, reported as 4. It
        // also gives a 64 by 48 frame at time 0, which becomes the snapshot.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        h.call("createImageMessage", "t2m-b4", 0);
        h.result(IMAGE_PICKER, -1, Uri.fromFile(clip).toString());
        ReadableMap m = newest(h, "t2m-b4");
        // Element type 5 rather than 3: the same picker call sent a video.
        assertEquals(5, m.getInt("elemType"));
        assertEquals(4, m.getMap("videoElem").getInt("duration"));
        assertEquals(64, m.getMap("videoElem").getInt("snapshotWidth"));
        // A video without a first frame, or without a duration, is rejected and not sent.
        File bad = file(h, "t2m-bad.mp4", "no frame");
        ShadowMediaMetadataRetriever.addMetadata(bad.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        Host.Reply noFrame = h.call("createImageMessage", "t2m-b4", 0);
        h.result(IMAGE_PICKER, -1, Uri.fromFile(bad).toString());
        // A missing frame rejects with this exact string as the code.
        assertEquals("缩略图为空", noFrame.code);
        File bad2 = file(h, "t2m-bad2.mp4", "no duration");
        ShadowMediaMetadataRetriever.addFrame(bad2.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        Host.Reply noDuration = h.call("createImageMessage", "t2m-b4", 0);
        h.result(IMAGE_PICKER, -1, Uri.fromFile(bad2).toString());
        // A missing duration rejects with the image picker's no-data code, not one specific to
        // video.
        assertEquals("E_NO_IMAGE_DATA_FOUND", noDuration.code);
        // Only the good clip reached history.
        assertEquals(1, history(h, "t2m-b4", 5).size());

        // Without a current activity nothing is launched.
        h.reactContext.onHostDestroy();
        // All four launching calls check for a current activity, and onHostDestroy leaves none.
        for (String method : new String[]{"createImageMessage", "createFileMessage", "createPhotoMessage", "createVideoMessage"}) {
            assertEquals(method, "E_ACTIVITY_DOES_NOT_EXIST", h.call(method, "t2m-b4", 0).code);
        }
    }

    @Test
    public void recordingRules() throws Exception {
        Host h = start("t2m-a5", "t2m-b5");
        // 500 ms is rejected, while the 1500 ms in recordedSoundIsSent passes.
        assertEquals("RECORD_TOO_SHORT", record(h, "t2m-b5", 500).code);
        // Start and stop at the same instant: a zero-length recording.
        TencentIMModel module = (TencentIMModel) h.module;
        Host.Reply zero = h.new Reply();
        module.createSoundMessage("t2m-b5", 0, 1, promise(zero));
        // The stop call's own reply is not checked; the failure lands on the start call's reply.
        module.createSoundMessage("t2m-b5", 0, 2, promise(h.new Reply()));
        assertEquals("E_FAILED_TO_CREATE_SOUND", zero.code);
        // Long enough, but the file can't be written: failed.
        Host.Reply r = h.call("createSoundMessage", "t2m-b5", 0, 1);
        // The directory that holds the recording file. Removing it mid-recording leaves nowhere to
        // write.
        File dir = new File(AudioPlayer.getInstance().getPath()).getParentFile();
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // The directory can only be deleted once it is empty, hence the loop above.
        assertTrue(dir.delete());
        h.waitMs(1500);
        h.call("createSoundMessage", "t2m-b5", 0, 2);
        assertEquals("E_FAILED_TO_CREATE_SOUND", r.code);
        // None of the three recordings in this test was sent.
        assertEquals(0, history(h, "t2m-b5", 5).size());
    }

    /** A documents provider whose URIs don't name the type, as the downloads one's don't. */
    public static class Downloads extends ContentProvider {
        /**
         * Only getType matters to these tests; the other operations are stubs.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** A host logged in as the first user, after each user has logged in once. */
    static Host start(String... users) throws Exception {
        Host h = new Host();
        // Logging in from the last user back to the first leaves users[0] logged in.
        for (int i = users.length - 1; i >= 0; i--) {
            assertNull(h.call("login", users[i], "sig").code);
        }
        return h;
    }

    private static Host.Reply record(Host h, String to, long ms) throws Exception {
        // Last argument 1 starts recording and 2 stops it. The start call's reply is the one that
        // settles with the message ID.
        Host.Reply r = h.call("createSoundMessage", to, 0, 1);
        h.waitMs(ms);
        h.call("createSoundMessage", to, 0, 2);
        return r;
    }

    private static Promise promise(Host.Reply r) {
        // Host.Reply is the invocation handler, so resolve and reject on this promise land in the
        // reply, just as with h.call.
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class}, r);
    }

    private static ReadableArray history(Host h, String peer, int count) throws Exception {
        Host.Reply r = h.call("getC2CHistoryMessageList", peer, count);
        // Any rejection fails the test, with the reply's message as the failure text.
        assertNull(r.message, r.code);
        return (ReadableArray) r.value;
    }

    private static ReadableMap newest(Host h, String peer) throws Exception {
        // History lists newest first, so a count of 1 yields the latest message.
        return history(h, peer, 1).getMap(0);
    }

    private static File file(Host h, String name, String text) throws Exception {
        File f = new File(h.activity.getFilesDir(), name);
        FileOutputStream os = new FileOutputStream(f);
        // Bytes in the default charset; the ASCII texts used here give one byte per character.
        os.write(text.getBytes());
        os.close();
        return f;
    }

    private static File png(Host h, String name, int w, int hgt) throws Exception {
        File f = new File(h.activity.getFilesDir(), name);
        FileOutputStream os = new FileOutputStream(f);
        // A real PNG of the given size, so image sends can read its width back.
        Bitmap.createBitmap(w, hgt, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        os.close();
        return f;
    }
}
