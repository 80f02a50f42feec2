/*
 * Gathers static helpers for an ad engine. It has precondition checks and a placeholder formatter,
 * byte-level stream readers for image headers and integers, file tree walking and deletion,
 * copying a module file into place and extracting its native libraries, and routing notify,
 * download and event requests either to an in-process MessageCenter or through remote clients as
 * JSON bodies. The notify methods share the object returned by getMessageCenter, and its lock
 * guards the callback map. The download and event methods build bodies with putTaskContent and
 * report JSON failures through failCallback. The stream readers turn checked IOExceptions into
 * unchecked throws with sneakyThrow.
 */
package ads.engine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.huawei.hms.ads.iq;
import com.huawei.openalliance.ad.download.app.AppDownloadTask;
import com.huawei.openalliance.ad.download.app.RemoteAppDownloadTask;
import com.huawei.openalliance.ad.inter.data.AdContentData;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.ipc.CallResult;
import com.huawei.openalliance.ad.ipc.RemoteCallResultCallback;
import com.huawei.openalliance.ad.msgnotify.NotifyCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import remote.AidlClient;
import remote.RemoteClientProvider;
import remote.RemoteInvoker;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdEventAgent;
import app.ads.AdLog;
import app.ads.ViewCallback;

import common.AgreementChecker;
import util.JsonSerializer;

import image.EngineResource;
import stream.PeekableStream;
import files.FileTreeVisitor;
import msgnotify.MessageCenter;
import msgnotify.NotifyCallbackWrapper;
import msgnotify.NotifyDispatchTask;

import fileutils.FileUtils;
import fileutils.ZipExtractUtils;

/**
 * onShow, onClose, onDetach, attachView and bindCallback have empty bodies, so an instance acts
 * only as a no-op listener for the three interfaces it implements.
 */
public final class AdApiHelper implements AdViewListener, ViewCallback, AdEventAgent {

    /**
     * Static and unsynchronized, and no code in this class assigns it, so whoever sets it owns its
     * lifetime.
     */
    public static AdApiHelper instance;

    public static void checkState(boolean b) {
        if (!b) {
            throw new IllegalStateException();
        }
    }

