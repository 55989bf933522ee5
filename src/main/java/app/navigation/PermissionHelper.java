/*
 * Checks a list of runtime permissions for one fragment and runs onGranted once all of them are
 * held. Callers chain addPermission for each permission and then call checkPermissionsAndExecute.
 * They must forward the fragment's onRequestPermissionsResult here, and pass dialog clicks the
 * fragment receives to onPositive. A missing permission is requested on its own; if Android says a
 * rationale is due, a non-cancelable dialog comes first and its OK button fires the request. Each
 * fully granted result re-runs the check, so permissions are requested one at a time until none is
 * missing or one is denied.
 */
package app.navigation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.ui.common.AlertDialogFragment;
import app.ui.common.BaseFragment;

import timber.log.Timber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import thefirefly.android.prod.R;

/**
 * Checks runtime permissions for a fragment, shows rationale or settings dialogs
 * and runs the granted or denied callback.
 */
public class PermissionHelper implements AlertDialogFragment.AlertDialogCallback {
	/**
	 * Pairs a permission with the string resource used for its rationale or settings text; granted
	 * is refreshed on every check.
	 */
	private class PermissionEntry {
		final String permission;
		final int rationaleRes;
		boolean granted = false;

		PermissionEntry(String permission, int rationaleRes) {
			this.permission = permission;
			this.rationaleRes = rationaleRes;
		}

		@Override
		public String toString() {
			return "Permission{" + "name='" + permission + '\'' + ", hasPermission=" + granted + '}';
		}
	}

	private final BaseFragment fragment;
	private final Runnable onGranted;
	private final Runnable onDenied;
	/**
	 * Order matters, because the last missing entry is the one that gets requested.
	 */
	private final List<PermissionEntry> entries = new ArrayList<>();

	public PermissionHelper(BaseFragment fragment, Runnable onGranted, Runnable onDenied) {
		this.fragment = fragment;
		this.onGranted = onGranted;
		this.onDenied = onDenied;
	}

	private void openAppSettings() {
		Context context = fragment.getContext();
		if (context == null) {
			return;
		}

		Intent intent = new Intent();
		// Opens the system app-details page for this package, where the user can grant a
		// permission that Android no longer prompts for.
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * Returns true only when every listed permission is granted and stops at the first miss; with
	 * no permissions it returns true.
	 */
	public static boolean arePermissionsGranted(Context context, String... permissions) {
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
				Timber.tag("PermissionFrHelper").d("arePermissionsGranted, permission %s is not granted", permissions[i]);
				return false;
			}
		}

