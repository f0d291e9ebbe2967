package host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for the phone's Bluetooth and the robot vacuums, on Robolectric's Bluetooth shadows.
 * Each vacuum answers LE scans with its name, pairs when asked (with the bond-state broadcasts),
 * and offers one GATT service: ff01 takes the command frames (kept for the run to read back),
 * ff02 notifies what the vacuum sends, ff05 holds the password as text ("000001" until the app
 * writes another). Register BondShadow and GattShadow in @Config(shadows = ...).
 */
public class Vacuum {
	static final UUID SERVICE = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
	static final UUID FF01 = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
	static final UUID FF02 = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
	static final UUID FF05 = UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb");

	/** The vacuums in range, by address. */
	public static final Map<String, Vacuum> ALL = new LinkedHashMap<String, Vacuum>();
	private static final List<GattShadow> CONNECTIONS = new ArrayList<GattShadow>();

	public final String name;
	public final String address;
	public String password = "000001";
	/** Every frame the app wrote to ff01, oldest first. */
	public final List<byte[]> frames = new ArrayList<byte[]>();
	/** When the last of them came, on the app's clock. */
	public long lastFrame;

	private Vacuum(String name, String address) {
		this.name = name;
		this.address = address;
	}

	/** Puts the vacuums in range of this run's phone: "name@address,name@address". */
	public static void install(String vacuums) {
		ALL.clear();
		CONNECTIONS.clear();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		for (String entry : vacuums.split(",")) {
			String[] parts = entry.split("@");
			Vacuum vacuum = new Vacuum(parts[0], parts[1]);
			ALL.put(vacuum.address, vacuum);
			BluetoothDevice device = adapter.getRemoteDevice(vacuum.address);
			shadowOf(device).setName(vacuum.name);
			offer(vacuum.address, service());
			shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
		}
	}

	/** The vacuum at this address answers a GATT connection with this service. */
	public static void offer(final String address, final BluetoothGattService service) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
			@Override
			public void onNewGattConnection(BluetoothGatt gatt) {
				final GattShadow shadow = (GattShadow) Shadow.extract(gatt);
				shadow.addDiscoverableService(service);
				CONNECTIONS.add(shadow);
				// the link comes up after connectGatt has returned, as on a phone
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						shadow.notifyConnection(address);
					}
				});
			}
		});
	}

	private static BluetoothGattService service() {
		BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		service.addCharacteristic(new BluetoothGattCharacteristic(FF01,
				BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
				BluetoothGattCharacteristic.PERMISSION_WRITE));
		service.addCharacteristic(new BluetoothGattCharacteristic(FF02,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
		service.addCharacteristic(new BluetoothGattCharacteristic(FF05,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE));
		return service;
	}

	/** The vacuums connected to the app send text through ff02; returns how many could. */
	public static int send(String text) {
		int sent = 0;
		for (GattShadow shadow : new ArrayList<GattShadow>(CONNECTIONS)) {
			if (shadow.isConnected() && !shadow.isClosed() && shadow.notifying.contains(FF02)) {
				BluetoothGattCharacteristic characteristic = shadow.gatt.getService(SERVICE).getCharacteristic(FF02);
				characteristic.setValue(text.getBytes());
				shadow.getGattCallback().onCharacteristicChanged(shadow.gatt, characteristic, text.getBytes());
				sent++;
			}
		}
		return sent;
	}

	/** The connected vacuums go out of range. */
	public static void disconnect() {
		for (GattShadow shadow : new ArrayList<GattShadow>(CONNECTIONS)) {
			if (shadow.isConnected() && !shadow.isClosed()) {
				shadow.notifyDisconnection(shadow.gatt.getDevice().getAddress());
			}
		}
	}

	/** Pairing as the phone does it: bonding at once, bonded a second later. */
	@Implements(BluetoothDevice.class)
	public static class BondShadow extends ShadowBluetoothDevice {
		@RealObject
		BluetoothDevice device;

		@Implementation
		protected boolean createBond() {
			if (getBondState() != BluetoothDevice.BOND_NONE) {
				return false;
			}
			bond(BluetoothDevice.BOND_BONDING);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					if (getBondState() == BluetoothDevice.BOND_BONDING) {
						bond(BluetoothDevice.BOND_BONDED);
					}
				}
			}, 1000);
			return true;
		}

		@Implementation
		protected boolean removeBond() {
			return getBondState() != BluetoothDevice.BOND_NONE && bond(BluetoothDevice.BOND_NONE);
		}

		@Implementation
		protected boolean cancelBondProcess() {
			return getBondState() == BluetoothDevice.BOND_BONDING && bond(BluetoothDevice.BOND_NONE);
		}

		private boolean bond(int state) {
			int previous = getBondState();
			setBondState(state);
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
			if (state == BluetoothDevice.BOND_BONDED) {
				bonded.add(device);
			} else {
				bonded.remove(device);
			}
			shadowOf(adapter).setBondedDevices(bonded);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
					.putExtra(BluetoothDevice.EXTRA_DEVICE, device)
					.putExtra(BluetoothDevice.EXTRA_BOND_STATE, state)
					.putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, previous));
			return true;
		}
	}

	/** One GATT connection to a vacuum: reads, writes and notification switches. */
	@Implements(BluetoothGatt.class)
	public static class GattShadow extends ShadowBluetoothGatt {
		@RealObject
		BluetoothGatt gatt;
		final Set<UUID> notifying = new HashSet<UUID>();

		private Vacuum vacuum() {
			return ALL.get(gatt.getDevice().getAddress());
		}

		@Implementation
		protected boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
			if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
				return false;
			}
			if (FF05.equals(characteristic.getUuid())) {
				characteristic.setValue(vacuum().password.getBytes());
			}
			// one answer per read, as Android 13 and later give it
			BluetoothGattCallback callback = getGattCallback();
			callback.onCharacteristicRead(gatt, characteristic, characteristic.getValue(), BluetoothGatt.GATT_SUCCESS);
			return true;
		}

		@Implementation
		protected boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
			byte[] value = characteristic.getValue().clone();
			if (FF05.equals(characteristic.getUuid())) {
				vacuum().password = new String(value);
			} else if (FF01.equals(characteristic.getUuid())) {
				vacuum().frames.add(value);
				vacuum().lastFrame = SystemClock.uptimeMillis();
			}
			getGattCallback().onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS);
			return true;
		}

		@Implementation
		protected boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enable) {
			if (enable) {
				notifying.add(characteristic.getUuid());
			} else {
				notifying.remove(characteristic.getUuid());
			}
			return true;
		}
	}
}
