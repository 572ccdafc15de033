/*
 * Callbacks a word entry screen implements: the loaded entry and its favourite state.
 */
package essential.american.english.ebe.view.words;

import essential.american.english.ebe.model.entity.Word;

public interface WordCambridgeDetailView {
    void ResultDetail(Word word);

    void ResultCheckFavourite(boolean isFavourite);
}
