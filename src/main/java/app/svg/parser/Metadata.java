package app.svg.parser;

/**
 * A document's metadata, as SvgAttributes carries it; nothing reads it yet.
 */
public class Metadata {
}
