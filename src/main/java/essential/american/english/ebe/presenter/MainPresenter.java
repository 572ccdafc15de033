/*
 * Links the main view to a MainInterator built from the given Context. CheckVersion forwards the
 * version string with the caller's listener, and the presenter does not pass the listener's result
 * on. The caller gives that result to ResultCheckVersion, which hands it to the view's
 * CheckVersion.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.MainInterator;
import essential.american.english.ebe.view.main.MainView;

public class MainPresenter {
    private MainView mainView;
    private MainInterator mainInterator;
    private Context context;

    public MainPresenter(MainView mainView, Context context){
        this.mainView = mainView;
        this.context = context;

        mainInterator = new MainInterator(context);
    }

    public void CheckVersion(String version,LoadCallBackListenerOut<String> loadCallBackListenerOut){
        mainInterator.CheckVersion(version, loadCallBackListenerOut);
    }

    public void ResultCheckVersion(String url){
        mainView.CheckVersion(url);
    }
}
