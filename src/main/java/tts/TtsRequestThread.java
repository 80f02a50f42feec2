/*
 * Background thread that turns text into an audio file through a web speech service. It posts a
 * start message to the listener's handler, fetches an access token and gets a user id. It then
 * downloads the synthesized audio for the text, voice, speed and pitch and writes it to the
 * dialog's file path. Every run ends with one final message: its code is 102 on success and 103
 * otherwise, and its object is the file path.
 */
package tts;

import android.os.Message;

import com.ixnelor.android.obdetia.tools.file.SAFFile;
import com.ixnelor.android.obdetia.tools.tts.OnTTSListener;

import app.io.FileSink;
import app.io.SafInputStream;

import net.HttpHelper;

import app.core.MainApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

public final class TtsRequestThread extends Thread {
    /**
     * Already converted to the service's scale by the caller, and appended to the request URL as
     * given.
     */
    public final int voice,
            speed,
            pitch;
    public final String text;
    public final AudioTtsDialog dialog;
    @Override
    public void run() {
        OnTTSListener listener = dialog.listener;
        Message startMessage = new Message();
        // 101 marks the start; the end message below uses 102 or 103.
        startMessage.arg1 = 101;
        // listener.messageHandler must be non-null, or the thread throws before any request is made.
        listener.messageHandler.sendMessage(startMessage);

        // Used only to hold the text of the token response.
        StringBuffer buffer = new StringBuffer();
        boolean success = false;
        String response = null;
        // Request an access token for the speech service.
        try {
            InputStream inputStream = new URL("https://openapi.baidu.com/oauth/2.0/token?grant_type=client_credentials&client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET")
                    .openConnection().getInputStream();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Reads up to 1 MiB per call, and the loop stops at the end of the stream.
            byte[] bytes = new byte[1048576];
            try {
                for (int read = inputStream.read(bytes); read > 0; read = inputStream.read(bytes)) {
                    stream.write(bytes, 0, read);
                }
            } finally {
                inputStream.close();
            }
            response = buffer.append(stream.toString("UTF-8")).toString();
        } catch (IOException e) {
            // Without a token the request is reported as failed below.
        }
        // A null response means the token request failed, and the code goes straight to the
        // failure message.
        if (response != null) {
            // The token is the first quoted value after a colon in the response.
            int start = response.indexOf(":\"");
            if (start != -1) {
                // For example, with {"access_token":"abc","x":1} the match is the colon after
                // access_token, rest starts with abc", end is 3, and the token is abc.
                String rest = response.substring(start + 2);
                int end = rest.indexOf("\"");
                if (end != -1) {
                    String token = rest.substring(0, end);
                    // The user id is kept in tts.opt; a fixed id is used when it cannot be read or written.
                    String userId;
                    // Once the static field holds an id, later requests skip the file entirely.
                    if (HttpHelper.ttsUserId == null) {
                        SafInputStream input = null;
                        try {
                            SAFFile file = new SAFFile(MainApplication.baseDir + "tts.opt");
                            if (!file.exists()) {
                                // A new file gets a fresh UUID, which is stored in the field and
                                // written to the file in GBK.
                                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileSink(file), "gbk"));
                                try {
                                    writer.write(HttpHelper.ttsUserId = UUID.randomUUID().toString());
                                } finally {
                                    writer.close();
                                }
                            } else {
                                input = new SafInputStream(file);
                                BufferedReader reader = new BufferedReader(new InputStreamReader(input, "gbk"));
                                // readLine returns null on an empty file; trim() then throws, and
                                // the catch falls back to the fixed id while the field stays null,
                                // so a later request reads the file again.
                                if ((HttpHelper.ttsUserId = reader.readLine()).trim().isEmpty()) {
                                    // A blank line is replaced by a fresh UUID held only in the
                                    // static field; the file itself is left as it was.
                                    HttpHelper.ttsUserId = UUID.randomUUID().toString();
                                }
                                reader.close();
                            }
                            userId = HttpHelper.ttsUserId;
                        } catch (Exception e) {
                            userId = "com.example.android";
                        } finally {
                            // Closing here covers the case where reading throws before
                            // reader.close() runs.
                            if (input != null) {
                                try {
                                    input.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                        userId = HttpHelper.ttsUserId;
                    }
                    try {
                        // The user id, token and text are URL-encoded; volume is fixed at 9, and
                        // voice, speed and pitch are sent as given.
                        String url = "https://tsn.baidu.com/text2audio?lan=zh&ctp=1&cuid=" + URLEncoder.encode(userId, "UTF-8")
                                + "&tok=" + URLEncoder.encode(token, "UTF-8")
                                + "&tex=" + URLEncoder.encode(text, "UTF-8") + "&vol=9&per=" + voice + "&spd=" + speed + "&pit=" + pitch;
                        // The whole audio body is held in memory before it is written.
                        ByteArrayOutputStream audio = HttpHelper.download(url);
                        FileSink sink = new FileSink(new SAFFile(dialog.filePath));
                        try {
                            sink.write(audio.toByteArray());
                        } finally {
                            sink.close();
                        }
                        // Set only after the write and close both succeed; any exception leaves it
                        // false.
                        success = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Sent on every path, including a failed token request, so the listener always gets an end
        // message after the start message.
        Message endMessage = new Message();
        if (success) {
            endMessage.arg1 = 102;
        } else {
            endMessage.arg1 = 103;
        }
        // Attached for both outcomes, so a failure also reports the target path.
        endMessage.obj = dialog.filePath;
        listener.messageHandler.sendMessage(endMessage);
    }
    /**
     * Only stores the values; the work starts when start() runs run() on the new thread.
     */
    public TtsRequestThread(AudioTtsDialog dialog, String text, int voice, int speed, int pitch){
        this.dialog=dialog;
        this.text=text;
        this.voice=voice;
        this.speed=speed;
        this.pitch=pitch;
    }
}
