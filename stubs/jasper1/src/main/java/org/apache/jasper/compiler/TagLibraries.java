/* Stand-in for Jasper 1's TagLibraries (IBM's variant of the Jasper 1 base can't be had): the page's tag libraries by prefix. */
package org.apache.jasper.compiler;

import java.util.Hashtable;

import javax.servlet.jsp.tagext.TagLibraryInfo;

public class TagLibraries {
    private Hashtable tagLibInfos = new Hashtable();

    public void addTagLibrary(String prefix, TagLibraryInfo tli) {
        tagLibInfos.put(prefix, tli);
    }

    public TagLibraryInfo getTagLibInfo(String prefix) {
        return (TagLibraryInfo) tagLibInfos.get(prefix);
    }
}
