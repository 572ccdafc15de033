/*
 * Callback a view implements to receive the thesaurus entries from a word search.
 */
package essential.american.english.ebe.view.main;

import essential.american.english.ebe.model.entity.Thesaurus;

import java.util.ArrayList;

public interface ThesaurusView {
   void ResultSearchWordThesaures( ArrayList<Thesaurus> listData);
}
