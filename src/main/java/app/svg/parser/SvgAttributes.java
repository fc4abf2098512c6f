/*
 * Holds the style rule set, metadata, name, fill, font family and stroke for an SVG element;
 * hasEntries is true only when the style info has at least one rule.
 */
package app.svg.parser;

public class SvgAttributes {
    public CssParser.RuleSet styleInfo = null;
    public Metadata metadata = null;
    public String name = null;
    public SvgDocument.Box fill = null;
    public String fontFamily = null;
    public SvgDocument.Box stroke = null;

    public boolean hasEntries()
    {
        return (styleInfo != null && styleInfo.rules != null && styleInfo.rules.size() > 0);
    }

    public SvgAttributes()
    {

    }

    /**
     * Assigns the other instance's references, so the style, metadata, fill and stroke objects are
     * shared rather than cloned.
     */
    public SvgAttributes(SvgAttributes other)
    {
        this.styleInfo = other.styleInfo;
        this.metadata = other.metadata;
        this.fill = other.fill;
        this.fontFamily = other.fontFamily;
        this.stroke = other.stroke;
    }
}
