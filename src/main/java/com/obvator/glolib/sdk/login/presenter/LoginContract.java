/*
 * Minimal MVP contract in which the presenter's selectLoginMode asks the attached view to show
 * login mode selection.
 */
package com.obvator.glolib.sdk.login.presenter;

import com.obvator.glolib.sdk.base.BasePresenter;
import com.obvator.glolib.sdk.base.BaseView;

public class LoginContract {
    public interface IView extends BaseView {
        void onSelectLoginMode();
    }

    public interface Presenter extends BasePresenter<IView> {
        void selectLoginMode();
    }
}
