/*
 * A data holder for one dictionary word, either filled through setters or set all at once by the
 * full constructor. It is shown in WordAdapter rows.
 */
package essential.american.english.ebe.model.entity;

import java.io.Serializable;

/**
 * A dictionary word; code, type, spelling, uk and us are decoded, context is its entry HTML
 * and status is a number kept with the word. Serializable: lists of words travel in Bundles.
 */
public class Word implements Serializable {
    int id;
    String word;
    String code;
    String type;
    /**
     * WordAdapter puts slashes around this when it is not empty.
     */
    String spelling;
    /**
     * WordAdapter hides the speaker when this is empty and otherwise uses it as the name of the
     * sound file to fetch.
     */
    String uk;
    String us;
    String context;
    int status;

    /**
     * Strings stay null and numbers 0 until a setter is called.
     */
    public Word(){}

    /**
     * uk comes before us, and context comes just before status.
     */
    public Word(int id, String word, String code, String type, String spelling, String uk, String us, String context, int status){
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.spelling = spelling;
        this.uk = uk;
        this.us = us;
        this.context = context;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSpelling() {
        return spelling;
    }

    public void setSpelling(String spelling) {
        this.spelling = spelling;
    }

    public String getUk() {
        return uk;
    }

    public void setUk(String uk) {
        this.uk = uk;
    }

    public String getUs() {
        return us;
    }

    public void setUs(String us) {
        this.us = us;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
