package essential.american.english.ebe;

public final class BuildConfig {
    public static final String APPLICATION_ID = "essential.british.english.ebe";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.0.7";
}
