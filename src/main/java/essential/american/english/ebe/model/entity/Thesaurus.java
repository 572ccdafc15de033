/*
 * A data holder for one thesaurus row, with an empty constructor for filling through setters and a
 * full one that sets all ten fields. It has no logic of its own.
 */
package essential.american.english.ebe.model.entity;

import java.io.Serializable;

/**
 * A thesaurus entry with its decoded columns and its entry HTML in context. Serializable:
 * lists of entries travel in Bundles.
 */
public class Thesaurus implements Serializable {
    int id;
    String word;
    String code;
    String context;
    String type;
    String spelling;
    String ame;
    /**
     * A single string, held as given.
     */
    String imgs;
    String bre;
    /**
     * A number stored with the entry; this class gives it no meaning.
     */
    int status;

    /**
     * Strings stay null and numbers 0 until a setter is called.
     */
    public Thesaurus(){}

    /**
     * Watch the argument order: ame comes before imgs and bre after it, unlike Collocations, where
     * bre comes before ame.
     */
    public Thesaurus(int id, String word, String code, String context, String type, String spelling, String ame, String imgs, String bre, int status){
        this.id = id;
        this.word = word;
        this.code = code;
        this.context = context;
        this.type = type;
        this.spelling = spelling;
        this.ame = ame;
        this.imgs = imgs;
        this.bre = bre;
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

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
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

    public String getAme() {
        return ame;
    }

    public void setAme(String ame) {
        this.ame = ame;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getBre() {
        return bre;
    }

    public void setBre(String bre) {
        this.bre = bre;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
