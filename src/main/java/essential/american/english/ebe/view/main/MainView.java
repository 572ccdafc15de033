package essential.american.english.ebe.view.main;

/**
 * Callback that passes the newest known version string to the screen.
 */
public interface MainView {
    public void CheckVersion(String version_new);
}
