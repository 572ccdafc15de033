/*
 * Holds four integer values that are read and written only through plain getters and setters, with
 * no checks, so any int is accepted. Implementing Serializable lets an instance be written with
 * Java serialization, and the no-argument constructor leaves every field at zero.
 */
package essential.american.english.ebe.model.entity;

import java.io.Serializable;

public class Ads implements Serializable {
    /**
     * The fields have package access, so other classes in this package can read or change them
     * without going through the setters.
     */
    int id;
    int open_app;
    int open_video;
    int open_banner_footer;

    public Ads(){}

    public Ads(int id, int open_app, int open_video, int open_banner_footer){
        this.id = id;
        this.open_app = open_app;
        this.open_video = open_video;
        this.open_banner_footer = open_banner_footer;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpen_app() {
        return open_app;
    }

    public void setOpen_app(int open_app) {
        this.open_app = open_app;
    }

    public int getOpen_video() {
        return open_video;
    }

    public void setOpen_video(int open_video) {
        this.open_video = open_video;
    }

    public int getOpen_banner_footer() {
        return open_banner_footer;
    }

    public void setOpen_banner_footer(int open_banner_footer) {
        this.open_banner_footer = open_banner_footer;
    }
}
