package app.netsource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One entry of the remote material index: a folder (its entries come from its own list.jm) or a
 * file. Nodes are kept in cache by their full path for the life of the process.
 */
public final class DirectoryNode {
    public static final HashMap<String, DirectoryNode> cache = new HashMap<String, DirectoryNode>();

    // full URL of the entry
    public String path;
    // the names from the root joined with "-", used for cache file names
    public String shortPath;
    public String fileName = "";
    // the text after the last space of the index line (e.g. a size or a length)
    public String suffix = "";
    // local copy of the entry's thumbnail, if there is one
    public String thumbPath;
    // the index lines of a folder; empty for a file
    public List<String> entries = new ArrayList<String>();
    // shown page of a folder (32 entries each)
    public int page = 0;
    public DirectoryNode parent;
}
