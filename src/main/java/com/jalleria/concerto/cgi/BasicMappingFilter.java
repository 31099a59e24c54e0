/*
 * Feeds BasicFilter's line counting into a LineMapInterface: just before a counter advances, the
 * current source and output line pair goes to lineMap.mapLine.
 */
package com.jalleria.concerto.cgi;

import com.jalleria.concerto.xa.objectmodel.fragment.LineMapInterface;

import java.io.File;
import java.io.Reader;

public class BasicMappingFilter extends BasicFilter {
    protected LineMapInterface lineMap = null;

    public BasicMappingFilter(Reader reader, File sourceFile, LineMapInterface lineMap) {
        super(reader, sourceFile);
        this.lineMap = lineMap;
    }
    
    protected void mapLine()
    {
        this.lineMap.mapLine(this.srcLine, this.opLine);
    }
}
