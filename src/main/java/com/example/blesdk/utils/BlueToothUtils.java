/*
 * Wraps the default Bluetooth adapter for bonding work: starting or removing a bond for an
 * address, listing bonded devices, and checking whether a device or address is bonded, plus an
 * hour-based time zone offset helper. Every call fetches the adapter afresh and nothing is cached,
 * so results reflect adapter state at call time. Hidden BluetoothDevice methods are reached by
 * reflection. The adapter is used without a null check, so a device with Bluetooth hardware is
 * assumed. The missing-permission lint is suppressed, so callers must already hold the Bluetooth
 * permissions.
 */
package com.example.blesdk.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import app.util.AppLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

public final class BlueToothUtils {
    /**
     * Single shared instance; the class has no fields, so every method depends only on its
     * arguments and the adapter.
     */
    public static final BlueToothUtils INSTANCE = new BlueToothUtils();

    private BlueToothUtils() {
    }

    /**
     * type 1 starts bonding and type 2 removes the bond; any other type, or a disabled adapter,
     * yields false. device is a MAC address string, and getRemoteDevice throws
     * IllegalArgumentException for a malformed one before any check runs.
     */
    @SuppressLint({"MissingPermission"})
    public final boolean createOrRemoveBond(int type, String device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice btDevice = adapter.getRemoteDevice(device);
        Log.e("RWSDK", "createOrRemoveBond222 " + btDevice);
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"BlueToothUtils", type == 1 ? "发起配对" : "发起取消配对"});
        if (!adapter.isEnabled()) {
            return false;
        } else {
            switch (type) {
                case 1:
                    try {
                        boolean result;
                        // The reflective overload lets a dual-mode device's transport be chosen
                        // explicitly instead of using plain createBond().
                        if (btDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL) {
                            // 双模设备：通过反射调用 createBond(int transport)，传输方式为 1
                            Method createBondMethod = BluetoothDevice.class.getMethod("createBond", Integer.TYPE);
                            createBondMethod.invoke(btDevice, BluetoothDevice.TRANSPORT_BREDR);
                            // True here only means the reflective call returned without throwing;
                            // its own return value is not read.
                            result = true;
                        } else {
                            // Other device types use the public createBond, whose result says
                            // whether bonding was started.
                            result = btDevice.createBond();
                        }

                        return result;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        return false;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        return false;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return false;
                    }
                case 2:
                    try {
                        // removeBond is not public API, so it is looked up reflectively; success
                        // again only means invoke did not throw.
                        Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
                        removeBondMethod.invoke(btDevice);
                        return true;
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                        return false;
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        return false;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return false;
                    }
                default:
                    return false;
            }
        }
    }

    /**
     * Returns a new list that is empty, never null, when the adapter is off or nothing is bonded.
     */
    @SuppressLint({"MissingPermission"})
    public final List<BluetoothDevice> getBondedDevice() {
        List<BluetoothDevice> deviceList = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter.isEnabled()) {
            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            if (pairedDevices.size() > 0) {
                Iterator<BluetoothDevice> iterator = pairedDevices.iterator();

                while (iterator.hasNext()) {
                    BluetoothDevice device = iterator.next();
                    String name = device.getName();
                    // Devices with a null name are left out, and indexOf keeps each device in the
                    // list once.
                    if (deviceList.indexOf(device) == -1 && name != null) {
                        deviceList.add(device);
                    }
                }
            }
        }

        return deviceList;
    }

    /**
     * Offset of the default time zone from UTC in hours at this instant, daylight saving included.
     * E.g. UTC+8 gives 28800000 / 3600000.0 = 8.0, and UTC+5:30 gives 19800000 / 3600000.0 = 5.5.
     */
    public final double getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getOffset(System.currentTimeMillis()) / 3600000.0;
    }

    /**
     * Bonded only if one bonded entry matches both name and address; Objects.equals lets two null
     * names match, while a renamed device at the same address does not.
     */
    @SuppressLint({"MissingPermission"})
    public final boolean isDeviceBounded(BluetoothDevice device) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        BluetoothDevice found;
        boolean bonded;
        if (pairedDevices.size() > 0) {
            Iterator<BluetoothDevice> iterator = pairedDevices.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }

                BluetoothDevice it = iterator.next();
                if (Objects.equals(it.getName(), device.getName()) && Objects.equals(it.getAddress(), device.getAddress())) {
                    found = it;
                    break;
                }
            }

            if (found != null) {
                bonded = true;
            } else {
                bonded = false;
            }
        } else {
            bonded = false;
        }

        return bonded;
    }

    /**
     * Checks only that the address is non-null and non-empty; its format is not validated.
     */
    public final boolean isLegalDevice(String address) {
        return address != null && address.length() != 0;
    }

    /**
     * Matches on address alone with exact, case-sensitive equality, so "aa:bb:cc:dd:ee:ff" does
     * not match a bonded "AA:BB:CC:DD:EE:FF".
     */
    @SuppressLint({"MissingPermission"})
    public final boolean isDeviceBounded(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
        BluetoothDevice found;
        boolean bonded;
        if (pairedDevices.size() > 0) {
            Iterator<BluetoothDevice> iterator = pairedDevices.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    found = null;
                    break;
                }

                BluetoothDevice it = iterator.next();
                if (Objects.equals(it.getAddress(), address)) {
                    found = it;
                    break;
                }
            }

            if (found != null) {
                bonded = true;
            } else {
                bonded = false;
            }
        } else {
            bonded = false;
        }

        return bonded;
    }

}
