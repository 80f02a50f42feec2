// Stand-in for Fresco's DefaultImageFormatChecker (com.facebook.imageformat), which the shrunk copy in app/detect
// names FormatChecker: tells an image's format from the first headerSize bytes of its file.
package app.detect;

import java.nio.charset.StandardCharsets;

public final class FormatChecker {

    public static final ResultCode JPEG = new ResultCode("JPEG");
    public static final ResultCode PNG = new ResultCode("PNG");
    public static final ResultCode GIF = new ResultCode("GIF");
    public static final ResultCode BMP = new ResultCode("BMP");
    public static final ResultCode ICO = new ResultCode("ICO");
    public static final ResultCode WEBP = new ResultCode("WEBP");

    private static final byte[] JPEG_HEADER = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF};
    private static final byte[] PNG_HEADER = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A};
    private static final byte[] ICO_HEADER = {0, 0, 1, 0};

    /** The most bytes any check reads: "RIFF", the file size and "WEBP". */
    public final int headerSize = 12;

    public ResultCode determineFormat(byte[] header, int length) {
        if (startsWith(header, length, JPEG_HEADER)) {
            return JPEG;
        }
        if (startsWith(header, length, PNG_HEADER)) {
            return PNG;
        }
        if (startsWith(header, length, ascii("GIF87a")) || startsWith(header, length, ascii("GIF89a"))) {
            return GIF;
        }
        if (startsWith(header, length, ascii("BM"))) {
            return BMP;
        }
        if (startsWith(header, length, ICO_HEADER)) {
            return ICO;
        }
        // Every WebP file gives the one WEBP code here, while Fresco's checker tells simple,
        // lossless, extended, extended-with-alpha and animated WebP apart; HEIF files, which
        // Fresco also recognizes, fall through to UNKNOWN here.
        if (length >= 12 && startsWith(header, length, ascii("RIFF")) && matches(header, 8, ascii("WEBP"))) {
            return WEBP;
        }
        return ResultCode.UNKNOWN;
    }

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private static boolean startsWith(byte[] header, int length, byte[] prefix) {
        return length >= prefix.length && matches(header, 0, prefix);
    }

    private static boolean matches(byte[] header, int offset, byte[] pattern) {
        for (int i = 0; i < pattern.length; i++) {
            if (header[offset + i] != pattern[i]) {
                return false;
            }
        }
        return true;
    }
}
