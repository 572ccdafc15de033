/*
 * Callback contract that hands a view the collocations found by a word search.
 */
package essential.american.english.ebe.view.main;

import essential.american.english.ebe.model.entity.Collocations;

import java.util.ArrayList;

public interface CollocationsView {
    public void ResultSearchWordCollocations(ArrayList<Collocations> collocationsList);
}
