package app.io;

import com.ixnelor.android.obdetia.tools.file.SAFFile;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import app.core.MainApplication;

/**
 * An InputStream that reads a SAFFile, or the file at a path: through the content resolver when
 * the file lies in the granted storage tree, and as a plain file otherwise.
 */
public class SafInputStream extends InputStream {

    private final InputStream in;

    public SafInputStream(SAFFile file) throws FileNotFoundException {
        if (file.isExtenalFile()) {
            in = MainApplication.instance.getContentResolver().openInputStream(file.getUri());
            if (in == null) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
        } else {
            in = new FileInputStream(file);
        }
    }

    public SafInputStream(String path) throws FileNotFoundException {
        this(new SAFFile(path));
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public long skip(long n) throws IOException {
        return in.skip(n);
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        in.close();
    }
}
