/*
 * Callbacks a thesaurus entry screen implements: the loaded entry, and whether it is a favourite.
 */
package essential.american.english.ebe.view.thesaurus;

import essential.american.english.ebe.model.entity.Thesaurus;

public interface ThesaurusDetailView {
    void ResultDetail(Thesaurus thesaurus);

    void ResultCheckFavourite(boolean isFavourite);
}
