// Stand-in for com.afs.PreGLView, the app's GL preview and MP4 export renderer (it needs libpag's
// native code). It keeps the playing state and draws, for the current time, each visible layer's
// image into the layer's bounds. Time advances by frame ticks posted on the main looper, so a
// Robolectric test moves it by idling the looper. Export writes a text file at the output path that
// says what would be rendered, reporting progress on the same looper.
package com.afs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import org.libpag.PAGComposition;
import org.libpag.PAGImage;
import org.libpag.PAGImageLayer;
import org.libpag.PAGLayer;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import unnamed.PagPlayer;
import unnamed.ProgressListener;

public class PreGLView extends View {
    private static final int EXPORT_STEPS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private PagPlayer player;
    private int repeatCount = 1;
    private int playedCount;
    private double progress;
    private boolean playing;

    public PreGLView(Context context) {
        super(context);
    }

    public PreGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreGLView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreGLView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** Readies the renderer (the GL surface in the real view); the composition and playing state stay as they are. */
    public void initPlayer() {
        invalidate();
    }

    public void setup() {
        initPlayer();
    }

    /** Back to the start of the new composition, stopped. */
    public void setComposition(PagPlayer player) {
        this.player = player;
        stop();
        playedCount = 0;
    }

    /** How often the composition plays; 0 or less repeats for ever. */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void play() {
        if (player == null || playing) return;
        playing = true;
        handler.postDelayed(tick, frameMillis());
    }

    public void startPlay() {
        play();
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(tick);
    }

    public void pausePlay() {
        pause();
    }

    public void stop() {
        pause();
        setProgress(0);
    }

    public void stopPlay() {
        stop();
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Halts the ticks while the user drags to a new position. */
    public void pauseForSeek(boolean seeking) {
        if (seeking) pause();
    }

    /** Plays on from the position the drag ended at when play is true. */
    public void resumeFromSeek(boolean play) {
        if (play) play();
    }

    /** Position as a fraction of the duration, 0 to 1. */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
        invalidate();
    }

    /** Duration in microseconds, 0 without a composition. */
    public long totalDuration() {
        return player == null ? 0 : player.getDuration();
    }

    private long frameMillis() {
        float rate = player == null ? 0 : player.getFrameRate();
        return rate > 0 ? Math.round(1000 / rate) : 40;
    }

    private void onTick() {
        if (!playing) return;
        long duration = totalDuration();
        double next = duration > 0 ? progress + frameMillis() * 1000.0 / duration : 1;
        if (next >= 1) {
            playedCount++;
            if (repeatCount > 0 && playedCount >= repeatCount) {
                setProgress(1);
                pause();
                return;
            }
            next -= Math.floor(next);
        }
        setProgress(next);
        handler.postDelayed(tick, frameMillis());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.BLACK);
        PAGComposition composition = player == null ? null : player.getComposition();
        if (composition == null || composition.width() <= 0 || composition.height() <= 0) return;
        float scale = Math.min(getWidth() / (float) composition.width(), getHeight() / (float) composition.height());
        float left = (getWidth() - composition.width() * scale) / 2;
        float top = (getHeight() - composition.height() * scale) / 2;
        long time = (long) (progress * composition.duration());
        for (int i = 0; i < composition.numChildren(); i++) {
            PAGLayer layer = composition.getLayerAt(i);
            if (!layer.visible() || time < layer.startTime() || time > layer.startTime() + layer.duration()) continue;
            PAGImage image = layer instanceof PAGImageLayer ? ((PAGImageLayer) layer).image() : null;
            if (image == null) continue;
            RectF bounds = layer.getBounds();
            RectF dest = new RectF(left + bounds.left * scale, top + bounds.top * scale,
                    left + bounds.right * scale, top + bounds.bottom * scale);
            Bitmap bitmap = image.bitmap();
            canvas.drawBitmap(bitmap, centreCrop(bitmap, dest), dest, null);
        }
    }

    /** The part of the bitmap with dest's aspect ratio, centred. */
    private static Rect centreCrop(Bitmap bitmap, RectF dest) {
        float ratio = dest.width() / dest.height();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w > h * ratio) {
            int cw = Math.round(h * ratio);
            return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
        }
        int ch = Math.round(w / ratio);
        return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
    }

    /**
     * Writes what the export would render at outputPath: the composition, then each image layer
     * with its time span and image, hdType and the watermark asset. Progress comes in
     * EXPORT_STEPS steps, one frame tick apart; onError when there is nothing to render or the
     * file cannot be written.
     */
    public void exportVideo(PagPlayer player, String musicPath, String outputPath, int hdType, String watermark,
                            ProgressListener listener) {
        listener.onStart();
        PAGComposition composition = player == null ? null : player.getComposition();
        if (composition == null || outputPath == null) {
            handler.post(listener::onError);
            return;
        }
        for (int step = 1; step <= EXPORT_STEPS; step++) {
            final int done = step;
            handler.postDelayed(() -> {
                listener.onProgress(done / (float) EXPORT_STEPS);
                if (done == EXPORT_STEPS) {
                    try {
                        writeExport(composition, musicPath, outputPath, hdType, watermark);
                        listener.onComplete();
                    } catch (IOException e) {
                        listener.onError();
                    }
                }
            }, step * frameMillis());
        }
    }

    private static void writeExport(PAGComposition composition, String musicPath, String outputPath, int hdType,
                                    String watermark) throws IOException {
        try (Writer out = new FileWriter(outputPath)) {
            out.write("video " + composition.width() + "x" + composition.height() + ", " + composition.duration()
                    + " us at " + composition.frameRate() + " fps\n");
            out.write("hdType " + hdType + "\n");
            out.write("watermark " + watermark + "\n");
            out.write("music " + (musicPath != null ? musicPath : composition.audioBytes() != null ? "template audio" : "none") + "\n");
            for (int i = 0; i < composition.numChildren(); i++) {
                PAGLayer layer = composition.getLayerAt(i);
                PAGImage image = layer instanceof PAGImageLayer ? ((PAGImageLayer) layer).image() : null;
                out.write("layer " + layer.layerName() + " editable " + layer.editableIndex() + " from "
                        + layer.startTime() + " us for " + layer.duration() + " us: "
                        + (image == null ? "no image" : image.path() != null ? image.path()
                        : "bitmap " + image.bitmap().getWidth() + "x" + image.bitmap().getHeight()) + "\n");
            }
        }
    }
}
