package essential.american.english.ebe.model;

/**
 * Result callback of the interactors: onSuccess with the result, onErrorNoNetwork when a call
 * needs the network and there is none.
 */
public interface LoadCallBackListenerOut<T> {
    void onSuccess(T result);

    void onErrorNoNetwork(T result);
}
