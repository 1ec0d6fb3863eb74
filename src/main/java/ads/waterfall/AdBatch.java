package ads.waterfall;

import java.util.List;

import app.ads.loader.AdCandidate;

/**
 * Candidates of one launch, of which at most count are requested, in list order.
 */
public class AdBatch {

    public final List<AdCandidate> candidates;
    public final int count;

    public AdBatch(List<AdCandidate> candidates, int count) {
        this.candidates = candidates;
        this.count = count;
    }
}
