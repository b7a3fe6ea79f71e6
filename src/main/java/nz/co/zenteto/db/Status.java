/*
 * Carries the poi database's status (schema version, update id and last update time) and gives a
 * display form of that time.
 */
package nz.co.zenteto.db;

import java.text.DateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Status {
    private int dbVersion;
    private int updateId;
    private Date lastUpdated;

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }

    public int getUpdateId() {
        return updateId;
    }

    public void setUpdateId(int updateId) {
        this.updateId = updateId;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    /**
     * Shows the date part only, in the default locale's medium style and in UTC, so the day shown
     * does not move with the device's time zone; a null time gives NA.
     */
    public String getLastUpdatedString() {
        String timeText = "NA";
        if (lastUpdated != null) {
            DateFormat format = DateFormat.getDateInstance();
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            timeText = format.format(lastUpdated);
        }
        return timeText;
    }
}
