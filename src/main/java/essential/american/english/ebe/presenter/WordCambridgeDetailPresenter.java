/*
 * Serves a word detail screen. WordCambridgeDetailInterator loads the details, and WordInterator
 * handles favourites; both are created from the Context given to the constructor. Each request
 * method forwards its arguments and the caller's listener, so loaded values reach that listener,
 * not the view. The caller must pass them on through ResultWordDetail or ResultCheckFavourite,
 * which call the view's ResultDetail and ResultCheckFavourite directly.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.WordCambridgeDetailInterator;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.view.words.WordCambridgeDetailView;

public class WordCambridgeDetailPresenter {
    private WordCambridgeDetailView wordCambridgeDetailView;
    private WordCambridgeDetailInterator wordCambridgeDetailInterator;
    private WordInterator wordInterator;
    private Context context;

    public WordCambridgeDetailPresenter(WordCambridgeDetailView wordCambridgeDetailView, Context context){
        this.wordCambridgeDetailView = wordCambridgeDetailView;
        this.context = context;

        wordCambridgeDetailInterator = new WordCambridgeDetailInterator(context);
        wordInterator = new WordInterator(context);
    }
    public void WordDetail(Word word, LoadCallBackListenerOut<Word> loadCallBackListenerOut){
        wordCambridgeDetailInterator.WordDetail(word, loadCallBackListenerOut);
    }
    public void ResultWordDetail(Word word){
        wordCambridgeDetailView.ResultDetail(word);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        wordInterator.CheckFavourite(id, loadCallBackListenerOut);
    }
    public void ResultCheckFavourite(Boolean isFavourite){
        wordCambridgeDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * The outcome reaches only the given listener, because no view method is called for setting a
     * favourite.
     */
    public void SetFavourite(int id, int status, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        wordInterator.SetFavourite(id, status, loadCallBackListenerOut);
    }
}
