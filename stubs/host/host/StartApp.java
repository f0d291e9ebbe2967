package host;

import android.content.Intent;
import android.os.SystemClock;

import com.example.plusble.R;
import com.example.plusble.SideActivity;
import com.example.plusble.SweeperActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts PlusBLE from its launcher activity on the stand-in phone and keeps it running in real
 * time (its web server answers on port 8021), printing each screen and saving it in
 * target/screens. Typed actions, one a line:
 * tap ID [N], press ID SECONDS, drag ID DX DY, type ID TEXT, back, wait SECONDS, send TEXT, quit.
 * -Dvacuums=name@address,... sets the vacuums in range, -Dnewest=N the update server's newest
 * version, -Ddeny=permission,... the permissions the user refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Vacuum.BondShadow.class, Vacuum.GattShadow.class }, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(StartApp.class);
		for (org.junit.runner.notification.Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		UpdateServer.start(RuntimeEnvironment.getApplication().getString(R.string.update_server),
				Integer.getInteger("newest"));
		Vacuum.install(System.getProperty("vacuums"));
		Phone phone = new Phone(System.out, new File("target/screens"));
		phone.realMillisPerStep = 10;
		for (String permission : System.getProperty("deny").split(",")) {
			phone.deny.add(permission);
		}
		final LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			@Override
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
					for (String line; (line = in.readLine()) != null;) {
						commands.put(line.trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		phone.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), SideActivity.class));
		final int[] shown = new int[Vacuum.ALL.size()];
		phone.each = new Runnable() {
			@Override
			public void run() {
				int i = 0;
				for (Vacuum vacuum : Vacuum.ALL.values()) {
					// each frame once, with how often it was sent in a row, when the run of it ends
					int from = shown[i];
					while (shown[i] < vacuum.frames.size()
							&& Arrays.equals(vacuum.frames.get(shown[i]), vacuum.frames.get(from))) {
						shown[i]++;
					}
					if (shown[i] > from && (shown[i] < vacuum.frames.size()
							|| vacuum.lastFrame < SystemClock.uptimeMillis() - 150)) {
						System.out.println("vacuum " + vacuum.name + " ff01 <- "
								+ SweeperActivity.byte2HexStr(vacuum.frames.get(from)) + " (x" + (shown[i] - from) + ")");
					} else {
						shown[i] = from;
					}
					i++;
				}
			}
		};
		while (phone.top() != null) {
			try {
				phone.idle(50);
				String command = commands.poll();
				if (command == null || command.isEmpty()) {
					continue;
				}
				String[] word = command.split(" ", 2);
				String[] arg = word.length > 1 ? word[1].split(" ") : new String[0];
				System.out.println("> " + command);
				if (word[0].equals("quit")) {
					return;
				} else if (word[0].equals("tap")) {
					phone.tap(arg[0], arg.length > 1 ? Integer.parseInt(arg[1]) : 1);
				} else if (word[0].equals("press")) {
					phone.drag(phone.find(arg[0], 1), 0, 0, (long) (Double.parseDouble(arg[1]) * 1000));
				} else if (word[0].equals("drag")) {
					phone.drag(phone.find(arg[0], 1), Float.parseFloat(arg[1]), Float.parseFloat(arg[2]), 300);
				} else if (word[0].equals("type")) {
					phone.type(arg[0], word[1].substring(arg[0].length()).trim());
				} else if (word[0].equals("back")) {
					phone.back();
				} else if (word[0].equals("wait")) {
					phone.idle((long) (Double.parseDouble(arg[0]) * 1000));
				} else if (word[0].equals("send")) {
					System.out.println("vacuums that sent it: " + Vacuum.send(word[1]));
				} else {
					System.out.println("actions: tap ID [N], press ID SECONDS, drag ID DX DY, type ID TEXT, back, wait SECONDS, send TEXT, quit");
				}
			} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
				System.out.println("could not: " + e);
			} catch (RuntimeException e) {
				// an exception the app does not catch ends it, as on a phone
				System.out.println("the app has stopped: " + e);
				return;
			}
		}
	}
}
