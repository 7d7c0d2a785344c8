/*
 * Runs parts of the media library on the JVM under Robolectric. Helpers build MP4 bytes box by box
 * and register tracks and duration with Robolectric's shadow extractor and retriever under the
 * file's path. The tests then call download, playback, permission, meta-info, logging, editing,
 * mixing, extraction and color conversion code. Results that arrive asynchronously are gathered
 * from handler or listener callbacks into lists, and AppRunner.waitUntil waits for them before the
 * assertions. The static AVLog._PrintfLog flag is switched off and restored inside one test.
 */
package com.media.mediasdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import com.google.gson.JsonParser;
import com.media.mediasdk.OSCore.Mp4DownloadUtils;
import com.media.mediasdk.OSCore.PermissionManager;
import com.media.mediasdk.UI.IMediaFileEditor;
import com.media.mediasdk.UI.IMediaFileMixer;
import com.media.mediasdk.UI.UIConst;
import com.media.mediasdk.codec.FileUtil;
import com.media.mediasdk.codec.common.ColorSpaceSwap;
import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.info.AudioFrameInfo;
import com.media.mediasdk.codec.info.MetaInfo;
import com.media.mediasdk.common.log.AVLog;
import com.media.mediasdk.core.media.store.MediaExtractorWarpper;
import com.media.mediasdk.core.player.Player;
import com.renvavik.bmw.AppRunner;
import com.renvavik.bmw.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** The parts of the media library (jobs O2, O8-O12) that run on the JVM host. */
public class MediaSdkTest extends AppTest {

