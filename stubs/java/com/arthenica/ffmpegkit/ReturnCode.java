// Stand-in for FFmpegKit's ReturnCode (com.arthenica:ffmpeg-kit), which no registry here serves:
// the exit status of an ffmpeg run (0 is success).
package com.arthenica.ffmpegkit;

public class ReturnCode {

    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == 0;
    }
}
