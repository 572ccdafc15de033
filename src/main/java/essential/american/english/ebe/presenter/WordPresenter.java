/*
 * Links the word list view to a WordInterator made from the given Context. Its SearchWord takes an
 * extra option string on top of text, type and order, and forwards all four with the caller's
 * listener, which receives the results. ResultSearchWord then pushes a list to the view, and
 * SaveRecentSearchWord forwards an id with no callback.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.WordInterator;
import essential.american.english.ebe.model.entity.Word;
import essential.american.english.ebe.view.main.WordView;

import java.util.ArrayList;

public class WordPresenter {
    private WordView wordView;
    private WordInterator wordInterator;
    private Context context;

    public WordPresenter(WordView wordView, Context context){
        this.wordView = wordView;
        this.context = context;

        wordInterator = new WordInterator(context);
    }
    public void SearchWord(String word, String type, String order, String option, LoadCallBackListenerOut<ArrayList<Word>> loadCallBackListenerOut){
        wordInterator.SearchWord(word, type, order, option,loadCallBackListenerOut);
    }
    public void ResultSearchWord(ArrayList<Word> arrayList){
        wordView.ResultSearchWord(arrayList);
    }
    public void SaveRecentSearchWord(int id){
        wordInterator.SaveRecentSearchWord(id);
    }
}
