/*
 * Turns a Builder into a fixed disk image cache configuration: a cache named image_cache at
 * version 1, with size limits of 40 MiB, 10 MiB and 2 MiB, plus a directory supplier and an entry
 * evictor taken from the builder. The constructor needs a context or a directory supplier. When
 * only the context is given, the directory falls back to the application's cache directory, looked
 * up each time the supplier is called. It also creates the shared AdActionReporter, AdApiHelper
 * and Logger instances if they are missing, and keeps the first two.
 */
package imagecache;

import android.content.Context;

import ads.engine.AdActionReporter;
import ads.engine.AdApiHelper;

import java.util.function.Supplier;
import app.util.TimeFormat;
import report.Logger;

import java.io.File;
import java.util.Objects;

public final class DiskCacheConfig {

    /**
     * Holds the inputs from which a DiskCacheConfig is built.
     */
    public static final class Builder {
        public final Context context;
        /**
         * Default evictor; setting it to null makes the config constructor throw
         * NullPointerException.
         */
        public TimeFormat evictor = new TimeFormat();
        public Supplier<File> directorySupplier;

        public Builder(final Context context) {
            this.context = context;
        }
    }

    public final String cacheName;
    public final Supplier<File> directory;
    public final long maxSizeBytes;
    public final long lowSizeBytes;
    public final long minSizeBytes;
    public final int version;
    public final AdActionReporter errorLogger;
    public final AdApiHelper cacheEventListener;
    public final Context context;
    public final TimeFormat entryEvictor;
    public DiskCacheConfig(final Builder builder) {
        this.context = builder.context;
        // If both are null, the constructor throws before any field other than context is set.
        final boolean isConfigurationValid = (builder.directorySupplier != null || this.context != null);
        if (!isConfigurationValid) {
            throw new IllegalStateException(
                    "Either a non-null context or a base directory path or supplier must be provided.");
        }

        if (builder.directorySupplier == null && context != null) {
            // The default is written back into the builder, so a builder reused for another config
            // keeps this supplier.
            builder.directorySupplier = new Supplier<File>() {
                @Override
                public File get() {
                    // Resolved on each get() call, not when the config is built.
                    return context.getApplicationContext().getCacheDir();
                }
            };
        }

        this.version = 1;
        this.cacheName = "image_cache";
        this.directory = Objects.requireNonNull(builder.directorySupplier);
        // 41943040 is 40 × 1024 × 1024 bytes; the two limits below are 10 MiB and 2 MiB.
        this.maxSizeBytes = 41943040L;
        this.lowSizeBytes = 10485760L;
        this.minSizeBytes = 2097152L;
        this.entryEvictor = Objects.requireNonNull(builder.evictor);
        // Checking and creating under the class lock lets concurrent constructors share one
        // reporter instead of each making its own.
        synchronized (AdActionReporter.class) {
            if (AdActionReporter.instance == null) {
                AdActionReporter.instance = new AdActionReporter();
            }
            this.errorLogger = AdActionReporter.instance;
        }
        synchronized (AdApiHelper.class) {
            if (AdApiHelper.instance == null) {
                AdApiHelper.instance = new AdApiHelper();
            }
            this.cacheEventListener = AdApiHelper.instance;
        }
        // Only makes sure a Logger exists; the config keeps no reference to it.
        synchronized (Logger.class) {
            if (Logger.instance == null) {
                Logger.instance = new Logger();
            }
        }
    }

}
