package service;

import java.util.EnumMap;
import java.util.Map;

import setting.SettingService;

/** The app's services by type, each made on its first request. */
public final class ServiceManager {
    private static final Map<ServiceType, Object> services = new EnumMap<>(ServiceType.class);

    private ServiceManager() {
    }

    public static synchronized Object getService(ServiceType type) {
        Object service = services.get(type);
        if (service == null) {
            service = new SettingService();
            services.put(type, service);
        }
        return service;
    }
}
