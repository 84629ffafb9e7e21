/*
 * Checks FilePermissionHelper.setFilePermission on a temporary file. It sets the mode, reads it
 * back as POSIX permissions, and expects IOException for an absent file and AssertionError for a
 * digit outside octal.
 */
package dcl.vpmscom.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chmod that TimestampedFileManager rests on. */
class FilePermissionHelperTest
{
  @TempDir
  Path mDir;

  @Test
  void setsModeAndFailsOnMissingFileOrBadDigit() throws IOException
  {
    // The spaces in the name check that the whole path reaches the mode change.
    Path file = Files.createFile(mDir.resolve("name with spaces"));
    FilePermissionHelper.setFilePermission(file.toFile(), 6, 0);
    assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(file)));

    File missing = mDir.resolve("missing").toFile();
    assertThrows(IOException.class, () -> FilePermissionHelper.setFilePermission(missing, 6, 4));
    // 8 is no octal digit, and assertions are on in the tests, so this call throws.
    assertThrows(AssertionError.class,
      () -> FilePermissionHelper.setFilePermission(file.toFile(), 8, 4));
  }
}
