package cn.tellarel.system.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import cn.tellarel.cloudbox.AppTestCase;
import cn.tellarel.system.util.PackageUtils;

/** pm and su are the stand-ins in stubs/, first on the tests' PATH. */
public class InstallTest extends AppTestCase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File apk(String name) throws IOException {
		File file = folder.newFile(name);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write("manifest".getBytes());
		}
		return file;
	}

	private File text(String name) throws IOException {
		File file = folder.newFile(name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("not an apk".getBytes());
		}
		return file;
	}

	@Test
	public void installSilentReportsPmResult() throws IOException {
		// A quote mark in the file name is expected not to break the install command.
		assertEquals(1, PackageUtils.installSilent(app, apk("it's.apk").getPath()));
		assertEquals(-100, PackageUtils.installSilent(app, text("plain.apk").getPath()));
		assertEquals(-3, PackageUtils.installSilent(app, ""));
		assertEquals(-3, PackageUtils.installSilent(app, new File(folder.getRoot(), "missing.apk").getPath()));
	}

	@Test
	public void usbServiceInstallsTheApksOfAMountedVolume() throws IOException {
		Intent started = shadowOf(app).getNextStartedService();
		// The service is built from the intent the app itself started; startCommand's arguments
		// are the flags and the start id.
		Robolectric.buildService(USBService.class, started).create().startCommand(0, 1);
		String first = apk("first.apk").getPath();
		String second = apk("second.APK").getPath();
		text("notes.txt");

		app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(folder.getRoot())));
		shadowOf(Looper.getMainLooper()).idle();

		List<String> installed = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("USBService")) {
			installed.add(item.msg);
		}
		// The order in which files are listed is not fixed, so the log lines are sorted before
		// comparing; notes.txt is expected to give no line.
		installed.sort(null);
		assertEquals(List.of("installSilent " + first + ": 1", "installSilent " + second + ": 1"), installed);
	}

}
