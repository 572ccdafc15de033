/*
 * Serves a thesaurus detail screen through two interactors that share one Context.
 * ThesaurusDetailInterator loads a word's details, and ThesaurusInterator checks and sets its
 * favourite state. The request methods hold no state and do not wait: they forward arguments and
 * the caller's listener, and the result arrives only in that listener. The caller must then pass
 * the value to ResultWordDetail or ResultCheckFavourite, each of which forwards it to the view
 * unchanged.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.ThesaurusDetailInterator;
import essential.american.english.ebe.model.ThesaurusInterator;
import essential.american.english.ebe.model.entity.Thesaurus;
import essential.american.english.ebe.view.thesaurus.ThesaurusDetailView;

public class ThesaurusDetailPresenter {
    private ThesaurusDetailView thesaurusDetailView;
    private ThesaurusDetailInterator thesaurusDetailInterator;
    private ThesaurusInterator thesaurusInterator;
    private Context context;

    public ThesaurusDetailPresenter(ThesaurusDetailView thesaurusDetailView, Context context){
        this.thesaurusDetailView = thesaurusDetailView;
        this.context = context;

        thesaurusDetailInterator = new ThesaurusDetailInterator(context);
        thesaurusInterator = new ThesaurusInterator(context);
    }
    public void WordDetail(Thesaurus word, LoadCallBackListenerOut<Thesaurus> loadCallBackListenerOut){
        thesaurusDetailInterator.WordDetail(word, loadCallBackListenerOut);
    }
    public void ResultWordDetail(Thesaurus word){
        thesaurusDetailView.ResultDetail(word);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        thesaurusInterator.CheckFavourite(id, loadCallBackListenerOut);
    }
    public void ResultCheckFavourite(Boolean isFavourite){
        thesaurusDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * Only the listener learns the outcome, because there is no view callback for setting a
     * favourite.
     */
    public void SetFavourite(int id, int status, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        thesaurusInterator.SetFavourite(id, status, loadCallBackListenerOut);
    }
}
