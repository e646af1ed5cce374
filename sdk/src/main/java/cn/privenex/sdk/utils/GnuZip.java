/*
 * Compresses a byte array in memory. The bundle keeps its input, and each call to toByteArray runs
 * a fresh compression into a new buffer.
 */
package cn.privenex.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip compression.
 */
public class GnuZip {

    /**
     * The bytes given, gzipped.
     */
    public static class GzipByteBundle {
        private final byte[] mBytes;

        public GzipByteBundle(byte[] bytes) {
            mBytes = bytes;
        }

        public byte[] toByteArray() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The gzip stream must be closed before the buffer is read, because closing writes the
            // trailer; try-with-resources closes it first.
            try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
                gzip.write(mBytes);
            }
            return out.toByteArray();
        }
    }
}
