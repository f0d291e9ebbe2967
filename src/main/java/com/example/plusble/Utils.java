package com.example.plusble;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * Calls BluetoothDevice's pairing methods through reflection on the given class.
 */
public class Utils {

	public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		return invoke(btClass.getMethod("createBond"), btDevice);
	}

	public static boolean removeBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		return invoke(btClass.getMethod("removeBond"), btDevice);
	}

	public static boolean cancelPairingUserInput(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		Method method;
		try {
			method = btClass.getMethod("cancelPairingUserInput");
		} catch (NoSuchMethodException e) {
			// Newer Android has no cancelPairingUserInput; cancelBondProcess ends the same pairing.
			method = btClass.getMethod("cancelBondProcess");
		}
		return invoke(method, btDevice);
	}

	private static boolean invoke(Method method, BluetoothDevice btDevice) throws Exception {
		Boolean returnValue = (Boolean) method.invoke(btDevice);
		return returnValue.booleanValue();
	}
}
