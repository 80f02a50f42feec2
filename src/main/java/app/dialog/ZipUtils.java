/*
 * Static helpers for ZIP archives that extract a stream into memory or an archive file into a
 * directory, look for an entry with a fixed name, and write a map of files and folders into a new
 * archive. The reading methods resolve each entry name against a base directory and throw when the
 * canonical path falls outside it. Four of the public methods pass failures on through
 * sneakyThrow, so callers can receive IOException undeclared. unzipStream instead stops silently
 * on any exception.
 */
package app.dialog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class ZipUtils
{
  /**
   * Appends the bytes of every entry, in archive order, to one output stream.
   */
  public static void unzipStream (InputStream inputStream, ByteArrayOutputStream outputStream) {
    try {
      int size;
      ZipInputStream zipInputStream = new ZipInputStream(inputStream);

      ZipEntry zipEntry;
      while ((zipEntry = zipInputStream.getNextEntry()) != null) {
        // The entry name is resolved against "/temp" and rejected if its canonical path leaves it;
        // the outer catch swallows this, so extraction stops with whatever was already written.
        if (!(new File("/temp", zipEntry.getName()).getCanonicalPath().startsWith("/temp"))) throw new Exception("error warnning");
        try {
          byte[] buffer = new byte[512 * 1024];

          while ((size = zipInputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, size);
          }
        }
        catch (IOException e) {
          throw e;
        } finally {
          // Closing a ByteArrayOutputStream has no effect, so later entries still append to it.
          outputStream.close();
        }
      }

      zipInputStream.close();
    } catch (Exception e) {
    }
  }


	public static void unzipFile (File zipFile, File targetDirectory) {
		try {
			ZipFile zip = null;
			try {
				zip = new ZipFile(zipFile);
				// Canonical target path that every entry must stay within.
				String basePath = new File(targetDirectory.getPath() + File.separator).getCanonicalPath();
				Enumeration zipFileEntries = zip.entries();
				while (zipFileEntries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
					// An entry like "../x" resolves above the target and throws before anything is
					// written for it.
					if (!isWithin(basePath, new File(targetDirectory.getPath() + File.separator + entry.getName()))) throw new Exception("error warnning");

					if (entry.isDirectory()) {
						String name = entry.getName();
						// Directory entry names end with a separator, which is dropped before
						// creating the folder.
						name = name.substring(0, name.length() - 1);
						(new File(targetDirectory.getPath() + File.separator + name)).mkdirs();
						continue;
					}

					File destFile = new File(targetDirectory.getPath() + File.separator + entry.getName());
					(new File(destFile.getParent())).mkdirs();
					destFile.createNewFile();
					InputStream zipStream = zip.getInputStream(entry);
					FileOutputStream fileOutputStream = new FileOutputStream(destFile);
					try {
						byte[] buffer = new byte[512 * 1024];
						int size;
						while ((size = zipStream.read(buffer)) != -1)
							fileOutputStream.write(buffer, 0, size);
					} catch (IOException ex) {
						throw ex;
					} finally {
						// Both streams are closed for each entry even when the copy fails.
						fileOutputStream.close();
						zipStream.close();
					}
				}
			} finally {
				if (zip != null) zip.close();
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}


	/**
	 * Scans all entries and returns true at the first whose name, with separators removed, equals
	 * a fixed string.
	 */
	public static boolean hasMarkerEntry(File zipFile) {
		try {
			ZipFile zip = null;
			try {
				zip = new ZipFile(zipFile);
				Enumeration zipFileEntries = zip.entries();
				while (zipFileEntries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry)zipFileEntries.nextElement();
					if (!(new File("/temp", entry.getName()).getCanonicalPath().startsWith("/temp")))
						throw new Exception("error warnning");
					// Removing separators lets a directory entry with a trailing slash match as
					// well.
					if (entry.getName().replaceAll(File.separator, "").equals("xiaohaodshpdzip")) {
						zip.close();
						return true;
					}
				}
			} catch (Throwable th) {
				// Closes the archive before rethrowing so the file handle is released on failure.
				if (zip != null) zip.close();
				throw th;
			}
			if (zip != null) zip.close();
			return false;
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Outer keys are folder prefixes inside the archive; inner maps go from a file path to an
	 * optional subfolder, so {"A": {"/x/song.mp3": "B"}} yields entry "A/B/song.mp3", and a blank
	 * subfolder puts the file directly under "A".
	 */
	public static void zipEntries(Map<String, Map<String, String>> list, File zipPath) {
		try {
			FileOutputStream fos = null;
			BufferedOutputStream bos = null;
			fos = new FileOutputStream(zipPath);
			bos = new BufferedOutputStream(fos);
			ZipOutputStream zos = new ZipOutputStream(bos);
			try {

			for (Map.Entry<String, Map<String, String>> playlist : list.entrySet()) {
				for (Map.Entry<String, String> entry : playlist.getValue().entrySet()) {
					File f = new File(entry.getKey());
					if (entry.getValue().trim().isEmpty()) {
						addFilesToZip(f, playlist.getKey(), zos);
					} else {
						addFilesToZip(f, playlist.getKey() + "/" + entry.getValue(), zos);
					}
				}
			}

			// Closes the last entry opened by addFilesToZip.
			zos.closeEntry();
			} finally {
				try {
					// The zip stream is closed first so it writes the archive's central directory
					// before the file stream closes.
					zos.close();
				} finally {
					fos.close();
				}
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Writes a file, or a directory recursively, under the parent prefix; the returned list holds
	 * each regular file written at every recursion level.
	 */
	public static ArrayList addFilesToZip(File file, String parent, ZipOutputStream zos) {

		ArrayList foldersToDelete = new ArrayList();
		byte[] buffer = new byte[512 * 1024];
		try {
			File[] fra;
			if (file.isDirectory()) {
				fra = file.listFiles();
				// A directory gets its own "parent/" entry, or an empty-named entry when parent is
				// blank.
				zos.putNextEntry(new ZipEntry(parent.trim().isEmpty() ? "" : parent + "/"));
			} else {
				// A single file is handled as a one-element listing so the same loop writes it.
				fra = new File[]{file};
			}
			if (fra != null) for (File f : fra) {
				if (!f.isDirectory()) {
					InputStream fis = new FileInputStream(f);
					InputStream bis = new BufferedInputStream(fis);
					try {
					int read = 0;

					if (parent.isEmpty()) {
						zos.putNextEntry(new ZipEntry(f.getName()));
					} else {
						zos.putNextEntry(new ZipEntry(parent + "/" + f.getName()));
					}

					while ((read = bis.read(buffer)) > 0) {
						zos.write(buffer, 0, read);
					}

					} finally {
						fis.close();
					}

					foldersToDelete.add(f);
				} else {
					// Subdirectories recurse with their name appended, so parent "A" and folder
					// "img" give "A/img".
					ArrayList returnedFoldersToDelete = addFilesToZip(f, parent.trim().isEmpty() ? f.getName() : parent + "/" + f.getName(), zos);
					for (Object folder: returnedFoldersToDelete) {
						foldersToDelete.add(folder);
					}
				}
			}
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}

		return foldersToDelete;
	}

	private static boolean isWithin(String basePath, File file) throws IOException {
		String path = file.getCanonicalPath();
		// The appended separator stops a sibling such as "/data/out2" from matching base
		// "/data/out".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}

	// Rethrows any throwable without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
