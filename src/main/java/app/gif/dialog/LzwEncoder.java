/*
 * Packs LZW codes of growing bit width into bytes, low bits first, and writes them to a stream as
 * length-prefixed blocks of at most 254 bytes. The fields carry state from one call to the next:
 * the bit accumulator and its count, the pending block, and the current code width with its limit.
 * Each output call appends one code, writes any full block, and then widens the code width or
 * resets it after a clear. The end-of-input code also writes every pending bit and the final
 * partial block.
 */
package app.gif.dialog;

import java.io.OutputStream;

public final class LzwEncoder {

    public int height;
    public int width;
    public int initCodeSize;
    public byte[] pixels;

    public int[] hashTable = new int[5003];
    public int[] codeTable = new int[5003];
    public int hashSize;

    public int nextCode = 0;
    public int clearCode;
    public int eofCode;

    public int curPixel;
    /** Pixels not yet read by the encoding loop. */
    public int remaining;
    public int maxCode;
    public boolean clearFlag = false;
    public int codeSize;
    public int initBits;

    public int bitBuffer = 0;
    public int bitCount = 0;
    /**
     * Entry n equals 2^n - 1 and keeps the low n bits of a value.
     */
    public int[] bitMasks = { 0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023,
            2047, 4095, 8191, 16383, 32767, 65535 };

    public byte[] packetBuffer = new byte[256];
    public int packetLength;

    public LzwEncoder(byte[] src, int width, int height, int initCodeSize) {
        this.width = width;
        this.height = height;
        this.pixels = src;
        this.initCodeSize = Math.max(2, initCodeSize);
    }

    public final void output(int code, OutputStream out) {
        try {
            // Drops any stale bits above the bitCount pending ones, so the new code can be OR-ed
            // in just above them. Example: with 3 pending bits and a 9-bit code, the code is
            // shifted left 3, giving 12 bits; one byte is written and 4 bits remain.
            bitBuffer &= bitMasks[bitCount];

            if (bitCount > 0) {
                bitBuffer |= (code << bitCount);
            } else {
                bitBuffer = code;
            }
            bitCount = bitCount + codeSize;
            while (bitCount >= 8) {
                byte value = (byte) (bitBuffer & 0xff);
                packetBuffer[packetLength++] = value;
                // A block is written, length byte first, as soon as it holds 254 bytes, so the
                // 256-byte buffer never fills.
                if ((packetLength >= 254)) {
                    if (packetLength > 0) {
                        out.write(packetLength);
                        out.write(packetBuffer, 0, packetLength);
                        packetLength = 0;
                    }
                }
                bitBuffer >>= 8;
                bitCount -= 8;
            }
            // Width changes only after the current code is packed, so a new width applies from the
            // next code. A clear returns it to initBits; otherwise it grows by one bit once
            // nextCode passes maxCode, and at 12 bits maxCode becomes 4096 rather than 4095.
            if (nextCode > maxCode || clearFlag) {
                if (clearFlag) {
                    maxCode = (1 << (codeSize = initBits)) - 1;
                    clearFlag = false;
                } else {
                    ++codeSize;
                    if (codeSize == 12) {
                        maxCode = 4096;
                    } else {
                        maxCode = (1 << codeSize) - 1;
                    }
                }
            }

            if (code == eofCode) {
                byte value;
                // Writes the leftover bits as whole bytes, the last one padded above the code,
                // then sends whatever partial block remains.
                while (bitCount > 0) {
                    value = (byte) (bitBuffer & 0xff);
                    packetBuffer[packetLength++] = value;
                    if ((packetLength >= 254)) {
                        if (packetLength > 0) {
                            out.write(packetLength);
                            out.write(packetBuffer, 0, packetLength);
                            packetLength = 0;

                        }
                    }
                    bitBuffer >>= 8;
                    bitCount -= 8;
                }
                if (packetLength > 0) {
                    out.write(packetLength);
                    out.write(packetBuffer, 0, packetLength);
                    packetLength = 0;
                }
            }
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without declaring it: the generic type
     * parameter lets a checked exception pass as unchecked, so an IOException from the stream
     * reaches the caller unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T{
        throw (T) x;
    }
}
