package com.inuker.bluetooth.library.search;

/** Stand-in for BluetoothKit's search result: one advertisement heard in a scan. */
public class SearchResult {
    public int rssi;
    private final String name;
    private final String address;

    public SearchResult(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    /** The advertised name, "NULL" (as the library gives) when the device has none. */
    public String getName() {
        return name == null || name.isEmpty() ? "NULL" : name;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && ((SearchResult) o).address.equals(address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
