/*
 * Keeps only one running instance by taking an exclusive lock on a lock file. Both methods open
 * the file for read and write, try the lock without waiting, and return false when another holder
 * has it or opening fails. On success they register a shutdown hook that releases the lock, closes
 * and deletes the file, so the lock is held until the JVM exits. lockInstanceSocket also starts
 * the given Stoppable in a daemon thread and stops it from the hook.
 */
package zalmeno.crypto.gui.validation.utils;

import it.actalis.ellips.capi.logging.EllipsLoggerFactory;
import it.arubapec.ca.utils.Stoppable;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

import org.slf4j.Logger;

public class LockValidator {
    private static final Logger logger = EllipsLoggerFactory.getLogger(it.actalis.vol.utils.Constants.CAPI_LOGGER_NAME);
    /**
     * The shutdown hook registered by the last successful lockInstanceSocket call; null until
     * then.
     */
    public static Thread exitTh;

   public static boolean lockInstance(final String lockFile) {
      try {
         final File file = new File(lockFile);
         final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
         // tryLock returns null at once when another process holds the lock, so the file is closed
         // and false returned instead of blocking.
         final FileLock fileLock = randomAccessFile.getChannel().tryLock();
         if (fileLock == null) {
            randomAccessFile.close();
            return false;
         }
         // Destroy the lock when the JVM is closing
         Runtime.getRuntime().addShutdownHook(new Thread() { // NOSONAR
            @Override
            public void run() {
               try {
                  fileLock.release();
                  randomAccessFile.close();
                  file.delete();
               } catch (final IOException ioe) {
                  logger.error("Unable to remove lock file: " + lockFile, ioe);
               }
            }
         });
         // The file and the lock are deliberately left open here; only the shutdown hook releases
         // them.
         return true;
      } catch (final IOException ioe) {
         logger.error("Unable to create and/or lock file: ", ioe);
      }
      return false;
   }

    public static boolean lockInstanceSocket(final String lockFile, Stoppable stopper) {
        try {
            final File file = new File(lockFile);
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            final FileLock fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock == null) {
                randomAccessFile.close();
                return false;
            }
            Thread t = new Thread(stopper);
            // As a daemon thread the stopper cannot keep the JVM alive, so the shutdown hook can
            // still run.
            t.setDaemon(true);
            t.start();
            // Destroy the lock when the JVM is closing
            exitTh =
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            fileLock.release();
                            randomAccessFile.close();
                            file.delete();
                            // stop runs after the file cleanup, so an IOException while releasing,
                            // closing or deleting skips it.
                            stopper.stop();
                        } catch (final IOException ioe) {
                            logger.error("Unable to remove lock file: " + lockFile, ioe);
                        }
                    }
                };
            Runtime.getRuntime().addShutdownHook(exitTh); // NOSONAR

            return true;
        } catch (Exception ioe) {
            logger.error("Unable to create and/or lock file: ", ioe);
        }
        return false;
    }
}
