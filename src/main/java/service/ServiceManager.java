package service;

import setting.SettingService;

/** The app's services by type. */
public final class ServiceManager {
    private static final SettingService SETTING = new SettingService();

    private ServiceManager() {
    }

    /** SERVICE_SETTING, the only type: the keyboard settings. */
    public static Object getService(ServiceType type) {
        // The type is not looked at; every call gets the same SettingService.
        return SETTING;
    }
}
