/*
 * Splits a media file into its AAC audio and H.264 video streams with Android's MediaExtractor.
 * Each track's configuration and every sample go to a listener, and the streams can optionally be
 * written to raw elementary-stream files. Static helpers check whether an .mp4 file can be
 * handled, copy one sample at a time, and move a start and end time onto video key frames. An
 * instance is set up through setters; Process then starts a worker thread running ExactorMedia,
 * which reads every track format first, then all audio samples, then rewinds and reads all video
 * samples. _syncObject, _processing and _isCancel tie Process, Cancel and the worker together so
 * each instance has at most one active run.
 */
package com.media.mediasdk.core.media.store;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.media.mediasdk.codec.common.AudioSpecificConfig;
import com.media.mediasdk.codec.common.MediaObject;
import com.media.mediasdk.codec.common.VideoSize;
import com.media.mediasdk.codec.info.AudioFrameInfo;
import com.media.mediasdk.codec.info.BOOLInfo;
import com.media.mediasdk.codec.info.FormatInfo;
import com.media.mediasdk.codec.info.INTInfo;
import com.media.mediasdk.codec.info.VideoFrameInfo;
import com.media.mediasdk.common.SimpleFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MediaExtractorWarpper {
    private static final String TAG = "MediaExtractorWarpper";

    /**
     * In _FormatMode_Params, configuration callbacks carry AudioFrameInfo or VideoFrameInfo, and
     * SPS and PPS arrive in separate callbacks. In _FormatMode_Format, they carry a FormatInfo
     * wrapping the MediaFormat, and video sends only csd-0. Sample callbacks carry frame info in
     * both modes.
     */
    public static final int _FormatMode_Params = 0;
    public static final int _FormatMode_Format = 1;

    public MediaExtractorWarpper() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Set by SetOutFormatMode and read each time a configuration callback is built; starts in
     * _FormatMode_Params.
     */
    private int _formatMode = _FormatMode_Params;
    /**
     * Callbacks arrive in a fixed order during a run: one configuration ExtractorCallback per
     * accepted track's csd data while tracks are parsed, then TrackParseEnd once, then audio
     * sample callbacks and DataParseEnd for audio, then video sample callbacks and DataParseEnd
     * for video, and last the three-argument ExtractorCallback. All but the last come from the
     * worker thread.
     */
    public interface MediaExtractorListener {
        void ExtractorCallback(int stream_type, int track_type, int track_reserve, int frame_type, byte[] data, int data_len, long timestamp_ms, int raw_index, MediaObject info);//type:[1:audio,2:video]
        /**
         * ret is 0 when at least one AAC or AVC track passed validation, else -1; each codec value
         * is 0 unless a track with that MIME type was seen, even one later rejected.
         */
        void ExtractorCallback_TrackParseEnd(int ret, int codec_audio, int codec_video);
        /**
         * type is 1 for audio and 2 for video; ret_track is 0 when the pass ended without a cancel
         * and -1 after a cancel.
         */
        void ExtractorCallback_DataParseEnd(int type, int ret_track);
        /**
         * Delivered on a thread of its own after extraction, with the overall result and the
         * output file names, which are relative to the temp directory.
         */
        void ExtractorCallback(int ret, String filePath_audio, String filePath_video);
    }

    /**
     * Copies the extractor's current sample into buffer and advances past it, reporting the bytes
     * copied, the time in milliseconds, the key-frame flag and whether the stream has ended.
     * Outputs are zeroed first and null holders are skipped. A null extractor or buffer, or
     * buffer_size of 0 or less, returns false at once. Returns true only once a sample without the
     * END_OF_STREAM flag has been copied. byteBuffer must be large enough for the biggest sample,
     * since readSampleData writes into it from offset 0.
     */
    public static boolean ExtractorFullFrame(MediaExtractor extractor, ByteBuffer byteBuffer, byte[] buffer, int buffer_size, INTInfo validLen, INTInfo timestamp_ms, BOOLInfo isKeyFrame, BOOLInfo endFrame) {
        boolean ret = false;

        if (null != validLen) {
            validLen.value = 0;
        }
        if (null != timestamp_ms) {
            timestamp_ms.value = 0;
        }
        if (null != isKeyFrame) {
            isKeyFrame.value = false;
        }
        if (null != endFrame) {
            endFrame.value = false;
        }

        if (null != extractor && null != buffer && buffer_size > 0) {
            boolean isFull = false;
            int pos = 0;
            // Samples flagged END_OF_STREAM are appended and reading goes on; the first sample
            // without that flag ends the loop, so in the usual case exactly one sample is copied
            // per call.
            while (!isFull) {
                try {
                    int readSampleCount = extractor.readSampleData(byteBuffer, 0);
                    // A negative count means no sample is left; endFrame is raised and the call
                    // returns false with validLen holding what was gathered so far.
                    if (readSampleCount < 0) {
                        if (null != endFrame) {
                            endFrame.value = true;
                        }
                        break;
                    } else {
                        // A sample that would overrun buffer_size ends the loop before advance, so
                        // the extractor stays on it and every later call with the same size stops
                        // at it again, returning false.
                        if (pos + readSampleCount > buffer_size) {
                            break;
                        }

                        if (readSampleCount > 0) {
                            byteBuffer.get(buffer, pos, readSampleCount);
                            pos += readSampleCount;
                        }

                        int flags = extractor.getSampleFlags();
                        if ((flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                            isFull = true;
                        }

                        if ((flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                            if (null != isKeyFrame) {
                                isKeyFrame.value = true;
                            }
                        }

                        // getSampleTime is in microseconds, so dividing by 1000 gives
                        // milliseconds, e.g. 1,500,000 becomes 1500. A -1 raises endFrame and, by
                        // integer division, becomes a timestamp of 0. The int cast holds times up
                        // to about 24.8 days.
                        long time_ms = extractor.getSampleTime();
                        if (time_ms < 0) {
                            if (null != endFrame) {
                                endFrame.value = true;
                            }
                        }
                        time_ms = time_ms / 1000;
                        if (null != timestamp_ms) {
                            timestamp_ms.value = (int) time_ms;
                        }

                        // advance returning false means there is no next sample; the sample just
                        // copied still counts, so the caller can get true together with endFrame.
                        boolean exist_next = extractor.advance();
                        if (!exist_next) {
                            if (null != endFrame) {
                                endFrame.value = true;
                            }
                        }
                    }
                }catch (Exception e) {
                    // Any exception ends the loop; the result then depends only on whether isFull
                    // was already set before it was thrown.
                    break;
                }
            }

            if (isFull) {
                ret = true;
            }

            if(null != validLen){
                validLen.value = pos;
            }
        }

        return ret;
    }

    /**
     * Returns true when filepath ends in mp4 in any letter case, exists, is readable, and holds an
     * AAC audio track or an AVC video track with positive dimensions. For each AVC track it writes
     * the displayed size into size and the duration into duration_ms, so the last such track's
     * values remain. Any exception is printed and the result is false.
     */
    public static boolean Support(String filepath, VideoSize size, INTInfo duration_ms) {
        boolean ret = false;

        boolean canExist = false;
        boolean canRead = false;
        try {
            if (null != filepath){
                String postfix = SimpleFile.getExtensionName(filepath);
                if (null != postfix && postfix.equalsIgnoreCase("mp4")) {
                    File f = new File(filepath);
                    canExist = f.exists();
                    canRead = f.canRead();
                }
            }

            if (canExist && canRead) {
                boolean exist_audio_aac = false;
                boolean exist_video_h264 = false;

                // Container duration in milliseconds from the metadata retriever; it stands in for
                // the video duration when the track format has no KEY_DURATION, and stays 0 when
                // the retriever gives no value.
                long nTimeStamp_Duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filepath);
                String str_duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                retriever.release();
                if (null != str_duration) {
                    nTimeStamp_Duration = Long.valueOf(str_duration);
                }

                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(filepath);
                int trackCount = extractor.getTrackCount();
                for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                    MediaFormat format = extractor.getTrackFormat(trackIndex);
                    String mime = format.getString(MediaFormat.KEY_MIME);
                    if (mime.startsWith("audio")) {
                        if (mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                            exist_audio_aac = true;
                        }
                    }else if (mime.startsWith("video")) {
                        String mime_AVC;
                        int currentapiVersion = Build.VERSION.SDK_INT;
                        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                            mime_AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
                        }else{
                            mime_AVC = "video/avc";
                        }
                        if (mime.equalsIgnoreCase(mime_AVC)) {
                            long nDuration_video = nTimeStamp_Duration;
                            try {
                                // KEY_DURATION is in microseconds, so 10,000,000 becomes 10000 ms;
                                // a failing read leaves the container duration in place.
                                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                                    nDuration_video = format.getLong(MediaFormat.KEY_DURATION);
                                    nDuration_video = nDuration_video / 1000;
                                }
                            } catch (Exception e) {
                            }
                            if (null != duration_ms) {
                                duration_ms.value = (int)nDuration_video;
                            }

                            // KEY_ROTATION is only read on API 23 and up; on older versions
                            // rotation stays 0 and width and height are taken as stored.
                            int rotation = 0;
                            try {
                                if (currentapiVersion >= Build.VERSION_CODES.M) {
                                    if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                                        rotation = format.getInteger(MediaFormat.KEY_ROTATION);
                                    }
                                }
                                if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                                    int nWidth = 0;
                                    int nHeight = 0;
                                    // A rotation of 90 or 270 swaps the stored width and height to
                                    // give the displayed shape: a 1920x1080 track with rotation 90
                                    // reports 1080x1920, while rotation 180 keeps 1920x1080.
                                    if (rotation % 180 != 0) {
                                        nWidth = format.getInteger(MediaFormat.KEY_HEIGHT);
                                        nHeight = format.getInteger(MediaFormat.KEY_WIDTH);
                                    }else{
                                        nWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                                        nHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                                    }

                                    if(null != size){
                                        size.nWidth = nWidth;
                                        size.nHeight = nHeight;
                                    }

                                    if (nWidth > 0 && nHeight > 0) {
                                        exist_video_h264 = true;
                                    }
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                }

                extractor.release();
                if (exist_audio_aac || exist_video_h264) {
                    ret = true;
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
    /**
     * Moves a requested start and end time, in milliseconds, onto video key frames and writes the
     * adjusted values back into the holders. A null holder or a value of 0 or less means that end
     * needs no search. Returns 0 when both ends are settled and -1 otherwise or on any failure. A
     * file with AAC audio but no usable AVC video gets its values clamped to 0..duration and
     * returns 0.
     */
    public static int GetStartAndEndTimeStamp(String filepath, INTInfo time_ms_start, INTInfo time_ms_end) {
        int ret = -1;

        if (null != filepath) {
            boolean exist_audio_aac = false;
            boolean exist_video_h264 = false;

            int trackIndex_video = -1;
            long duration_ms = 0;

            //metadata
            try {
                // Container duration in milliseconds, used only to cap the end time on the
                // audio-only path; if it cannot be read it stays 0, and that path then caps the
                // end at 0.
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                mmr.setDataSource(filepath);
                String str_duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.release();
                duration_ms = Long.valueOf(str_duration);//ms
            }catch (Exception e) {
                e.printStackTrace();
            }

            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(filepath);
                int trackCount = extractor.getTrackCount();
                int nWidth = 0;
                int nHeight = 0;
                if (trackCount > 0) {
                    for (int trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                        MediaFormat format = extractor.getTrackFormat(trackIndex);
                        String mime = format.getString(MediaFormat.KEY_MIME);
                        // Only MIME types beginning with audio/ or video/ are considered, and only
                        // AAC and AVC among them mark a track as present.
                        if (mime.startsWith("audio/")) {
                            if (mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                                //exist
                                try {
                                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                                        long nDuration = format.getLong(MediaFormat.KEY_DURATION);
                                        nDuration = nDuration / 1000;
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                exist_audio_aac = true;
                                continue;
                            }
                        }else if (mime.startsWith("video/")) {
                            String mime_AVC;
                            int currentapiVersion = Build.VERSION.SDK_INT;
                            if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                mime_AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
                            }else{
                                mime_AVC = "video/avc";
                            }
                            if (mime.equalsIgnoreCase(mime_AVC)) {
                                try {
                                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                                        long nDuration = format.getLong(MediaFormat.KEY_DURATION);
                                        nDuration = nDuration / 1000;
                                    }
                                }catch (Exception e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                int rotation = 0;
                                try {
                                    if (currentapiVersion >= Build.VERSION_CODES.M) {
                                        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                                            rotation = format.getInteger(MediaFormat.KEY_ROTATION);
                                        }
                                    }

                                    // nWidth and nHeight are shared across tracks, so after the
                                    // loop they hold the last AVC track's size, which sets the
                                    // frame buffer size below.
                                    if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                                        if (rotation % 180 != 0) {
                                            nWidth = format.getInteger(MediaFormat.KEY_HEIGHT);
                                            nHeight = format.getInteger(MediaFormat.KEY_WIDTH);
                                        }else{
                                            nWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                                            nHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                                        }

                                        if (nWidth > 0 && nHeight > 0) {
                                            exist_video_h264 = true;
                                        }
                                    }

                                    // trackIndex_video is recorded whenever reading the format did
                                    // not throw, yet the key-frame search runs only if some AVC
                                    // track had positive dimensions.
                                    trackIndex_video = trackIndex;
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }

                                continue;
                            }
                        }
                    }

                    if (exist_video_h264) {
                        extractor.selectTrack(trackIndex_video);
                        //first
                        int size_video = nWidth * nHeight * 4;
                        // The frame buffer holds width*height*4 bytes, e.g. 1280x720 gives
                        // 3,686,400; a sample larger than that makes ExtractorFullFrame return
                        // false, which ends the search with ret left at -1.
                        ByteBuffer byteBuffer = ByteBuffer.allocate(size_video);
                        byte[] buffer = new byte[size_video];
                        boolean find_start = false;
                        boolean find_end = false;

                        if (null == time_ms_start || time_ms_start.value <= 0) {
                            find_start = true;
                        }else{
                            find_start = false;
                        }

                        if (null == time_ms_end || time_ms_end.value <= 0) {
                            find_end = true;
                        }else{
                            find_end = false;
                        }

                        // An end earlier than the start is dropped to 0 and treated as already
                        // settled.
                        if (null != time_ms_start && null != time_ms_end) {
                            if (time_ms_end.value < time_ms_start.value) {
                                time_ms_end.value = 0;
                                find_end = true;
                            }
                        }

                        // Only key frames move either value. With key frames at 0, 2000, 4000,
                        // 6000 and 8000 ms, start 2500 and end 7000, the start becomes 4000, the
                        // first key frame strictly after 2500, and the end becomes 8000, the first
                        // key frame at or after 7000. If the stream ends before a value is
                        // settled, the loop stops and the method returns -1.
                        while (!find_start || !find_end) {
                            INTInfo validLen = new INTInfo();
                            INTInfo timestamp_ms = new INTInfo();
                            BOOLInfo isKeyFrame = new BOOLInfo(false);
                            BOOLInfo isEndFrame = new BOOLInfo(false);
                            boolean ret_frame = ExtractorFullFrame(extractor, byteBuffer, buffer, size_video, validLen, timestamp_ms, isKeyFrame, isEndFrame);
                            if (ret_frame && isKeyFrame.value) {
                                if (!find_start) {
                                    if (null == time_ms_start||timestamp_ms.value > time_ms_start.value) {
                                        time_ms_start.value = timestamp_ms.value;
                                        find_start = true;
                                    }
                                }

                                if (!find_end) {
                                    // Compared with the start as it stands, which may have been
                                    // moved to a key frame in this same iteration; an end no later
                                    // than the start is cleared to 0 and settled.
                                    if (null == time_ms_end || (null != time_ms_start && time_ms_end.value <= time_ms_start.value)) {
                                        time_ms_end.value = 0;
                                        find_end = true;
                                    }else{
                                        if (timestamp_ms.value >= time_ms_end.value) {
                                            time_ms_end.value = timestamp_ms.value;
                                            find_end = true;
                                        }
                                    }
                                }
                            }
                            if (!ret_frame) {
                                break;
                            }
                            if (isEndFrame.value) {
                                break;
                            }
                        }

                        if (find_start && find_end) {
                            ret = 0;
                        }
                        byteBuffer.clear();
                    }

                    //second
                    if (ret == 0 || exist_video_h264 || !exist_audio_aac) {
                        // Returns here after a successful video search, after a failed one, or
                        // when there is no AAC track either; only a file with AAC audio and no
                        // usable AVC video reaches the clamping below.
                        return ret;
                    }else{
                            // Negative values become 0 and the end is capped at the container
                            // duration, e.g. an end of 90000 in a 60000 ms file becomes 60000; the
                            // start is not capped.
                            if (null != time_ms_start) {
                                if (time_ms_start.value < 0) {
                                    time_ms_start.value = 0;
                                }
                            }

                            if (null != time_ms_end) {
                                if (time_ms_end.value < 0) {
                                    time_ms_end.value = 0;
                                }

                                if (time_ms_end.value > (int)duration_ms) {
                                    time_ms_end.value = (int)duration_ms;
                                }
                            }

                            ret = 0;
                            return ret;
                    }
                }
            } catch (Exception e) {
            } finally {
                // Runs on every exit from the try, including the returns inside it.
                extractor.release();
            }
        }

        return ret;
    }

    /**
     * _filePath_in is the source used by the no-argument Process; _filePath_temp is the directory
     * that output file names are resolved against.
     */
    private String _filePath_in;
    private String _filePath_out;
    private String _filePath_temp;
    /**
     * Output file names for the current run, relative to _filePath_temp; ExactorMedia resets them
     * at the start of each run and hands them to the getters and to the final callback.
     */
    private String _output_tempPath_audio;
    private String _output_tempPath_video;
    /**
     * Whether ExactorMedia writes the audio and video streams to files; both start off and are set
     * together by SupportOutputFile.
     */
    private boolean _output_audioFile = false;
    private boolean _output_videoFile = false;
    /**
     * The worker reads _listener at each callback, and a null listener turns every callback off.
     */
    public void SetExtractorListener(MediaExtractorListener listener) {
        _listener = listener;
    }
    /**
     * If null when a run starts, ExactorMedia sets it to the input's parent directory, and that
     * value then stays for later runs.
     */
    public void SetTempPath(String filePath) {
        _filePath_temp = filePath;
    }
    public String GetTempPath() {
        return _filePath_temp;
    }
    public String GetOutput_TempPath_Audio() {
        return _output_tempPath_audio;
    }
    public String GetOutput_TempPath_Video() {
        return _output_tempPath_video;
    }
    public void SupportOutputFile(boolean audio, boolean video) {
        _output_audioFile = audio;
        _output_videoFile = video;
    }
    public void SetInputFilePath(String filePath) {
        _filePath_in = filePath;
    }
    public void SetOutputFilePath(String filePath) {
        _filePath_out = filePath;
    }
    /**
     * Values other than the two mode constants are ignored and the previous mode is kept.
     */
    public void SetOutFormatMode(int formatMode) {
        if (MediaExtractorWarpper._FormatMode_Format == formatMode || formatMode == MediaExtractorWarpper._FormatMode_Params) {
            _formatMode = formatMode;
        }
    }
    /**
     * Extracts the path from SetInputFilePath with default output names.
     */
    public int Process() {
        return Process(_filePath_in, null, null);
    }
    public int Process(String filePath) {
        return Process(filePath, null, null);
    }

    /**
     * _processing is true while a worker runs and is only changed under _syncObject; _isCancel is
     * polled by the worker between samples; _syncObject is the monitor on which Process, Cancel
     * and the worker wait and notify.
     */
    private boolean _processing = false;
    private AtomicBoolean _isCancel = new AtomicBoolean(false);
    private final Object _syncObject = new Object();
    /**
     * Starts extraction on a new thread and blocks until the worker announces itself. Returns -1
     * without starting anything while a run is active. The caller holds _syncObject across start()
     * and wait(), so the worker cannot set _processing before the caller is waiting. The result
     * tells whether the worker has started, so a very short run that has already ended when the
     * caller gets the lock back still yields 0. Extraction results come through the listener.
     */
    public int Process(final String filePath, final String output_audio, final String output_video) {
        int ret = -1;
        final AtomicBoolean started = new AtomicBoolean(false);

        synchronized (_syncObject) {
            if (!_processing) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        synchronized (_syncObject) {
                            // Clearing _isCancel here drops any leftover request, since Cancel
                            // only sets it while _processing is true.
                            _isCancel.set(false);
                            _processing = true;
                            started.set(true);
                            _syncObject.notifyAll();
                        }

                        ExactorMedia(filePath, output_audio, output_video);
                        // Clearing _processing and notifying wakes a waiting Cancel and lets the
                        // next Process call start a new worker.
                        synchronized (_syncObject) {
                            _processing = false;
                            _syncObject.notifyAll();
                        }
                    }
                };
                new Thread(runnable).start();

                try {
                    _syncObject.wait();
                    if (started.get()) {
                        ret = 0;
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Asks a running worker to stop and blocks until it has finished, then returns true; returns
     * false at once when nothing is running. The worker only checks _isCancel after each sample in
     * the audio and video loops, so the wait lasts until ExactorMedia has returned, including its
     * cleanup.
     */
    public boolean Cancel() {
        boolean ret = false;

        synchronized (_syncObject) {
            if (_processing) {
                //cancel
                _isCancel.set(true);
                try {
                    // The worker's final notifyAll, sent after _processing is cleared, ends this
                    // wait. Waking while _processing is still true raises AssertionError, an Error
                    // that the catch below does not stop, so it reaches the caller.
                    _syncObject.wait();
                    if (_processing) {
                        throw new AssertionError();
                    }
                    ret = !_processing;
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Reset only after the worker has ended, so the flag stays set through both the
                // audio and video loops of the cancelled run.
                _isCancel.set(false);
            }
        }

        return ret;
    }

    /**
     * Created per run in ExactorMedia, and released and set to null in its finally block.
     */
    private MediaExtractor _extractor = null;
    private MediaExtractorListener _listener = null;
    private Lock _lock = new ReentrantLock();
    private int ExactorMedia() {
        return ExactorMedia(_filePath_in, null, null);
    }
    private int ExactorMedia(String filePath) {
        return ExactorMedia(filePath, null, null);
    }
    /**
     * Runs one extraction on the worker thread and returns 0 when every accepted track was read
     * through without a cancel, -1 otherwise. Steps in order: check the input, open the optional
     * output files, inspect every track and send configuration callbacks, report TrackParseEnd,
     * read all audio samples, rewind and read all video samples, close everything, then report the
     * result on a new thread. Non-empty output_audio and output_video replace the default file
     * names.
     */
    private int ExactorMedia(String filePath, String output_audio, String output_video) {
        int ret = -1;

        // Cleared first so that after a run failing the input check the getters return null.
        _output_tempPath_audio = null;
        _output_tempPath_video = null;

        if (null == filePath) {
            return -1;
        }

        //check path
        boolean ready_in = false;
        try {
            File file_in = new File(filePath);
            // For a path with no parent directory getParentFile returns null; the exception this
            // causes is caught, ready_in stays false, and the method returns -1 without any
            // callback.
            if (!file_in.isDirectory() && file_in.exists() && file_in.canRead()) {
                String parentPath = file_in.getParentFile().getAbsolutePath();
                if (_filePath_temp == null) {
                    _filePath_temp = parentPath;
                }
                ready_in = true;
            }
        }catch (Exception e) {
        }

        boolean exist_audio_aac = false;
        boolean exist_video_h264 = false;
        boolean audio_ready = false;
        boolean video_ready = false;
        // Defaults used when the format gives no value: one channel and 16 bits per sample.
        int nSampleRate = 0;
        int nChannels = 1;
        int nBitsPerSample = 16;
        int nBitrate_audio = 0;
        int codec_audio = 0;

        int nWidth = 0;
        int nHeight = 0;
        int nFrameRate = 0;
        int nIFrameInterval = 0;
        int nBitrate_video = 0;
        int codec_video = 0;

        // Per-track sample counters passed as raw_index; configuration callbacks carry them while
        // they are still 0.
        int nRawID_audio = 0;
        int nRawID_video = 0;

        AudioFrameInfo info_audioFrame = null;
        VideoFrameInfo info_videoFrame = null;
        AudioSpecificConfig config_audio = null;

        FileOutputStream audioOutputStream = null;
        FileOutputStream videoOutputStream = null;
        boolean audio_write = false;
        boolean video_write = false;

        if (ready_in) {
            String filename = SimpleFile.getFileNameNoExNoPath(filePath);
            if (_filePath_temp != null) {
                if (output_audio != null && !output_audio.isEmpty()) {
                    _output_tempPath_audio = output_audio;
                }
                if (output_video != null && !output_video.isEmpty()) {
                    _output_tempPath_video = output_video;
                }

                // Default names join the result of SimpleFile.getFileNameNoExNoPath for the input
                // with _audio.aac or _video.264, and are resolved inside _filePath_temp.
                if (_output_tempPath_audio == null) {
                    _output_tempPath_audio = filename + "_audio.aac";
                }
                if (_output_tempPath_video == null) {
                    _output_tempPath_video = filename + "_video.264";
                }

                _extractor = new MediaExtractor();
                try {
                    _extractor.setDataSource(filePath);
                    int trackCount = _extractor.getTrackCount();
                    if (trackCount > 0) {
                        int trackIndex_audio = -1;
                        int trackIndex_video = -1;

                        try {
                            // Each output file is created inside _filePath_temp, marked for
                            // deletion when the JVM exits, and opened for writing. A file that is
                            // not writable has its stream closed and nulled just below, and a null
                            // stream turns off writing for that track.
                            if (_output_audioFile && _filePath_temp != null && _output_tempPath_audio != null) {
                                try {
                                    File audio = new File(_filePath_temp, _output_tempPath_audio);
                                    audio.deleteOnExit();
                                    audio.createNewFile();
                                    audio_write = audio.canWrite();
                                    audioOutputStream = new FileOutputStream(audio);
                                } catch (FileNotFoundException e) {
                                    // Only FileNotFoundException is caught for the audio file; any
                                    // other exception, such as an IOException from createNewFile,
                                    // goes to the outer handler, and the video file is then not
                                    // opened.
                                    e.printStackTrace();
                                    audioOutputStream = null;
                                }
                            }
                            if (_output_videoFile && _filePath_temp != null && _output_tempPath_video != null) {
                                try {
                                    File video = new File(_filePath_temp, _output_tempPath_video);
                                    video.deleteOnExit();
                                    video.createNewFile();
                                    video_write = video.canWrite();
                                    videoOutputStream = new FileOutputStream(video);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    videoOutputStream = null;
                                }
                            }

                            if (!audio_write) {
                                if (null != audioOutputStream) {
                                    audioOutputStream.close();
                                    audioOutputStream = null;
                                }
                            }
                            if (!video_write) {
                                if (null != videoOutputStream) {
                                    videoOutputStream.close();
                                    videoOutputStream = null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        for (int trackIndex=0; trackIndex<trackCount; trackIndex++) {
                            MediaFormat format = _extractor.getTrackFormat(trackIndex);
                            String mime = format.getString(MediaFormat.KEY_MIME);
                            long nDuration_video = 0;
                            // An audio track is accepted only if it is AAC, has a sample rate and
                            // a channel count, and has a csd-0 of exactly 2 bytes. A step that
                            // throws moves on to the next track. trackIndex_audio ends as the last
                            // audio track reached, except that a non-AAC track does not replace an
                            // accepted AAC track.
                            if (mime.startsWith("audio/")) {
                                boolean ret_audio = false;

                                // codec_audio is set as soon as an AAC MIME type is seen, so
                                // TrackParseEnd reports it even if the track is rejected further
                                // on.
                                if (mime.equalsIgnoreCase(MediaFormat.MIMETYPE_AUDIO_AAC)) {
                                    //exist: AAC
                                    codec_audio = 4;
                                    ret_audio = true;
                                } else {
                                    if (!exist_audio_aac) {
                                        trackIndex_audio = trackIndex;
                                    }
                                    continue;
                                }

                                if (ret_audio) {
                                    ret_audio = false;
                                    try {
                                        if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                                            nSampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                                            ret_audio = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        trackIndex_audio = trackIndex;
                                        continue;
                                    }
                                }

                                if (ret_audio) {
                                    ret_audio = false;
                                    try {
                                        if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                                            nChannels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                                            ret_audio = true;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        trackIndex_audio = trackIndex;
                                        continue;
                                    }
                                }

                                // This step runs only when the format has KEY_PCM_ENCODING, which
                                // is read on API 24 and up; below that pcm_format stays 2.
                                // Encoding 2 gives 16 bits and 3 gives 8; any other value keeps
                                // the current nBitsPerSample, which is only ever 8 or 16, so the
                                // check that follows always passes.
                                if (ret_audio) {
                                    try {
                                        if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                                            ret_audio = false;
                                            int pcm_format = 2;
                                            int currentapiVersion = Build.VERSION.SDK_INT;
                                            if (currentapiVersion >= Build.VERSION_CODES.N) {
                                                if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                                                    pcm_format = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                                                }
                                            }
                                            if (2 == pcm_format) {
                                                nBitsPerSample = 16;
                                            }else if (3 == pcm_format) {
                                                nBitsPerSample = 8;
                                            }

                                            if (nBitsPerSample == 8 || nBitsPerSample == 16) {
                                                ret_audio = true;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        trackIndex_audio = trackIndex;
                                        continue;
                                    }
                                }

                                if (ret_audio) {
                                    try {
                                        if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                                            nBitrate_audio = format.getInteger(MediaFormat.KEY_BIT_RATE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        trackIndex_audio = trackIndex;
                                        continue;
                                    }
                                }

                                try {
                                    // The frame info starts from the format's values; the sample
                                    // rate and channel count parsed from csd-0 replace them where
                                    // they differ.
                                    info_audioFrame = new AudioFrameInfo();
                                    info_audioFrame.nSampleRate = nSampleRate;
                                    info_audioFrame.nBitsPerSample = nBitsPerSample;
                                    info_audioFrame.nChannels = nChannels;
                                    info_audioFrame.nBitrate = nBitrate_audio;

                                    FormatInfo info_format = new FormatInfo();
                                    info_format.format = format;

                                    if (ret_audio) {
                                        ret_audio = false;
                                        if (format.containsKey("csd-0")) {
                                            byte[] specificInfo = null;
                                            int len_specificInfo = 0;
                                            ByteBuffer buffer_specificInfo = format.getByteBuffer("csd-0");
                                            if (buffer_specificInfo != null && buffer_specificInfo != null) {
                                                // array() returns the whole backing array, so its
                                                // length, not the buffer's remaining count, is taken
                                                // as the config size.
                                                specificInfo = buffer_specificInfo.array();
                                                if (specificInfo != null && specificInfo.length > 0) {
                                                    len_specificInfo = specificInfo.length;
                                                    config_audio = new AudioSpecificConfig(specificInfo, len_specificInfo);
                                                    byte nAudioObjectType = config_audio._nAudioObjectType;
                                                    int nSampleRate_config = config_audio.GetSampleRate();
                                                    if(nSampleRate_config != info_audioFrame.nSampleRate) {
                                                        info_audioFrame.nSampleRate = nSampleRate_config;
                                                    }

                                                    int nChannels_config = config_audio.GetChannels();
                                                    if(nChannels_config != info_audioFrame.nChannels) {
                                                        info_audioFrame.nChannels = nChannels_config;
                                                    }
                                                }
                                            }

                                            // The configuration callback is sent whenever csd-0
                                            // exists, even when it could not be read, and then
                                            // carries a null array and length 0. getSampleTime is
                                            // in microseconds, and a -1 from it becomes 0 after
                                            // the integer division.
                                            if (null != _listener) {
                                                long timestamp = (_extractor.getSampleTime() / 1000);
                                                MediaObject objParam = info_format;
                                                if (_formatMode == MediaExtractorWarpper._FormatMode_Params) {
                                                    objParam = info_audioFrame;
                                                }else if(_formatMode == MediaExtractorWarpper._FormatMode_Format) {
                                                    objParam = info_format;
                                                }
                                                info_audioFrame.nFrameType = 1;
                                                _listener.ExtractorCallback(1, codec_audio, 0,
                                                        1, specificInfo, len_specificInfo, timestamp, nRawID_audio, objParam);
                                            }

                                            // Only a config of exactly 2 bytes accepts the track;
                                            // any other length leaves exist_audio_aac false for
                                            // it.
                                            if (specificInfo != null) {
                                                if (len_specificInfo == 2) {
                                                    ret_audio = true;
                                                }
                                            }
                                        }
                                    }

                                    if (ret_audio) {
                                        exist_audio_aac = true;
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                trackIndex_audio = trackIndex;
                                continue;
                            }else if (mime.startsWith("video/")) {
                                String mime_AVC;
                                int currentapiVersion = Build.VERSION.SDK_INT;
                                if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
                                    mime_AVC = MediaFormat.MIMETYPE_VIDEO_AVC;
                                }else{
                                    mime_AVC = "video/avc";
                                }
                                // codec_video is set as soon as the AVC MIME type is seen, before
                                // the track is validated.
                                if (mime.equalsIgnoreCase(mime_AVC)) {
                                    // H264
                                    codec_video = 5;
                                    boolean ret_video = true;

                                    try {
                                        if (format.containsKey(MediaFormat.KEY_DURATION)) {
                                            nDuration_video = format.getLong(MediaFormat.KEY_DURATION);
                                            nDuration_video = nDuration_video / 1000;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    int rotation = 0;
                                    try {
                                        if (currentapiVersion >= Build.VERSION_CODES.M) {
                                            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                                                rotation = format.getInteger(MediaFormat.KEY_ROTATION);
                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failing rotation read skips the rest of this track but
                                        // still records it as trackIndex_video.
                                        trackIndex_video = trackIndex;
                                        continue;
                                    }

                                    if (ret_video) {
                                        ret_video = false;
                                        try {
                                            if (format.containsKey(MediaFormat.KEY_WIDTH) && format.containsKey(MediaFormat.KEY_HEIGHT)) {
                                                // Same swap as in Support: 90 or 270 degrees turns a
                                                // 1920x1080 track into 1080x1920.
                                                if (rotation % 180 != 0) {
                                                    nWidth = format.getInteger(MediaFormat.KEY_HEIGHT);
                                                    nHeight = format.getInteger(MediaFormat.KEY_WIDTH);
                                                }else{
                                                    nWidth = format.getInteger(MediaFormat.KEY_WIDTH);
                                                    nHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
                                                }

                                                if (nWidth > 0 && nHeight > 0) {
                                                    ret_video = true;
                                                }
                                            }
                                        }catch (Exception e) {
                                            trackIndex_video = trackIndex;
                                            continue;
                                        }
                                    }

                                    // Frame rate, key-frame interval and bit rate are optional; a
                                    // missing key keeps the earlier value, which may come from a
                                    // previous AVC track.
                                    if (ret_video) {
                                        try {
                                            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                                                nFrameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                                            }
                                            if (format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)) {
                                                nIFrameInterval = format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL);
                                            }
                                            if (format.containsKey(MediaFormat.KEY_BIT_RATE)) {
                                                nBitrate_video = format.getInteger(MediaFormat.KEY_BIT_RATE);
                                            }
                                        } catch (Exception e) {
                                            trackIndex_video = trackIndex;
                                            continue;
                                        }
                                    }

                                    try {
                                        info_videoFrame = new VideoFrameInfo();
                                        info_videoFrame.nWidth = nWidth;
                                        info_videoFrame.nHeight = nHeight;
                                        info_videoFrame.nFrameRate = nFrameRate;
                                        info_videoFrame.nIFrameInterval = nIFrameInterval;
                                        info_videoFrame.nBitrate = nBitrate_video;

                                        FormatInfo info_format = new FormatInfo();
                                        info_format.format = format;

                                        if (ret_video) {
                                            ret_video = false;
                                            // Both csd-0 and csd-1 must be present; as with audio,
                                            // array() gives whole backing arrays.
                                            if (format.containsKey("csd-0") && format.containsKey("csd-1")) {
                                                ByteBuffer buffer_sps = format.getByteBuffer("csd-0");
                                                ByteBuffer buffer_pps = format.getByteBuffer("csd-1");

                                                byte[] sps = null;
                                                byte[] pps = null;
                                                int len_sps = 0;
                                                int len_pps = 0;
                                                if (buffer_sps != null && buffer_pps != null) {
                                                    sps = buffer_sps.array();
                                                    pps = buffer_pps.array();
                                                    if (sps != null && sps.length > 0) {
                                                        len_sps = sps.length;
                                                    }
                                                    if (pps != null && pps.length > 0) {
                                                        len_pps = pps.length;
                                                    }
                                                }

                                                if (null != _listener) {
                                                    long timestamp = (_extractor.getSampleTime()/1000);
                                                    MediaObject objParam = info_format;
                                                    if (_formatMode == MediaExtractorWarpper._FormatMode_Params) {
                                                        objParam = info_videoFrame;
                                                    }else if(_formatMode == MediaExtractorWarpper._FormatMode_Format) {
                                                        objParam = info_format;
                                                    }

                                                    // sps
                                                    info_videoFrame.nFrameType = 2;
                                                    _listener.ExtractorCallback(2, codec_video, 0,
                                                            2, sps, len_sps, timestamp, nRawID_video, objParam);

                                                    // csd-0 goes out with frame type 2 in both modes;
                                                    // csd-1 with frame type 3 only in Params mode, and
                                                    // in Format mode it is carried inside the
                                                    // MediaFormat of FormatInfo.
                                                    if (_formatMode == MediaExtractorWarpper._FormatMode_Params) {
                                                        // pps
                                                        info_videoFrame.nFrameType = 3;
                                                        _listener.ExtractorCallback(2, codec_video, 0,
                                                                3, pps, len_pps, timestamp, nRawID_video, objParam);
                                                    }
                                                }

                                                // The track is accepted only when csd-0 and csd-1
                                                // are both non-empty; they are written to the video
                                                // file first, csd-0 then csd-1, so the sample bytes
                                                // written later follow them.
                                                if (sps != null && len_sps > 0 && pps != null && len_pps > 0) {
                                                    ret_video = true;

                                                    if (null != videoOutputStream) {
                                                        videoOutputStream.write(sps, 0, len_sps);
                                                        videoOutputStream.write(pps, 0, len_pps);
                                                    }
                                                }
                                            }
                                        }

                                        if (ret_video) {
                                            exist_video_h264 = true;
                                        }
                                    }catch (Exception e){
                                    }
                                }

                                // Reached by every video track whatever its codec, so
                                // trackIndex_video ends as the last video track in the file, even
                                // if an earlier AVC track was the one accepted.
                                trackIndex_video = trackIndex;
                                continue;
                            }
                        }

                        // 0 when at least one track was accepted; sample reading below happens
                        // only in that case.
                        int ret_track = -1;
                        if (exist_audio_aac || exist_video_h264) {
                            ret_track = 0;
                        }

                        if (null != _listener) {
                            _listener.ExtractorCallback_TrackParseEnd(ret_track, codec_audio, codec_video);
                        }

                        if (exist_audio_aac || exist_video_h264) {
                            int size_audio = 0;
                            int size_video = 0;
                            if (exist_audio_aac) {
                                // Per-sample capacity: bytes per sample × sample rate × channels,
                                // e.g. 16/8 × 44100 × 2 = 176,400 for 44.1 kHz stereo; the video
                                // capacity is width × height × 4, e.g. 1920x1080 gives 8,294,400.
                                // A sample rate of 0 gives a capacity of 0, so ExtractorFullFrame
                                // returns false at once and the audio pass ends with nothing
                                // delivered.
                                size_audio = nBitsPerSample / 8 * nSampleRate * nChannels;
                            }

                            if (exist_video_h264) {
                                size_video = nWidth * nHeight * 4;
                            }

                            if (exist_audio_aac) {
                                try {
                                    // Only the audio track is selected, so samples come from it
                                    // alone; it is unselected before the video pass.
                                    _extractor.selectTrack(trackIndex_audio);
                                    boolean isUseNew = true;
                                    int nHead_aac = 7;

                                    ByteBuffer byteBuffer = ByteBuffer.allocate(size_audio);
                                    // buffer has 7 spare bytes, but only size_audio is offered to
                                    // ExtractorFullFrame.
                                    byte[] buffer = new byte[size_audio + nHead_aac];
                                    byte[] packet_Head = new byte[nHead_aac];
                                    while (true) {
                                        if (isUseNew) {
                                            INTInfo validLen = new INTInfo();
                                            INTInfo timestamp_ms = new INTInfo();
                                            BOOLInfo isKeyFrame = new BOOLInfo(false);
                                            BOOLInfo isEndFrame = new BOOLInfo(false);
                                            // A sample is delivered only when ExtractorFullFrame
                                            // returns true with bytes copied; raw_index counts
                                            // delivered samples from 0.
                                            boolean ret_frame = ExtractorFullFrame(_extractor, byteBuffer, buffer, size_audio, validLen, timestamp_ms, isKeyFrame, isEndFrame);
                                            if (ret_frame && validLen.value > 0) {
                                                //ok
                                                if(null != _listener) {
                                                    info_audioFrame.nFrameType = 2;
                                                    _listener.ExtractorCallback(1, codec_audio, 0,
                                                            2, buffer, validLen.value, timestamp_ms.value, nRawID_audio, info_audioFrame);
                                                }
                                                nRawID_audio++;

                                                if (null != audioOutputStream) {
                                                    if (audio_write) {
                                                        if (null != audioOutputStream) {
                                                            if (null != config_audio) {
                                                                // Each written sample is preceded by a 7-byte header
                                                                // from GetADTSPacket, built for the sample length
                                                                // plus the header, e.g. a 371-byte sample asks for
                                                                // 378. Nothing is written without a parsed
                                                                // config_audio or when the sample plus header
                                                                // exceeds size_audio.
                                                                if (size_audio >= validLen.value + nHead_aac) {
                                                                    boolean ret_adtspacket = config_audio.GetADTSPacket(packet_Head, validLen.value + nHead_aac);
                                                                    if (ret_adtspacket) {
                                                                        audioOutputStream.write(packet_Head, 0, nHead_aac);
                                                                        audioOutputStream.write(buffer, 0, validLen.value);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Stops on a failed read, including a sample larger
                                            // than size_audio, and after the last sample; either
                                            // way audio_ready becomes true unless a cancel was
                                            // seen.
                                            if (!ret_frame) {
                                                break;
                                            }
                                            if (isEndFrame.value) {
                                                break;
                                            }
                                        } else {
                                            // Reads one sample per pass directly from the
                                            // extractor instead of through ExtractorFullFrame, and
                                            // advances explicitly after each one.
                                            int readSampleCount = _extractor.readSampleData(byteBuffer, 0);
                                            if (readSampleCount > 0) {
                                                byteBuffer.get(buffer, 0, readSampleCount);
                                                if(null != _listener) {
                                                    long timestamp = (_extractor.getSampleTime() / 1000);
                                                    info_audioFrame.nFrameType = 2;
                                                    _listener.ExtractorCallback(1, codec_audio, 0,
                                                            2, buffer, readSampleCount, timestamp, nRawID_audio, info_audioFrame);
                                                }
                                                nRawID_audio++;

                                                if (null != audioOutputStream) {
                                                    if (audio_write) {
                                                        if (null != audioOutputStream) {
                                                            if (null != config_audio) {
                                                                boolean ret_adtspacket = config_audio.GetADTSPacket(packet_Head, readSampleCount + nHead_aac);
                                                                if (ret_adtspacket) {
                                                                    audioOutputStream.write(packet_Head, 0, nHead_aac);
                                                                    audioOutputStream.write(buffer, 0, readSampleCount);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (readSampleCount < 0) {
                                                break;
                                            }

                                            _extractor.advance();
                                        }

                                        // Polled after each sample, so a cancel stops the pass
                                        // once the sample in hand has been delivered.
                                        if (_isCancel.get()) {
                                            break;
                                        }
                                    }

                                    // A cancelled pass reports -1 in DataParseEnd, and the overall
                                    // result then ends as -1.
                                    if (_isCancel.get()) {
                                        //cancel
                                        audio_ready = false;
                                    }else{
                                        audio_ready = true;
                                    }
                                    if (null != _listener) {
                                        int ret_track_data = -1;
                                        if (audio_ready) {
                                            ret_track_data = 0;
                                        }
                                        _listener.ExtractorCallback_DataParseEnd(1, ret_track_data);
                                    }
                                    byteBuffer.clear();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            if (exist_video_h264) {
                                try {
                                    // The audio pass left the extractor at its end, so the audio
                                    // track is swapped for the video track and reading restarts at
                                    // time 0, from the sync sample at or before it.
                                    if (exist_audio_aac) {
                                        _extractor.unselectTrack(trackIndex_audio);
                                    }
                                    _extractor.selectTrack(trackIndex_video);
                                    _extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                    boolean isUseNew = true;
                                    ByteBuffer byteBuffer = ByteBuffer.allocate(size_video);
                                    byte[] buffer = new byte[size_video];
                                    while (true) {
                                        if (isUseNew) {
                                            INTInfo validLen = new INTInfo();
                                            INTInfo timestamp_ms = new INTInfo();
                                            BOOLInfo isKeyFrame = new BOOLInfo(false);
                                            BOOLInfo isEndFrame = new BOOLInfo(false);
                                            boolean ret_frame = ExtractorFullFrame(_extractor, byteBuffer, buffer, size_video, validLen, timestamp_ms, isKeyFrame, isEndFrame);
                                            if (ret_frame && validLen.value > 0) {
                                                //ok
                                                if(null != _listener) {
                                                    // Frame type 4 marks a sample carrying the key-frame
                                                    // flag, and 5 any other sample.
                                                    info_videoFrame.nFrameType = 5;
                                                    if (isKeyFrame.value) {
                                                        info_videoFrame.nFrameType = 4;
                                                    }
                                                    _listener.ExtractorCallback(2, codec_video, 0,
                                                            info_videoFrame.nFrameType, buffer, validLen.value, timestamp_ms.value, nRawID_video, info_videoFrame);
                                                }
                                                nRawID_video++;

                                                if (null != videoOutputStream) {
                                                    if (video_write) {
                                                        if (null != videoOutputStream) {
                                                            // Sample bytes are appended unchanged after the
                                                            // csd-0 and csd-1 written during track parsing.
                                                            videoOutputStream.write(buffer, 0, validLen.value);
                                                        }
                                                    }
                                                }
                                            }

                                            if (!ret_frame) {
                                                break;
                                            }
                                            if (isEndFrame.value) {
                                                break;
                                            }
                                        } else {
                                            int readSampleCount = _extractor.readSampleData(byteBuffer, 0);
                                            if (readSampleCount > 0) {
                                                byteBuffer.get(buffer, 0, readSampleCount);
                                                if(null != _listener) {
                                                    long timestamp = (_extractor.getSampleTime()/1000);
                                                    info_videoFrame.nFrameType = 7;
                                                    _listener.ExtractorCallback(2, codec_video, 0,
                                                            info_videoFrame.nFrameType, buffer, readSampleCount, timestamp, nRawID_video, info_videoFrame);
                                                }
                                                nRawID_video++;

                                                if (null != videoOutputStream) {
                                                    if (video_write) {
                                                        if (null != videoOutputStream) {
                                                            videoOutputStream.write(buffer, 0, readSampleCount);
                                                        }
                                                    }
                                                }
                                            }

                                            if (readSampleCount < 0) {
                                                break;
                                            }

                                            _extractor.advance();
                                        }

                                        // If Cancel came during the audio pass, _isCancel is still
                                        // set here, so this pass stops after one sample and
                                        // reports -1.
                                        if (_isCancel.get()) {
                                            break;
                                        }
                                    }

                                    if (_isCancel.get()) {
                                        //cancel
                                        video_ready = false;
                                    }else{
                                        video_ready = true;
                                    }
                                    if (null != _listener) {
                                        int ret_track_data = -1;
                                        if (video_ready) {
                                            ret_track_data = 0;
                                        }
                                        _listener.ExtractorCallback_DataParseEnd(2, ret_track_data);
                                    }
                                    byteBuffer.clear();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }catch (IOException e) {
                    // IOException from setDataSource or file handling lands here, and the run ends
                    // with ret at -1.
                    e.printStackTrace();
                    ret = -1;
                } finally {
                    // Streams and the extractor are closed on every exit from the try.
                    if (null != audioOutputStream) {
                        try {
                            audioOutputStream.close();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != videoOutputStream) {
                        try {
                            videoOutputStream.close();
                        }catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        _extractor.release();
                        _extractor = null;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // ret becomes 0 only when at least one pass finished and every accepted track's
                // pass finished. With both tracks accepted, audio done and video cancelled, the
                // result is -1; with only video accepted and done, it is 0; with no accepted
                // track, both flags stay false and ret stays -1.
                boolean result = true;
                if (audio_ready || video_ready) {
                    if (result && exist_audio_aac) {
                        result = audio_ready;
                    }
                    if (result && exist_video_h264) {
                        result = video_ready;
                    }
                    if (result) {
                        ret = 0;
                    }
                }

                // The final callback runs on a new thread, so it can arrive after the worker has
                // cleared _processing, and it reads _listener and the name fields when it runs,
                // not when it is created.
                if (null != _listener) {
                    final int ret_final = ret;
                    Runnable runnable_listener = new Runnable() {
                        @Override
                        public void run() {
                            _listener.ExtractorCallback(ret_final, _output_tempPath_audio, _output_tempPath_video);
                        }
                    };
                    new Thread(runnable_listener).start();
                }
            }
        }

        return ret;
    }
}
