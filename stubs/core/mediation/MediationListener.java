package core.mediation;

/**
 * Stand-in for the ad SDK's mediation listener: what a mediated ad reports to the mediation.
 */
public interface MediationListener {
    void onLoaded();

    void onFailed(AdError error);

    void onClicked();

    void onClosed();

    void onFinished();
}
