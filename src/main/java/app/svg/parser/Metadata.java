package app.svg.parser;

import com.caverock.androidsvg.PreserveAspectRatio;

/**
 * How a document's viewBox is fitted into the viewport (preserveAspectRatio).
 */
public class Metadata {
    public final PreserveAspectRatio aspectRatio;

    public Metadata(PreserveAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
