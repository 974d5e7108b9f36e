/*
 * Forwards selectLoginMode to the attached view; detachView clears that reference, so calls must
 * happen between attachView and detachView.
 */
package com.obvator.glolib.sdk.login.presenter;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.IView baseView;

    public LoginPresenter(){

    }

    @Override
    public void selectLoginMode() {
        baseView.onSelectLoginMode();
    }

    @Override
    public void attachView(LoginContract.IView view) {
        this.baseView = view;
    }

    @Override
    public void detachView() {
        baseView = null;
    }

}
