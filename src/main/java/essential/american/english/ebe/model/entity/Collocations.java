/*
 * A plain data holder for one collocation. The constructor sets every field at once, and matching
 * getters and setters read and change them. It has no other logic.
 */
package essential.american.english.ebe.model.entity;

import java.io.Serializable;

/**
 * A collocation entry; bre and ame name its British and American sound files. Serializable:
 * lists of entries travel in Bundles.
 */
public class Collocations implements Serializable {
    int id;
    String word;
    String code;
    String type;
    String bre;
    String ame;
    /**
     * Entry text; the name is unrelated to Android's Context.
     */
    String context;
    /**
     * A number stored with the entry; this class gives it no meaning.
     */
    int status;

    /**
     * Argument order matters here: bre comes before ame, so swapping the two arguments swaps the
     * British and American sounds.
     */
    public Collocations(int id, String word, String code, String type, String bre, String ame, String context, int status){
        this.id = id;
        this.word = word;
        this.code = code;
        this.type = type;
        this.bre = bre;
        this.ame = ame;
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

    public String getBre() {
        return bre;
    }

    public void setBre(String bre) {
        this.bre = bre;
    }

    public String getAme() {
        return ame;
    }

    public void setAme(String ame) {
        this.ame = ame;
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
