/*
 * Numbers the networks a NetworkEntry can refer to; fromNumber maps a wire value back to its
 * constant and returns null for any number outside 0 to 6, which NetworkEntry parsing treats as
 * unknown.
 */
package proto.mediation;

import h.h.c.Internal;

public enum MediationNetwork implements Internal.EnumLite {
    /**
     * UNKNOWN holds 0, which fromNumber maps back to this constant rather than to null.
     */
    UNKNOWN(0),
    APPBRAIN(1),
    ADMOB(2),
    FACEBOOK(3),
    CHARTBOOST(4),
    INMOBI(5),
    MOPUB(6);

    /**
     * getNumber() returns this number and fromNumber maps it back; the two must stay in sync.
     */
    public final int number;

    @Override
    public final int getNumber() {
        return this.number;
    }

    public static MediationNetwork fromNumber(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return APPBRAIN;
            case 2:
                return ADMOB;
            case 3:
                return FACEBOOK;
            case 4:
                return CHARTBOOST;
            case 5:
                return INMOBI;
            case 6:
                return MOPUB;
            default:
                return null;
        }
    }

    MediationNetwork(int value) {
        this.number = value;
    }

}