		return true;
	}

	/**
	 * Requires both fine and coarse location.
	 */
	public static boolean hasLocationPermissions(Context context) {
		return PermissionHelper.arePermissionsGranted(
				context,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	public PermissionHelper checkPermissionsAndExecute() {
		Timber.tag("PermissionFrHelper").d("checkPermissionsAndExecute for fragment: " + fragment);

		PermissionEntry permissionToRequest = null;
		// Every entry is refreshed, and the last missing one is kept. With entries A and B both
		// missing, B is requested first.
		for (PermissionEntry entry : entries) {
			entry.granted = ContextCompat.checkSelfPermission(fragment.getActivity(), entry.permission) == PackageManager.PERMISSION_GRANTED;
			if (!entry.granted) {
				permissionToRequest = entry;
			}
		}

		if (permissionToRequest != null) {
			// Each request carries a single permission and request code 0, which
			// onRequestPermissionsResult filters on.
			String[] permission = new String[]{permissionToRequest.permission};
			if (fragment.shouldShowRequestPermissionRationale(permission[0])) {
				Timber.tag("PermissionFrHelper").d("shouldShowRequestPermissionRationale: true, show rationale");

				FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
				final String tagShowRationale = "showRationale";
				// Skips showing a second rationale dialog while one is already under this tag.
				if (fm.findFragmentByTag(tagShowRationale) == null) {
					// Dialog clicks go to the fragment, not to this helper, so the fragment must
					// implement AlertDialogCallback or the cast throws.
					final AlertDialogFragment showRationale = AlertDialogFragment.newInstance(fragment.getString(R.string.build_config__app_name),
							fragment.getString(permissionToRequest.rationaleRes), fragment.getString(R.string.word_ok), null,
							(AlertDialogFragment.AlertDialogCallback) fragment);

					// The dialog is not cancelable, so the user must press OK, which sends the
					// request; the permission array travels with the dialog as user data.
					showRationale.setCancelable(false);
					showRationale.setUserData(permission);
					showRationale.show(fm, tagShowRationale);
				}
			} else {
				Timber.tag("PermissionFrHelper").d("shouldShowRequestPermissionRationale: false, requestPermissions");
				fragment.requestPermissions(permission, 0);
			}
		} else {
			// Reached when no entry is missing, including when no permission was added.
			onGranted.run();
		}

		return this;
	}

	public PermissionHelper addPermission(String permission, int rationaleRes) {
		entries.add(new PermissionEntry(permission, rationaleRes));

		return this;
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Timber.tag("PermissionFrHelper").d("PermissionFragmentHelper onRequestPermissionsResult()");
		// Ignores results for any other request code the fragment may use.
		if (requestCode != 0) {
			return;
		}

		boolean allPermissionsGranted = true;
		for (int i = 0; i < permissions.length; i++) {
			int res = grantResults[i];
			String permission = permissions[i];
			if (res != PackageManager.PERMISSION_GRANTED) {
				// For location only, a denial with no rationale due usually means Android will not
				// prompt again. A dialog leading to settings is therefore queued until the
				// fragment is resumed.
				if ((permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)
						|| permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
						&& !fragment.shouldShowRequestPermissionRationale(permission)) {
					fragment.runWhenResumed(new SettingsDialogRunnable(this, permission));
				}

				allPermissionsGranted = false;
			}
		}

		// An empty result array, which Android sends when a request is interrupted, counts as
		// denied. On success the whole check runs again, so the next missing permission is
		// requested or onGranted fires.
		if ((permissions.length > 0) && allPermissionsGranted) {
			this.checkPermissionsAndExecute();
		} else {
			// onDenied may be null.
			if (onDenied != null) {
				onDenied.run();
			}
		}
	}

	void showLeadToSettingsDialog(String permission) {
		Timber.tag("PermissionFrHelper").d("showLeadToSettingsDialog(%s)", permission);

		// Stays 0 if the permission was never added, and getString(0) then throws
		// Resources.NotFoundException.
		int rationaleForPermission = 0;
		for (PermissionEntry entry : entries) {
			if (permission.equals(entry.permission)) {
				rationaleForPermission = entry.rationaleRes;
				break;
			}
		}

		FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
		String showSettingsTag = "showSettingsTag";
		// Only one settings dialog is shown at a time under this tag.
		if (fragmentManager.findFragmentByTag(showSettingsTag) == null) {
			AlertDialogFragment settings = AlertDialogFragment.newInstance(fragment.getString(R.string.build_config__app_name),
					fragment.getString(rationaleForPermission), fragment.getString(R.string.settings), null,
					(AlertDialogFragment.AlertDialogCallback) fragment);

			settings.show(fragmentManager, showSettingsTag);
		}
	}

	@Override
	public void onPositive(String alertTag, Serializable data) {
		Timber.tag("PermissionFrHelper").d("onAlertDialogPositiveButtonClick:" + fragment);
		// The tag tells which dialog was confirmed; these strings must match the tags used when
		// showing the dialogs.
		if ("showSettingsTag".equals(alertTag)) {
			openAppSettings();
		} else if ("showRationale".equals(alertTag)) {
			// data is the array stored with setUserData when the rationale dialog was built.
			String[] permission = (String[]) data;
			fragment.requestPermissions(permission, 0);
		}
	}

	@Override
	public void onNegative(String alertTag, Serializable data) {
	}
}
