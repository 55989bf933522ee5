package app.ui.common;

/**
 * What a presenter may ask of its screen.
 */
public interface AppView {

    void showProgress();

    void hideProgress();

    void showAlert(String message);

    /**
     * showAlertResource and showSnackbar take string resource ids; showAlert takes the text
     * itself.
     */
    void showAlertResource(int messageResId);

    void showSnackbar(int messageResId);

    void close();
}
