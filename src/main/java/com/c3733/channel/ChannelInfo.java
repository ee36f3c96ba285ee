/*
 * Reads one value from an APK's signing block without parsing the whole archive. It finds the ZIP
 * end-of-central-directory record near the file's end and takes the central directory offset from
 * it. It checks the 24-byte block footer just before that offset, then walks the id-value pairs
 * until the id matches. Any missing structure or error gives null.
 */
package com.c3733.channel;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class ChannelInfo {

    private static final int EOCD_MAGIC = 0x06054b50;
    private static final String BLOCK_MAGIC = "APK Sig Block 42";

    private final String channel;

    public ChannelInfo(String channel, Map extras) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Reads the value stored under id in the APK Signing Block, which sits right before the
     * central directory: [size][id-value pairs][size][magic].
     */
    public static String readBlock(File file, int id) {
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            long length = raf.length();
            // The end record is 22 bytes plus a comment of at most 0xffff bytes, so it lies within
            // this tail; a smaller file is read whole.
            int tail = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer end = read(raf, length - tail, tail);
            int eocd = -1;
            // Scans backward from the last offset where a 22-byte record fits, so the signature
            // closest to the end wins.
            for (int i = tail - 22; i >= 0 && eocd < 0; i--) {
                if (end.getInt(i) == EOCD_MAGIC) {
                    eocd = i;
                }
            }
            if (eocd < 0) {
                return null;
            }
            // Bytes 16 to 19 of the end record hold the central directory start, read as unsigned
            // 32-bit.
            long cdOffset = end.getInt(eocd + 16) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            // The footer is an 8-byte block size followed by the 16-byte magic, ending where the
            // central directory begins.
            ByteBuffer footer = read(raf, cdOffset - 24, 24);
            if (!BLOCK_MAGIC.equals(new String(footer.array(), 8, 16, StandardCharsets.US_ASCII))) {
                return null;
            }
            // The size counts the pairs plus the footer but not the leading size field. For
            // example, blockSize 100 means 76 bytes of pairs starting 100 bytes before the central
            // directory.
            long blockSize = footer.getLong(0);
            ByteBuffer pairs = read(raf, cdOffset - blockSize, (int) blockSize - 24);
            // Each pair needs at least an 8-byte length and a 4-byte id.
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int pairId = pairs.getInt();
                // The pair length counts the id as well as the value, so 4 is taken off.
                int valueLength = (int) pairLength - 4;
                if (pairId == id) {
                    return new String(pairs.array(), pairs.position(), valueLength, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile raf, long offset, int size) throws Exception {
        byte[] bytes = new byte[size];
        raf.seek(offset);
        raf.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
