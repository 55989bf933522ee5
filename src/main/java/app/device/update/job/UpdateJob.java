/*
 * Base type for the firmware update steps: each job holds the host callback, reports its outcome
 * through JobCallback, and may override the defaults for wait time, async timeout, required flag
 * and cancel hook.
 */
package app.device.update.job;

import android.content.Context;

import app.device.update.FirmwareUpdateCallback;

import app.base.BaseApplication;

public abstract class UpdateJob {
    protected final FirmwareUpdateCallback host;

    protected UpdateJob(FirmwareUpdateCallback host) {
        this.host = host;
    }

    public abstract void execute(JobCallback callback);

    public abstract boolean isRunOnBackground();

    /**
     * Defaults are no wait, a timeout of 0, required, and no cancel work; subclasses override
     * these as needed.
     */
    public long getWaitAfterMs() {
        return 0;
    }

    public long getAsyncTimeout() {
        return 0;
    }

    public boolean isRequired() {
        return true;
    }

    public void onCancel() {
    }

    /**
     * Final, so every job uses the application context and never an Activity.
     */
    public final Context getContext() {
        return BaseApplication.getAppContext();
    }

    @Override
    public String toString() {
        return "Job= " + this.getClass().getName()
                + " {isRunOnBackground=" + isRunOnBackground()
                + ", isRequiredJob=" + isRequired()
                + ", waitAfterExecutionMs=" + getWaitAfterMs()
                + ", asyncOperationTimeout=" + getAsyncTimeout()
                + "}";
    }

    public interface JobCallback {
        void onResult(boolean success);
    }
}
