// Stand-in for libpag's PAGImageLayer: an image layer of a template description, holding the image
// put into it.
package org.libpag;

public class PAGImageLayer extends PAGLayer {
    PAGImage image;

    /** The image put in by PAGFile.replaceImage, or null. */
    public PAGImage image() {
        return image;
    }
}
