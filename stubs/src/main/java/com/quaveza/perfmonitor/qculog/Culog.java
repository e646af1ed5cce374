/*
 * Stand-in for the qculog library's Culog: it keeps the lines written to it in memory.
 */
package com.quaveza.perfmonitor.qculog;

import java.util.ArrayList;
import java.util.List;

public class Culog {

    private static final List<String> sLines = new ArrayList<>();

    public static synchronized void write(String line) {
        sLines.add(line);
    }

    /** The lines written so far, oldest first. */
    public static synchronized List<String> lines() {
        return new ArrayList<>(sLines);
    }
}
