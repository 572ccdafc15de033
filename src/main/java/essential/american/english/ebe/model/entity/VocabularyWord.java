/*
 * Links one entry to a VocabularyGroup and to Thesaurus, Collocations and Word objects, and also
 * holds a type string and an int show value. The constructor and setters store the given
 * references as they are, so a later change made through one of those objects is seen here too,
 * and any of them may be null. Unlike VocabularyGroup, this class does not implement Serializable.
 */
package essential.american.english.ebe.model.entity;

public class VocabularyWord {
    int id;
    VocabularyGroup vocabularyGroup;
    Thesaurus thesaurus;
    Collocations collocations;
    Word word;
    String type;
    int show;

    /**
     * Every reference starts null and id and show start at zero, so callers must check for null
     * before reading through the getters.
     */
    public VocabularyWord(){}

    public VocabularyWord(int id, VocabularyGroup vocabularyGroup, Thesaurus thesaurus, Collocations collocations, Word word, String type, int show){
        this.id = id;
        this.vocabularyGroup = vocabularyGroup;
        this.thesaurus = thesaurus;
        this.collocations = collocations;
        this.word = word;
        this.type = type;
        this.show = show;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VocabularyGroup getVocabularyGroup() {
        return vocabularyGroup;
    }

    public void setVocabularyGroup(VocabularyGroup vocabularyGroup) {
        this.vocabularyGroup = vocabularyGroup;
    }

    public Thesaurus getThesaurus() {
        return thesaurus;
    }

    public void setThesaurus(Thesaurus thesaurus) {
        this.thesaurus = thesaurus;
    }

    public Collocations getCollocations() {
        return collocations;
    }

    public void setCollocations(Collocations collocations) {
        this.collocations = collocations;
    }

    public Word getWord() {
        return word;
    }

    public void setWord(Word word) {
        this.word = word;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }
}
