/*
 * Turns an input stream into an SvgDocument. It sets AndroidSVG's entity switch and parses under
 * one class-wide lock, so no other parse can change the switch in between.
 */
package app.svg.parser;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.InputStream;

/**
 * Reads an SVG document from a stream. The parsing is done by AndroidSVG.
 */
public class SvgParser {

    /**
     * enableInternalEntities expands entities the document declares in its DOCTYPE. AndroidSVG
     * keeps that switch in a static, so parses run one at a time.
     */
    public SvgDocument parse(InputStream is, boolean enableInternalEntities) throws SvgParseException {
        synchronized (SvgParser.class) {
            // Set inside the lock, just before reading, so this parse uses its own setting.
            SVG.setInternalEntitiesEnabled(enableInternalEntities);
            try {
                return new SvgDocument(SVG.getFromInputStream(is));
            } catch (SVGParseException e) {
                // The library's exception is rethrown as the app's own type, keeping the message
                // and the original as cause.
                throw new SvgParseException(e.getMessage(), e);
            }
        }
    }
}
