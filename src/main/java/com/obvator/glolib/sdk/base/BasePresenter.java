package com.obvator.glolib.sdk.base;

/**
 * Presenter contract over a view of type V. Attach before use and detach when done.
 */
public interface BasePresenter<V> {
    /**
     * Attach view.
     *
     * @param view the view to attach
     */
    void attachView(V view);

    /**
     * Detach view.
     */
    void detachView();
}
