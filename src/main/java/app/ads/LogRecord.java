/*
 * One log entry that captures the time, thread name and process id of the thread that constructs
 * it. Its message StringBuilder starts empty and is exposed for appending. toString renders a
 * bracketed header, a space and then the message.
 */
package app.ads;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class LogRecord {
    public int level = 0;
    public String tag = null;
    public long timeMillis;
    public final StringBuilder message;
    public String logDomain;
    public String threadName;
    public int processId;

    public LogRecord(final String tag, final int level, final String logDomain) {
        this.timeMillis = 0L;
        this.message = new StringBuilder();
        // "HA" is the default domain and is kept when logDomain is null.
        this.logDomain = "HA";
        this.tag = tag;
        this.level = level;
        if (logDomain != null) {
            this.logDomain = logDomain;
        }
        this.timeMillis = System.currentTimeMillis();
        this.threadName = Thread.currentThread().getName();
        this.processId = android.os.Process.myPid();
    }

    public final void appendHeader(final StringBuilder sb) {
        SimpleDateFormat simpleDateFormat;
        try {
            // If the English-locale formatter cannot be built, the same pattern is used with the
            // default locale.
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
        }
        catch (Throwable t) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        }
        sb.append('[');
        sb.append(simpleDateFormat.format(this.timeMillis));
        final int level = this.level;
        // Levels 3 to 6 map to D, I, W and E; any other level prints its number, so 2 prints "2".
        // A level 4 record from thread main reads like [time I/tag/HA pid:main].
        final String shortName = (level != 3) ? ((level != 4) ? ((level != 5) ? ((level != 6) ? String.valueOf(level) : "E") : "W") : "I") : "D";
        sb.append(' ');
        sb.append(shortName);
        sb.append('/');
        sb.append(this.tag);
        sb.append('/');
        sb.append(this.logDomain);
        sb.append(' ');
        sb.append(this.processId);
        sb.append(':');
        sb.append(this.threadName);
        sb.append(']');
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        this.appendHeader(sb);
        sb.append(' ');
        sb.append(this.message);
        return sb.toString();
    }
}
