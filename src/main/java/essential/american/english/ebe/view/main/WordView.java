/*
 * Callback a view implements to receive the words matched by a search.
 */
package essential.american.english.ebe.view.main;

import essential.american.english.ebe.model.entity.Word;

import java.util.ArrayList;

public interface WordView {
   void ResultSearchWord(ArrayList<Word> listData);
}
