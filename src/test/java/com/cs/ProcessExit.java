package com.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cs.fieldglasses.FieldGlassesActivity;
import com.cs.tools.MenuActivity;
import com.cs.tools.Res;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Jobs that end the process, each run in a child JVM: the app's System.exit would end the test run.
 * The child exits with 0 only through the app; if the job returns, it exits with 3.
 */
@RunWith(RobolectricTestRunner.class)
public class ProcessExit {

	/** Runs one method of this class in a child JVM; gives its exit code, or -1 with its output. */
	public static String runInChildJvm(String method) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		Process child = new ProcessBuilder(java, "-Drobolectric.usePreinstrumentedJars=false", "-cp", classPath,
				ProcessExit.class.getName(), method).redirectErrorStream(true).start();
		String output = new String(child.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		child.waitFor(5, TimeUnit.MINUTES);
		return "exit " + child.exitValue() + (child.exitValue() == 0 ? "" : "\n" + output);
	}

	public static void main(String[] args) {
		new JUnitCore().run(Request.method(ProcessExit.class, args[0]));
		System.exit(3);
	}

	@Test
	public void menuExit() {
		Device.start(0);
		Robolectric.buildActivity(MenuActivity.class).setup().get().findViewById(Res.IdRes.btExit).performClick();
	}

	@Test
	public void menuBack() {
		Device.start(0);
		Robolectric.buildActivity(MenuActivity.class).setup().get().onBackPressed();
	}

	@Test
	public void policyExit() {
		Device.start(0);
		Robolectric.buildActivity(FieldGlassesActivity.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
