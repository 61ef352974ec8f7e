/*
 * Plain mutable holder for four nullable values: an integer id, a timestamp, an expiry interval
 * and a zip file path. It has no logic beyond getters, setters and toString, and no field is
 * checked or given a default.
 */
package app.analytics.data;

public class QuadaRenNonSyncData {

    private Integer quadaRenId;

    private Long timestamp;

    private Long expiredInterval;

    private String zipFilepath;

    /**
     * @return Integer quadaRenId
     */
    public Integer getQuadaRenId() {
        return quadaRenId;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return Long timestamp
     */
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * @return String zipFilepath
     */
    public String getZipFilepath() {
        return zipFilepath;
    }

    /**
     * toString prints all four fields, shows unset ones as the text null, and wraps the path in
     * single quotes.
     */
    @Override
    public String toString() {
        return "QuadaRenNonSyncData{" +
                "quadaRenId=" + quadaRenId +
                ", timestamp=" + timestamp +
                ", expiredInterval=" + expiredInterval +
                ", zipFilepath='" + zipFilepath + '\'' +
                '}';
    }

    public void setQuadaRenId(Integer quadaRenId) {
        this.quadaRenId = quadaRenId;
    }

    public Long getExpiredInterval() {
        return expiredInterval;
    }

    public void setExpiredInterval(Long expiredInterval) {
        this.expiredInterval = expiredInterval;
    }

    public void setZipFilepath(String zipFilepath) {
        this.zipFilepath = zipFilepath;
    }
}
