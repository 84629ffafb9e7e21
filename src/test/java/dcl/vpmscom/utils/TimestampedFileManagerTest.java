/*
 * Exercises TimestampedFileManager in a fresh temporary directory for each test, using an active
 * and a closed subfolder that every test wires in through manager(). The tests check several
 * behaviours: a first write makes one active file named by a UTC second stamp, and closing it
 * moves it to the closed folder with fixed permissions; the closed folder is pruned under the
 * total-size limit, and the single listener hears each deletion; a new manager resumes on the
 * newest leftover active file; bad arguments fail by assertion. Deletion notices may come on
 * another thread, so that test gathers them in a CopyOnWriteArrayList and polls it through
 * awaitSize.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimestampedFileManagerTest
{
  /**
   * Two names in the manager's own stamp form with early fixed dates, so any file the manager
   * stamps now is newer than both; OLDEST is the older of the two.
   */
  private static final String OLDEST = "audit_2000-01-01_00h00_00_UTC.log";
  private static final String OLDER = "audit_2001-01-01_00h00_00_UTC.log";

  /**
   * JUnit makes a new empty directory for each test method and removes it afterwards, so no test
   * sees another's files.
   */
  @TempDir
  Path mDir;

  private Path active()
  {
    return mDir.resolve("active");
  }

  private Path closed()
  {
    return mDir.resolve("closed");
  }

  private TimestampedFileManager manager(long maxFileSize, long maxTotalFileSize)
  {
    // Neither folder is created here: tests that need leftover files create them, and the rest
    // rely on the manager making them on first use.
    return new TimestampedFileManager("audit", "log", maxFileSize, maxTotalFileSize,
                                      active().toString(), closed().toString());
  }

  @Test
  void writesActiveFileAndClosesItUnderUtcStampWithMode644() throws IOException
  {
    // Rounded down to the whole second because the file name keeps only seconds; at 12:00:00.750
    // before is 12:00:00.000, which a stamp taken in that same second still reaches.
    long before = System.currentTimeMillis() / 1000 * 1000;
    TimestampedFileManager manager = manager(100, 1000);
    manager.writeToActiveFile("hello\n");

    String[] names = active().toFile().list();
    assertEquals(1, names.length);
    String name = names[0];
    assertTrue(name.matches("audit_\\d{4}-\\d{2}-\\d{2}_\\d{2}h\\d{2}_\\d{2}_UTC\\.log"), name);
    // Characters 6 to 24 are the stamp after "audit_"; for audit_2000-01-01_00h00_00_UTC.log that
    // is 2000-01-01_00h00_00, read as UTC.
    long stamp = LocalDateTime.parse(name.substring(6, 25),
      DateTimeFormatter.ofPattern("yyyy-MM-dd_HH'h'mm_ss")).toInstant(ZoneOffset.UTC).toEpochMilli();
    assertTrue(stamp >= before && stamp <= System.currentTimeMillis(), name);

    manager.closeActiveFile();
    assertEquals(0, active().toFile().list().length);
    Path closedFile = closed().resolve(name);
    assertEquals("hello\n", Files.readString(closedFile));
    // These mode checks need a POSIX file system; elsewhere getPosixFilePermissions throws
    // UnsupportedOperationException.
    assertEquals("rw-r--r--", mode(closedFile));
    assertEquals("rwxr-xr-x", mode(closed()));
  }

  @Test
  void keepsClosedFilesUnderLimitAndTellsListener() throws Exception
  {
    // Ten bytes in each stamped file plus five in a file outside the naming pattern make 25 bytes,
    // exactly the limit before any write.
    Files.createDirectories(closed());
    Files.writeString(closed().resolve(OLDER), "0123456789");
    Files.writeString(closed().resolve(OLDEST), "0123456789");
    Files.writeString(closed().resolve("notes.txt"), "01234");
    TimestampedFileManager manager = manager(10, 25);
    List<String> deleted = new CopyOnWriteArrayList<>();
    manager.addTimestampedFileListener(deleted::add);

    // 12 bytes pass the file size, so the file is closed: 37 bytes in the closed directory.
    // Unrelated files go first, then the oldest, until the total is within 25.
    manager.writeToActiveFile("twelve bytes");
    awaitSize(deleted, 2);
    assertEquals(List.of("notes.txt", OLDEST), deleted);
    // What stays is OLDER and the 12-byte file just closed: 37 - 5 - 10 = 22, within 25.
    assertEquals(2, closed().toFile().list().length);

    // The active file's bytes count too: 22 closed + 8 active is over the limit.
    manager.writeToActiveFile("8 bytes.");
    // Calling the pruning directly runs the size check without a rotation; dropping OLDER leaves
    // 12 + 8 = 20 bytes.
    manager.removeObsoleteFiles();
    awaitSize(deleted, 3);
    assertEquals(OLDER, deleted.get(2));
  }

  @Test
  void startsOnNewestActiveFileAndMovesTheOthers() throws IOException
  {
    // Two stamped leftovers and one file outside the pattern, as a restart would find them.
    Files.createDirectories(active());
    Files.writeString(active().resolve(OLDER), "old2");
    Files.writeString(active().resolve(OLDEST), "old1");
    Files.writeString(active().resolve("readme.txt"), "");

    TimestampedFileManager manager = manager(100, 1000);
    // The newest stamped file, OLDER, becomes the active file and is appended to, the older one
    // moves to the closed folder, and readme.txt is left alone.
    manager.writeToActiveFile("+new");

    assertEquals("old2+new", Files.readString(active().resolve(OLDER)));
    assertEquals("old1", Files.readString(closed().resolve(OLDEST)));
    String[] left = active().toFile().list();
    Arrays.sort(left);
    assertArrayEquals(new String[] {OLDER, "readme.txt"}, left);
  }

  @Test
  void rotatesTwiceInOneSecondAndStartsWhenNoFileCanBeMade() throws IOException
  {
    // A file size of 1 closes each 2-byte write at once, so two files are closed within one
    // second; they must still get two names, the second sorting after the first.
    TimestampedFileManager manager = manager(1, 1000);
    manager.writeToActiveFile("ab");
    manager.writeToActiveFile("cd");
    String[] names = closed().toFile().list();
    Arrays.sort(names);
    assertEquals(2, names.length, Arrays.toString(names));
    assertEquals("ab", Files.readString(closed().resolve(names[0])));
    assertEquals("cd", Files.readString(closed().resolve(names[1])));

    // A name too long for the file system: no file, and the record is dropped.
    TimestampedFileManager noFile = new TimestampedFileManager("a".repeat(250), "log", 10, 100,
      mDir.resolve("active2").toString(), mDir.resolve("closed2").toString());
    noFile.writeToActiveFile("dropped");
    // The active2 folder itself is still made, so list() gives an empty array rather than null.
    assertEquals(0, mDir.resolve("active2").toFile().list().length);
  }

  @Test
  void rejectsBadArgumentsAndASecondListener()
  {
    // A total limit of 10 below the file size of 100 is rejected by assert, so this test needs the
    // JVM's -ea switch.
    assertThrows(AssertionError.class, () -> manager(100, 10));
    String same = mDir.resolve("same").toString();
    // An active folder that is the same path as the closed one is rejected as well.
    assertThrows(AssertionError.class,
      () -> new TimestampedFileManager("audit", "log", 10, 100, same, same));

    TimestampedFileManager manager = manager(10, 100);
    manager.addTimestampedFileListener(name -> { });
    // Only one listener may be registered; a second registration fails by assertion.
    assertThrows(AssertionError.class, () -> manager.addTimestampedFileListener(name -> { }));
  }

  private static String mode(Path path) throws IOException
  {
    return PosixFilePermissions.toString(Files.getPosixFilePermissions(path));
  }

  private static void awaitSize(List<String> list, int size) throws InterruptedException
  {
    // Five seconds allowed for deletions the manager may report on another thread; polling every 5
    // ms returns soon after they arrive.
    long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
    while (list.size() < size && System.nanoTime() < deadline)
    {
      Thread.sleep(5);
    }
    // Checked after the loop as well, so a timeout fails with the names gathered so far, and extra
    // deletions fail too.
    assertEquals(size, list.size(), "deleted files: " + list);
  }
}
