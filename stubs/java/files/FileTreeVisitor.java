// Stand-in for Fresco's FileTreeVisitor (merged by a shrinker into this package; not served by any registry here); only the members the tree's SDK copies call.
package files;

import java.io.File;

/**
 * Visits a file tree: each directory before and after its content, and each file.
 */
public interface FileTreeVisitor {
    void enterDirectory(File directory);

    void visitFile(File file);

    void exitDirectory(File directory);
}
