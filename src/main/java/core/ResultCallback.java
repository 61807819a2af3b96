/*
 * Callback with two outcomes: one success value or one exception.
 */
package core;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
