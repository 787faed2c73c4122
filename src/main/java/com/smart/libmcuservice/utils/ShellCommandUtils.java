/*
 * Runs a command and blocks until it exits, returning its exit code or -1.
 */
package com.smart.libmcuservice.utils;

import java.io.IOException;

/**
 * Runs a shell command, such as the board's gpio tools, and waits for it.
 */
public final class ShellCommandUtils {
    private static final String TAG = "ShellCommandUtils";

    private ShellCommandUtils() {}

    /**
     * @return the command's exit code, or -1 when it could not run
     */
    public static int executeCommand(String command) {
        try {
            // Runtime.exec(String) splits the command on whitespace and starts it without a shell,
            // so pipes, redirects and quotes are passed on as plain arguments.
            return Runtime.getRuntime().exec(command).waitFor();
        } catch (IOException | InterruptedException e) {
            FLog.e(TAG, "executeCommand failed: " + command, e);
            return -1;
        }
    }
}
