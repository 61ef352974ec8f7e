package com.welvador.passivesdk.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvador.link.quadaren.service.PassiveService;
import com.welvador.passivesdk.service.SdkLogger;

/**
 * Process-wide singleton that owns one connection to PassiveService and tracks whether it is
 * currently bound.
 */
public class PassiveServiceBinder
{
    private String tag = PassiveServiceBinder.class.getSimpleName();


    /** Reference to the service */
    private PassiveService service;

    /** Check to show if the service is bound or not */
    private boolean bound = false;

    /** Check to show if a binding was requested and not yet released */
    private boolean bindRequested = false;

    /** Singleton instance of the current class */
    private static PassiveServiceBinder instance;



    /** The ServiceConnection class which monitors the connection of the activity to the service. */
    private final ServiceConnection connection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service)
        {
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            PassiveService.LocalBinder binder = (PassiveService.LocalBinder) service;
            // The cast only works when the service returns its LocalBinder, so the service must
            // run in the same process.
            PassiveServiceBinder.this.service = binder.getService();
            bound = true;

            // getting instance of PassiveService here for the first time.
            try
            {
                // Runs on every connect and reconnect. Failures are logged, not rethrown, so bound
                // stays true even if initialize fails.
                PassiveServiceBinder.getInstance().getBoundService().initialize();
            } catch (Exception e)
            {
                SdkLogger.logError(tag, "Exception in onServiceConnected() : " + e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0)
        {
            // Called when the service's process goes away; getService returns null until the
            // system reconnects.
            PassiveServiceBinder.this.service = null;
            bound = false;
        }
    };


    public PassiveService getBoundService ()
    {
        return service;
    }

    /**
     * Unbind service
     *
     * @param context application context
     */
    public void unbind(Context context)
    {
        // bindRequested turns true as soon as bind succeeds, so calling unbind before the
        // connection arrives still releases the binding.
        if (bindRequested)
        {
            // Unbinding must use the application context, because bind registered the connection
            // on it.
            context.getApplicationContext().unbindService(connection);
            bound = false;
            bindRequested = false;
        }
    }

    /**
     * Lazily created on first call with no locking, so first calls should come from one thread.
     */
    public static PassiveServiceBinder getInstance ()
    {
        if (instance == null)
        {
            instance = new PassiveServiceBinder();
        }

        return instance;
    }

    /**
     * Bind to {@link PassiveService} service.
     *
     * @param context application context
     */
    public void bind(Context context)
    {
        // Bind to the service, creating it if it is not running yet.
        Intent intent = new Intent(context, PassiveService.class);
        // Restricts the intent to that package, so only its PassiveService can be bound.
        intent.setPackage("com.welvador.passivesdk");
        // BIND_AUTO_CREATE starts the service if needed. The application context keeps the binding
        // alive past the caller's lifetime.
        if (context.getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE))
        {
            bindRequested = true;
        }
    }
}
