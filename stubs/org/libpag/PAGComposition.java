// Stand-in for libpag's PAGComposition: size, timing and layers of a template, no rendering.
package org.libpag;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class PAGComposition extends PAGLayer {
    int width;
    int height;
    float frameRate;
    ByteBuffer audio;
    final List<PAGLayer> layers = new ArrayList<>();

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public float frameRate() {
        return frameRate;
    }

    /** Number of distinct editable indexes, each numbered from 0. */
    public int numImages() {
        int count = 0;
        for (PAGLayer layer : layers) {
            count = Math.max(count, layer.editableIndex + 1);
        }
        return count;
    }

    /** The image layers with this editable index; layerType 5 is libpag's LayerType.Image. */
    public PAGLayer[] getLayersByEditableIndex(int editableIndex, int layerType) {
        List<PAGLayer> found = new ArrayList<>();
        for (PAGLayer layer : layers) {
            if (layerType == 5 && layer instanceof PAGImageLayer && layer.editableIndex == editableIndex) {
                found.add(layer);
            }
        }
        return found.toArray(new PAGLayer[0]);
    }

    public int numChildren() {
        return layers.size();
    }

    public PAGLayer getLayerAt(int index) {
        return layers.get(index);
    }

    public boolean addLayer(PAGLayer layer) {
        return layers.add(layer);
    }

    public PAGLayer removeLayer(PAGLayer layer) {
        return layers.remove(layer) ? layer : null;
    }

    /** The template's sound track, or null when it has none. */
    public ByteBuffer audioBytes() {
        return audio == null ? null : audio.duplicate();
    }
}
