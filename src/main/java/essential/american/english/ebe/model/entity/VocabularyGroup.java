/*
 * Carries one group's id, name, icon string and five integer values. They are set through the full
 * constructor or the setters and read back through the matching getters. No method checks or
 * derives anything, so the strings may stay null and the ints keep whatever was stored. It
 * implements Serializable and holds only ints and Strings, so an instance can be written whole
 * with Java serialization, and VocabularyWord keeps a reference to one.
 */
package essential.american.english.ebe.model.entity;

import java.io.Serializable;

public class VocabularyGroup implements Serializable {
    int id;
    String name;
    String icon;
    int word;
    int collocation;
    int culture;
    int thesaurus;
    int academic;

    /**
     * Leaves name and icon null and every int at zero until the setters are called.
     */
    public VocabularyGroup(){}

    public VocabularyGroup(int id, String name, String icon, int word, int collocation, int culture, int thesaurus, int academic){
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.word = word;
        this.collocation = collocation;
        this.culture = culture;
        this.thesaurus = thesaurus;
        this.academic = academic;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getWord() {
        return word;
    }

    public void setWord(int word) {
        this.word = word;
    }

    public int getCollocation() {
        return collocation;
    }

    public void setCollocation(int collocation) {
        this.collocation = collocation;
    }

    public int getCulture() {
        return culture;
    }

    public void setCulture(int culture) {
        this.culture = culture;
    }

    public int getThesaurus() {
        return thesaurus;
    }

    public void setThesaurus(int thesaurus) {
        this.thesaurus = thesaurus;
    }

    public int getAcademic() {
        return academic;
    }

    public void setAcademic(int academic) {
        this.academic = academic;
    }
}
