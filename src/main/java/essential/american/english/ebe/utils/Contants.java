package essential.american.english.ebe.utils;

public class Contants {
    /**
     * Salt of the bundled thumbnail names: assets/html/imgs/ holds MD5(name + KEY_ABC) + ".jpg".
     */
    public static final String KEY_ABC = "ebe";
}
