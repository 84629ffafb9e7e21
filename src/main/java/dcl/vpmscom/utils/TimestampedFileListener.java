/*
 * Callback that receives the name of each expired file a TimestampedFileManager deletes.
 */
package dcl.vpmscom.utils;

/**
 * Told by a TimestampedFileManager of each closed file that it deletes.
 */
public interface TimestampedFileListener
{
  void expiredFileDeleted(String fileName);
}
