package app.io;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.core.MainApplication;

/**
 * An OutputStream that writes a SAFFile from its start, replacing what was there: through the
 * content resolver when the file lies in the granted storage tree (the document is created
 * first if missing), and as a plain file otherwise.
 */
public class FileSink extends OutputStream {

    private final OutputStream out;

    public FileSink(SAFFile file) throws FileNotFoundException {
        if (file.isExtenalFile()) {
            file.createNewFile();
            out = MainApplication.instance.getContentResolver().openOutputStream(file.getUri(), "wt");
            if (out == null) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
        } else {
            out = new FileOutputStream(file);
        }
    }

    public FileSink(String path) throws FileNotFoundException {
        this(new SAFFile(path));
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
