/*
 * Opens the image source on demand, so decodeScaled can call it once per decode pass and read each
 * from the start.
 */
package app.image;

import java.io.FileNotFoundException;
import java.io.InputStream;

public interface InputStreamProvider {
    InputStream openStream() throws FileNotFoundException;
}
