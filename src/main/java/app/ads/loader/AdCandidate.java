package app.ads.loader;

/**
 * One ad source of a placement's waterfall. loading is set once it is requested in a round.
 */
public class AdCandidate implements Comparable<AdCandidate> {

    public String placementId;
    public String adType;
    public String gradient;
    public int priority;
    public boolean loading;

    public AdCandidate(String placementId, String adType, String gradient, int priority) {
        this.placementId = placementId;
        this.adType = adType;
        this.gradient = gradient;
        this.priority = priority;
    }

    /**
     * Lower priority values come first.
     */
    @Override
    public int compareTo(AdCandidate other) {
        return Integer.compare(priority, other.priority);
    }
}
