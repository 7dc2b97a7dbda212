package net.jalmevex.cat.ads;

/**
 * The VideoAdsManager interface
 */
public interface VideoAdsManager {
    /**
     * Starts the ad video
     */
    void startAdVideo();

    /**
     * Checks availability of an video ad
     *
     * @return true if the video is ready
     */
    boolean isVideoReady();

    /**
     * Starts the video
     */
    void startVideo();
}
