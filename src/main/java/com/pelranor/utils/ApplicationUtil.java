/*
 * Terminates the whole process immediately with exit status 0.
 */
package com.pelranor.utils;

public class ApplicationUtil {
    public static void ExitApp() {
        System.exit(0);
    }
}
