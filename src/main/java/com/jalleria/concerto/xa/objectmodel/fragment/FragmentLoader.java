package com.jalleria.concerto.xa.objectmodel.fragment;

import com.jalleria.concerto.cgi.BasicFilter;
import com.jalleria.concerto.es.compiler.ASTProgram;
import com.jalleria.concerto.es.compiler.EcmaScript;
import com.jalleria.concerto.es.compiler.ParseException;
import com.jalleria.concerto.resource.LoadException;
import com.jalleria.concerto.resource.LoaderInterfaceImpl;
import com.dradera.cgi.UnicodeEscapeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Create an ASTProgram out of an
 * object or a script file. Load all function statements, but not statements
 * that will affect the state of the runtime.
 * 
 */
public class FragmentLoader {
    protected static final String JS_EXTENSION = ".js";
    /**
     * Replaces the last extension of the source path to name the compiled form.
     */
    protected static final String OBJECT_EXTENSION = ".obf";

    /**
     * Fixed at construction and used both to decode source text and to read compiled objects.
     */
    protected String scriptEncoding; // The encoding used to read source scripts
    protected static final String UTF_ENCODING = "UTF-8";

    /**
     * Construct a loader for the state of "file.encoding" at construction time.
     */
    public FragmentLoader() {
        // The property is read once here. Later changes to file.encoding do not affect this
        // loader.
        this(System.getProperty("file.encoding"));
    }

    /**
     * Construct a loader that uses the encoding named by the supplied
     * {@link java.lang.String} to load source scripts.
     * 
     * @param encoding
     *            The name of the encoding to use to read fragment or library
     *            source.
     */
    public FragmentLoader(String encoding) {
        scriptEncoding = encoding;
    }

    /**
     * Get a file handle for the file containing the compiled and loaded form
     * of the supplied source. Throws a {@link LoaderException} if there
     * is a problem.
     * 
     * @param source
     *            A {@link java.io.File} containing a reference to the source
     *            from which we requre the conversion.
     * @return A new file referencing a file containing the compiled fragment.
     * @throws LoaderException
     *             The source is a directory or its path could not be resolved.
     */
    public static File GetObjectFileName(File source) throws LoaderException {

        // Canonicalising can fail with an IOException, which is rethrown as a LoaderException
        // carrying only its message.
        try {
            String sourceFileName = source.getCanonicalPath();
            if(source.isDirectory()) {
                throw new LoaderException("Source " + sourceFileName + " is a directory. ");
            }

            // For example, "/site/page.html" becomes "/site/page.obf" and "/site/README" becomes
            // "/site/README.obf".
            int posn = sourceFileName.lastIndexOf('.');
            File fullObjectFile;
            if(posn != -1) {
                fullObjectFile = new File(sourceFileName.substring(0, posn) + OBJECT_EXTENSION);
            } else {
                fullObjectFile = new File(sourceFileName + OBJECT_EXTENSION);
            }

            return fullObjectFile;
        } catch(IOException e) {
            throw new LoaderException(e.getMessage());
        }
    }

    /**
     * Determines if we will load from source (true) or will we attempt to load
     * a pre compiled object.
     * 
     * @param sourceFile
     *            - the absolute name of the source file
     * @return - true if we will load from source
     */

    public static boolean WillLoadFromSource(String sourceFile) {
        // A missing source gives false, as does a path that cannot be resolved. A missing object
        // file gives true. Otherwise the result is true only when the source is strictly newer, so
        // equal timestamps favour the object file.
        File sourceFileData = new File(sourceFile);
        File objectFileData;

        try {
            objectFileData = GetObjectFileName(sourceFileData);
            if(!sourceFileData.exists()) {
                return false;
            }

            if(!objectFileData.exists()) {
                return true;
            }

            return sourceFileData.lastModified() > objectFileData.lastModified();

        } catch(LoaderException ex) {
            return false;
        }
    }

