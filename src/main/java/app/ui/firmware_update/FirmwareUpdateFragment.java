/*
 * Shows a firmware update screen whose title, icon, subtitle, instructions, explanatory text,
 * spinner, progress bar and buttons are driven by a FirmwareUpdatePresenter through the
 * FirmwareUpdateView methods. newInstance stores the auto-update flag, source Uri and recovery
 * address as arguments; onCreate passes them to the presenter, and onViewCreated starts the update
 * check once the bound views exist. Most setters take a resource id where 0 hides the view instead
 * of showing text. State loss and back-stack clearing depend on the presenter's onBackPressed
 * answer, and onResume and onPause raise and lower the activity's page index as a pair.
 */
package app.ui.firmware_update;

import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ViewInjector;
import app.ui.AppActivity;
import app.ui.common.NavigableFragment;
import app.ui.common.ViewPresenter;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import thefirefly.android.prod.R;

public class FirmwareUpdateFragment extends NavigableFragment implements FirmwareUpdateView {
    @Bind(R.id.firmwareTitle) TextView title;
    @Bind(R.id.stateIcon) ImageView icon;
    @Bind(R.id.subtitle) TextView subtitle;
    @Bind(R.id.progress) View progress;
    @Bind(R.id.progressFire) View progressFire;
    @Bind(R.id.progressTransparent) View progressTransparent;
    @Bind(R.id.button) TextView button;
    @Bind(R.id.tv_explanatory_text) TextView explanatoryText;
    @Bind(R.id.backButton) ImageView backButton;
    @Bind(R.id.title) RelativeLayout screenTitle;
    @Bind(R.id.tv_update_instruction) TextView tvUpdateInstruction;
    @Bind(R.id.pb_check_update_available) ProgressBar pbCheckUpdateAvailable;
    /**
     * Created with the fragment, so onCreate can hand it the arguments before the views exist.
     */
    private FirmwareUpdatePresenter presenter = new FirmwareUpdatePresenter();
    /**
     * Set in onCreateView and passed to setTitle in onResume.
     */
    private ViewGroup rootView;

    /**
     * The address is stored under "otaRecoveryMAC"; onCreate reads the same key, so both must change
     * together.
     */
    public static FirmwareUpdateFragment newInstance(boolean updateOnOpen, Uri updateFromUri, String otaRecoveryAddress) {
        FirmwareUpdateFragment instance = new FirmwareUpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean("startUpdateOnOpen", updateOnOpen);
        args.putParcelable("urlToUpdateFrom", updateFromUri);
        args.putString("otaRecoveryMAC", otaRecoveryAddress);
        instance.setArguments(args);
        return instance;
    }

    @Override public boolean allowsStateLoss() {
        // The presenter's onBackPressed runs on every call; when it returns true the base class is
        // not asked.
        return presenter.onBackPressed() || super.allowsStateLoss();
    }

    @Override public void clearBackStack() {
        // The base clearing runs only when allowsStateLoss() is false, so a true answer from the
        // presenter leaves the back stack unchanged.
        if (!allowsStateLoss()) super.clearBackStack();
    }

    @Override protected String logTag() {
        return FirmwareUpdateFragment.class.getSimpleName();
    }

    @Override protected ViewPresenter controller() {
        return presenter;
    }

