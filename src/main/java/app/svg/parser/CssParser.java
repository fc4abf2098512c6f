/*
 * Holds CSS rules as raw strings grouped in rule sets. Nothing here parses or checks the rule
 * text.
 */
package app.svg.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Style sheets for rendering. The CSS text itself is parsed by AndroidSVG when a document is
 * rendered with it.
 */
public class CssParser {

    public static class RuleSet {
        /** CSS rules as text, e.g. "rect { fill: red }". */
        public final List<String> rules = new ArrayList<>();
    }
}
