package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Stand-in for BluetoothKit's GATT profile: the services a connected device offers. */
public class BleGattProfile {
    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<BleGattService> services) {
        this.services.addAll(services);
    }

    public List<BleGattService> getServices() {
        return services;
    }

    /** The service of that UUID, or null when the device has none. */
    public BleGattService getService(UUID uuid) {
        for (BleGattService s : services) {
            if (s.getUUID().equals(uuid)) {
                return s;
            }
        }
        return null;
    }
}
