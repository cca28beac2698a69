/*
 * Key for ServiceManager.getService; its one constant selects the settings service.
 */
package service;

public enum ServiceType {
    SERVICE_SETTING
}
