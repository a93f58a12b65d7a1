/*
 * Checks the single-instance lock in both of its forms. With the file form held in this JVM, a
 * second JVM running ValidationExample prints a message, exits with status 1 and never writes its
 * page. The socket form runs its task once it gets the lock, refuses a second lock on the same
 * file, and its exit hook stops the task and deletes the lock file.
 */
package zalmeno.crypto.gui.validation.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import zalmeno.crypto.gui.validation.example.ValidationExample;

import it.arubapec.ca.utils.Stoppable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LockValidatorTest {

	@TempDir
	File	dir;

	@Test
	void aSecondStartSaysSoAndExitsWhileTheFirstHoldsTheLock() throws Exception {
		assertTrue(LockValidator.lockInstance(new File(dir, "zalmeno-validation.lock").getPath()));
		// The child runs on the same java binary and classpath, with its temporary directory
		// pointed at dir, where the lock taken above lives.
		final Process second = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", System.getProperty("java.class.path"),
				"-Djava.io.tmpdir=" + dir, ValidationExample.class.getName(), new File(dir, "page.html").getPath()).redirectErrorStream(true).start();
		// Reads all merged output before waitFor, so the child cannot block on a full pipe.
		final String output = new String(second.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, second.waitFor(), output);
		assertTrue(output.contains("Another instance is running"), output);
		assertFalse(new File(dir, "page.html").exists());
	}

	@Test
	void theSocketFormRunsTheTaskAndStopsItAtExit() throws Exception {
		final String lockFile = new File(dir, "socket.lock").getPath();
		final CountDownLatch ran = new CountDownLatch(1);
		final CountDownLatch stopped = new CountDownLatch(1);
		final Stoppable task = new Stoppable() {

			@Override
			public void run() {
				ran.countDown();
			}

			@Override
			public void stop() {
				stopped.countDown();
			}
		};
		assertTrue(LockValidator.lockInstanceSocket(lockFile, task));
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		// A second socket lock on the same file, even in the same JVM, must be refused.
		assertFalse(LockValidator.lockInstanceSocket(lockFile, task));

		// The hook is removed before it is run by hand, so it does not run a second time when the
		// test JVM exits.
		Runtime.getRuntime().removeShutdownHook(LockValidator.exitTh);
		LockValidator.exitTh.run();
		assertEquals(0, stopped.getCount());
		assertFalse(new File(lockFile).exists());
	}
}
