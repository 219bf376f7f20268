/*
 * Reads a whole file into a String and turns every failure into null, so callers test a single
 * value.
 */
package com.telvonix.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileUtils {

    private FileUtils() {}

    /**
     * The file's text as UTF-8; null when it is absent or cannot be read.
     */
    public static String readFile2String(String path) {
        File file = new File(path);
        // Missing paths and directories fail this check and return null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The bytes are collected first and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Read errors also give null; the try-with-resources closes the stream in either case.
            return null;
        }
    }
}