    /**
     * Pulls javascript from some arbitrary text and parses and loads an AST.
     * 
     * @param source
     *            - the file to read, filtering out the script and the
     *            location
     * @return An {@link ASTProgram} that contains everything in the file not
     *         filtered out for some reason.
     */
    protected ASTProgram combined(File source) throws ParseException, IOException {
        ASTProgram ast = null;
        FileInputStream fis = null; // Set up here because it needs to be closed
                                    // in the finally clause.
        InputStreamReader fileReader = null;

        try {
            fis = new FileInputStream(source);
            fileReader = new InputStreamReader(fis, scriptEncoding);
            // getFilter decides which parts of a mixed file reach the parser, and subclasses can
            // replace it.
            ast = parse(getFilter(fileReader, source));

            ast.setSourceName(source.getCanonicalPath());

            // Closing the reader also closes fis. The finally block closes fis again to cover
            // paths where parsing throws, and a second close of a FileInputStream has no effect.
            try {
                fileReader.close();
            } catch(IOException ignored) {
            }

            try {
                fis.close();
            } catch(IOException ignored) {
            }
            return ast;
        } catch(ParseException pe) {
            throw (pe);
        } catch(IOException ie) {
            throw (ie);
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException ignored) {
                }
            }
        }
    }

    public ASTProgram createProgramFromObject(File objectSource) throws IOException {
        // Compiled pages load as the servlet loads them, protection segment check included.
        FileInputStream in = new FileInputStream(objectSource);
        try {
            // The canonical path is used as both the load name and the AST's source name, so later
            // reports name the .obf file rather than the script.
            ASTProgram ast = (ASTProgram) new LoaderInterfaceImpl(scriptEncoding).loadCompiled(in, objectSource.getCanonicalPath());
            ast.setSourceName(objectSource.getCanonicalPath());
            return ast;
        } catch(LoadException e) {
            // Only the message of the LoadException survives here; load then wraps this in a
            // LoaderException.
            throw new IOException(e.getMessage());
        } finally {
            try {
                in.close();
            } catch(IOException ignored) {
            }
        }
    }

    public ASTProgram createProgramFromSource(File source) throws ParseException, IOException {

        // The match is case-insensitive, so "Page.JS" is parsed as plain script without the
        // filter.
        if(source.getCanonicalPath().toLowerCase().endsWith(JS_EXTENSION)) {
            // The file is a javascript file only so parse it as such.
            return javascriptOnly(source);
        }

        // Otherwise filter out the scripts when parsing
        return combined(source);
    }

    /**
     * Gets a filter for use in filtering out non code comments form a
     * file. Can be overridden as required.
     * 
     * @param reader The reading to use to read the files for parsing.
     * @param source The file containing the program information which is being
     *     filtered.
     * @return a filter.
     */
    protected FilterReader getFilter(InputStreamReader reader, File source)  {
        return new BasicFilter(reader, source);
    }

    /**
     * Pulls javascript from some arbitrary text and parses and loads an AST.
     * 
     * @return An {@link ASTProgram} that contains everything in the file not
     *         filtered out for some reason.
     */
    protected ASTProgram javascriptOnly(File source) throws ParseException, IOException {
        ASTProgram ast = null;
        FileInputStream fis = null; // Set up here because it needs to be closed
                                    // in the finally clause.
        InputStreamReader fileReader = null;

        try {
            fis = new FileInputStream(source);
            fileReader = new InputStreamReader(fis, scriptEncoding);
            // Plain script only gets Unicode escape handling; no filter is applied to it.
            ast = parse(new UnicodeEscapeReader(fileReader));
            ast.setSourceName(source.getCanonicalPath());

            try {
                fileReader.close();
            } catch(IOException ignored) {
            }

            try {
                fis.close();
            } catch(IOException ignored) {
            }
            return ast;
        } catch(ParseException pe) {
            throw (pe);
        } catch(IOException ie) {
            throw (ie);
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException ignored) {
                }
            }
        }
    }

    /**
     * Load the fragment source file.
     * 
     * @param source
     *            The full path to the source to load.
     * @throws LoaderException
     *             Something bad happened
     * @throws ParseException
     *             The javascript didn't parse for a reason
     * @return an ASTProgram that has been created from the loaded file.
     */
    public ASTProgram load(String source) throws LoaderException, ParseException {
        ASTProgram ast = null;
        File fs;

        try {

            fs = new File(source);

            File objFile = GetObjectFileName(fs);
            // File.lastModified returns 0 for a missing file. An absent object file therefore
            // means the source is parsed, and an absent source with an existing object loads the
            // object. Equal timestamps choose the source.
            if(objFile.lastModified() > fs.lastModified()) {
                // Using the compiled object file
                ast = createProgramFromObject(objFile);
            } else {
                // Use the source
                ast = createProgramFromSource(fs);
            }
        } catch(IOException e) {
            // toString keeps the exception class name in the message.
            throw new LoaderException(e.toString());
        }

        return ast;
    }

    /**
     * Parse the supplied reader to create an AST.
     * 
     * @param reader
     *            The reader to parse
     * @return An {@link ASTProgram} that contains the parsed javascript.
     * @throws ParseException
     *             Trouble reading code
     */
    public ASTProgram parse(Reader reader) throws ParseException {
        EcmaScript es;
        ASTProgram ast;

        // A new parser is built on each call. The reader is not closed here; closing it is the
        // caller's job.
        es = new EcmaScript(reader);

        ast = (ASTProgram) es.Program();

        ast.gen(true);
        return ast;
    }
}
