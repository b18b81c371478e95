/* Stand-in for TakePhoto's TImage (org.devio.takephoto; the library is not served). */
package org.devio.takephoto.model;

/**
 * One taken image: the path of its compressed copy.
 */
public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
