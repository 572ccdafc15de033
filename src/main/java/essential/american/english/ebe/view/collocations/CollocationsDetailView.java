/*
 * Callbacks a collocation detail view receives: the loaded entry and its favourite status.
 */
package essential.american.english.ebe.view.collocations;

import essential.american.english.ebe.model.entity.Collocations;

public interface CollocationsDetailView {
    void ResultDetail(Collocations collocations);
    void ResultCheckFavourite(boolean isFavourite);
}
