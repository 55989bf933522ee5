package app.support;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the app process's logcat buffer as it is now.
 */
public class LogcatReader {

    /**
     * The dumped logcat lines; when logcat cannot be run, the text says why.
     */
    public static StringBuilder read() {
        StringBuilder log = new StringBuilder();
        BufferedReader reader = null;
        try {
            // With "-d", logcat dumps the buffer and exits, so readLine reaches null. "threadtime"
            // adds the date, time, pid and tid to each line.
            Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-v", "threadtime"});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line).append('\n');
            }
        } catch (IOException e) {
            // Only the IOException message is kept. Whatever was read before it stays in the
            // result.
            log.append("logcat unavailable: ").append(e.getMessage()).append('\n');
        } finally {
            AppUtils.closeQuietly(reader);
        }
        return log;
    }
}
