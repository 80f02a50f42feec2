/*
 * Groups file helpers: directory clearing, image header sniffing, HTTP download, bitmap pixel
 * dumps, stream copying, and line-based text reading and writing on SAFFile paths. Bitmaps are
 * stored as their raw pixel bytes with no header. A path ending in ".bufferzip" or
 * ".bufferzipbase" stores them as one zip entry instead, and saveBitmap and loadBitmap both choose
 * the form by that suffix. The width, height and MainApplication.bitmapConfig used to load must
 * therefore match the saved bitmap. The text readers swallow failures and return "" or a
 * caller-given default.
 */
package app.dialog;

import android.graphics.Bitmap;

import app.core.MainApplication;
import app.io.FileSink;
import app.io.SafInputStream;
import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtils {

    /**
     * Deletes every entry under path except top-level names in dirsToKeep (null keeps none).
     * Subdirectories go through deleteDirectory, which passes null, so dirsToKeep only applies at
     * the first level. A missing path does nothing, and delete results are not checked.
     */
    public static void clearDirectory(String path, HashSet dirsToKeep, boolean deleteRootDir) {
        Object dir = new SAFFile(path);
        if (((File)dir).exists()) {
            File[] children = ((File)dir).listFiles();
            // listFiles gives null when the path is not a listable directory. The root may still
            // be deleted below.
            if (children != null) {
                for (File child : children) {
                    if (dirsToKeep == null || !dirsToKeep.contains(child.getName())) {
                        if (child.isFile()) {
                            child.delete();
                        } else {
                            deleteDirectory(child.getAbsolutePath());
                        }
                    }
                }
            }
            if (deleteRootDir) {
                ((File)dir).delete();
            }
        }
    }

    /**
     * Removes path and everything under it. This method and clearDirectory recurse into each
     * other, one directory level per call.
     */
    public static void deleteDirectory(String path) {
        clearDirectory(path, null, true);
    }

    // Returns 1 for GIF, 2 for WebP, 0 otherwise.
    public static int sniffImageFormat(InputStream inputStream) {
        char type1;
        char type2;
        char type3;
        try {
            type1 = (char) inputStream.read();
            type2 = (char) inputStream.read();
            type3 = (char) inputStream.read();
            if ((type1 == 'G' && type2 == 'I' && type3 == 'F') || (type1 == 'g' && type2 == 'i' && type3 == 'f')) {
                return 1;
            }
            // Bytes 5 to 8 are read but not compared. Only "RIFF" at bytes 1 to 4 and "WEBP" at
            // bytes 9 to 12 decide the WebP result.
            char type4 = (char) inputStream.read();
            char type5 = (char) inputStream.read();
            char type6 = (char) inputStream.read();
            char type7 = (char) inputStream.read();
            char type8 = (char) inputStream.read();
            char type9 = (char) inputStream.read();
            char type10 = (char) inputStream.read();
            char type11 = (char) inputStream.read();
            char type12 = (char) inputStream.read();
            inputStream.close();
            if (type1 == 'R' && type2 == 'I' && type3 == 'F' && type4 == 'F' && type9 == 'W' && type10 == 'E' && type11 == 'B' && type12 == 'P') {
                return 2;
            }
        }
        catch (Exception e) {
            // Any read failure ends in the default result 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Buffers the whole response body in memory, reading 1 MiB at a time. The nested finally
     * blocks close the stream and then disconnect even when reading throws, and the exception
     * still reaches the caller.
     */
    public static byte[] downloadBytes(String urlString) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
        // A connect timeout of zero means waiting without limit.
        conn.setConnectTimeout(0);
        conn.setDoInput(true);
        conn.connect();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream in = null;
        try {
            in = conn.getInputStream();
            byte[] buffer = new byte[1048576];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
            }
            finally {
                conn.disconnect();
            }
        }
        return output.toByteArray();
    }

    /**
     * Loads the whole file into memory and copies its bytes directly into a new bitmap's pixels.
     * The file must hold at least the bitmap's byte count, e.g. 100x50 at 4 bytes per pixel needs
     * 20000 bytes, or copyPixelsFromBuffer throws.
     */
    public static Bitmap decodeRawBitmap(int width, int height, String path) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(new SafInputStream(path), output);
        ByteBuffer buffer = ByteBuffer.wrap(output.toByteArray());
        Bitmap map = Bitmap.createBitmap(width, height, MainApplication.bitmapConfig);
        map.copyPixelsFromBuffer(buffer);
        buffer.clear();
        return map;
    }

    /**
     * Works like decodeRawBitmap but fills an existing bitmap, whose size and config fix how many
     * bytes are consumed. A null bitmap is ignored without reading the file.
     */
    public static void fillBitmapFromFile(Bitmap bitmap, String path) throws Exception {
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(new SafInputStream(path), output);
        ByteBuffer buffer = ByteBuffer.wrap(output.toByteArray());
        bitmap.copyPixelsFromBuffer(buffer);
        buffer.clear();
    }

    public static Bitmap loadBitmap(int width, int height, String path) throws Exception {
        ByteArrayOutputStream output;
        ByteBuffer buffer;
        Bitmap map;
        // Any suffix other than the two zip suffixes is treated as a plain pixel dump.
        if (!(path.endsWith(".bufferzip") || path.endsWith(".bufferzipbase"))) {
            return decodeRawBitmap(width, height, path);
        }
        output = new ByteArrayOutputStream();
        // The zip is opened as a plain File rather than through SafInputStream. The unzipped bytes
        // gathered in output become the pixel data below.
        ZipUtils.unzipStream(new FileInputStream(new File(path)), output);
        buffer = ByteBuffer.wrap(output.toByteArray());
        map = Bitmap.createBitmap(width, height, MainApplication.bitmapConfig);
        map.copyPixelsFromBuffer(buffer);
        buffer.clear();
        return map;
    }

    /**
     * copyStream closes both ends. Any Throwable, including Errors, reaches the caller as a plain
     * Exception carrying only the message text.
     */
    public static void copyFile(SAFFile source, SAFFile target) throws Exception {
        try {
            copyStream(new SafInputStream(source), new FileSink(target));
        }
        catch (Throwable error) {
            throw new Exception(error.getMessage());
        }
    }

    /**
     * Copies in 512 KiB chunks until read returns -1, then closes both streams on every path. A
     * copying failure is rethrown as Exception with the original message.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws Exception {
        byte[] buffer;
        int read;
        try {
            buffer = new byte[524288];
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        }
        catch (Throwable error) {
            throw new Exception(error.getMessage());
        }
        finally {
            // close failures are ignored
            try {
                inputStream.close();
            }
            catch (IOException e) {
            }
            try {
                outputStream.close();
            }
            catch (IOException e) {
            }
        }
    }

    /**
     * Returns the first line without its terminator. It gives "" when the file cannot be opened,
     * reading fails, or the file is empty.
     */
    public static String readFirstLine(SAFFile path) {
        BufferedReader reader = null;
        String line;
        try {
            reader = new BufferedReader(new InputStreamReader(new SafInputStream(path)));
            line = reader.readLine();
        }
        catch (Exception e) {
            if (reader != null) {
                try {
                    reader.close();
                }
                catch (Exception e2) {
                }
            }
            return "";
        }
        try {
            reader.close();
            if (line != null) {
                return line;
            }
            return "";
        }
        catch (Exception e) {
            // When closing fails after the read, the line is returned as read, so an empty file
            // gives null on this path.
            return line;
        }
    }

    /**
     * Works like readFirstLine but falls back to def when the file cannot be opened, reading
     * fails, or the file is empty.
     */
    public static String readFirstLineOrDefault(SAFFile path, String def) {
        SafInputStream inputStream;
        try {
            inputStream = new SafInputStream(path);
        }
        catch (Exception e) {
            return def;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = reader.readLine();
            try {
                reader.close();
            }
            catch (Exception e2) {
                // a failed close still returns what was read, even null
                return line;
            }
            if (line != null) {
                def = line;
            }
        }
        catch (Exception e) {
        }
        finally {
            // Closes the underlying stream on every path, including after the reader was already
            // closed. Failures here are ignored.
            try {
                inputStream.close();
            }
            catch (Exception e4) {
            }
        }
        return def;
    }

    /**
     * Only a failure to open the file is handled here. Everything after that is decided by
     * readLinesFromStream.
     */
    public static String[] readLinesFromFile(SAFFile path, String[] def) {
        try {
            return readLinesFromStream(new SafInputStream(path), def);
        }
        catch (Exception e) {
            return def;
        }
    }

    /**
     * Collects all lines in order and closes the stream in both outcomes. An empty stream gives an
     * empty array, not def. Any read failure discards the lines already read and returns def.
     */
    public static String[] readLinesFromStream(InputStream stream, String[] def) {
        ArrayList list = new ArrayList();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                list.add(line);
            }
            reader.close();
            stream.close();
        }
        catch (Exception e) {
            try {
                stream.close();
            }
            catch (Exception e2) {
            }
            return def;
        }
        return (String[]) list.toArray(new String[0]);
    }

    /**
     * Writes the bitmap's pixel bytes unchanged, overwriting any existing file. There is no
     * header, so the reader must know the width, height and config.
     */
    public static void saveRawBitmap(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            return;
        }
        // getByteCount covers every row, e.g. 100x50 at 4 bytes per pixel allocates 20000 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buffer);
        FileOutputStream stream = new FileOutputStream(path, false);
        try {
            stream.write(buffer.array());
        }
        finally {
            stream.close();
        }
        buffer.clear();
    }

    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        ByteBuffer buffer;
        byte[] bufferData;
        FileOutputStream output;
        BufferedOutputStream bo;
        ZipOutputStream zip;
        BufferedInputStream bi;
        byte[] zipBuffer;
        int read;
        if (bitmap == null) {
            return;
        }
        // The suffix check matches loadBitmap's, so a bitmap saved here is read back by loadBitmap
        // in the same form. A null bitmap writes nothing.
        if (path.endsWith(".bufferzip") || path.endsWith(".bufferzipbase")) {
            buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);
            bufferData = buffer.array();
            output = new FileOutputStream(new File(path));
            zip = null;
            try {
                bo = new BufferedOutputStream((OutputStream)output);
                zip = new ZipOutputStream(bo);
                bi = new BufferedInputStream(new ByteArrayInputStream(bufferData));
                // One entry holds the complete pixel dump.
                zip.putNextEntry(new ZipEntry("image.buffer"));
                zipBuffer = new byte[524288];
                // A ByteArrayInputStream-backed read never returns 0 for a non-empty buffer, so >
                // 0 ends the loop only at end of data.
                while ((read = bi.read(zipBuffer)) > 0) {
                    zip.write(zipBuffer, 0, read);
                }
                bi.close();
                zip.closeEntry();
                zip.close();
            }
            finally {
                // On the normal path zip was already closed, and a repeated close does nothing.
                // After a failure this close also closes the buffered and file streams beneath it.
                if (zip != null) {
                    try {
                        zip.close();
                    }
                    catch (IOException e) {
                    }
                }
                output.close();
            }
            buffer.clear();
            return;
        }
        saveRawBitmap(bitmap, path);
    }

    /**
     * Creates the file if needed and writes data through FileSink with the platform default
     * charset. IOExceptions are swallowed, so the caller cannot tell whether anything was written.
     */
    public static void writeText(SAFFile path, String data) {
        try {
            path.createNewFile();
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileSink(path)));
            try {
                bw.write(data);
            }
            finally {
                bw.close();
            }
        }
        catch (IOException e) {
        }
    }

    /**
     * Each line is followed by the platform line separator, the last one included. A null element
     * makes write throw NullPointerException, which leaves this method after the writer is closed.
     */
    public static void writeLines(SAFFile path, String[] lines) {
        try {
            path.createNewFile();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileSink(path)));
            try {
                int length = lines.length;
                for (int index = 0; index < length; ++index) {
                    String line = lines[index];
                    writer.write(line);
                    writer.newLine();
                }
            }
            finally {
                writer.close();
            }
        }
        catch (IOException e) {
        }
    }

}
