package essential.american.english.ebe.listener;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

/**
 * Loads one audio file off the UI thread and starts it once prepared. The listener gets Start
 * before loading, Success after start, and PlayDone when playback ends or loading fails.
 */
public class OpenMp3AsyncTask extends AsyncTask<String , Void ,String> {

	
	Context context;
	String url, type;
	Mp3AsyncTaskListener listener;
	MediaPlayer player = new MediaPlayer();

	public OpenMp3AsyncTask(Context context, String url, String type, Mp3AsyncTaskListener listener) {
		super();
		this.context = context;
		this.url = url;
		this.type = type;
		this.listener = listener;
	}

	  @Override
        protected void onPreExecute() {
		super.onPreExecute();
            listener.Start();
            // The completion listener is set before preparing, so it is in place however fast the
            // clip finishes.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    listener.PlayDone();
                    mp.release();
                }
            });
        }

	@Override
	protected String doInBackground(String... params) {
        try{
            // Any type other than "asset" treats url as a path or stream URL for setDataSource.
            if (type.equals("asset")){// url is a path inside the assets folder
                AssetFileDescriptor descriptor = context.getAssets().openFd(url);
                // Asset entries can sit inside a larger packed file, so the offset and length are
                // needed to select only this entry.
                player.setDataSource(descriptor.getFileDescriptor(),descriptor.getStartOffset(), descriptor.getLength() );
                descriptor.close();
                player.prepare();
            }else{
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setDataSource(url);
                player.prepare();

            }
        }catch(Exception e){
            e.printStackTrace();
            return e.toString();
        }
        return null;
	}
	
        @Override
        protected void onPostExecute(String result) {
		super.onPostExecute(result);
            // A clip that failed to load is not started: the player is released and the listener
            // hears Success and PlayDone at once, which puts the caller's speaker back at rest.
            if (result != null) {
                player.release();
                listener.Success();
                listener.PlayDone();
                return;
            }
            if(player.isPlaying()){
                player.stop();
            }
            player.start();
            listener.Success();
        
        
        }
	
	 public static abstract class Mp3AsyncTaskListener {
	        public abstract void Success();
	        public abstract void Start();
	        public abstract void PlayDone();
	    }
}