    /**
     * Builds one MP4 box: a 4-byte big-endian size that counts the 8 header bytes, then the first
     * four bytes of type, then the body. For example, a 100-byte body gives size 108, written as
     * 0, 0, 0, 108.
     */
    private static byte[] box(String type, byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int size = body.length + 8;
        // write(int) keeps only the low 8 bits, so these four shifts write the size from its
        // highest byte to its lowest.
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(type.getBytes(), 0, 4);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /** An MP4 laid out for streaming: ftyp, moov, then an mdat of the given size. */
    private static byte[] mp4(int mdatSize) {
        byte[] data = new byte[mdatSize];
        // The fixed seed 7 makes the payload the same on every run.
        new Random(7).nextBytes(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] ftyp = box("ftyp", "isom\0\0\2\0isom".getBytes());
        out.write(ftyp, 0, ftyp.length);
        // moov holds one mvhd box with a 100-byte zero body, so mvhd is 108 bytes and moov is 116.
        byte[] moov = box("moov", box("mvhd", new byte[100]));
        out.write(moov, 0, moov.length);
        byte[] mdat = box("mdat", data);
        out.write(mdat, 0, mdat.length);
        return out.toByteArray();
    }

    /**
     * The file always holds a 4096-byte mdat. The samples argument only sets how many sample bytes
     * each registered track gets from the shadow extractor, which is keyed by the path, like the
     * 4000 ms duration.
     */
    private static File mp4File(String name, int samples, MediaFormat... tracks) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), mp4(4096));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(file.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        for (MediaFormat track : tracks) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), track, new byte[samples]);
        }
        return file;
    }

    private static MediaFormat video(int width, int height, int rotation) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        // 4,000,000 microseconds is 4 s, which matches the 4000 ms duration that mp4File
        // registers.
        format.setLong(MediaFormat.KEY_DURATION, 4_000_000L);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
        // A rotation of 90 is why readsMetaInfoOfAnMp4 expects width and height to be swapped.
        format.setInteger(MediaFormat.KEY_ROTATION, rotation);
        return format;
    }

    /** An H.264 track with its codec configs, as the editor and mixer add it to their muxer. */
    private static MediaFormat avc() {
        MediaFormat format = video(320, 240, 0);
        format.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x67}));
        format.setByteBuffer("csd-1", java.nio.ByteBuffer.wrap(new byte[]{0, 0, 0, 1, 0x68}));
        return format;
    }

    private static MediaFormat aac() {
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        audio.setByteBuffer("csd-0", java.nio.ByteBuffer.wrap(new byte[]{0x12, 0x10}));
        return audio;
    }

    /** O10: an MP4 served by the stand-in is downloaded byte for byte, with progress to the handler. */
    @Test
    public void downloadsAnMp4WithProgress() throws Exception {
        byte[] clip = mp4(70_000);
        // The clip is uploaded first, and the backend's JSON reply gives the download address
        // under data.url.
        HttpURLConnection up = (HttpURLConnection) new URL(AppRunner.backend.url() + "upload/clip.mp4").openConnection();
        up.setDoOutput(true);
        up.setRequestProperty("Content-Type", "video/mp4");
        try (OutputStream out = up.getOutputStream()) {
            out.write(clip);
        }
        assertEquals(200, up.getResponseCode());
        String url = JsonParser.parseString(new String(up.getInputStream().readAllBytes()))
                .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();

        List<Object> progress = new ArrayList<>();
        // The handler runs on the main looper and keeps only progress messages; returning true
        // marks each message as handled.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == Mp4DownloadUtils.DOWNLOAD_MP4_LOADING_PROCESS) progress.add(msg.obj);
            return true;
        });
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "down.mp4");
        Mp4DownloadUtils.downloadMp4File(url, dest.getPath(), handler);
        // Progress arrives as a Long in msg.obj, so the wait and the assertion look for 1000L; an
        // Integer 1000 would not be equal to it.
        AppRunner.waitUntil(() -> progress.contains(1000L), 50, 200);

        assertTrue(progress.contains(1000L));
        assertArrayEquals(clip, Files.readAllBytes(dest.toPath()));
    }

    /** O10: an MP4 with a free box and its moov after mdat is downloaded whole, and completion reaches the handler. */
    @Test
    public void downloadsAnMp4WithMoovAfterMdat() throws Exception {
        byte[] data = new byte[70_000];
        new Random(7).nextBytes(data);
        ByteArrayOutputStream clip = new ByteArrayOutputStream();
        // The order ftyp, free, mdat, moov puts the moov box last, after the 70,000 data bytes.
        for (byte[] b : new byte[][]{box("ftyp", "isom\0\0\2\0isom".getBytes()), box("free", new byte[16]),
                box("mdat", data), box("moov", box("mvhd", new byte[100]))}) {
            clip.write(b, 0, b.length);
        }
        HttpURLConnection up = (HttpURLConnection) new URL(AppRunner.backend.url() + "upload/late.mp4").openConnection();
        up.setDoOutput(true);
        up.setRequestProperty("Content-Type", "video/mp4");
        try (OutputStream out = up.getOutputStream()) {
            clip.writeTo(out);
        }
        String url = JsonParser.parseString(new String(up.getInputStream().readAllBytes()))
                .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();

        List<Integer> outcome = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            // Failure codes are collected too, so a failed download shows up in the list and not
            // only as a timeout.
            if (msg.what == Mp4DownloadUtils.DOWNLOAD_MP4_COMPLETION || msg.what == Mp4DownloadUtils.DOWNLOAD_MP4_FAIL) outcome.add(msg.what);
            return true;
        });
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.mp4");
        Mp4DownloadUtils.downloadMp4File(url, dest.getPath(), handler);
        AppRunner.waitUntil(() -> !outcome.isEmpty(), 50, 200);

        // Exactly one message, the completion code, is expected; a failure or a second report
        // fails the test.
        assertEquals(Arrays.asList(Mp4DownloadUtils.DOWNLOAD_MP4_COMPLETION), outcome);
        assertArrayEquals(clip.toByteArray(), Files.readAllBytes(dest.toPath()));
    }

    /** O9: the SeekBar follows the playing position and shows the buffered share. */
    @Test
    public void playerFollowsPlaybackOnTheSeekBar() throws Exception {
        String url = AppRunner.backend.url() + "files/movie.mp4";
        // The shadow player reports a 10,000 ms duration and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        SeekBar bar = new SeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        Player player = new Player(bar);

        player.playUrl(url);
        // Runs the queued main-looper tasks before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player._player.isPlaying());
        // 60 percent buffered on a bar whose max is 100 should set the secondary progress to 60.
        player.onBufferingUpdate(player._player, 60);
        // Moving 5 s into a 10 s clip puts playback at half, which is 50 of 100; the window of 50
        // to 52 allows for a few extra ticks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        AppRunner.waitUntil(() -> bar.getProgress() > 0, 1, 150);

        assertEquals(60, bar.getSecondaryProgress());
        assertTrue(bar.getProgress() >= 50 && bar.getProgress() <= 52);
        player.stop();
    }

    /** O11: only the permissions not yet granted are asked for. */
    @Test
    public void asksOnlyForMissingPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted; every other permission stays denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionManager.CheckPermission(activity, activity));

        List<String> asked = Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(asked.contains(Manifest.permission.CAMERA));
        // A size of PERMISSIONS.length - 1 holds only if CAMERA is in UIConst.PERMISSIONS and
        // every other entry was requested.
        assertEquals(UIConst.PERMISSIONS.length - 1, asked.size());
    }

    /** O8: the meta info of an MP4 with AVC video and AAC audio, a rotated video swapping width and height. */
    @Test
    public void readsMetaInfoOfAnMp4() throws Exception {
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 2);
        File file = mp4File("meta.mp4", 64, audio, video(640, 360, 90));
        MetaInfo info = new MetaInfo();

        assertTrue(FileUtil.Get_MetaInfo(file.getPath(), info));
        assertTrue(info.exist_audio);
        assertEquals(2, info.audio.nChannels);
        // Because of the 90-degree rotation, the reported width is 360 and the height is 640; the
        // duration of 4000 comes from the registered retriever metadata.
        assertEquals(360, info.video.nWidth);
        assertEquals(640, info.video.nHeight);
        assertEquals(25, info.video.nFrameRate);
        assertEquals(4000, info.nDuration_ms);
        // info is reused; only the boolean result is checked for a path ending in .avi.
        assertFalse(FileUtil.Get_MetaInfo(file.getPath().replace(".mp4", ".avi"), info));
    }

    /** O12: messages go to the log under the thread's tag, hex dumps stop at 20 bytes, and logging can be off. */
    @Test
    public void logsUnderTheThreadTag() {
        ShadowLog.clear();
        byte[] bytes = new byte[25];
        // Only the first two bytes are non-zero; the other 23 stay 0.
        bytes[0] = 0x0A;
        bytes[1] = (byte) 0xFF;
        AVLog.Debug_ByteArray("T", "p", bytes, "s");
        // _PrintfLog is static, so it is turned back on at once for the rest of the run; the Error
        // call in between must leave no log entry.
        AVLog._PrintfLog = false;
        AVLog.Error("T", "hidden");
        AVLog._PrintfLog = true;

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AVMedia - thread:" + Thread.currentThread().getId());
        assertEquals(1, logs.size());
        assertEquals(Log.DEBUG, logs.get(0).type);
        // The expected text is the tag, " : -(", the prefix and ")", then the bytes in lowercase
        // hex without leading zeros ("a", "ff"), then 18 zero bytes, then two spaces and the
        // suffix. So 20 of the 25 bytes are printed.
        assertEquals("T : -(p)a ff" + " 0".repeat(18) + "  s", logs.get(0).msg);
    }

    /** O2: an MP4 is cut to a time range through the editor the factory picks for this API level. */
    @Test
    public void cutsATimeRangeOutOfAnMp4() throws Exception {
        // The AAC and AVC tracks get 4096 sample bytes each, which gives the editor data to cut.
        File in = mp4File("in.mp4", 4096, aac(), avc());
        File out = new File(in.getParent(), "out.mp4");
        IMediaFileEditor editor = IMediaFileEditor.CreateProcessorInstance();
        assertNotNull(editor);
        List<Integer> states = new ArrayList<>();
        editor.SetEditListener((state, input, output) -> states.add(state));
        editor.SetStartTimeStamp(0, 2000);

        // Process's return value of 0 is checked first. The listener state can come later, so the
        // test waits until one arrives and then expects exactly [0].
        assertEquals(0, editor.Process(in.getPath(), out.getPath()));
        AppRunner.waitUntil(() -> !states.isEmpty(), 100, 50);
        assertEquals(Arrays.asList(0), states);
        assertTrue(out.length() > 0);
    }
    /** O3: the audio of one MP4 and the video of another are mixed into one file (one track a file, as Robolectric's MediaExtractor goes). */
    @Test
    public void mixesTheAudioOfOneFileWithTheVideoOfAnother() throws Exception {
        // Each input carries one track: audio in the first file and video in the second.
        File in1 = mp4File("sound.mp4", 4096, aac());
        File in2 = mp4File("picture.mp4", 4096, avc());
        File out = new File(in1.getParent(), "mixed.mp4");
        IMediaFileMixer mixer = IMediaFileMixer.CreateProcessorInstance();
        mixer.setProcessorType(IMediaFileMixer.MIX_COMBINE);
        List<Integer> states = new ArrayList<>();
        mixer.SetMixListener((state, list, output) -> states.add(state));

        // The sound file is passed first, then the picture file, then the output path.
        assertEquals(0, mixer.Process(in1.getPath(), in2.getPath(), out.getPath()));
        AppRunner.waitUntil(() -> !states.isEmpty(), 100, 50);
        assertEquals(Arrays.asList(0), states);
        assertTrue(out.length() > 0);
    }

    /** O2: the extractor hands on an AAC track with the sample rate its codec config names. */
    @Test
    public void extractsTheSampleRateOfAnAacTrack() throws Exception {
        File in = mp4File("rate.mp4", 64, aac());
        List<Integer> rates = new ArrayList<>();
        MediaExtractorWarpper extractor = new MediaExtractorWarpper();
        extractor.SetExtractorListener(new MediaExtractorWarpper.MediaExtractorListener() {
            // Only callbacks with frame equal to 1 are treated as audio here, and their info is
            // cast to AudioFrameInfo.
            public void ExtractorCallback(int stream, int track, int reserve, int frame, byte[] data, int len, long ms, int id, MediaObject info) {
                if (frame == 1) rates.add(((AudioFrameInfo) info).nSampleRate);
            }
            public void ExtractorCallback_TrackParseEnd(int ret, int audio, int video) {}
            public void ExtractorCallback_DataParseEnd(int type, int ret) {}
            public void ExtractorCallback(int ret, String audio, String video) {}
        });
        extractor.Process(in.getPath());
        AppRunner.waitUntil(() -> !rates.isEmpty(), 100, 50);
        // Exactly one frame-1 report is expected, and it must carry 44100, the rate given to
        // aac().
        assertEquals(Arrays.asList(44100), rates);
    }

    /** A 2x2 NV21 or NV12 frame becomes I420 with U before V, and NV21 becomes BGR with the same U and V. */
    @Test
    public void convertsNv21AndNv12Frames() {
        // Both arrays hold four Y bytes of 128 and one chroma pair: nv21 stores it as V=200 then
        // U=100, and nv12 as U=100 then V=200.
        byte[] nv21 = {(byte) 128, (byte) 128, (byte) 128, (byte) 128, (byte) 200, 100};
        byte[] nv12 = {(byte) 128, (byte) 128, (byte) 128, (byte) 128, 100, (byte) 200};
        byte[] i420 = new byte[6];
        ColorSpaceSwap.NV21_to_I420(nv21, i420, 2, 2);
        // The I420 output is the four Y bytes, then U, then V, which for a 2x2 frame matches the
        // nv12 array byte for byte.
        assertArrayEquals(nv12, i420);
        i420 = new byte[6];
        ColorSpaceSwap.NV12_to_I420(nv12, i420, 2, 2);
        assertArrayEquals(nv12, i420);
        byte[] bgr = new byte[12];
        ColorSpaceSwap.NV21_to_RGB(nv21, bgr, 2, 2);
        // Bytes 9 to 11 are the fourth pixel, at 3 bytes per pixel, in B, G, R order.
        assertArrayEquals(new byte[]{79, 86, (byte) 228}, Arrays.copyOfRange(bgr, 9, 12));
    }
}
