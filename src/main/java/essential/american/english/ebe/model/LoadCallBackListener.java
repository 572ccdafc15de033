/*
 * Generic callback for start, success, exception failure and error message events.
 */
package essential.american.english.ebe.model;

public interface LoadCallBackListener<T> {
    void onSuccess(T result);

    void onStart();

    void onFailure(Exception e);

    void onError(String message);
}
