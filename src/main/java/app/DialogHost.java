package app;

/**
 * Marks what shows the app's dialogs: the activity, its navigator and the firmware download task.
 */
public interface DialogHost {
}
