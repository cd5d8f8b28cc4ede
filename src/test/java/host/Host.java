package host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.provider.Settings;
import android.view.View;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrato.guandan.ClientApp;
import com.cyrato.guandan.R;
import com.cyrato.guandan.enum_ex.Navigation;
import com.cyrato.guandan.gamescene.GameRoomTables;
import com.cyrato.guandan.scene.Menu_Scene;
import com.cyrato.guandan.scene.RoomList_Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import kernel.AppMain;
import kernel.Kernel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Starts the stand-in servers and ClientApp as the program does, and runs the main looper for the tests and the start. */
public final class Host {
	private Host() {
	}

	public static ClientApp start() {
		return start(null);
	}

	/** Starts ClientApp with the intent a hall app hands over (extras platform, account, password...). */
	public static ClientApp start(Intent intent) {
		stubs.Servers.start();
		// a device has an id; Robolectric's has none until it is given one
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a3c0f1e9b2d4c77");
		// the scenes' statics live on between tests in one sandbox, as they would not across starts of the program
		ReflectionHelpers.setStaticField(ClientApp.class, "m_CurScene", Navigation.SCENE_NULL);
		ReflectionHelpers.setStaticField(ClientApp.class, "m_LastScene", Navigation.SCENE_NULL);
		for (String popup : POPUPS)
			forget(popup);
		ActivityController<ClientApp> app = Robolectric.buildActivity(ClientApp.class, intent).setup();
		return app.get();
	}

	private static final String[] POPUPS = { "AccountList", "AwardView", "BankView", "DialogLoad", "DialogProgress", "EnterSetView",
			"EnterView", "ExchangeView", "GameConfigView", "HelpView", "NoticeView", "PlatformChoose", "SystemUserFace", "TaskView",
			"UpLoadFaceMode", "UserInfoView", "util.view.LevelMesView" };

	/** The popups keep their windows and the kernel in statics, which a new start of the program would not have. */
	private static void forget(String popup) {
		try {
			for (Field field : Class.forName(popup.contains(".") ? popup : "com.cyrato.guandan.scene.popwindow." + popup).getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) && (PopupWindow.class.isAssignableFrom(field.getType()) || Dialog.class.isAssignableFrom(field.getType())
						|| field.getType() == Kernel.class)) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts the program and waits for the menu's login view. */
	public static Menu_Scene menu() {
		start();
		runUntil("the menu scene", () -> scene() instanceof Menu_Scene);
		return (Menu_Scene) scene();
	}

	/** Logs in from the menu with the account and password, through the login view's controls. */
	public static void login(String account, String password) {
		Menu_Scene menu = menu();
		((EditText) menu.findViewById(R.id.logininfo_edit_account)).setText(account);
		((EditText) menu.findViewById(R.id.logininfo_edit_password)).setText(password);
		menu.findViewById(R.id.login_btn).performClick();
	}

	/** Once the lobby has its level (C1), taps the room at the grid's index (C2) and waits for the room's table list (G1). */
	public static GameRoomTables enterRoom(int index) {
		runUntil("the lobby", () -> {
			Dialog wait = ReflectionHelpers.getStaticField(AppMain.class, "m_Customdialog");
			return scene() instanceof RoomList_Scene && ((TextView) scene().findViewById(R.id.experience_txt)).length() > 0
					&& (wait == null || !wait.isShowing());
		});
		((GridView) scene().findViewById(R.id.roomlist_gridview)).performItemClick(null, index, index);
		runUntil("the table list", () -> scene() instanceof GameRoomTables && ((GameRoomTables) scene()).tableAdapter != null);
		return (GameRoomTables) scene();
	}

	/** Waits, without running the looper, until a socket thread has posted the UI message (1, main, sub); returns its object. */
	public static Object posted(int main, int sub) throws InterruptedException {
		MessageQueue queue = Looper.getMainLooper().getQueue();
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10))
			synchronized (queue) {
				for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
					if (m.what == 1 && m.arg1 == main && m.arg2 == sub)
						return m.obj;
			}
		throw new AssertionError("no UI message (1," + main + "," + sub + ")");
	}

	/** Runs the main looper (its clock ten times faster than the wall clock) until the condition holds. */
	public static void runUntil(String what, BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static Activity scene() {
		return ClientApp.getInstance() == null ? null : ((ClientApp) ClientApp.getInstance()).getCurrentActivity();
	}

	/** Saves a picture of the view as target/NAME.png. */
	public static File screenshot(View view, String name) throws Exception {
		return screenshot(view, name, 1600, 960);
	}

	/** Saves a picture of the view laid out at w x h pixels (the display's size for a scene whose code draws by it). */
	public static File screenshot(View view, String name, int w, int h) throws Exception {
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File("target", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