    // Hands the fragment arguments to the presenter.
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        presenter.setAutoUpdate(args.getBoolean("startUpdateOnOpen"));
        presenter.setUpdateUri(args.getParcelable("urlToUpdateFrom"));
        presenter.setOtaRecoveryAddress(args.getString("otaRecoveryMAC"));
    }

    @Override public void close() {
        // Closing clears the navigator to its root instead of removing only this screen.
        AppActivity.fromContext(getActivity()).navigator.clearToRoot();
    }

    @Override public void setPrimaryButtonVisible(boolean buttonVisible) {
        // Only the heading layout's clickability changes; the main button's own visibility is set
        // by setPrimaryButtonText.
        screenTitle.setClickable(buttonVisible);
    }

    @Override public void setPrimaryButtonText(int buttonText) {
        // Id 0 means no button: it is hidden and its text left untouched.
        if (buttonText == 0) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setText(buttonText);
    }

    @Override public void showErrorDetail(String errorMessage) {
        setSubtitleText(errorMessage);
    }

    @Override public void setSecondaryButtonVisible(boolean buttonVisible) {
        // INVISIBLE rather than GONE keeps the back button's space, so hiding it does not move the
        // views around it.
        backButton.setVisibility(buttonVisible ? View.VISIBLE : View.INVISIBLE);
    }

    // Reverts the page counter raised in onResume().
    @Override public void onPause() {
        super.onPause();
        AppActivity activity = AppActivity.fromContext(getActivity());
        // The null check matches onResume(), which skips the increment when there is no activity.
        if (activity != null) activity.pageIndex--;
    }

    // Sets up the activity's heading for this screen.
    @Override public void onResume() {
        super.onResume();
        AppActivity activity = AppActivity.fromContext(getActivity());
        if (activity != null) {
            activity.setHeadingVisible(true);
            activity.setTitle(rootView, R.string.firmware_update__title);
            activity.setActionsState(AppActivity.ActionsState.INVISIBLE);
            // Raised here and lowered in onPause, so the index counts this screen only while it is
            // resumed.
            activity.pageIndex++;
        }
    }

    @Override public void setExplanatoryText(int resId) {
        // Id 0 hides the text; otherwise the string is parsed as HTML, and LinkMovementMethod
        // makes any links in it tappable.
        if (resId == 0) {
            explanatoryText.setVisibility(View.GONE);
            return;
        }
        explanatoryText.setVisibility(View.VISIBLE);
        explanatoryText.setText(Html.fromHtml(getString(resId)));
        explanatoryText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setSubtitleText(String message) {
        // Null and empty both hide the subtitle, which is how setSubtitle(0) clears it.
        if (TextUtils.isEmpty(message)) {
            subtitle.setVisibility(View.GONE);
            return;
        }
        subtitle.setVisibility(View.VISIBLE);
        subtitle.setText(message);
    }

    @Override public void setSubtitle(int subtitleResId) {
        // Id 0 becomes an empty string, which setSubtitleText treats as hidden.
        String text = "";
        if (subtitleResId != 0) text = getString(subtitleResId);
        setSubtitleText(text);
    }

    /**
     * The listener the binder attaches to R.id.button calls this method.
     */
    @OnClick({2131296338}) void onButtonClick() {
        presenter.handleAction();
    }

    @Override public void setInstructionText(int textResId) {
        // Id 0 leaves the text null, which setUpdateInstructionText hides just as it hides an
        // empty string.
        String text = null;
        if (textResId != 0) text = getString(textResId);
        setUpdateInstructionText(text);
    }

    @Override public void setIcon(int iconResId) {
        // Id 0 hides the icon; any other id is shown as its image.
        if (iconResId == 0) {
            icon.setVisibility(View.GONE);
            return;
        }
        icon.setVisibility(View.VISIBLE);
        icon.setImageResource(iconResId);
    }

    @Override public void setTitle(int titleResId) {
        String text = "";
        if (titleResId != 0) text = getString(titleResId);
        // A string resource that is empty hides the title the same way id 0 does.
        if (text == null || text.isEmpty()) {
            title.setVisibility(View.GONE);
            return;
        }
        title.setVisibility(View.VISIBLE);
        title.setText(text);
    }

    private void setUpdateInstructionText(String instructions) {
        if (TextUtils.isEmpty(instructions)) {
            tvUpdateInstruction.setVisibility(View.GONE);
            return;
        }
        tvUpdateInstruction.setVisibility(View.VISIBLE);
        tvUpdateInstruction.setText(instructions);
    }

    @Override public void setMessage(String message) {
        // Messages share the subtitle view with setSubtitle and showErrorDetail, so the latest of
        // these calls decides what is shown.
        setSubtitleText(message);
    }

    // Inflates the layout and binds its views.
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.update_firmware, parent, false);
        ViewInjector.applyTypeface(contentView);
        rootView = (ViewGroup) contentView;
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    // Starts the update check once the view exists.
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        // The check starts here rather than in onCreate() because it drives views that only exist after
        // inflation.
        super.onViewCreated(view, savedInstanceState);
        presenter.checkForUpdate();
    }

    @Override public void setSpinnerVisible(boolean pbVisibility) {
        // GONE rather than INVISIBLE, so the hidden spinner takes no space.
        pbCheckUpdateAvailable.setVisibility(pbVisibility ? View.VISIBLE : View.GONE);
    }

    @Override public void setProgressValue(double progressValue) {
        // Any negative value, such as -1, hides the whole bar instead of drawing it.
        if (progressValue < 0.0d) {
            progress.setVisibility(View.GONE);
            return;
        }
        progress.setVisibility(View.VISIBLE);
        // The filled and empty parts split the bar by layout weight: 0.3 gives weights 0.3 and
        // 0.7, so the filled part takes 30 percent of the space the two share.
        LinearLayout.LayoutParams pf = (LinearLayout.LayoutParams) progressFire.getLayoutParams();
        LinearLayout.LayoutParams pt = (LinearLayout.LayoutParams) progressTransparent.getLayoutParams();
        pf.weight = (float) progressValue;
        pt.weight = (float) (1.0d - progressValue);
        // Changing the weights alone does not lay the views out again, so the container is asked
        // to.
        progress.requestLayout();
    }
}
