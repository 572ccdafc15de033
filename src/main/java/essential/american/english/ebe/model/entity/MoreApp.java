/*
 * A data holder for one listed app. The constructor fills it in one step, and each field has a
 * plain getter and setter. Nothing is checked or derived.
 */
package essential.american.english.ebe.model.entity;

/**
 * Another app of the publisher, as the web API lists it.
 */
public class MoreApp {
    int id;
    String name;
    String pack;
    String img;
    /**
     * A whole-number rating, stored as given.
     */
    int rate;

    /**
     * Arguments come in field order: id, name, pack, img, rate.
     */
    public MoreApp(int id, String name, String pack, String img, int rate){
        this.id = id;
        this.name = name;
        this.pack = pack;
        this.img = img;
        this.rate = rate;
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

    public String getPack() {
        return pack;
    }

    public void setPack(String pack) {
        this.pack = pack;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }
}
