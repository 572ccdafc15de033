/*
 * Fetches one URL on a worker thread and writes it to a named file, reporting to a
 * DownloadTaskDelegate under the id given at construction. onPreExecute signals the start,
 * doInBackground picks the folder and copies the response in 4 KB chunks with percent updates, and
 * it returns either the file or null with a message in error. onPostExecute then chooses success
 * or failure from that return value. The extra argument handed to the delegate is always 0 here.
 */
package essential.american.english.ebe.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into essential.english/<fileName> on external storage when the app may write
 * there, else in the app's files folder, the two places the screens look for a saved sound.
 */
public class DownloadTask extends AsyncTask<String, Integer, File> {
    private Context context;
    private int id;
    private String fileName;
    private DownloadTaskDelegate delegate;
    /**
     * Set on the worker thread just before null is returned; onPostExecute runs after
     * doInBackground finishes, so it sees the message.
     */
    private String error;

    public DownloadTask(Context context, int id, String fileName, DownloadTaskDelegate delegate) {
        this.context = context;
        this.id = id;
        this.fileName = fileName;
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        delegate.onStart(id, 0);
    }

    @Override
    protected File doInBackground(String... urls) {
        File folder;
        // Both the mounted state and the write permission are needed; otherwise the app's private
        // files folder is used, which needs no permission.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && PermissionUtils.isGrantExternalRW(context)) {
            folder = new File(Environment.getExternalStorageDirectory(), "essential.english");
        } else {
            folder = new File(context.getFilesDir(), "essential.english");
        }
        File file = new File(folder, fileName);
        try {
            // The result is ignored: if the folder can't be made, the FileOutputStream below
            // throws and the catch reports it.
            folder.mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            // Any status other than 200 fails before the file is opened, so no empty file is left
            // behind.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                error = "HTTP " + connection.getResponseCode();
                return null;
            }
            // This is -1 when the server sends no length; then no progress is reported, only start
            // and finish.
            int total = connection.getContentLength();
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long done = 0;
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
                done += count;
                if (total > 0) {
                    // done is a long so done * 100 can't overflow on large files; for example,
                    // 2048 of 8192 bytes gives 25.
                    delegate.onUpdate(id, 0, (int) (done * 100 / total));
                }
            }
            output.close();
            input.close();
            return file;
        } catch (Exception e) {
            error = e.toString();
            // Removes a partly written file so that a failed download is not later taken for a
            // saved one.
            file.delete();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            delegate.onSuccess(id, 0, file);
        } else {
            delegate.onFailure(id, 0, error);
        }
    }
}
