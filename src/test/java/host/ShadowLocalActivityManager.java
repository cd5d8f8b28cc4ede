package host;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: on Robolectric's SDK 35 LocalActivityManager cannot start an activity inside an ActivityGroup,
 * so each scene is built by Robolectric, kept per id and brought back when the same id comes again.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	@RealObject LocalActivityManager real;
	private final Map<String, ActivityController<? extends Activity>> scenes = new HashMap<>();

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> scene = scenes.get(id);
		if (scene == null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			scene = Robolectric.buildActivity(cls, intent).create().start().postCreate(null).resume();
			scenes.put(id, scene);
		} else {
			scene.newIntent(intent);
		}
		ActivityGroup group = ReflectionHelpers.getField(real, "mParent");
		Shadows.shadowOf(group).setCurrentActivity(scene.get());
		return scene.get().getWindow();
	}
}
