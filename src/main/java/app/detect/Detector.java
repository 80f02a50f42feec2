/*
 * Finds a stream's format by reading up to a fixed header length into a buffer and passing those
 * bytes, with the count actually read, to one shared FormatChecker. The detector is created lazily
 * on the first call. When the stream supports mark and reset, the read is undone so the caller can
 * read the stream again from where it was.
 */
package app.detect;

import ads.engine.AdApiHelper;

import java.io.InputStream;

public final class Detector {

   /**
    * Shared detector, set on the first detect call under the class lock.
    */
   public static Detector instance;

   public final FormatChecker engine;

   /**
    * Header length copied from the engine at construction; detect uses it as both the buffer size
    * and the mark limit.
    */
   public int size;

   public Detector() {
      this.engine = new FormatChecker();
      this.size = this.engine.headerSize;
   }

   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public static ResultCode detect(InputStream stream) {
      try {
         Detector detector;
         // The null check and assignment share one lock, so concurrent first calls still create
         // only one detector.
         synchronized(Detector.class) {
            if (instance == null) {
               instance = new Detector();
            }

            detector = instance;
         }

         // These calls force a NullPointerException on a null detector or stream before any buffer
         // is allocated.
         detector.getClass();
         stream.getClass();
         int mark = detector.size;
         byte[] buf = new byte[mark];
         AdApiHelper.checkArgument(Boolean.TRUE);
         int read;
         if (stream.markSupported()) {
            try {
               // The mark limit equals the number of bytes requested, so the mark is still valid
               // after the read.
               stream.mark(mark);
               read = AdApiHelper.readFully(stream, buf, mark);
            } finally {
               // Running reset in finally rewinds the stream even when the read throws.
               stream.reset();
            }
         } else {
            read = AdApiHelper.readFully(stream, buf, mark);
         }

         ResultCode detected = detector.engine.determineFormat(buf, read);
         ResultCode result;
         if (detected == ResultCode.UNKNOWN) {
            result = ResultCode.UNKNOWN;
         } else {
            result = detected;
         }

         return result;
      } catch (Throwable thrown) {
         // The generic cast rethrows any throwable unwrapped, checked ones included, without
         // declaring it.
         throw rethrow(thrown);
      }
   }
}
