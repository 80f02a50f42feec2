// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit), which no registry here serves: it runs the host's
// ffmpeg program (Debian's /usr/bin/ffmpeg) with the given arguments and waits for it to end.
package com.arthenica.ffmpegkit;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FFmpegKit {

    private static final String TAG = "ffmpeg-kit";
    private static final String FFMPEG = "/usr/bin/ffmpeg";

    /** Runs ffmpeg with the arguments of one command line (without the program name) and waits. */
    public static FFmpegSession execute(String command) {
        List<String> args = new ArrayList<>();
        args.add(FFMPEG);
        args.addAll(splitArguments(command));
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int returnCode;
        try {
            // -nostdin: ffmpeg must not wait for keys; stdin is empty anyway.
            args.add(1, "-nostdin");
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            }
            returnCode = process.waitFor();
        } catch (IOException e) {
            Log.e(TAG, "cannot run " + FFMPEG, e);
            returnCode = -1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            returnCode = -1;
        }
        if (returnCode != 0) {
            Log.w(TAG, "ffmpeg " + command + " ended with " + returnCode + "\n" + output);
        }
        return new FFmpegSession(command, new ReturnCode(returnCode), output.toString());
    }

    /** Splits a command line at spaces outside single or double quotes; quotes are dropped, "\" escapes. */
    static List<String> splitArguments(String command) {
        List<String> args = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        boolean inArg = false;
        char quote = 0;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (c == '\\' && quote != '\'' && i + 1 < command.length()) {
                current.append(command.charAt(++i));
                inArg = true;
            } else if (quote != 0) {
                if (c == quote) {
                    quote = 0;
                } else {
                    current.append(c);
                }
            } else if (c == '"' || c == '\'') {
                quote = c;
                inArg = true;
            } else if (Character.isWhitespace(c)) {
                if (inArg) {
                    args.add(current.toString());
                    current.setLength(0);
                    inArg = false;
                }
            } else {
                current.append(c);
                inArg = true;
            }
        }
        if (inArg) {
            args.add(current.toString());
        }
        return args;
    }
}
