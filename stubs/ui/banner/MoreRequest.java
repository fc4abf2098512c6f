package ui.banner;

/**
 * Stand-in for the ad engine's request to open the more-apps screen: where it was opened from.
 */
public class MoreRequest {
    public String source;

    public void setSource(String source) {
        this.source = source;
    }
}
