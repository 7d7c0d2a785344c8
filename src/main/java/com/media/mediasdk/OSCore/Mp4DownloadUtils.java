/*
 * Downloads an MP4 over HTTP on a background thread and writes it to a local file box by box, so
 * that playback can start before the media data is complete. Top-level boxes are copied in order,
 * and the mdat body is first reserved with placeholder bytes. Once moov is in the file (fetched
 * through a second ranged request when it follows mdat), the mdat bytes are streamed back into the
 * reserved region. Start, progress, completion and failure are posted as Messages to the caller's
 * Handler, and the static thread and isRunning fields let kill stop the current download.
 */
package com.media.mediasdk.OSCore;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public class Mp4DownloadUtils {
    /**
     * Most recently started download thread; each new download replaces it, and kill interrupts
     * only this one.
     */
    static Thread thread;

    /**
     * Message what codes for the caller's Handler: PLAYER_MP4_MSG once 56 KB of mdat is written,
     * LOADING_PROCESS with a Long progress in thousandths as obj, COMPLETION after the whole mdat
     * arrived, and FAIL on a non-200 response or any error.
     */
    public static final int PLAYER_MP4_MSG = 0x1001;
    public static final int DOWNLOAD_MP4_COMPLETION = 0x1002;
    public static final int DOWNLOAD_MP4_FAIL = 0x1003;
    public static final int DOWNLOAD_MP4_LOADING_PROCESS = 0x1004;


    /**
     * Returns the File at once while the download still runs on its own thread; the mdat data is
     * fully written only once DOWNLOAD_MP4_COMPLETION arrives.
     */
    public static File downloadMp4File(String url, String fileName, Handler handler) {
        File dstFile = new File(fileName);
        downloadVideoToFile(url, dstFile, handler);
        return dstFile;
    }

    /**
     * The flag and the interrupt are checked between top-level boxes and while mdat data is copied.
     */
    public static void kill() {
        if (thread != null) {
            isRunning = false;
            thread.interrupt();
        }
    }

    /**
     * One stop flag shared by all downloads: kill clears it, the header loop and the mdat copy
     * check it, and each new download sets it back to true.
     */
    static boolean isRunning = true;

    /**
     * If kill stops the thread while box headers are being read, it ends without a message; if it
     * is stopped during the mdat copy, it posts DOWNLOAD_MP4_FAIL, because downLoadMdat then
     * throws.
     */
    private static void downloadVideoToFile(final String url, final File dstFile, final Handler handler) {
        //开启线程加载
        isRunning = true;
        thread = new Thread() {
            InputStream is = null;
            RandomAccessFile raf = null;
            BufferedInputStream bis = null;
            HttpURLConnection conn = null;

            public void run() {
                super.run();
                try {
                    URL myURL = new URL(url);
                    conn = (HttpURLConnection) myURL.openConnection();
                    conn.setConnectTimeout(3000);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("GET");
                    int code = conn.getResponseCode();
                    Log.d("chy" ,"" + code);
                    // Only status 200 proceeds; any other code, 206 included, is reported as
                    // DOWNLOAD_MP4_FAIL.
                    if (code == 200) {
                        is = conn.getInputStream();
                        if (dstFile.exists()) {
                            dstFile.delete();
                        }
                        dstFile.createNewFile();
                        raf = new RandomAccessFile(dstFile, "rw");

                        bis = new BufferedInputStream(is);
                        int headSize = 0;

                        boolean isftypRead = false;
                        boolean isMoovRead = false;
                        boolean isMdatRead = false;
                        byte[] boxByteLength = new byte[4];
                        byte[] boxByteType = new byte[4];

                        // Each header is read, checked and written before its body, so the output
                        // keeps the source's offsets up to the end of mdat; a size below 8
                        // (including 0 at end of stream) or of 2^31 or more (read as negative)
                        // throws and ends in DOWNLOAD_MP4_FAIL.
                        int boxSize = checkBoxSize(readBoxSize(bis, boxByteLength));
                        String boxType = readBoxType(bis, boxByteType);
                        //根据规则先写入两个
                        raf.write(boxByteLength);
                        raf.write(boxByteType);
                        byte[] buffer = new byte[BUFFER_SIZE];
                        while (isRunning && !Thread.currentThread().isInterrupted()) {
                            int boxDataSize = boxSize - 8;
                            //读取类型
                            if (boxType.equalsIgnoreCase("ftyp")) {
                                headSize += boxSize;
                                //按块复制这个box中的数据
                                copyBody(bis, raf, buffer, boxDataSize);
                                isftypRead = true;
                            } else if (boxType.equalsIgnoreCase("mdat")) {// MDAT
                                headSize += boxSize;
                                //先按mdat长度占位，之后再回填数据
                                int dealSize = boxDataSize;
                                // Reserves the body's length using the buffer's current bytes: a
                                // 10000-byte body with a 4096-byte buffer writes 4096, 4096 and
                                // 1808, leaving the file pointer at headSize.
                                while (dealSize > 0) {
                                    if (dealSize > buffer.length) {
                                        raf.write(buffer);
                                    } else {
                                        raf.write(buffer, 0, dealSize);
                                    }
                                    dealSize -= buffer.length;
                                }

                                // The mdat body starts at headSize - boxSize + 8: with ftyp 32,
                                // moov 1000 and mdat 5000 bytes, headSize is 6032 and writing
                                // starts at 1040; bis is still at that body, so the copy continues
                                // on the same stream.
                                if (isMoovRead) {
                                    downLoadMdat(bis, boxDataSize, raf, headSize - boxSize + 8, handler);
                                    bis.close();
                                    is.close();
                                    raf.close();
                                    conn.disconnect();
                                    return;
                                } else {
                                    // Here moov follows mdat in the source, so it is fetched first
                                    // by a second request from headSize, just past mdat, and
                                    // appended where the placeholder ended; only then is the mdat
                                    // body filled in from the first stream.
                                    downLoadMoov(url, headSize, raf);
                                    downLoadMdat(bis, boxDataSize, raf, headSize - boxSize + 8, handler);
                                    bis.close();
                                    is.close();
                                    raf.close();
                                    conn.disconnect();
                                    return;
                                }
                            } else if (!boxType.equalsIgnoreCase("moov")) {// FREE and other boxes
                                headSize += boxSize;
                                copyBody(bis, raf, buffer, boxDataSize);
                            } else {// MOOV
                                // Once moov is copied and marked read, a later mdat can be filled
                                // directly without a second request.
                                Log.d("chy", "moov size:" + boxSize);
                                headSize += boxSize;
                                //下载moov长度，不管后边的数据
                                copyBody(bis, raf, buffer, boxDataSize);
                                isMoovRead = true;
                            }

                            if (isftypRead && isMoovRead && isMdatRead) {
                                return;
                            } else {
                                boxSize = checkBoxSize(readBoxSize(bis, boxByteLength));
                                boxType = readBoxType(bis, boxByteType);
                                //根据规则先写入两个
                                raf.write(boxByteLength);
                                raf.write(boxByteType);
                            }
                        }
                    } else {
                        sendMessage(handler, DOWNLOAD_MP4_FAIL, null);
                        if (is != null && bis != null && raf != null) {
                            is.close();
                            bis.close();
                            raf.close();
                        }
                        return;
                    }
                } catch (final Exception e) {
                    // Any failure, including a RuntimeException from downLoadMoov, fill or skip
                    // and the IOException from an incomplete mdat, posts DOWNLOAD_MP4_FAIL.
                    e.printStackTrace();
                    this.interrupt();
                    sendMessage(handler, DOWNLOAD_MP4_FAIL, null);
                    try {
                        if (is != null && bis != null && raf != null) {
                            is.close();
                            bis.close();
                            raf.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    // Runs on every exit path, closing whatever was opened, even after the
                    // explicit closes above, and disconnecting.
                    closeQuietly(bis);
                    closeQuietly(is);
                    closeQuietly(raf);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        };
        thread.start();
    }


    /**
     * Fetches the file from seekposition onward and copies box headers until moov, then the moov
     * body. Failures are rethrown unchecked, so the caller reports DOWNLOAD_MP4_FAIL.
     */
    private static void downLoadMoov(String moovUrl, int seekposition, RandomAccessFile raf) {
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URL myURL = new URL(moovUrl);
            conn = (HttpURLConnection) myURL.openConnection();
            conn.setConnectTimeout(3000);
            conn.setDefaultUseCaches(false);
            conn.setRequestMethod("GET");
            // Asks for the source from seekposition to its end, so the copy resumes just past the
            // mdat box without fetching it again.
            conn.setRequestProperty("range", "bytes=" + seekposition + "-");
            is = conn.getInputStream();
            bis = new BufferedInputStream(is);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // The server ignored the range and sends the whole file: skip to seekposition.
                skip(bis, seekposition);
            }
            int headSize = 0;

            byte[] boxByteLength = new byte[4];
            byte[] boxByteType = new byte[4];

            int boxSize = checkBoxSize(readBoxSize(bis, boxByteLength));
            String boxType = readBoxType(bis, boxByteType);
            //根据规则先写入两个
            raf.write(boxByteLength);
            raf.write(boxByteType);
            byte[] buffer = new byte[BUFFER_SIZE];
            // Headers and bodies go to raf at its current position, which the caller left just
            // past the mdat placeholder, so moov lands at its source offset; if the stream ends
            // before moov, checkBoxSize throws on the zero size.
            while (true) {
                int boxDataSize = boxSize - 8;
                //读取类型
                if (!boxType.equalsIgnoreCase("moov")) {// FREE and other boxes
                    headSize += boxSize;
                    copyBody(bis, raf, buffer, boxDataSize);
                } else {// MOOV
                    Log.d("chy", "moov size:" + boxSize);
                    headSize += boxSize;
                    //下载moov长度，不管后边的数据
                    copyBody(bis, raf, buffer, boxDataSize);
                    break;
                }

                boxSize = checkBoxSize(readBoxSize(bis, boxByteLength));
                boxType = readBoxType(bis, boxByteType);
                //根据规则先写入两个
                raf.write(boxByteLength);
                raf.write(boxByteType);
            }

            bis.close();
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            closeQuietly(bis);
            closeQuietly(is);
            if (conn != null) {
                conn.disconnect();
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * With a null handler no message is sent; otherwise PLAYER_MP4_MSG goes out on the first read
     * that reaches 57344 bytes, and a progress message follows every read from then on, so a body
     * shorter than that only gets COMPLETION.
     */
    private static void downLoadMdat(BufferedInputStream bis, int size, RandomAccessFile raf, long start, Handler handler) throws IOException {
        int downloadCount = 0;
        boolean isFirstSend = false;
        byte[] buffer = new byte[BUFFER_SIZE];
        if (start > 0) {
            raf.seek(start);
        }
        //下载mdat数据并回填到占位处
        int dealSize = size;
        // Stops once size bytes have arrived, at end of stream, or when kill clears isRunning or
        // interrupts the thread.
        while (dealSize > 0 && isRunning && !Thread.currentThread().isInterrupted()) {
            int readsize;
            readsize = bis.read(buffer);

            if (readsize < 0) {
                break;
            } else {
                raf.write(buffer, 0, readsize);
                dealSize -= readsize;
                downloadCount += readsize;
                if (handler != null) {
                    if (!isFirstSend && (downloadCount >= 56 * 1024)) {
                        isFirstSend = true;
                        sendMessage(handler, PLAYER_MP4_MSG, null);
                    }
                }
                if (isFirstSend) {
                    // Progress is in thousandths of size: 57344 bytes of a 200000-byte mdat gives
                    // 57344 * 1000 / 200000 = 286; the long multiply keeps bodies above about 2 MB
                    // from overflowing int.
                    sendMessage(handler, DOWNLOAD_MP4_LOADING_PROCESS, downloadCount * 1000L / size);
                }
            }
        }
        // COMPLETION is sent only after all size bytes arrived.
        if (dealSize > 0) {
            throw new IOException("mdat incomplete, " + dealSize + " bytes missing");
        }
        // Removes any still-queued PLAYER_MP4_MSG or COMPLETION messages before posting the
        // completion, so none of them is handled after it.
        if (handler != null) {
            handler.removeMessages(PLAYER_MP4_MSG);
            handler.removeMessages(DOWNLOAD_MP4_COMPLETION);
            sendMessage(handler, DOWNLOAD_MP4_COMPLETION, null);
        }
    }


    /**
     * 发送消息
     */
    private static void sendMessage(Handler handler, int what, Object obj) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }

    private static final int BUFFER_SIZE = 4096;

    /**
     * Copies size bytes of a box body from is to raf in pieces of up to buffer's length; if the
     * stream ends early, the rest is left unwritten.
     */
    private static void copyBody(InputStream is, RandomAccessFile raf, byte[] buffer, int size) throws IOException {
        while (size > 0) {
            // Each read is capped at the bytes left in this box, so the next box header is never
            // consumed here.
            int readsize = is.read(buffer, 0, Math.min(size, buffer.length));
            if (readsize == -1) {
                break;
            }
            raf.write(buffer, 0, readsize);
            size -= readsize;
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void skip(BufferedInputStream is, long amt)
            throws IOException {
        // skip may skip fewer bytes than asked, so it loops; a result of 0 or less, as at end of
        // stream, counts as failure.
        while (amt > 0) {
            final long ret = is.skip(amt);
            if (ret <= 0) {
                throw new RuntimeException("inputStream skip exception");
            } else {
                amt -= ret;
            }
        }
    }

    private static int readBoxSize(InputStream is, byte[] boxByteLength) {
        if (fill(is, boxByteLength) == -1) {
            return 0;
        }
        return bytesToInt(boxByteLength, 0, 4);
    }

    /**
     * Sizes 0 and 1, which in MP4 mean "to end of file" and "64-bit size follows", are rejected
     * along with anything under the 8-byte header.
     */
    private static int checkBoxSize(int boxSize) throws IOException {
        if (boxSize < 8) {
            throw new IOException("invalid box size " + boxSize);
        }
        return boxSize;
    }

    private static String readBoxType(InputStream is, byte[] boxByte) {
        fill(is, boxByte);
        return byteToString(boxByte);
    }

    /**
     * Combines the bytes big-endian, first byte highest: 00 00 01 F4 gives 0x1F4 = 500, and a
     * first byte of 0x80 or more yields a negative int.
     */
    private static int bytesToInt(byte data[], int offset, int size) {
        int retval = 0;
        for (int i = 0; i < size; ++i) {
            retval |= (data[offset + i] & 0xff) << ((size - i - 1) * 8);
        }
        return retval;
    }

    /**
     * 把byte转为字符串
     */
    private static String byteToString(byte[] bytes) {
        if (bytes.length != 4) {
            throw new AssertionError();
        }
        String type = new String();
        try {
            type = new String(bytes, 0, bytes.length, "ascii");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * 将流填充到byte中
     */
    private static int fill(InputStream is, byte[] bytes) {
        return fill(is, 0, bytes.length, bytes);
    }

    /**
     * Reads until len bytes arrive. End of stream returns -1; an I/O error is rethrown as a
     * RuntimeException.
     */
    private static int fill(InputStream is, int offset, int len, byte[] bytes) {
        int readSize = 0;
        try {
            readSize = is.read(bytes, offset, len);
            if (readSize == -1) {
                return -1;
            }
            // read may return fewer bytes than asked, so it repeats until len bytes are in place;
            // a partial fill followed by end of stream still returns -1.
            while (readSize < len) {
                int more = is.read(bytes, offset + readSize, len - readSize);
                if (more == -1) {
                    return -1;
                }
                readSize += more;
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return readSize;
    }
}
