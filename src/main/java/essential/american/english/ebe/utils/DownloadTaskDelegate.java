package essential.american.english.ebe.utils;

import java.io.File;

/**
 * Hears a DownloadTask: onStart, onSuccess and onFailure on the UI thread, onUpdate (percent 0 to
 * 100) on the downloading thread.
 */
public interface DownloadTaskDelegate {
    void onStart(int id, int extra);

    void onUpdate(int id, int extra, int percent);

    void onSuccess(int id, int extra, File file);

    void onFailure(int id, int extra, String error);
}
