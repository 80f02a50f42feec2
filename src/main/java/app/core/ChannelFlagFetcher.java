/*
 * Background thread that asks a remote text file whether the given channel is verified, and
 * records the answer in MainApplication's shared static flag.
 */
package app.core;

import app.dialog.UpdateChecker;

public final class ChannelFlagFetcher extends Thread {
    public final String channel;

    public ChannelFlagFetcher(String channel) {
        this.channel = channel;
    }

    @Override
    public final void run() {
        try {
            String result = UpdateChecker.fetchText("http://app-host.example/qudao/obdetia/" + channel + ".txt");
            // Only the exact text "1" sets the flag true; any exception leaves it as it was.
            MainApplication.channelVerified = result.equals("1");
        } catch (Exception e) {
            // Ignore
        }
    }
}
