/*
 * Defers the settings dialog for one permission until the fragment is resumed, then hands it back
 * to the helper.
 */
package app.navigation;

class SettingsDialogRunnable implements Runnable {
	final PermissionHelper helper;
	final String permission;

	SettingsDialogRunnable(PermissionHelper helper, String permission) {
		this.helper = helper;
		this.permission = permission;
	}

	@Override
	public void run() {
		helper.showLeadToSettingsDialog(permission);
	}
}
