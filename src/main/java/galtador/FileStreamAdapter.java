/*
 * Forwards every write and flush unchanged to out, while close does nothing, so code that closes
 * this stream leaves the file open for its holder.
 */
package galtador;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** 转发写入的输出流；close 为空操作，底层流由持有方关闭。 */
public final class FileStreamAdapter extends OutputStream {
   public final FileOutputStream out;

   public FileStreamAdapter(FileOutputStream out) {
      this.out = out;
   }

   @Override
   public final void write(int b) throws IOException {
      out.write(b);
   }

   @Override
   public final void write(byte[] bytes) throws IOException {
      out.write(bytes);
   }

   @Override
   public final void write(byte[] bytes, int offset, int length) throws IOException {
      out.write(bytes, offset, length);
   }

   @Override
   public final void flush() throws IOException {
      out.flush();
   }

   /**
    * close neither flushes nor closes out; data reaches the file only through write and flush.
    */
   @Override
   public final void close() {
   }
}
