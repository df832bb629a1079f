package cn.nordalix.bizbase.util;

import android.content.Context;
import android.content.Intent;

import cn.nordalix.bizbase.service.InitializeService;

/**
 * Starts the app's background initialisation (InitializeService) once the user has agreed to the
 * policy.
 */
public class ServiceInitializer {

    private static final ServiceInitializer INSTANCE = new ServiceInitializer();

    private ServiceInitializer() {
    }

    public static ServiceInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        context.startService(new Intent(context, InitializeService.class));
    }
}
