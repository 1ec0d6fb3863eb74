package app.gold.ui.view;

/**
 * The commit screen as CommitPresenter sees it. showToast and enableSubmit may be called from any
 * thread.
 */
public interface CommitView {

    void onSubmitSuccess();

    void showToast(int messageRes);

    void enableSubmit();

    void setInputType(int inputType);

    String getString(int resId);

    String getString(int resId, Object... formatArgs);
}
