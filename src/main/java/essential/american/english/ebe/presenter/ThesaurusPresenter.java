/*
 * Connects the thesaurus list view to a ThesaurusInterator created from the given Context.
 * SearchWord forwards the text, type, order and the caller's listener, and the results go to that
 * listener rather than to the view. The caller then passes them to ResultSearchWord.
 * SaveRecentSearchWord forwards an id with no callback.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.ThesaurusInterator;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.view.main.ThesaurusView;

import java.util.ArrayList;

public class ThesaurusPresenter {
    private ThesaurusView fragmentThesaurusView;
    private ThesaurusInterator thesaurusInterator;
    private Context context;

    public ThesaurusPresenter(ThesaurusView fragmentThesaurusView, Context context){
        this.fragmentThesaurusView = fragmentThesaurusView;
        this.context = context;

        thesaurusInterator = new ThesaurusInterator(context);
    }
    public void SearchWord(String word, String type, String order, LoadCallBackListenerOut<ArrayList<Thesaurus>> loadCallBackListenerOut){
        thesaurusInterator.SearchWord(word, type, order, loadCallBackListenerOut);
    }
    /**
     * Hands the list to the view's ResultSearchWordThesaures as is, with no copy or null check
     * here.
     */
    public void ResultSearchWord(ArrayList<Thesaurus> arrayList){
        fragmentThesaurusView.ResultSearchWordThesaures(arrayList);
    }
    public void SaveRecentSearchWord(int id){
        thesaurusInterator.SaveRecentSearchWord(id);
    }
}
