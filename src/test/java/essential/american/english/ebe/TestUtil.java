package essential.american.english.ebe;

import essential.american.english.ebe.model.LoadCallBackListenerOut;

/**
 * Shared test helpers.
 */
public class TestUtil {

    /** Keeps what an interactor hands its listener. */
    public static class Result<T> implements LoadCallBackListenerOut<T> {
        public T value;
        public T noNetwork;
        public int calls;

        @Override
        public void onSuccess(T result) {
            value = result;
            calls++;
        }

        @Override
        public void onErrorNoNetwork(T result) {
            noNetwork = result;
            calls++;
        }
    }
}
