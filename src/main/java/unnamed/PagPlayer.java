/*
 * Wraps a PAGFile loaded from a path and builds LayerEntry records for its visible editable image
 * layers, sorted by start time. replaceImageAsync swaps the image in one layer on a background
 * thread. It decodes the picture, downsamples it when large and center-crops it to the entry's
 * aspect ratio before handing it to the file. Each finished replacement advances a shared counter
 * that reports progress against the number of entries. loadFile must succeed before replacements
 * can find entries. Most getters return 0, -1 or null while no file is loaded.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.libpag.PAGComposition;
import org.libpag.PAGFile;
import org.libpag.PAGImage;
import org.libpag.PAGImageLayer;
import org.libpag.PAGLayer;

public class PagPlayer {
    public static String TAG = "PreFile";
    public PAGFile pagFile = null;
    public String filePath = null;
    public PagPlayer parent = null;
    public String identifier = null;
    /**
     * Shared by all replacement threads; the atomic type keeps concurrent increments from being
     * lost.
     */
    public AtomicInteger completedCount = null;
    /**
     * Rebuilt by rebuildEntries and searched by editableIndex in findEntryByIndex.
     */
    public ArrayList<LayerEntry> entries = new ArrayList<>();

    public PagPlayer() {
        completedCount = new AtomicInteger();
    }

    /**
     * Counts finished replacements against entries.size(), e.g. the third of four reports 0.75. On
     * reaching the total the count resets to 0 before onComplete, so the next batch starts fresh.
     * A null listener leaves the count untouched.
     */
    private void frushReplaceProgress(ProgressListener progressListener) {
        if (progressListener != null) {
            int cnt = completedCount.incrementAndGet();
            progressListener.onProgress((float) cnt * 1.0f / entries.size());
            if (completedCount.get() == entries.size()) {
                completedCount.set(0);
                progressListener.onComplete();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public boolean loadFile(final String path) {
        // On failure pagFile becomes null, so any previously loaded file is dropped and the
        // getters report empty values.
        pagFile = PAGFile.LoadFromPath(path);

        if (pagFile != null) {
            new StringBuilder().append("Load ").append(path).append(" successfully!");
            rebuildEntries();
            return true;
        } else {
            return false;
        }
    }

    public void replaceImageAsync(final int index, final String path, final Rect bounds, final boolean isEdited, ProgressListener listener) {
        // Each call starts its own thread, with no ordering between concurrent replacements, and
        // the listener is called from that background thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null path skips the replacement but still counts toward progress, so the batch
                // can still complete.
                if (path != null) {

                    PAGImage replacementImage = null;
                    Bitmap originBitmap = null;

                    // 根据path bitmap文件创建文件Bitmap
                    boolean useFallback = true;
                    // An edited picture, already cut to its slot, skips decoding and cropping and is loaded straight from the path.
                    if (!isEdited) {
                        // May be null when no entry matches or its size is unset; cropBitmap then
                        // returns null and the path fallback is used.
                        LayerEntry entry = getEntry(PagPlayer.this, index);
                        try {
                            // 获取文件的宽高
                            ImageUtils.ImageSize bitmapSize = ImageUtils.getImageSize(path);
                            getTag();
                            new StringBuilder().append(" bitmapSize:").append(bitmapSize.width).append(" * ").append(bitmapSize.height);
                            // > 2M
                            if (bitmapSize.width * bitmapSize.height * 4 > 2097152L) {
                                getTag();
                                originBitmap = ImageUtils.decodeSampledBitmap(path, bitmapSize.width / 2, bitmapSize.height / 2);
                                getTag();
                                new StringBuilder().append(" > srcBitmap:").append(originBitmap.getWidth()).append(" * ")
                                        .append(originBitmap.getHeight());
                            } else {
                                getTag();
                                originBitmap = BitmapFactory.decodeFile(path);
                            }
                        } catch (OutOfMemoryError error) {
                            error.printStackTrace();
                            originBitmap = null;
                        }

                        if (originBitmap != null) {
                            Bitmap tempbitmap = cropBitmap(originBitmap, entry);
                            // The full-size source is released as soon as the cropped copy exists.
                            originBitmap.recycle();

                            // 加载Bitmap
                            if (tempbitmap != null) {
                                replacementImage = PAGImage.FromBitmap(tempbitmap);
                                tempbitmap.recycle();
                            }

                            // The fallback runs only if conversion failed; a null crop also leaves
                            // replacementImage null.
                            useFallback = replacementImage == null;
                        }
                    }

                    // 未能得到裁剪后的图片时按路径加载
                    if (useFallback) {
                        // Reached for edited pictures, failed decodes and bitmaps that could not be
                        // converted.
                        replacementImage = PAGImage.FromPath(path);
                    }


                    // 将bitmap替换
                    if (replacementImage != null && getPagFile(PagPlayer.this) != null) {
                        // Skipped when no file is loaded.
                        getPagFile(PagPlayer.this).replaceImage(index, replacementImage);
                    }
                }

                // Holding the player's lock keeps the increment, compare and reset in
                // frushReplaceProgress from interleaving across threads.
                synchronized (PagPlayer.this) {
                    notifyProgressFor(PagPlayer.this, listener);
                }
            }
        }).start();
    }

    /**
     * Center-crops to the entry's aspect ratio, keeping the full extent on one axis. For example,
     * a 1000×500 source with a 100×100 entry gives a 500×500 crop from (250,0,750,500). A 500×1000
     * source with a 200×100 entry gives a 500×250 crop from (0,375,500,625).
     */
    public final Bitmap cropBitmap(Bitmap srcBitmap, LayerEntry entry) {
        if (srcBitmap == null) {
            return null;
        }

        if (entry != null) {

            // 根据 input bitmap确定裁剪的尺寸
            int newWidth = 0;
            int newHeight = 0;

            float srcRatio = srcBitmap.getWidth() * 1.0f / srcBitmap.getHeight();
            float destRatio = entry.width * 1.0f / entry.height;

            boolean isLaterMatch = false;
            if (srcRatio > destRatio) {
                newHeight = srcBitmap.getHeight();
                newWidth = (int) (srcBitmap.getHeight() * entry.width * 1.0f / entry.height);
                isLaterMatch = true;
            } else {
                newWidth = srcBitmap.getWidth();
                newHeight = (int) (srcBitmap.getWidth() * entry.height * 1.0f / entry.width);
            }

            // 生成目标Bitmap
            Bitmap newBitmap = null;
            try {
                newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }

            if (newBitmap != null) {
                Canvas newCanvas = new Canvas(newBitmap);
                Paint p = new Paint();

                Rect croppedBounds = null;
                if (!isLaterMatch) {
                    croppedBounds = new Rect(0, srcBitmap.getHeight() / 2 - newHeight / 2, newWidth, srcBitmap.getHeight() / 2 + newHeight / 2);
                } else {
                    croppedBounds = new Rect(srcBitmap.getWidth() / 2 - newWidth / 2, 0, srcBitmap.getWidth()/ 2 + newWidth / 2, newHeight);
                }
                // Records the crop rectangle, in source pixels, on the entry itself.
                entry.bounds = croppedBounds;

                newCanvas.drawBitmap(srcBitmap, croppedBounds, new Rect(0, 0, newWidth, newHeight), p);
                return newBitmap;
            }
        }
        return null;
    }

    public void addLayer(PAGImageLayer pagImageLayer) {
        // Layer changes are ignored while no file is loaded.
        if (pagFile == null) return;

        pagFile.addLayer(pagImageLayer);
    }

    public void removeLayer(PAGImageLayer pagImageLayer) {
        if (pagFile == null) return;

        pagFile.removeLayer(pagImageLayer);
    }

    public long getDuration() {
        if (pagFile == null) {
            return 0;
        }

        return pagFile.duration();
    }

    public float getFrameRate() {
        if (pagFile == null) {
            return 0;
        }

        return pagFile.frameRate();
    }

    public PAGComposition getComposition() {
        return pagFile;
    }

    public int getWidth() {
        // -1 marks that no file is loaded.
        return pagFile == null ? -1 : pagFile.width();
    }

    public int getHeight() {
        return pagFile == null ? -1 : pagFile.height();
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public final void rebuildEntries() {
        entries.clear();

        for (int i = 0; i < pagFile.numImages(); i++) {
            // The same 5 is stored as entry.kind.
            PAGLayer[] imageLayers = pagFile.getLayersByEditableIndex(i, 5);

            // Entries exist only for indices whose first layer is visible; later invisible layers
            // add no segment.
            if (imageLayers[0].visible()) {
                LayerEntry entry = new LayerEntry();
                // -1 marks the size as unset, and findEntryByIndex treats such entries as absent.
                entry.width = -1;
                entry.height = -1;
                entry.segments = new ArrayList<>();
                for (int j = 0; j < imageLayers.length; j++) {
                    PAGLayer layer = imageLayers[j];
                    if (layer.visible()) {
                        if (j == 0) {
                            // 1,000,000 divided by the frame rate, e.g. 25 fps gives 40000.
                            long frameDuration = (long) (1000_000.0f / pagFile.frameRate());

                            entry.editableIndex = layer.editableIndex();
                            entry.layerName = layer.layerName();
                            entry.startTime = layer.startTime();
                            entry.kind = 5;
                            entry.width = (int) layer.getBounds().width();
                            entry.height = (int) layer.getBounds().height();
                            // Start as a share of total duration, e.g. 2,000,000 of 10,000,000
                            // gives 0.2.
                            entry.startFraction = layer.startTime() * 1.0f / getDuration();
                            entry.bounds = null;
                            // One frame earlier, clamped at 0, e.g. (2,000,000 − 40000) /
                            // 10,000,000 gives 0.196.
                            entry.prerollFraction = 1.0f * (Math.max(0, layer.startTime() - frameDuration)) / getDuration();
                        }

                        // Every visible layer, including the first, adds a segment.
                        LayerEntry.LayerSegment segment = new LayerEntry.LayerSegment();
                        segment.startTime = layer.startTime();
                        segment.duration = layer.duration();
                        entry.segments.add(segment);
                    }
                }
                entries.add(entry);
            }
        }

        // 按照startTime大小排序数据
        entries.sort(new Comparator<LayerEntry>() {
            @Override
            public int compare(LayerEntry o1, LayerEntry o2) {
                // Orders entries by ascending startTime.
                return (int) (o1.startTime - o2.startTime);
            }
        });
    }

    /**
     * Static helpers that forward to the instance, used from the replacement thread.
     */
    public static LayerEntry getEntry(PagPlayer player, int index) {
        return player.findEntryByIndex(index);
    }
    public static Bitmap cropBitmapFor(PagPlayer player, Bitmap bitmap, LayerEntry entry) {
        return player.cropBitmap(bitmap, entry);
    }
    public static PAGFile getPagFile(PagPlayer player) {
        return player.pagFile;
    }
    public static void notifyProgressFor(PagPlayer player, ProgressListener progressListener) {
        player.frushReplaceProgress(progressListener);
    }
    public static String getTag() {
        return TAG;
    }

    // 根据layerEditableIndex获取entry
    public final LayerEntry findEntryByIndex(int layerEditableIndex) {
        // Linear search; the first match is returned, or null if its size is unset, without
        // looking further.
        for (int i = 0; i < entries.size(); ++i) {
            if (layerEditableIndex == entries.get(i).editableIndex) {

                LayerEntry entry = entries.get(i);
                if (entry.width == -1 || entry.height == -1) {
                    return null;
                }
                return entry;
            }
        }
        return null;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public ArrayList<LayerEntry> getEntries() {
        // Returns the internal list itself, so callers see later rebuilds and their own changes
        // affect this player.
        return entries;
    }

    public ByteBuffer getAudioBytes() {
        if (pagFile == null) {
            return null;
        }

        return pagFile.audioBytes();
    }

    public boolean exportAudio(String pathName) {
        ByteBuffer audioByte = getAudioBytes();
        if (audioByte != null && pathName != null) {
            File file = new File(pathName);
            // Copies the remaining bytes into a heap buffer so array() is available whatever kind
            // of buffer the file returns.
            ByteBuffer buffer = ByteBuffer.allocate(audioByte.remaining());
            buffer.put(audioByte);
            // The stream is closed whether or not the write succeeds.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(buffer.array());
                return true;
            } catch (IOException e) {
                // A write failure returns false.
                e.printStackTrace();
            }
        }

        return false;
    }


    /**
     * One editable image slot, described by its first visible layer, plus a segment for each
     * visible layer.
     */
    public static class LayerEntry {
        public int editableIndex;
        public int kind;
        public String layerName;
        public int width;
        public int height;
        public long startTime;
        public float startFraction;
        public float prerollFraction;
        /**
         * Set by cropBitmap and reset to null by rebuildEntries.
         */
        public Rect bounds;

        public List<LayerSegment> segments;

        public static class LayerSegment {
            public long startTime;
            public long duration;
        }
    }
}