    /**
     * Validates a copy of length what from offset h inside a range of size where, into offset who
     * inside a range of size i. All three values must be non-negative and both end offsets must
     * fit. Example: h=2, what=3, where=5 passes because 2+3 <= 5, while where=4 fails with
     * IllegalArgumentException.
     */
    public static void checkBounds(int h, int i, int who, int what, int where) {
        checkArgument(what >= 0);
        checkArgument(h >= 0);
        checkArgument(who >= 0);
        checkArgument(h + what <= where);
        checkArgument(who + what <= i);
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing while building
     * the exception.
     */
    public static void checkNotNull(Object o, String m) {
        if (o == null)
            throw new NullPointerException(String.valueOf(m));
    }

    /**
     * A null Boolean passes silently and only an explicit false throws. The single-argument calls
     * in checkBounds and skipFully box their boolean into this overload.
     */
    public static void checkArgument(Boolean p) {
        if (p != null && !p.booleanValue()) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean a, String b) {
        if (!a) {
            throw new IllegalArgumentException(b);
        }
    }

    /**
     * Replaces each literal "%s" in order with the next argument; no other format specifier is
     * recognized. Unused placeholders stay as text, and arguments beyond the placeholders are
     * appended in square brackets. Example: format("a%sb", 1, 2) appends "a" and 1, finds no
     * second "%s", appends "b", then " [2]", giving "a1b [2]".
     */
    public static String format(String fmt, Object... args) {
        // Capacity is a guess of 16 extra characters per argument; the builder grows past it if
        // needed.
        StringBuilder b = new StringBuilder(fmt.length() + 16 * args.length);
        int i = 0;
        int next = 0;
        for (; i < args.length; ++i) {
            int placeholder = fmt.indexOf("%s", next);
            if (placeholder == -1) {
                break;
            }
            b.append(fmt.substring(next, placeholder));
            b.append(args[i]);
            // Moves past both characters of the matched "%s" so the next search starts after it.
            next = placeholder + 2;
        }
        // The tail after the last matched placeholder is always copied, including any leftover
        // "%s" text.
        b.append(fmt.substring(next));
        if (i < args.length) {
            b.append(" [").append((Object)args[i]);
            while (++i < args.length) {
                b.append(", ").append((Object)args[i]);
            }
            b.append(']');
        }
        return b.toString();
    }

    /**
     * Always throws. An Error or RuntimeException is rethrown as itself, and any other Throwable
     * is wrapped in a new RuntimeException. A null argument matches neither check and ends up as a
     * RuntimeException with a null cause.
     */
    public static void propagate(Throwable e) {
        if (Error.class.isInstance(e)) {
            throw Error.class.cast(e);
        }
        if (!RuntimeException.class.isInstance(e)) {
            throw new RuntimeException(e);
        }
        throw RuntimeException.class.cast(e);
    }

    /**
     * Hashes the UTF-8 bytes of the key string with SHA-1. The 20-byte digest is Base64-encoded
     * with flag 11, which is URL_SAFE, NO_WRAP and NO_PADDING combined, giving a 27-character
     * string with no line break or trailing '='.
     */
    public static String computeHashBase64(CacheKey source) throws UnsupportedEncodingException {
        byte[] b = source.getKeyString().getBytes("UTF-8");
        try {
            MessageDigest d = MessageDigest.getInstance("SHA-1");
            d.update(b, 0, b.length);
            return Base64.encodeToString(d.digest(), 11);
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a required MessageDigest algorithm on the platform, so this wrap only
            // converts the checked exception.
            throw new RuntimeException(e);
        }
    }

    /**
     * Skips up to n bytes. When skip makes no progress, reading one byte tells a stall from the
     * end: a byte counts as one skipped, and end of stream stops the loop early without an error,
     * leaving the rest unskipped.
     */
    public static void skipFully(PeekableStream s, long n) {
        checkArgument(n >= 0);
        long m;
        for ( ; n > 0; n -= m) {
            m = s.skip(n);
            if (m <= 0) {
                if (s.read() == -1)
                    break;
                m = 1;
            }
        }
    }

    /**
     * Depth-first walk. enterDirectory runs before a directory's children and exitDirectory after
     * them. If listFiles returns null (for a plain file or an I/O error), the visitor still gets
     * enter and exit with nothing between. Child order is whatever listFiles returns.
     */
    public static void walkTree(File f, FileTreeVisitor v) {
        v.enterDirectory(f);
        File[] c = f.listFiles();
        if (c != null) {
            for (File i : c) {
                if (i.isDirectory()) {
                    walkTree(i, v);
                } else {
                    v.visitFile(i);
                }
            }
        }
        v.exitDirectory(f);
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory. The
     * children's results are ignored, so a child that could not be removed shows up only as a
     * false result from the final delete.
     */
    public static boolean deleteRecursively(File f) {
        if (f.isDirectory()) {
            File[] c = f.listFiles();
            if (c != null) {
                for (File j : c) {
                    deleteRecursively(j);
                }
            }
        }
        return f.delete();
    }

    /**
     * Discards four bytes, requires the next byte to be 47, and then decodes a 14-bit width and a
     * 14-bit height packed into four bytes, each stored as the value minus one. Example: bytes
     * 0x0F, 0x40, 0x02, 0x00 give width (15 | 0<<8)+1 = 16 and height (0<<10 | 2<<2 | 64>>6)+1 =
     * 10.
     */
    public static Pair readDimensionsAlt(InputStream input) {
        try {
            skipHeader(input);
            // At end of stream read returns -1, which masks to 255 and so fails this test, giving
            // null. Later missing bytes also read as 255.
            if ((byte) (input.read() & 255) != 47) {
                return null;
            }
            int b0 = (byte) input.read() & 255;
            int b1 = (byte) input.read() & 255;
            int b2 = (byte) input.read() & 255;
            int b3 = (byte) input.read() & 255;
            Integer width = (b0 | (b1 & 63) << 8) + 1;
            // Height takes the top two bits of b1, all of b2 and the low four bits of b3, in that
            // order from low to high.
            Integer height = ((b3 & 15) << 10 | b2 << 2 | (b1 & 192) >> 6) + 1;
            return new Pair<>(width, height);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads and discards exactly four bytes one at a time. End of stream is not detected, so a
     * short stream is simply exhausted without error.
     */
    public static void skipHeader(InputStream input) {
        try {
            int count = 0;
            while (count < 4) {
                input.read();
                ++count;
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns false for a null resource. For orientation 90 or 270 the height is passed as the
     * first argument, otherwise the width. ensureDimensions runs before every field read so each
     * value is filled in before use.
     */
    public static boolean isLargeImage(EngineResource resource) {
        if (resource == null) {
            return false;
        }
        resource.ensureDimensions();
        if (resource.orientation == 90 || resource.orientation == 270) {
            resource.ensureDimensions();
            int temp = resource.height;
            resource.ensureDimensions();
            return isDimensionExceeded(temp, resource.width);
        }
        resource.ensureDimensions();
        int temp2 = resource.width;
        resource.ensureDimensions();
        return isDimensionExceeded(temp2, resource.height);
    }

    /**
     * Both sides scaled by 4/3 and truncated must reach 2048, so each side needs roughly 1536 or
     * more. Example: 1536 * 1.3333334 truncates to 2048 and passes, while 1535 gives 2046 and
     * fails.
     */
    public static boolean isDimensionExceeded(int width, int height) {
        float factor = 1.3333334F;
        return ((int) (width * factor)) >= 2048.0F && ((int) (height * factor)) >= 2048;
    }

    /**
     * Compares pattern byte by byte against data starting at offset. getClass forces a
     * NullPointerException for a null pattern, and a pattern that would run past the end of data
     * gives false. An empty pattern matches whenever offset <= data.length.
     */
    public static boolean regionMatches(int offset, byte[] data, byte[] pattern) {
        pattern.getClass();
        if (offset + pattern.length > data.length) {
            return false;
        }
        int j = 0;
        while (j < pattern.length) {
            if (data[offset + j] == pattern[j]) {
                ++j;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Skips seven bytes, requires the three marker bytes 157, 1 and 42, then reads width and
     * height as 16-bit little-endian values. Any other marker gives null. Example: width bytes
     * 0x80, 0x02 give 0x0280 = 640.
     */
    public static Pair readImageSize(InputStream input) {
        try {
            input.skip(7);
            short b1 = (short) (input.read() & 0xFF);
            short b2 = (short) (input.read() & 0xFF);
            short b3 = (short) (input.read() & 0xFF);
            if (b1 == 157 && b2 == 1 && b3 == 42) {
                // The high byte is shifted and masked to 0xFF00, so the value covers the full 0 to
                // 65535 range with no bits removed.
                Integer width = Integer.valueOf(((byte) input.read() & 0xFF) | (((byte) input.read() << 8) & 0xFF00));
                Integer height = Integer.valueOf(((byte) input.read() & 0xFF) | (((byte) input.read() << 8) & 0xFF00));
                return new Pair(width, height);
            }
            return null;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns a one-element list holding either the raw key string, when usesRawKey is true, or
     * its Base64 SHA-1 from computeHashBase64.
     */
    public static ArrayList buildSourceList(CacheKey source) {
        try {
            if (source instanceof HashSourceImpl) {
                // a HashSourceImpl is rejected with a NullPointerException
                ((HashSourceImpl) source).getClass();
                throw null;
            }
            ArrayList sourceList = new ArrayList(1);
            sourceList.add(source.usesRawKey() ? source.getKeyString() : computeHashBase64(source));
            return sourceList;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Keeps reading until length bytes have been stored into buffer from index 0, because a single
     * read may return fewer. At end of stream it stops and returns the shorter count. getClass
     * forces a NullPointerException for a null stream, and length 0 returns 0 with no read.
     */
    public static int readFully(InputStream in, byte[] buffer, int length) {
        try {
            in.getClass();
            if (length < 0) {
                throw new IndexOutOfBoundsException("len is negative");
            }
            int total = 0;
            while (total < length) {
                // Each read fills only the space still missing, starting where the previous read
                // stopped.
                int read = in.read(buffer, total, length - total);
                if (read == -1) {
                    break;
                }
                total += read;
            }
            return total;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads three bytes little-endian into an unsigned value. Example: 0x01, 0x02, 0x03 give
     * 0x030201 = 197121. Past end of stream each missing byte counts as 0xFF.
     */
    public static int readUInt24(InputStream input) {
        try {
            return (((byte) input.read() & 0xFF) | (((byte) input.read() << 8) & 0xFF00) |
                    (((byte) input.read() << 16) & 0xFF0000));
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Builds an int from numBytes bytes. Little-endian puts byte i at bit 8*i; big-endian shifts
     * the total left by 8 before adding each byte. Example: 0x12, 0x34 give 0x3412 = 13330
     * little-endian and 0x1234 = 4660 big-endian.
     */
    public static int readBytesAsInt(InputStream in, int numBytes, boolean littleEndian) {
        try {
            int r = 0;
            int i = 0;
            while (i < numBytes) {
                int b = in.read();
                // Unlike readFully, running out of bytes throws an IOException, passed on
                // unchecked by sneakyThrow.
                if (b == -1) {
                    throw new IOException("no more bytes");
                }
                r = littleEndian ? r | ((b & 0xFF) << (8 * i)) : (r << 8) | (b & 0xFF);
                i++;
            }
            return r;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Maps 3 to 180, 6 to 90 and 8 to 270; every other value, including 1 and 0, gives 0.
     */
    public static int orientationToDegrees(int orientation) {
        return orientation != 3 ? (orientation != 6 ? (orientation != 8 ? 0 : 270) : 90) : 180;
    }

    /**
     * Caps length at the room left after offset. Example: offset 8, length 5, total 10 gives 2. An
     * offset at or past the total gives 0, and a negative length comes back unchanged.
     */
    public static int clampCount(int offset, int length, int totalLength) {
        int maxAllowed = Math.max(0, totalLength - offset);
        return Math.min(maxAllowed, length);
    }

    /**
     * The charset is always present on the platform, so the catch only converts the checked
     * exception. Characters outside ASCII become '?'.
     */
    public static byte[] toAsciiBytes(String text) {
        try {
            return text.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("ASCII not found!", e);
        }
    }

    public static void logJsbWarning(String message) {
        String TAG = "JsbSdk: ";
        Log.w(TAG, message);
    }

    /**
     * The tag is "ppsuiengineloader." plus the suffix. String.concat throws NullPointerException
     * for a null suffix, and the same holds for logInfo and logWarning.
     */
    public static void logError(String tagSuffix, String message) {
        String TAG = "ppsuiengineloader.";
        String tag = TAG.concat(tagSuffix);
        Log.e(tag, message);
    }

    public static void logInfo(String tagSuffix, String message) {
        String TAG = "ppsuiengineloader.";
        String tag = TAG.concat(tagSuffix);
        Log.i(tag, message);
    }

    public static void logWarning(String tagSuffix, String message) {
        String TAG = "ppsuiengineloader.";
        String tag = TAG.concat(tagSuffix);
        Log.w(tag, message);
    }

    @Override
    public void onShow() {}

    @Override
    public void onClose() {}

    @Override
    public void onDetach() {}

    @Override
    public void attachView(View view, iq info) {}

    @Override
    public void bindCallback(ViewCallback callback) {}

    /**
     * Copies the module at inUri to outUri and returns outUri on success or null on any failure.
     * It first tries a plain file stream, then a ContentResolver stream. It then reads the copied
     * archive's application flags, and when the extraction flag is set, or cannot be read,
     * extracts native library entries next to outUri. cacheDir is only passed to
     * FileUtils.makeDirectory; the output goes to outUri.
     */
    public static String copyAndExtractModule(Context context, String cacheDir, String inUri, String outUri) {
        boolean copyResult = false;

        // Nothing is copied unless FileUtils.makeDirectory(cacheDir) returns true; otherwise the
        // error is logged and null is returned.
        if (FileUtils.makeDirectory(cacheDir)) {
            byte[] buf;
            int readSize;

            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                in = new BufferedInputStream(new FileInputStream(inUri));
                out = new BufferedOutputStream(new FileOutputStream(outUri));

                // A 2048-byte buffer, of which only readSize bytes are written each pass, so the
                // final partial block is not padded.
                buf = new byte[2048];
                while (true) {
                    readSize = in.read(buf);
                    if (readSize == -1)
                        break;
                    out.write(buf, 0, readSize);
                }
                // Set only when the copy loop reaches end of input without an exception; any
                // failure leaves it false so the fallback runs.
                copyResult = true;
            } catch (FileNotFoundException e1) {
                logError("ads_ModuleCopy", "copyModuleFromPath FileNotFoundException:" + e1.getMessage());
            } catch (IOException e2) {
                logError("ads_ModuleCopy", "copyModuleFromPath IOException " + e2.getMessage());
            } finally {
                com.facebook.imagepipeline.producers.c.v(in);
                com.facebook.imagepipeline.producers.c.v(out);
            }

            if (!copyResult) {
                InputStream in2 = null;
                BufferedOutputStream out2 = null;
                try {
                    String inUri_temp;
                    if (inUri.startsWith("file://"))
                    {
                        inUri_temp = inUri;
                    } else
                    {
                        inUri_temp = "file://".concat(inUri);
                    }
                    in2 = context.getContentResolver().openInputStream(Uri.parse(inUri_temp));
                    // openInputStream can return null; that case is logged and copyResult stays
                    // false.
                    if (in2 == null) {
                        logWarning("ads_ModuleCopy", "Get input stream failed: null.");
                    } else {
                        out2 = new BufferedOutputStream(new FileOutputStream(outUri));

                        buf = new byte[2048];
                        while (true) {
                            readSize = in2.read(buf);
                            if (readSize == -1)
                                break;
                            out2.write(buf, 0, readSize);
                        }
                        copyResult = true;
                    }
                } catch (FileNotFoundException e3) {
                    logError("ads_ModuleCopy", "FileNotFoundException:" + e3.getMessage());
                } catch (IOException e4) {
                    logError("ads_ModuleCopy", "IOException " + e4.getMessage());
                } finally {
                    com.facebook.imagepipeline.producers.c.v(in2);
                    com.facebook.imagepipeline.producers.c.v(out2);
                }
            }

            // the copied file is checked even when both copy attempts failed
            if (!TextUtils.isEmpty(outUri) && new File(outUri).exists()) {
                // touches ZipExtractUtils so that its static state is initialized
                Pattern namePattern = ZipExtractUtils.NAME_PATTERN;
                boolean needExtract;
                try {
                    // The archive's application flags decide extraction: when the masked bit is
                    // clear, the copied file is returned without extracting. A null package info
                    // from getPackageArchiveInfo throws here, and the catch treats that as needing
                    // extraction.
                    if ((context.getPackageManager().getPackageArchiveInfo(outUri, 128).applicationInfo.flags
                            & 0x10000000) != 268435456) {
                        logInfo("ExtractNativeUtils", "The extract-native-flag has not set, No need to extract.");
                        needExtract = false;
                    } else {
                        logInfo("ExtractNativeUtils", "The extract-native-flag has set, need to extract.");
                        needExtract = true;
                    }
                } catch (Exception e) {
                    logWarning("ExtractNativeUtils", "Get package name failed: name not found.");
                    needExtract = true;
                }
                if (!needExtract) {
                    return outUri;
                }

                boolean extractOk = true;

                File dexFile = new File(outUri);
                // pathFile is the directory part of outUri: "/a/b/m.apk" gives "/a/b". With no
                // separator, or one only at index 0, outUri itself is used, so "/m.apk" stays
                // "/m.apk".
                int index = outUri.lastIndexOf(File.separator);
                String pathFile = index <= 0 ? outUri : outUri.substring(0, index);
                logInfo("ExtractNativeUtils", "begin extractNativeLibrary");
                ZipFile zipFile = null;
                try {
                    zipFile = new ZipFile(dexFile);

                    // get entries from zip
                    HashMap<String, Set<ZipExtractUtils.ZipEntryInfo>> nativeZipEntryToListMaps = new HashMap<>();
                    Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
                    // collectEntries groups entries into the map by prefix path and returns a
                    // count. A result of -1 is logged as an unsafe zip name and fails the
                    // extraction with nothing written.
                    int count = ZipExtractUtils.collectEntries(enumeration, nativeZipEntryToListMaps);

                    if (count != -1) {
                        // More than 50 entries fails the whole extraction before any file is
                        // written.
                        if (count > 50) {
                            logError("ExtractNativeUtils", "the total number is larger than the max");
                            extractOk = false;
                        } else {
                            for (String nativeLibPrefixPath : nativeZipEntryToListMaps.keySet()) {
                                Set<ZipExtractUtils.ZipEntryInfo> entries = nativeZipEntryToListMaps.get(nativeLibPrefixPath);
                                // A key whose set is null stops the loop and fails the extraction.
                                if (entries == null) {
                                    logError("ExtractNativeUtils", "Get nativeZipEntries failed.");
                                    extractOk = false;
                                    break;
                                }

                                int extractStatus = 0;
                                for (ZipExtractUtils.ZipEntryInfo nativeZipEntry : entries) {
                                    // Each entry goes under pathFile joined with the entry's path,
                                    // and that directory is prepared before extractEntry writes
                                    // into it.
                                    String extractedNativeLibPath = pathFile + File.separator + nativeZipEntry.path;
                                    FileUtils.makeDirectory(extractedNativeLibPath);
                                    // setExecutable(true, false) grants execute permission on the
                                    // directory to all users, not only the owner.
                                    new File(extractedNativeLibPath).setExecutable(true, false);

                                    extractStatus = ZipExtractUtils.extractEntry(zipFile, nativeZipEntry, extractedNativeLibPath);
                                    // Any non-zero status stops this group, and the check after
                                    // the inner loop then stops every remaining group. Files
                                    // already extracted are left on disk.
                                    if (extractStatus != 0) {
                                        break;
                                    }
                                    // The extracted file is made readable by all users, not only
                                    // the owner, and only after a zero status.
                                    new File(extractedNativeLibPath, nativeZipEntry.name).setReadable(true, false);
                                }
                                if (extractStatus != 0) {
                                    extractOk = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        logError("ExtractNativeUtils", "Unsafe zip name!");
                        extractOk = false;
                    }
                } catch (IOException exception) {
                    // a read failure is logged and counts as a failed extraction
                    logError("ExtractNativeUtils", "catch IOException");
                    extractOk = false;
                } finally {
                    com.facebook.imagepipeline.producers.c.v(zipFile);
                }

                // Returns outUri only when every group was extracted; otherwise null.
                if (extractOk) {
                    return outUri;
                } else {
                    logError("ads_ModuleCopy", "Extract native to current dir failed.");
                    return null;
                }
            } else {
                logError("ads_ModuleCopy", "The filePath:" + outUri + " doesn't exist, or not accessible.");
                return null;
            }
        } else {
            logError("ads_ModuleCopy", "makeDirectory return false");
        }

        // Reached only when FileUtils.makeDirectory returned false; every other path returns
        // above.
        return null;
    }

    /**
     * Looks up the class named by the string and passes it to c.h with "getInstance". If either
     * step throws, the in-process MessageCenter singleton is used instead. Callers can get either
     * kind of object, so each one branches on instanceof MessageCenter.
     */
    public static Object getMessageCenter() {
        try {
            Object obj = Class.forName("com.huawei.openalliance.ad.ppskit.msgnotify.PersistentMessageCenter");
            Object msgCenterObj = com.facebook.imagepipeline.producers.c.h(null, (Class) obj, "getInstance", null, null);
            return msgCenterObj;
        } catch (Throwable e) {
            AdLog.info("MessageNotifyManager", "get inner msg notify");
            Object obj2 = MessageCenter.INSTANCE_LOCK;
            synchronized (obj2) {
                // The singleton is created lazily and only under INSTANCE_LOCK, so concurrent
                // first calls share one instance.
                if (MessageCenter.instance == null) {
                    MessageCenter.instance = new MessageCenter();
                }
                return MessageCenter.instance;
            }
        }
    }

    /**
     * Delivers intent to listeners of "feedback_receive". With the local MessageCenter, each
     * non-null registered callback gets a NotifyDispatchTask passed to f_2.a. Otherwise the
     * package name, message name and intent go to the other object's "notifyMessage" method
     * through c.h. A null center does nothing.
     */
    public static void notifyMessage(Context context, Intent intent) {
        AdLog.info("MessageNotifyManager", "notifyMessage via hard link");
        Object msgCenterObj = getMessageCenter();
        if (msgCenterObj != null) {
            if (msgCenterObj instanceof MessageCenter) {
                MessageCenter compCenter = (MessageCenter) msgCenterObj;
                Set<NotifyCallback> callbacks = null;

                // Iterating under compCenter.lock keeps registerNotifyViaHardLink and
                // unregisterNotifyHardLink, which change the map under the same lock, from
                // changing it mid-loop.
                synchronized (compCenter.lock) {
                    callbacks = (Set<NotifyCallback>) compCenter.callbacks.get("feedback_receive");

                    if (callbacks != null) {
                        for (NotifyCallback callback : callbacks) {
                            if (callback != null) {
                                NotifyDispatchTask task = new NotifyDispatchTask(callback, intent);
                                com.huawei.openalliance.ad.utils.f_2.a(task);
                            }
                        }
                    }
                }
            } else {
                Class[] argsClass = {String.class, String.class, Intent.class};
                Object[] params = {context.getPackageName(), "feedback_receive", intent};

                com.facebook.imagepipeline.producers.c.h(msgCenterObj, msgCenterObj.getClass(), "notifyMessage", argsClass, params);
            }
        }
    }

    /**
     * Does nothing when context is null, msgName is empty or callback is null. Locally, callbacks
     * sit in a per-name HashSet created on first use, so adding an equal callback twice keeps one
     * entry. Otherwise the registration goes to the other object's "registerNotifyCallbackFromSdk"
     * method with the package name.
     */
    public static void registerNotifyViaHardLink(Context context, String msgName, NotifyCallback callback) {
        if (context == null || TextUtils.isEmpty(msgName) || callback == null) {
            AdLog.info("MessageNotifyManager", "registerNotifyViaHardLink some param is empty");
            return;
        }
        AdLog.info("MessageNotifyManager", "registerNotifyViaHardLink");
        Object msgCenterObj = getMessageCenter();
        if (msgCenterObj != null) {
            if (msgCenterObj instanceof MessageCenter) {
                MessageCenter compCenter = (MessageCenter) msgCenterObj;

                if (!TextUtils.isEmpty(msgName)) {
                    synchronized (compCenter.lock) {
                        Set<NotifyCallback> callbacks = (Set<NotifyCallback>) compCenter.callbacks.get(msgName);
                        if (callbacks == null) {
                            callbacks = new HashSet<>();
                            compCenter.callbacks.put(msgName, callbacks);
                        }
                        callbacks.add(callback);
                    }
                }
            } else {
                Class[] argsClass = {String.class, String.class, Object.class};
                Object[] params = { context.getPackageName(), msgName, callback};

                com.facebook.imagepipeline.producers.c.h(msgCenterObj, msgCenterObj.getClass(), "registerNotifyCallbackFromSdk", argsClass, params);
            }
        }
    }

    /**
     * Locally removes the whole callback set for msgName, and an empty name does nothing.
     * Otherwise it calls "unregisterAll" with the package name and msgName. context is used only
     * on that branch.
     */
    public static void unregisterNotifyHardLink(Context context, String msgName) {
        AdLog.info("MessageNotifyManager", "unregisterAllNotify via hard link");
        Object msgCenterObj = getMessageCenter();
        if (msgCenterObj != null) {
            if (msgCenterObj instanceof MessageCenter) {
                MessageCenter compCenter = (MessageCenter) msgCenterObj;
                if (!TextUtils.isEmpty(msgName)) {
                    synchronized (compCenter.lock) {
                        compCenter.callbacks.remove(msgName);
                    }
                }
            } else {
                Class[] argsClass = {String.class, String.class};
                Object[] params = {context.getPackageName(), msgName};

                com.facebook.imagepipeline.producers.c.h(msgCenterObj, msgCenterObj.getClass(), "unregisterAll", argsClass, params);
            }
        }
    }

    /**
     * Always sends the unregister request through AidlClient first. The local or reflective path
     * is cleared as well only when AgreementChecker.isAccepted returns false.
     */
    public static void unregisterAllNotify(Context context, String msgName) {
        AdLog.info("MessageNotifyManager", "unregisterAllNotify via aidl");
        JSONObject body = new JSONObject();
        try {
            // putOpt skips a null value, so a null msgName leaves the key out instead of throwing.
            body.putOpt("msg_name", msgName);
            body.putOpt("msg_action", "msg_unregister");
            AidlClient.get(context).invoke("message_notify_handler", body.toString(), null, null);
        } catch (JSONException e) {
            AdLog.error("MessageNotifyManager", "unregisterAllNotify " + e.getClass().getSimpleName());
        }
        if (!AgreementChecker.isAccepted(context)) {
            unregisterNotifyHardLink(context, msgName);
        }
    }

    /**
     * Sends a register request whose result is delivered to callback through a
     * NotifyCallbackWrapper, with String as the result type. Unlike registerNotifyViaHardLink,
     * parameters are not checked for null or empty.
     */
    public static void registerNotifyViaAidl(Context context, String msgName, NotifyCallback callback) {
        AdLog.info("MessageNotifyManager", "registerNotifyViaAidl");
        JSONObject body = new JSONObject();
        try {
            body.putOpt("msg_name", msgName);
            body.putOpt("msg_action", "msg_register");
            AidlClient.get(context).invoke("message_notify_handler", body.toString(), new NotifyCallbackWrapper(callback), String.class);
        } catch (JSONException e) {
            // only touches the logger; the error is otherwise ignored
            AdLog.logger.getClass();
        }
    }

    /**
     * Logs msg under "ApDnApi" in every case. A non-null callback also gets a CallResult with code
     * -1 and msg under the given action name, so callers report a body-building failure the same
     * way a remote failure would arrive.
     */
    public static void failCallback(RemoteCallResultCallback callback, String msg, String action) {
        AdLog.error("ApDnApi", msg);
        if (callback != null) {
            CallResult callResult = new CallResult();
            callResult.setCode(-1);
            callResult.setMsg(msg);
            callback.onRemoteCallResult(action, callResult);
        }
    }

    /**
     * Sends info serialized under "content" and returns the data of the call's result. The last
     * argument is false when info is null. A JSONException is logged and gives null.
     */
    public static Object queryDownloadStatus(Context context, AppInfo info) {
        JSONObject body = new JSONObject();
        try {
            body.put("content", JsonSerializer.toJson(info));
            return RemoteInvoker.getInstance(context).invoke("getDownloadStatus", body.toString(), RemoteAppDownloadTask.class, info != null && info.o()).getData();
        } catch (JSONException e) {
            AdLog.error("ApDnApi", "queryTask JSONException");
            return null;
        }

    }

    /**
     * Fills body in place. "content" holds the serialized task, and "unique_id" holds task.D().e()
     * or "" when the task, D() or e() is null, so the key is always present. Callers send body
     * only after this returns.
     */
    public static void putTaskContent(AppDownloadTask task, JSONObject body) throws JSONException {
        String content = JsonSerializer.toJson(task);
        AdLog.debug("ApDnApi", "appdownload=%s", content);

        body.put("content", content);

        String unique_id = "";
        if (task != null && task.D() != null && task.D().e() != null) {
            unique_id = task.D().e();
        }
        body.put("unique_id", unique_id);
    }

    /**
     * A JSONException while building the body is not thrown; onResult receives a failure result
     * under "startDownloadApp".
     */
    public static void startDownload(Context context, AppDownloadTask task, RemoteCallResultCallback onResult) {
        JSONObject body = new JSONObject();
        try {
            putTaskContent(task, body);
            AidlClient.get(context).invoke("startDownloadApp", body.toString(), onResult, String.class);
        } catch (JSONException e) {
            failCallback(onResult, "startDownload JSONException", "startDownloadApp");
        }
    }

    /**
     * Returns null when task.D() is null. The task itself must not be null, since D() is called on
     * it right away.
     */
    public static AppInfo buildAppInfo(AppDownloadTask task) {
        if (task.D() == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.D(task.D().Code());
        appInfo.I(task.D().g());
        appInfo.a(task.L());
        return appInfo;
    }

    /**
     * The four ad fields are added only for a non-null adContent, while "exception_id" is always
     * set. A JSONException goes to onResult through failCallback under
     * "trafficReminderExceptionEvent".
     */
    public static void reportTrafficReminderEvent(Context context, String event, AdContentData adContent, RemoteCallResultCallback onResult, Class type) {
        JSONObject body = new JSONObject();
        try {
            if (adContent != null) {
                body.put("content_id", adContent.S());
                body.put("templateId", adContent.az());
                body.put("slotid", adContent.C());
                body.put("apiVer", adContent.aA());
            }

            body.put("exception_id", event);
            AidlClient.get(context).invoke("trafficReminderExceptionEvent", body.toString(), onResult, type);
        } catch (JSONException e) {
            failCallback(onResult, "reportAnalysisEvent JSONException", "trafficReminderExceptionEvent");
        }
    }

    /**
     * Catching Throwable means any failure, including a null content, is logged by exception class
     * name and yields the object with whatever keys were set before the failure, possibly none.
     */
    public static JSONObject buildShowParams(AdContentData content) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("show_id_ext", content.B());
            obj.put("user_id_key", content.ap());
            obj.put("custom_data_key", content.ao());
        } catch (Throwable e) {
            AdLog.logFormat("HUAApi", "getParamContent ex:%s", e.getClass().getSimpleName());
        }
        return obj;
    }

    /**
     * Sends the status through RemoteInvoker with no result callback. A JSONException is only
     * logged, so callers get no signal of failure.
     */
    public static void syncAgProtocolStatus(Context context, int status, String pkg, String action) {
        JSONObject body = new JSONObject();
        try {
            body.put("ag_protocol_status", status);
            body.put("download_app_package", pkg);
            body.put("ag_action_name", action);
            RemoteInvoker.getInstance(context).invoke("syncAgProtocolStatus", body.toString(), null, true);
        } catch (JSONException e) {
            AdLog.error("ApDnApi", "syncAgProcolAgreeStatus JSONException");
        }
    }

    /**
     * isSandbox true selects RemoteClientProvider.getClient, false selects AidlClient.get.
     */
    public static AidlClient getApiClient(Context context, boolean isSandbox) {
        if(isSandbox) {
            return RemoteClientProvider.getClient(context);
        } else {
            return AidlClient.get(context);
        }
    }

    /**
     * Builds one body and always sends it through the sandbox client. It sends the same body again
     * through AidlClient only when AgreementChecker.isServiceAllowed returns true, and callback is
     * passed to both calls.
     */
    public static void reportFullScreenNotify(Context ctx, boolean val1, int sound, String key, RemoteCallResultCallback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put("full_screen_notify", val1);
            body.put("activate_style", sound);
            body.put("param_key", key);

            getApiClient(ctx, true).invoke("reportFullScreenNotify", body.toString(), callback, String.class);

            if (AgreementChecker.isServiceAllowed()) {
                AidlClient.get(ctx).invoke("reportFullScreenNotify", body.toString(), callback, String.class);
            }
        } catch (JSONException e) {
            AdLog.error("ApDnApi", "reportFullScreenNotify JSONException");
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the unchecked cast lets the original
        // checked exception propagate unchanged. The declared return value is never produced,
        // which allows the form "throw sneakyThrow(e)" to satisfy the compiler.
        throw (T) thrown;
    }
}
