package app.interstitial;

/**
 * Stand-in for the interstitial SDK's ad unit id, and whether it is an interstitial unit.
 */
public class AdId {
    public final String name;
    public final boolean interstitial;

    public AdId(String name, boolean interstitial) {
        this.name = name;
        this.interstitial = interstitial;
    }

    @Override
    public String toString() {
        return name;
    }
}
