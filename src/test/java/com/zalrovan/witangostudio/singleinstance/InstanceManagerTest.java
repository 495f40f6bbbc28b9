package com.zalrovan.witangostudio.singleinstance;

import static com.zalrovan.witangostudio.ShellTestSupport.*;
import static org.junit.Assert.*;

import com.zalrovan.witangostudio.ZalrovanStudioApplication;
import com.zalrovan.witangostudio.ZalrovanStudioFrame;
import com.zalrovan.witangostudio.fileView.MDIDesktopPane;
import com.zalrovan.witangostudio.fileView.ZalrovanAbstractFileFrame;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;

/** A second start hands its file to the running studio and ends. */
public class InstanceManagerTest {

	private static boolean isOpen(MDIDesktopPane desktop, File file) {
		return Arrays.stream(desktop.getAllFrames()).anyMatch(f -> f instanceof ZalrovanAbstractFileFrame
				&& file.getPath().equals(((ZalrovanAbstractFileFrame) f).getFileName()));
	}

	@Test
	public void aSecondStartOpensItsFileInTheFirst() throws Exception {
		ZalrovanStudioFrame frame = startStudio();
		File file = new File(Files.createTempDirectory("second").toFile(), "handed.txt");
		Files.write(file.toPath(), "handed over".getBytes());

		Process second = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "-Duser.home=" + System.getProperty("user.home"),
				ZalrovanStudioApplication.class.getName(), file.getPath()).inheritIO().start();
		assertEquals(0, second.waitFor());
		waitFor(() -> isOpen(frame.getDesktop(), file));
	}

	@Test
	public void anInstanceWithAnotherKeyIsNotADuplicate() throws Exception {
		startStudio();
		InstanceManager.Messages m = InstanceManager.tryRegister(new String[] { "x" }, "another key", 0);
		assertEquals(InstanceManager.Messages.TRYNEXTPORT, m);
	}
}
