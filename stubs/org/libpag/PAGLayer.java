// Stand-in for libpag's PAGLayer (Tencent libpag renders through native code that cannot load here):
// one layer of a template description read by PAGFile.
package org.libpag;

import android.graphics.RectF;

public class PAGLayer {
    String name;
    int editableIndex = -1;
    long startTime;
    long duration;
    boolean visible = true;
    RectF bounds = new RectF();

    public boolean visible() {
        return visible;
    }

    public int editableIndex() {
        return editableIndex;
    }

    public String layerName() {
        return name;
    }

    /** Start in microseconds. */
    public long startTime() {
        return startTime;
    }

    /** Duration in microseconds. */
    public long duration() {
        return duration;
    }

    public RectF getBounds() {
        return new RectF(bounds);
    }
}
