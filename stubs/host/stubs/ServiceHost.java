// Stands in for the Android system's part in running the app's background services, which
// Robolectric only records: the work a JobIntentService enqueues with the JobScheduler runs on a
// background thread, and a service started with startService (such as the DFU service) is created
// and given its start command, as the system would do.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.JobSchedulerImpl;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ServiceHost extends JobSchedulerImpl {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int startId;

    private ServiceHost() {
        super(RuntimeEnvironment.getApplication(), null);
    }

    /** Becomes the app's JobScheduler and starts the services the app starts from now on. */
    public static void install() {
        ServiceHost host = new ServiceHost();
        shadowOf(RuntimeEnvironment.getApplication()).setSystemService(Context.JOB_SCHEDULER_SERVICE, host);
        host.handler.post(host::startStartedServices);
    }

    /** Runs the work as the JobIntentService's own thread would: onHandleWork, then onDestroy. */
    @Override
    public int enqueue(JobInfo job, JobWorkItem work) {
        handler.post(() -> {
            Service service = Robolectric.buildService(serviceClass(job.getService()), work.getIntent()).create().get();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    Method onHandleWork = service.getClass().getDeclaredMethod("onHandleWork", Intent.class);
                    onHandleWork.setAccessible(true);
                    onHandleWork.invoke(service, work.getIntent());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                } finally {
                    handler.post(service::onDestroy);
                }
            });
        });
        return RESULT_SUCCESS;
    }

    private void startStartedServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(serviceClass(intent.getComponent()), intent).create().startCommand(0, ++startId);
        }
        handler.postDelayed(this::startStartedServices, 100);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Service> serviceClass(ComponentName component) {
        try {
            return (Class<? extends Service>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
