/*
 * Keeps video and cover files in per-kind folders under the app's movies directory. It also copies
 * files, joins mp4 parts into one file with MediaExtractor and MediaMuxer, and saves a JPEG cover
 * from a video's first frame. getDir is the shared base for both folder getters.
 * createVideoCoverPicture joins the cover folder with getVideoCoverName, so a cover's file name
 * follows its video's. mergeMp4 reads the first part once to set up the muxer's tracks, then
 * streams every part's samples into those tracks with a running time offset. All methods are
 * static and keep no state between calls.
 */
package com.app.video.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * File work of the video layer: where videos and covers are kept, copying, joining mp4 parts and
 * making a cover picture from a video's first frame.
 */
public final class MediaUtil {

    private static final String FOLDER_VIDEO = "video";
    private static final String FOLDER_COVER = "cover";

    private MediaUtil() {
    }

    private static File getDir(Context context, String name) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // When getExternalFilesDir returns null, as it does when external storage is unavailable,
        // the folder moves to internal storage, so root is never null.
        if (root == null) root = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        File dir = new File(root, name);
        // The folder, with any missing parents, is created on first use, so callers can write into
        // it directly.
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    public static File getVideoFilePath(Context context) {
        return getDir(context, FOLDER_VIDEO);
    }

    public static File getVideoCoverPath(Context context) {
        return getDir(context, FOLDER_COVER);
    }

    /**
     * The cover is named after the video: "a/b/x.mp4" gives "x.jpg".
     */
    public static String getVideoCoverName(String videoPath) {
        String name = new File(videoPath).getName();
        // With dot > 0, a name that starts with a dot such as ".hidden" stays whole and gives
        // ".hidden.jpg". A name with no dot, such as "clip", gives "clip.jpg".
        int dot = name.lastIndexOf('.');
        return (dot > 0 ? name.substring(0, dot) : name) + ".jpg";
    }

    public static void copyFile(String fromPath, String toPath) throws IOException {
        File to = new File(toPath);
        // The target's folder is created first so FileOutputStream can open the file; a bare file
        // name has no parent and skips this step.
        if (to.getParentFile() != null) to.getParentFile().mkdirs();
        // try-with-resources closes both streams even when a read or write throws; an existing
        // target file is truncated and overwritten.
        try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            // read returns -1 at end of file, and only the n bytes it filled are written, so a
            // short last chunk adds no stale bytes.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Joins the parts in order into one mp4: the first part's video and audio tracks are kept and
     * every later part's samples are shifted to follow the previous part.
     */
    public static void mergeMp4(List<String> pathList, String outPath) throws IOException {
        // A null or empty list fails with the same IOException type used for muxer errors, so
        // callers handle a single exception type.
        if (pathList == null || pathList.isEmpty()) throw new IOException("没有可合并的视频");
        MediaMuxer muxer = null;
        try {
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int videoTrack = -1, audioTrack = -1;
            MediaExtractor first = new MediaExtractor();
            first.setDataSource(pathList.get(0));
            // Only the first part decides the output tracks: its first video track and first audio
            // track are added, and further tracks of the same kind are ignored. If the first part
            // has no audio, audioTrack stays -1.
            for (int i = 0; i < first.getTrackCount(); i++) {
                MediaFormat format = first.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) continue;
                if (mime.startsWith("video/") && videoTrack < 0) videoTrack = muxer.addTrack(format);
                else if (mime.startsWith("audio/") && audioTrack < 0) audioTrack = muxer.addTrack(format);
            }
            // All tracks must be added before muxer.start(). The first extractor is released here
            // because every part, the first included, is opened again in the loop below.
            first.release();
            muxer.start();

            // Every sample is read into this 1 MiB buffer at offset 0 and written out before the
            // next read, so a single buffer serves every track and every part.
            ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long offsetUs = 0;
            for (String path : pathList) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(path);
                // lastUs holds the largest sample time seen in this part across all of its tracks,
                // and that value sets where the next part begins.
                long lastUs = 0;
                for (int i = 0; i < extractor.getTrackCount(); i++) {
                    String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                    // Each track of this part maps to the output track of the same kind. A track
                    // of another kind, or of a kind the first part did not have, gets -1 and is
                    // skipped.
                    int target = mime == null ? -1 : mime.startsWith("video/") ? videoTrack
                            : mime.startsWith("audio/") ? audioTrack : -1;
                    if (target < 0) continue;
                    // Only one track is selected at a time, and it is rewound to its start, so its
                    // samples are drained fully before it is unselected and the next track is
                    // read.
                    extractor.selectTrack(i);
                    extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    int size;
                    while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                        long timeUs = extractor.getSampleTime();
                        // Sample times are shifted by offsetUs. For example, if the first part's
                        // last sample is at 2,000,000 us, offsetUs becomes 2,033,333, and a
                        // second-part sample at 0 is written at 2,033,333 us.
                        info.set(0, size, offsetUs + timeUs, extractor.getSampleFlags());
                        muxer.writeSampleData(target, buffer, info);
                        lastUs = Math.max(lastUs, timeUs);
                        extractor.advance();
                    }
                    extractor.unselectTrack(i);
                }
                extractor.release();
                // the next part starts one frame (1/30 s) after this one's last sample
                offsetUs += lastUs + 33_333;
            }
            // stop() finishes the mp4 file; it is reached only after every part has been written.
            muxer.stop();
        } catch (IllegalStateException | IllegalArgumentException e) {
            // The muxer and extractor report bad state or bad formats as unchecked exceptions, and
            // these are rethrown as IOException. IOException from setDataSource passes through
            // unchanged.
            throw new IOException("视频合并失败: " + e.getMessage(), e);
        } finally {
            if (muxer != null) {
                try {
                    // release runs after success and after failure alike, and its own runtime
                    // errors are swallowed so they cannot hide the exception that is already on
                    // its way out.
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
        }
    }

    /**
     * Saves the video's first frame, scaled to width x height when both are given, as a JPEG in
     * the cover folder and returns its path.
     */
    public static String createVideoCoverPicture(Context context, String videoPath, int width, int height) throws IOException {
        Bitmap frame;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Time 0 with OPTION_CLOSEST_SYNC asks for the sync frame nearest the start of the
            // video.
            frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // A bad path or an unreadable file surfaces from the retriever as a runtime exception,
            // and is turned into IOException here.
            throw new IOException("无法读取视频: " + videoPath, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // getFrameAtTime can return null when no frame can be decoded, and that case is reported
        // as IOException.
        if (frame == null) throw new IOException("无法获取视频封面: " + videoPath);
        // The frame is scaled only when both sizes are positive and differ from its own size, so
        // passing 0 for either size keeps the frame's original size. Filtering is on so the scaled
        // image is smoothed.
        if (width > 0 && height > 0 && (frame.getWidth() != width || frame.getHeight() != height)) {
            frame = Bitmap.createScaledBitmap(frame, width, height, true);
        }
        // Making a cover again for the same video writes to the same file name, so the earlier
        // cover is replaced.
        File cover = new File(getVideoCoverPath(context), getVideoCoverName(videoPath));
        try (OutputStream out = new FileOutputStream(cover)) {
            // compress returns false when encoding fails, and that is reported as IOException; 90
            // is the JPEG quality on a 0–100 scale.
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) throw new IOException("封面保存失败");
        }
        return cover.getAbsolutePath();
    }
}
