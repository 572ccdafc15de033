/*
 * Sits between a collocation detail screen and two interactors built from the same Context. Detail
 * loading goes to CollocationsDetailInterator, and favourite checks and updates go to
 * CollocationsInterator. Each request method only forwards its arguments and the caller's
 * listener, so results come back through that listener and never pass through this class. To
 * update the screen, the caller hands the loaded value to the matching Result method, which passes
 * it straight to the view.
 */
package essential.american.english.ebe.presenter;

import android.content.Context;

import essential.american.english.ebe.model.CollocationsDetailInterator;
import essential.american.english.ebe.model.CollocationsInterator;
import essential.american.english.ebe.model.LoadCallBackListenerOut;
import essential.american.english.ebe.model.entity.Collocations;
import essential.american.english.ebe.view.collocations.CollocationsDetailView;

public class CollocationsDetailPresenter {
    private CollocationsDetailView collocationsDetailView;
    private CollocationsDetailInterator collocationsDetailInterator;
    private CollocationsInterator collocationsInterator;
    private Context context;

    public CollocationsDetailPresenter(CollocationsDetailView collocationsDetailView, Context context){
        this.collocationsDetailView = collocationsDetailView;
        this.context = context;

        collocationsDetailInterator = new CollocationsDetailInterator(context);
        collocationsInterator = new CollocationsInterator(context);
    }
    public void WordDetail(Collocations collocation, LoadCallBackListenerOut<Collocations> loadCallBackListenerOut){
        collocationsDetailInterator.WordDetail(collocation, loadCallBackListenerOut);
    }
    public void ResultWordDetail(Collocations collocation){
        collocationsDetailView.ResultDetail(collocation);
    }

    public void CheckFavourite(int id, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        collocationsInterator.CheckFavourite(id, loadCallBackListenerOut);
    }
    public void ResultCheckFavourite(Boolean isFavourite){
        collocationsDetailView.ResultCheckFavourite(isFavourite);
    }

    /**
     * No view method is paired with this call, so the outcome reaches only the given listener, and
     * status is passed on unchanged.
     */
    public void SetFavourite(int id, int status, LoadCallBackListenerOut<Boolean> loadCallBackListenerOut){
        collocationsInterator.SetFavourite(id, status, loadCallBackListenerOut);
    }
}
