package app.gold.model;

/**
 * A gold grant that did not reach the server, kept in CommitCache until it is resent. dateId is
 * its key.
 */
public class GoldEntry {

    public String dateId;
    public int gold;
    public String eventName;
    public int retryTime;

    public GoldEntry(String dateId, int gold, String eventName, int retryTime) {
        this.dateId = dateId;
        this.gold = gold;
        this.eventName = eventName;
        this.retryTime = retryTime;
    }
}
