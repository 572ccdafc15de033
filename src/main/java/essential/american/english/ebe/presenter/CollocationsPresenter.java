/*
 * Connects the collocations list view to a CollocationsInterator created from the given Context.
 * SearchWord forwards the query text, type and order together with the caller's listener, and that
 * listener gets the results. ResultSearchWord must then be called to push a list to the view.
 * SaveRecentSearchWord forwards an id and returns nothing, so the caller gets no report of its
 * outcome.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.view.main.CollocationsView;

import java.util.ArrayList;

public class CollocationsPresenter {
    private CollocationsView collocationsView;
    private CollocationsInterator collocationsInterator;
    private Context context;

    public CollocationsPresenter(CollocationsView collocationsView, Context context){
        this.collocationsView = collocationsView;
        this.context = context;

        collocationsInterator = new CollocationsInterator(context);
    }
    public void SearchWord(String word, String type, String order, LoadCallBackListenerOut<ArrayList<Collocations>> loadCallBackListenerOut){
        collocationsInterator.SearchWord(word, type, order, loadCallBackListenerOut);
    }
    public void ResultSearchWord(ArrayList<Collocations> arrayList){
        collocationsView.ResultSearchWordCollocations(arrayList);
    }
    public void SaveRecentSearchWord(int id){
        collocationsInterator.SaveRecentSearchWord(id);
    }
}
